/*
 * Subclassing fixes the element type at compile time, so Gson deserializes a JSON array into a
 * List of ConfigModel.SocialListInsta objects.
 */
package app.listeners;

import com.google.gson.reflect.TypeToken;

import free.download.allvideodownloader.privatebrowser.activity.MainActivity;
import free.download.allvideodownloader.privatebrowser.model.ConfigModel;

import java.util.List;

public class SocialInstaListTypeToken extends TypeToken<List<ConfigModel.SocialListInsta>> {
    public SocialInstaListTypeToken(MainActivity activity) {
        super();
    }
}
