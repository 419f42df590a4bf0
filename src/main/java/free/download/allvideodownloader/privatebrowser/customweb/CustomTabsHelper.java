package free.download.allvideodownloader.privatebrowser.customweb;

import android.app.Activity;

import androidx.browser.customtabs.CustomTabsClient;

public class CustomTabsHelper {

    /**
     * Package of the default browser when it supports Custom Tabs, else null (the caller then
     * falls back to a plain view intent).
     */
    public static String getPackageNameToUse(Activity activity) {
        // A null list gives no fallback packages, so no Custom Tabs browser other than the default
        // is chosen.
        return CustomTabsClient.getPackageName(activity, null);
    }
}
