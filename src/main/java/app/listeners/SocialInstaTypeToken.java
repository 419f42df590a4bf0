/*
 * Captures the generic type List<ConfigModel.SocialListInsta> by subclassing Gson's TypeToken, so
 * a JSON array parses into that typed list; the activity argument is unused.
 */
package app.listeners;

import com.google.gson.reflect.TypeToken;

import free.download.allvideodownloader.privatebrowser.activity.DownloadFromLinkActivity;
import free.download.allvideodownloader.privatebrowser.model.ConfigModel;

import java.util.List;

public class SocialInstaTypeToken extends TypeToken<List<ConfigModel.SocialListInsta>> {
  public SocialInstaTypeToken(DownloadFromLinkActivity activity) {
  }
}
