package free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The device's media as the screens see it. A test stand-in for the media store ("media"
 * authority): the video and audio tables hold the rows a test adds and answer queries with the
 * selection and order the screens pass.
 */
public class DeviceMedia extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // An in-memory database that lives only as long as this provider, so rows never carry over
        // between tests.
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"video", "audio"}) {
            // The column names match the MediaStore columns the screens query and add() fills.
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, title TEXT, _display_name TEXT, _size INTEGER,"
                    + " duration INTEGER, _data TEXT, date_added INTEGER, date_modified INTEGER)");
        }
        return true;
    }

    // content://media/external/video/media -> "video"
    private static String table(Uri uri) {
        // Segment 1 is the table; a uri with no table by that name makes the database call fail.
        return uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Appends the new row id to the uri; a failed insert appends -1.
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // A null selection updates every row, which the no-duration test relies on.
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Registers the media store and gives the test one storage root as a device has (Robolectric
     * puts the public Download folder elsewhere). FileProvider caches the roots of the first test
     * in a static, so that cache is emptied for this test's folders.
     */
    public static void install() throws Exception {
        // "media" is the authority of the MediaStore uris, so the screens' queries reach this
        // provider.
        Robolectric.setupContentProvider(DeviceMedia.class, "media");
        // Puts the public folders, Download included, under the same root the tests write to.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Writes a file of the given size and lists it in the table of the given content uri, as the
     * media scanner would.
     */
    public static File add(Uri table, File file, int size, long durationMs, long modified) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Zero-filled, so the file's length matches the SIZE column.
            out.write(new byte[size]);
        }
        String name = file.getName();
        ContentValues values = new ContentValues();
        // The title is the name without its extension; the name must contain a dot or substring
        // throws.
        values.put(MediaStore.MediaColumns.TITLE, name.substring(0, name.lastIndexOf('.')));
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.SIZE, size);
        values.put(MediaStore.MediaColumns.DURATION, durationMs);
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        // Both dates get the same value, and it sets the newest-first order of the list.
        values.put(MediaStore.MediaColumns.DATE_ADDED, modified);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, modified);
        RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
        return file;
    }
}
