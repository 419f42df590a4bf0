/*
 * Keeps one row per download task in a SQLite table keyed by task id. load reads every row into a
 * map in create_time order, save inserts or wholly replaces a task's row, and delete removes a row
 * by id. Status is stored as the enum constant's name and read back with valueOf. The helper opens
 * the database on first read or write and creates the table then.
 */
package free.download.allvideodownloader.privatebrowser.huxq17.download.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo.Status;

import java.util.LinkedHashMap;

/**
 * The task table, so the download list survives a restart.
 */
public class DownloadDatabase extends SQLiteOpenHelper {
    public static final String TABLE = "download_task";

    public DownloadDatabase(Context context) {
        // Schema version 1. onUpgrade does nothing, so raising this number would leave the
        // existing table as it is.
        super(context, "pump_download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, url TEXT, file_path TEXT, tag TEXT, status TEXT,"
                + " completed_size INTEGER, content_length INTEGER, thread_num INTEGER, create_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Every task, oldest first. */
    public LinkedHashMap<String, DownloadInfo> load() {
        LinkedHashMap<String, DownloadInfo> tasks = new LinkedHashMap<>();
        // The query sorts by create_time ascending, and LinkedHashMap keeps that insertion order
        // for callers.
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "create_time");
        try {
            while (cursor.moveToNext()) {
                DownloadInfo info = new DownloadInfo();
                info.id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                info.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                info.filePath = cursor.getString(cursor.getColumnIndexOrThrow("file_path"));
                info.tag = cursor.getString(cursor.getColumnIndexOrThrow("tag"));
                // valueOf throws for a name that is not a Status constant; the finally block still
                // closes the cursor.
                info.status = Status.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("status")));
                info.completedSize = cursor.getLong(cursor.getColumnIndexOrThrow("completed_size"));
                info.contentLength = cursor.getLong(cursor.getColumnIndexOrThrow("content_length"));
                info.threadNum = cursor.getInt(cursor.getColumnIndexOrThrow("thread_num"));
                info.createTime = cursor.getLong(cursor.getColumnIndexOrThrow("create_time"));
                // A task that was on its way when the app ended has stopped; it resumes on request.
                if (info.status == Status.WAIT || info.status == Status.RUNNING || info.status == Status.PAUSING) {
                    // Only this in-memory copy changes. The stored row keeps its old status until
                    // the task is saved again.
                    info.status = Status.STOPPED;
                }
                // Ids are unique because id is the primary key, so no entry is overwritten here.
                tasks.put(info.id, info);
            }
        } finally {
            cursor.close();
        }
        return tasks;
    }

    public void save(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("id", info.id);
        values.put("url", info.url);
        values.put("file_path", info.filePath);
        values.put("tag", info.tag);
        values.put("status", info.status.name());
        values.put("completed_size", info.completedSize);
        values.put("content_length", info.contentLength);
        values.put("thread_num", info.threadNum);
        values.put("create_time", info.createTime);
        // CONFLICT_REPLACE makes a save of an existing id replace the whole row, so every column
        // is written each time, including create_time.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(String id) {
        // An id with no row simply deletes nothing and raises no error.
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{id});
    }
}
