/*
 * Runs Utils' status and download file helpers under Robolectric on files the test writes itself.
 * StatusProvider serves the shared static statusDir under the external-storage documents
 * authority, so fetchStatusFiles can list it from a tree URI. The listed files are copied into
 * Download/AutoStatus, then counted, pruned by age and cleared. The second test moves a cached
 * download into Download/DownloaderApp twice.
 */
package free.download.allvideodownloader.privatebrowser.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract.Document;

import free.download.allvideodownloader.privatebrowser.listener.MoveListener;
import free.download.allvideodownloader.privatebrowser.model.AutoWAStatusPojo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Status listing through the storage access framework, the auto-saver's copies and their
 * retention, and the move of a finished download into Downloads, on files the test makes.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusFilesTest {
    /**
     * Read by StatusProvider on each query and openFile; while it is null a query throws
     * NullPointerException.
     */
    public static File statusDir;

    /**
     * Plays the external-storage documents provider for one status folder.
     */
    public static class StatusProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns come from the caller's projection, but each row is four fixed values (name,
            // name, last-modified time, MIME type); addRow throws for any other column count.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The marker and the subfolder are listed too; the test's expectation of two statuses
            // means Utils has to drop them.
            for (File file : statusDir.listFiles()) {
                cursor.addRow(new Object[]{file.getName(), file.getName(), file.lastModified(), getType(Uri.fromFile(file))});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            String name = uri.getLastPathSegment();
            // The suffix alone decides: a.jpg gives image/jpeg, b.mp4 video/mp4, and anything
            // else, .nomedia included, a directory.
            return name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".jpg") ? "image/jpeg" : Document.MIME_TYPE_DIR;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                // Only the URI's last segment is used, as a name directly in statusDir, and the
                // file opens read-only whatever mode was asked for.
                return ParcelFileDescriptor.open(new File(statusDir, uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    public static File write(File dir, String name, String text) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes());
        out.close();
        return file;
    }

    @Test
    public void listsCopiesAndPrunesStatuses() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        statusDir = new File(context.getCacheDir(), "Statuses");
        // Four entries, of which only the image and the video should come back as statuses.
        write(statusDir, "a.jpg", "image");
        write(statusDir, "b.mp4", "video");
        write(statusDir, ".nomedia", "");
        new File(statusDir, "sub").mkdirs();
        Robolectric.setupContentProvider(StatusProvider.class, "com.android.externalstorage.documents");

        String tree = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses";
        assertTrue(tree.contains(Utils.fetchWAPath()));
        ArrayList<AutoWAStatusPojo> statuses = Utils.fetchStatusFiles(tree);
        assertEquals(2, statuses.size());

        for (AutoWAStatusPojo status : statuses) {
            Uri uri = Uri.parse(status.getFileUri());
            // The copy's name follows the MIME type of each listed URI, so b.mp4 becomes vid-1.mp4
            // and a.jpg becomes img-1.jpg.
            String name = Utils.getMimeType(uri).contains("video") ? "vid-1.mp4" : "img-1.jpg";
            Utils.MoveToOurFolder(context, name, uri, true, false, null);
        }
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/AutoStatus");
        assertEquals("video", new String(java.nio.file.Files.readAllBytes(new File(saved, "vid-1.mp4").toPath())));
        // The count at age 0 stays 2 with this marker present, so .nomedia is not counted among
        // the files to delete.
        write(saved, ".nomedia", "");
        assertEquals(2, Utils.checkHowManyFileDoWeHaveToDelete(0));

        // 10 × 24 × 3600 × 1000 = 864,000,000 ms, ten days, past the limit of 7 below, so only
        // img-1.jpg counts and is deleted while vid-1.mp4 stays.
        new File(saved, "img-1.jpg").setLastModified(System.currentTimeMillis() - 10L * 24 * 3600 * 1000);
        assertEquals(1, Utils.checkHowManyFileDoWeHaveToDelete(7));
        Utils.CheckAreDeleteOldSavedItems(7);
        assertFalse(new File(saved, "img-1.jpg").exists());
        assertTrue(new File(saved, "vid-1.mp4").exists());
        Utils.CheckAreDeleteAll();
        assertEquals(0, Utils.checkHowManyFileDoWeHaveToDelete(0));
    }

    @Test
    public void finishedDownloadMovesOutOfTheCacheOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        write(context.getExternalCacheDir(), "clip.mp4", "data");
        // An existing clip.mp4 in the target folder forces the moved file to take a new name.
        File old = write(new File(Environment.getExternalStorageDirectory(), "Download/DownloaderApp"), "clip.mp4", "older");
        final List<String> results = new ArrayList<>();
        MoveListener listener = new MoveListener() {
            @Override
            public void onMoved(int status, int position, String path) {
                results.add(status + "|" + position + "|" + path);
            }
        };
        // The second call comes after the first has taken the cache file away.
        Utils.MoveToDownloads(context, "clip.mp4", null, false, 4, true, listener);
        Utils.MoveToDownloads(context, "clip.mp4", null, false, 4, true, listener);

        // The clash gives "clip (1).mp4": status 1, the position 4 passed in, and that absolute
        // path.
        File moved = new File(old.getParentFile(), "clip (1).mp4");
        assertEquals("1|4|" + moved.getAbsolutePath(), results.get(0));
        assertEquals("0|4|", results.get(1));
        // The old file keeps "older" and the cache file is gone, so the move neither overwrote nor
        // copied.
        assertEquals("older", new String(java.nio.file.Files.readAllBytes(old.toPath())));
        assertFalse(new File(context.getExternalCacheDir(), "clip.mp4").exists());
    }
}
