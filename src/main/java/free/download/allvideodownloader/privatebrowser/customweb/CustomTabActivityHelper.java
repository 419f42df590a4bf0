/*
 * Opens a URI in a Custom Tab when CustomTabsHelper reports a package to use. The intent is pinned
 * to that package and launched. With no package, the URI goes to the caller's fallback, or nothing
 * happens when the fallback is null. Any exception along the way is printed and swallowed.
 */
package free.download.allvideodownloader.privatebrowser.customweb;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

public class CustomTabActivityHelper {

    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, CustomTabFallback customTabFallback) {
        try {
            String packageNameToUse = CustomTabsHelper.getPackageNameToUse(activity);
            if (packageNameToUse == null) {
                if (customTabFallback != null) {
                    customTabFallback.openUri(activity, uri);
                    return;
                }
                return;
            }
            customTabsIntent.intent.setPackage(packageNameToUse);
            // setFlags replaces any flags already on the intent rather than adding to them.
            customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            customTabsIntent.launchUrl(activity, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);
    }
}
