/*
 * Wraps Flurry analytics: initFlurry configures the agent with a Context, and static helpers log
 * ad, tutorial, basic and custom events, errors and user properties. Several helpers skip empty
 * inputs but call methods on their String arguments, so null throws. setRef reduces an install
 * referrer string to a short Referral property. setInsSrc reads the installing package and records
 * a flag in the default SharedPreferences, so later calls return early. Both send their value
 * through setUsrProp.
 */
package free.download.allvideodownloader.privatebrowser.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEvent;
import com.flurry.android.FlurryPerformance;

import free.download.allvideodownloader.privatebrowser.Vidapp;

import java.util.HashMap;

public class AnalyticsUtil {
    public static void initFlurry(Context context) {
        // Initialize Flurry API
        new FlurryAgent.Builder()
                .withDataSaleOptOut(false)
                .withCaptureUncaughtExceptions(true)
                .withIncludeBackgroundSessionsInMetrics(true)
                .withReportLocation(false)
                .withLogEnabled(false)
                .withPerformanceMetrics(FlurryPerformance.ALL)
                .build(context, "YOUR_FLURRY_API_KEY");
    }

    /**
     * <h1>ad_click</h1>
     *
     * <h6>Parameters</h6>
     *
     * <ul>
     *     <li><b>ad_place</b> (place of showing ad)</li>
     * </ul>
     */
    public static void setAdClick(String advancePlatform, String adPlace){
        // advancePlatform goes under Flurry's ad-type param and adPlace under a custom ad_place
        // key; neither is checked for null or empty.
        FlurryEvent.Params params = new FlurryEvent.Params()
                .putString(FlurryEvent.Param.AD_TYPE, advancePlatform)
                .putString("ad_place", adPlace);
        FlurryAgent.logEvent(FlurryEvent.AD_CLICK, params);
    }

    /**
     * <h1>ad_impression</h1>
     *
     * <h6>Parameters</h6>
     *
     * <ul>
     *     <li><b>ad_place</b> (place of showing ad)</li>
     * </ul>
     */
    public static void setAdImpression(String advancePlatform, String adPlace){
        FlurryEvent.Params params = new FlurryEvent.Params()
                .putString(FlurryEvent.Param.AD_TYPE, advancePlatform)
                .putString("ad_place", adPlace);
        FlurryAgent.logEvent(FlurryEvent.AD_IMPRESSION, params);
    }

    /**
     * <h1>tutorial_started</h1>
     */
    public static void setTutorialStart(String step){
        // All three tutorial helpers send the step under the same E param, so they differ only by
        // event type.
        FlurryEvent.Params params = new FlurryEvent.Params()
                .putString(FlurryEvent.Param.E, step);
        FlurryAgent.logEvent(FlurryEvent.TUTORIAL_STARTED, params);
    }

    /**
     * <h1>tutorial_completed</h1>
     */
    public static void setTutorialComplete(String step) {
        FlurryEvent.Params params = new FlurryEvent.Params()
                .putString(FlurryEvent.Param.E, step);
        FlurryAgent.logEvent(FlurryEvent.TUTORIAL_COMPLETED, params);
    }

    /**
     * <h1>tutorial_skipped</h1>
     */
    public static void setTutorialSkip(String step) {
        FlurryEvent.Params params = new FlurryEvent.Params()
                .putString(FlurryEvent.Param.E, step);
        FlurryAgent.logEvent(FlurryEvent.TUTORIAL_SKIPPED, params);
    }

    /**
     * <h1>basic_event</h1>
     *
     * <p>Logs a named event if the name is not empty.</p>
     */
    public static void setBasicEvent(String event){
        // event must be non-null; an empty name is ignored without logging.
        if(!event.isEmpty())
            FlurryAgent.logEvent(event);
    }

    /**
     * <h1>custom_event</h1>
     *
     * <p>Logs a named event with parameters.</p>
     */
    public static void setCustomEvent(String event, HashMap<String, String> param){
        // An empty name or a null map skips logging; otherwise the map is passed to Flurry as the
        // event parameters.
        if(!event.isEmpty() && param != null)
            FlurryAgent.logEvent(event, param);
    }

    /**
     * <h1>error</h1>
     *
     * <p>Reports an error; an empty exception text is sent as "unknown".</p>
     */
    public static void setError(String id, String message, String exception){
        // id, message and exception must be non-null; an empty id or message drops the report
        // entirely.
        if(!id.isEmpty() && !message.isEmpty()){
            if(!exception.isEmpty())
                FlurryAgent.onError(id, message, exception);
            else
                FlurryAgent.onError(id, message, "unknown");
        }
    }

    /**
     * <h1>user_prop</h1>
     *
     * <p>Sends a user property to Flurry</p>
     *
     * @param prop {@link String}   Type of property
     * @param value {@link String}  Value of property
     */
    public static void setUsrProp(String prop, String value) {
        // Both must be non-null; if either is empty, no property is set.
        if (!prop.isEmpty() && !value.isEmpty())
            FlurryAgent.UserProperties.set(prop, value);
    }

    /**
     * <h1>Referral</h1>
     *
     * <p>Sends the install referrer as the Referral user property.</p>
     *
     */
    public static void setRef(String ref) {
        // Stays empty unless a rule below matches. The checks run in order and the first match
        // wins, so a referrer with gclid= that also has utm_source=google counts as google_ad, not
        // google_search.
        String referral = "";
        /*
         * Known referrer strings are mapped to a short source name.
         * Other referrers with utm_source= keep only their values,
         * prefixed with utm_.
         */
        if(ref.equalsIgnoreCase("utm_source=google-play&utm_medium=organic"))
            referral = "organic";
        else if(ref.equalsIgnoreCase("utm_source=apps.facebook.com"))
            referral = "fb_organic";
        else if(ref.contains("|youtubeads|"))
            referral = "youtube_ad";
        else if(ref.contains("gclid="))
            referral = "google_ad";
        else if(ref.contains("=fb4a"))
            referral = "fb_ad";
        else if(ref.contains("&utm_term=") && ref.contains("utm_source=google"))
            referral = "google_search";
        else if(ref.contains("=(not set)"))
            referral = "not_set";
        else if(ref.contains("utm_source=")){
            // Example: "utm_source=abc&utm_medium=cpc" matches no earlier rule, so it is split
            // into two pairs and becomes "utm_abc&cpc".
            if(ref.contains("&")){
                // key1=value1&key2=value2: keep the values joined by &

                StringBuilder temp = new StringBuilder();
                String[] valSplit = ref.split("&");

                // If splitting leaves a single piece, as with a trailing &, nothing is appended
                // and the result is just "utm_".
                if (valSplit.length > 1) {
                    for (int i = 0; i < valSplit.length; i++) {
                        String[] tmpEq = valSplit[i].split("=");
                        // Pairs without a value, such as "utm_content=", split into one element
                        // and are skipped, so no empty segments appear between the ampersands.
                        if (tmpEq.length > 1) {
                            if (tmpEq[1] != null && !tmpEq[1].isEmpty()) {
                                if(temp.length() > 0)
                                    temp.append("&");
                                temp.append(tmpEq[1]);
                            }
                        }
                    }
                }
                referral = "utm_" + temp.toString();
            }else{
                // A lone "utm_source=" splits into one element, so referral stays empty and the
                // raw referrer is used below. "utm_source=x" gives "utm_x".
                String[] val = ref.split("=");
                if(val.length > 1){
                    referral = val[1] != null && !val[1].isEmpty() ? "utm_" + val[1] : "utm_empty";
                }
            }
        }
        referral = referral.isEmpty() ? ref : referral; // Use the raw referrer if nothing matched
        // A referrer equal to the text "null", in any case, is reported as "other".
        referral = referral.equalsIgnoreCase("null") ? "other" : referral;
        referral = referral.replace(" ", "-");
        // Spaces are replaced before the cut to 39 chars, so the limit applies to the final text.
        referral = referral.length() > 39 ? referral.substring(0, 39) : referral;

        AnalyticsUtil.setUsrProp("Referral", referral);
    }

    /**
     * <h1>Installpkg</h1>
     *
     * <p>Install source package from {@link PackageManager}, sent only once.
     * <ul>
     *     <li>For API lower than R or 30, using {@link PackageManager#getInstallerPackageName(String)}
     *     else using {@link PackageManager#getInstallSourceInfo(String)}</li>
     * </ul></p>
     *
     */
    public static void setInsSrc(AppCompatActivity activity) {
        // A null or finishing activity returns before the flag is written, so a later call can
        // still send.
        if (activity == null || activity.isFinishing()) return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());
        // The flag is kept in the app-wide default SharedPreferences from Vidapp, not in the
        // activity's own preferences.
        if(pref.getInt("ins_sent", 0) == 1) return;

        String installed;

        try {
            PackageManager pm = activity.getPackageManager();
            String packageName = activity.getPackageName();

            // getInstallSourceInfo throws NameNotFoundException, which the catch below turns into
            // an empty string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                InstallSourceInfo installSourceInfo = pm.getInstallSourceInfo(packageName);
                installed = installSourceInfo.getInstallingPackageName();
            }else{
                installed = pm.getInstallerPackageName(packageName);
            }
        } catch (Exception e) {
            installed = "";
        }

        // A null or empty installer name and lookup failures all end up reported as "--".
        if (installed == null || installed.isEmpty()) {
            installed = "--";
        }
        if(installed.length() > 39)
            installed = installed.substring(0, 39);

        // The flag is written before sending and whatever the value, so even "--" is reported only
        // once; apply saves the change asynchronously.
        pref.edit().putInt("ins_sent", 1).apply();
        AnalyticsUtil.setUsrProp("Installpkg", installed);
    }

}
