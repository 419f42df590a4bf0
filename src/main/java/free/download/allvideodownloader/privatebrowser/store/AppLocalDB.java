/*
 * Stores browser bookmarks and history in two tables of the same shape in a local SQLite file,
 * each row holding a title, a URL, a visit time and an optional PNG thumbnail. The instance
 * methods work through the static instance field rather than this, so getInstance must run first,
 * except that the two table-clearing methods create the helper if it is missing. The
 * check-and-insert methods look a row up by URL and by title, then insert or update inside one
 * transaction that is marked successful only when something is written. Lists come back as
 * cursors, newest first.
 */
package free.download.allvideodownloader.privatebrowser.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.model.HistoryMatch;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.io.ByteArrayOutputStream;

public class AppLocalDB extends SQLiteOpenHelper {

    /**
     * Shared helper, set by getInstance and read by every query method.
     */
    public static AppLocalDB instance = null;

    public AppLocalDB(Context context) {
        super(context, "app_browsing.db", null, 1);
    }

    /**
     * Synchronized so that concurrent first calls create only one helper; keeping the application
     * context means the static field holds no activity.
     */
    public static synchronized AppLocalDB getInstance(Context context) {
        if (instance == null) {
            instance = new AppLocalDB(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns null for a null bitmap, which ContentValues stores as SQL NULL; otherwise the full
     * PNG bytes, since PNG ignores the quality argument.
     */
    public static byte[] getBytes(final Bitmap bitmap) {
        if(bitmap==null)
            return null;

        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Matches the url column when type is 2 and the title column for any other type, by exact
     * equality; returns the first matching id, or -1 when nothing matches or the query throws.
     */
    public final int findBookmarkId(String id, int type) {
        SQLiteDatabase db = instance.getReadableDatabase();
        int foundID = -1;
        Cursor c = null;
        try {
            c = db.rawQuery(type == 2 ? "SELECT id FROM u_bookmarks WHERE url= ?" : "SELECT id FROM u_bookmarks WHERE title= ?", new String[]{id});
            if (c.getCount() > 0) {
                c.moveToFirst();
                foundID = c.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return foundID;
    }

    /**
     * Same lookup against u_history, returning id and URL together; with no match the result holds
     * -1 and an empty URL.
     */
    public final HistoryMatch findHistory(String identifier, int type) {
        SQLiteDatabase db = instance.getReadableDatabase();
        String foundURL = "";
        int foundID = -1;
        Cursor c = null;
        try {
            c = db.rawQuery(type == 2 ? "SELECT id,url FROM u_history WHERE url= ?" : "SELECT id,url FROM u_history WHERE title= ?", new String[]{identifier});
            if (c.getCount() > 0) {
                c.moveToFirst();
                foundID = c.getInt(0);
                foundURL = c.getString(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return new HistoryMatch(foundID, foundURL);
    }


    /**
     * Returns 0 when nothing was written, 1 after inserting a new bookmark and 2 after updating
     * the one with this URL; about:blank is never stored.
     */
    public int CheckAndInsertBookmark(String title, String url, Bitmap bmp, boolean isGCSearch) {

        if (url.equals("about:blank"))
            return 0;

        int updated = 0;

        int found_url = findBookmarkId(url, 2);

        SQLiteDatabase db = instance.getWritableDatabase();

        db.beginTransaction();
        try {
            // No row has this URL: a new row is added unless the title is already stored and ends
            // with " - Google Search", or the caller sets isGCSearch.
            if (found_url == -1) {
                boolean isQuerySearch = false;
                int found_title = findBookmarkId(title, 1);
                if (found_title != -1 && title.endsWith(" - Google Search"))
                    isQuerySearch = true;

                if (isQuerySearch || isGCSearch) {

                } else {
                    ContentValues cv = new ContentValues();
                    // ContentValues binds values, so the title is stored as given and the title
                    // lookup above finds it again.
                    cv.put("title", title);
                    cv.put("url", url);
                    cv.put("image", getBytes(bmp));
                    cv.put("visitedtime", System.currentTimeMillis());
                    db.insert("u_bookmarks", null, cv);
                    // Marked successful only on the paths that write; otherwise endTransaction
                    // ends the transaction without committing.
                    db.setTransactionSuccessful();
                    updated = 1;
                }
            } else {
                // URL already stored: a new thumbnail is always saved, while title and visit time
                // change only when isGCSearch is false, and an empty title never replaces the
                // stored one.
                ContentValues values = new ContentValues();
                byte[] img = getBytes(bmp);
                if (img == null) {
                    if (!isGCSearch) {
                        if (!title.isEmpty())
                            values.put("title", title);
                        values.put("visitedtime", System.currentTimeMillis());

                    }
                } else {
                    if (!isGCSearch) {
                        if (!title.isEmpty())
                            values.put("title", title);
                        values.put("visitedtime", System.currentTimeMillis());

                    }
                    values.put("image", img);
                }
                // With no image and isGCSearch true nothing is set, so no update runs and the
                // method returns 0.
                if (values.size() > 0) {
                    db.update("u_bookmarks", values, "id=?", new String[]{String.valueOf(found_url)});
                    db.setTransactionSuccessful();
                    updated = 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return updated;
    }

    /**
     * Inserts or refreshes a history row for url; unlike the bookmark path, it returns nothing and
     * takes no search flag.
     */
    public void CheckAndInsertHistory(String title, String url, Bitmap bmp) {

        int found_url = findHistory(url, 2).getFoundId();

        SQLiteDatabase db = instance.getWritableDatabase();
        db.beginTransaction();
        try {
            if (found_url == -1) {
                boolean insertURL = false;
                // An empty title never produces a new history row.
                if (title.isEmpty())
                    insertURL = false;
                else {
                    HistoryMatch f = findHistory(title, 1);
                    int found_title = f.getFoundId();
                    boolean isQuerySearch = false;

                    if (found_title != -1) {
                        if (title.endsWith(" - Google Search"))
                            isQuerySearch = true;
                    }

                    if (isQuerySearch) {
                        insertURL = false;
                    } else {
                        String host1 = "";
                        if (found_title != -1) {
                            host1 = Utils.getHost(f.getFoundURL());
                        }


                        // A known title still gets a new row when its stored URL is on another
                        // host: "Home" saved for a.com and seen again on b.com is inserted, while
                        // a second "Home" page on a.com is not.
                        if (found_title == -1 || !host1.equals(Utils.getHost(url)))
                            insertURL = true;
                    }
                }

                if (insertURL) {

                    ContentValues cv = new ContentValues();
                    cv.put("title", title);
                    cv.put("url", url);
                    cv.put("image", getBytes(bmp));
                    cv.put("visitedtime", System.currentTimeMillis());
                    db.insert("u_history", null, cv);
                    db.setTransactionSuccessful();
                }

            } else {
                ContentValues values = new ContentValues();
                byte[] img = getBytes(bmp);
                // Without a thumbnail, Google result pages (URLs starting with the search prefix)
                // keep their stored row; other pages get a fresh visit time and a non-empty title.
                if (img == null) {

                    if (!url.startsWith("https://www.google.com/search?q=")) {
                        if (!title.isEmpty())
                            values.put("title", title);
                        values.put("visitedtime", System.currentTimeMillis());

                    }
                } else {
                    if (!title.isEmpty())
                        values.put("title", title);
                    values.put("visitedtime", System.currentTimeMillis());
                    values.put("image", img);
                }
                if (values.size() > 0) {
                    db.update("u_history", values, "id=?", new String[]{String.valueOf(found_url)});
                    db.setTransactionSuccessful();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public void DeleteBookmarkTable() {
        // Falls back to a helper built on the application object when getInstance has not yet run.
        if (instance == null)
            instance = new AppLocalDB(Vidapp.getInstance());
        SQLiteDatabase db = instance.getWritableDatabase();
        db.beginTransaction();
        try {
            // DELETE without WHERE removes every row but keeps the table, and AUTOINCREMENT keeps
            // counting ids on from the removed rows.
            db.execSQL("DELETE FROM u_bookmarks");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public void DeleteHistoryTable() {
        if (instance == null)
            instance = new AppLocalDB(Vidapp.getInstance());
        SQLiteDatabase db = instance.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM u_history");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Removes one bookmark by its id, the value ShowBookmarkList returns in its _id column.
     */
    public void DeleteSpecificBoomark(int _id) {
        SQLiteDatabase db = instance.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("u_bookmarks", "id=?", new String[]{String.valueOf(_id)});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public void DeleteSpecificHistory(int _id) {
        SQLiteDatabase db = instance.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("u_history", "id=?", new String[]{String.valueOf(_id)});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Aliases id as _id, the column name Android cursor adapters require, and orders by newest
     * visit first; the caller owns the returned cursor and must close it.
     */
    public Cursor ShowBookmarkList() {
        SQLiteDatabase db = instance.getReadableDatabase();
        return db.query("u_bookmarks", new String[]{"id as _id", "title", "url", "visitedtime", "image"}, null, null, null, null, "visitedtime DESC ");
    }

    public Cursor ShowHistoryList() {
        SQLiteDatabase db = instance.getReadableDatabase();
        return db.query("u_history", new String[]{"id as _id", "title", "url", "visitedtime", "image"}, null, null, null, null, "visitedtime DESC ");
    }

    /**
     * Title is stored as given, as on insert.
     */
    public void UpdateSpecificBookmark(Integer id, String title, String url) {
        SQLiteDatabase db = instance.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put("url", url);
            // Refreshing visitedtime moves the edited bookmark to the top of ShowBookmarkList.
            values.put("visitedtime", System.currentTimeMillis());
            db.update("u_bookmarks", values, "id=?", new String[]{String.valueOf(id)});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // url and visitedtime are NOT NULL, so every insert must supply both; title and image may
        // be NULL.
        db.execSQL("create table u_bookmarks(id INTEGER PRIMARY KEY AUTOINCREMENT,title text,url string not null,visitedtime INTEGER not null,image BLOB)");
        db.execSQL("create table u_history(id INTEGER PRIMARY KEY AUTOINCREMENT,title text,url string not null,visitedtime INTEGER not null,image BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising the version given in the constructor drops both tables and recreates them empty,
        // discarding all bookmarks and history.
        db.execSQL("drop table if exists u_bookmarks");
        db.execSQL("drop table if exists u_history");
        onCreate(db);
    }
}
