/*
 * A lazily created shared instance over the private "app_important_info" preferences file. Reads
 * return "" for absent keys, and writes store a whole map of strings in one editor batch. The
 * constructor is public, so other instances can exist, all backed by the same file.
 */
package free.download.allvideodownloader.privatebrowser.utils;

import android.content.Context;
import android.content.SharedPreferences;

import free.download.allvideodownloader.privatebrowser.Vidapp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PrefUtility {

    public static PrefUtility instance;
    public SharedPreferences prefs;

    public static synchronized PrefUtility getInstance() {
        if (instance == null)
            instance = new PrefUtility();
        return instance;
    }

    public PrefUtility() {
        prefs = Vidapp.getInstance().getSharedPreferences("app_important_info", Context.MODE_PRIVATE);
    }

    public String getDefStr(String name) {
        // Reloads the preferences if the field was cleared, since it is public and mutable.
        if (prefs == null)
            prefs = Vidapp.getInstance().getSharedPreferences("app_important_info", Context.MODE_PRIVATE);
        return prefs.getString(name, "");
    }

    public void storeDefStr(HashMap<String, String> map) {
        if (prefs == null)
            prefs = Vidapp.getInstance().getSharedPreferences("app_important_info", Context.MODE_PRIVATE);
        // A null or empty map writes nothing and opens no editor.
        if (map != null && !map.isEmpty()) {
            Set<Map.Entry<String, String>> set = map.entrySet();
            Iterator<Map.Entry<String, String>> iterator = set.iterator();
            SharedPreferences.Editor editor = prefs.edit();
            while (iterator.hasNext()) {
                Map.Entry<String, String> me = iterator.next();
                editor.putString(me.getKey(), me.getValue());
            }
            // apply saves all entries together in memory and writes them to disk asynchronously.
            editor.apply();
        }
    }
}
