/*
 * Captures the generic type List<ConfigModel.SocialListFB> by subclassing Gson's TypeToken, so a
 * JSON array parses into that typed list; the activity argument is unused.
 */
package app.listeners;

import com.google.gson.reflect.TypeToken;

import free.download.allvideodownloader.privatebrowser.activity.DownloadFromLinkActivity;
import free.download.allvideodownloader.privatebrowser.model.ConfigModel;

import java.util.List;

public class SocialFbTypeToken extends TypeToken<List<ConfigModel.SocialListFB>> {
  public SocialFbTypeToken(DownloadFromLinkActivity activity) {
  }
}
