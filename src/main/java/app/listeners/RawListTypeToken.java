/*
 * Gson TypeToken for a raw List, so JSON array elements are parsed into Gson's default types, such
 * as maps for objects.
 */
package app.listeners;

import com.google.gson.reflect.TypeToken;

import free.download.allvideodownloader.privatebrowser.activity.MainActivity;

import java.util.List;

public class RawListTypeToken extends TypeToken<List> {
    public RawListTypeToken(MainActivity activity) {
        super();
    }
}
