/*
 * Gson TypeToken that captures List<ConfigModel.SocialListFB> through this subclass's generic
 * superclass, so Gson can build a typed list from a JSON array.
 */
package app.listeners;

import com.google.gson.reflect.TypeToken;

import free.download.allvideodownloader.privatebrowser.activity.MainActivity;
import free.download.allvideodownloader.privatebrowser.model.ConfigModel;

import java.util.List;

public class SocialFbListTypeToken extends TypeToken<List<ConfigModel.SocialListFB>> {
    public SocialFbListTypeToken(MainActivity activity) {
        super();
    }
}
