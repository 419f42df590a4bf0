/*
 * Robolectric tests of the settings screen: what it stores in default shared preferences, the
 * change flags it returns to the browser, cache clearing, and the rows that open help, feedback,
 * rating, sharing, privacy and a paywall. The first test opens settings from the browser menu and
 * passes the result back by hand, covering the round trip from a setting to the browser's own
 * fields. choose drives the radio dialogs shared by user agent and search engine: open the row,
 * pick a radio, submit, and check the dialog closed. The database singleton is cleared before each
 * test.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.store.AppLocalDB;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen: what it stores, what it reports back to the browser, and what it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same default preferences the screen writes, read back to check what was stored.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @Before
    public void freshDatabase() {
        AppLocalDB.instance = null;
    }

    // Picks a radio in one of the settings dialogs and submits it.
    private static void choose(SettingsActivity activity, int row, int radio) {
        activity.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(radio).performClick();
        dialog.findViewById(R.id.txtSubMit).performClick();
        // Submit must close the dialog, or the next getLatestDialog could return this stale one.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingsAreStoredAndTheFlagsReachTheBrowser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted startup work so the menu button acts on a ready browser.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.btnMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.menuSettings).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened.intent).setup().get();

        settings.adBlockerSwitch.performClick();
        // The default passed to getBoolean is true, so false proves the click stored a value.
        assertFalse(prefs.getBoolean("app_adblocker", true));
        choose(settings, R.id.realtiveUserAgent, R.id.radioFirefox);
        // Each choice is stored as the code the browser later reads from the result.
        assertEquals("xUa_Firefox", prefs.getString("app_user_agent", ""));
        choose(settings, R.id.realtiveSearchEngine, R.id.radioBing);
        assertEquals("30b", prefs.getString("app_default_search", ""));

        // Leaving through the back icon finishes with RESULT_OK and an intent holding one flag per
        // changed setting.
        settings.findViewById(R.id.imgBackPress).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        Intent result = shadowOf(settings).getResultIntent();
        assertTrue(result.getBooleanExtra("is_ab_changed", false));
        assertTrue(result.getBooleanExtra("is_ua_changed", false));
        assertTrue(result.getBooleanExtra("is_se_changed", false));

        // The browser applies the flags itself: ad blocking off, the search engine code copied,
        // and the current WebView's user agent switched.
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, result);
        assertFalse(main.adBlockEnabled);
        assertEquals("30b", main.searchEngine);
        assertTrue(main.getCurrentWebView().getSettings().getUserAgentString().contains("Firefox"));
    }

    @Test
    public void clearDataKeepsTheAppFilesAndLicencesShow() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // One file in the cache dir and one in the files dir: clearing must delete the first and
        // keep the second.
        File cached = new File(activity.getCacheDir(), "page.tmp");
        cached.createNewFile();
        File kept = new File(activity.getFilesDir(), "proxyval");
        kept.createNewFile();

        activity.findViewById(R.id.realtiveclearData).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(cached.exists());
        assertTrue(kept.exists());
        assertEquals("Cache Cleared", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.realtiveAppNewLicences).performClick();
        // The licences dialog is the framework AlertDialog, not the AppCompat one used for the
        // confirm, hence the different cast.
        android.app.AlertDialog licences = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(licences.isShowing());
        licences.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(licences.isShowing());
    }

    @Test
    public void rowsOpenHelpFeedbackRateShareAndPrivacy() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.realtiveHowUse).performClick();
        HelpScreenActivity help = Robolectric.buildActivity(HelpScreenActivity.class, shadow.getNextStartedActivity()).setup().get();
        // Three Next clicks reach the last page, whose button reads Got it; a fourth closes help.
        for (int i = 0; i < 3; i++) help.nextButton.performClick();
        assertEquals("Got it", help.nextButton.getText().toString());
        help.nextButton.performClick();
        assertTrue(help.isFinishing());
        activity.findViewById(R.id.realtiveAppFeedBack).performClick();
        // Feedback is opened with page_url set to settings.
        assertEquals("settings", shadow.getNextStartedActivity().getStringExtra("page_url"));
        activity.findViewById(R.id.realtiveRateUs).performClick();
        assertEquals("market://details?id=" + context.getPackageName(), shadow.getNextStartedActivity().getDataString());
        activity.findViewById(R.id.realtiveShareApp).performClick();
        // Sharing goes through a chooser, so the text sits in the intent wrapped under
        // EXTRA_INTENT.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Download videos and browse privately with this app: https://example.com/app", share.getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.realtivePrivacyPolicy).performClick();
        assertEquals("https://example.com/privacy", shadow.getNextStartedActivity().getDataString());

        // The purchase button opens the paywall that pro_activity picks.
        assertEquals(View.VISIBLE, activity.premiumLayout.getVisibility());
        // With pro_activity unset the older paywall opens; after it is set to 1 the newer one
        // does.
        activity.purchaseButton.performClick();
        assertEquals(OldSubsciptionActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        prefs.edit().putInt("pro_activity", 1).commit();
        activity.purchaseButton.performClick();
        assertEquals(SubsciptionActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aChoiceClosedUnsubmittedIsNotStoredByALaterSubmit() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Each pair is a settings row and the radio to pick in its dialog.
        int[][] rows = {{R.id.realtiveUserAgent, R.id.radioFirefox}, {R.id.realtiveSearchEngine, R.id.radioBing}};
        for (int[] row : rows) {
            activity.findViewById(row[0]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(row[1]).performClick();
            // Picks a radio, closes with the X, then reopens and submits untouched: the stored
            // value must stay at the default, so a dismissed pick does not carry into a later
            // submit.
            dialog.findViewById(R.id.imgClose).performClick();
            activity.findViewById(row[0]).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.txtSubMit).performClick();
        }
        // xUa_Def and 7b are the values stored by submitting the untouched dialogs.
        assertEquals("xUa_Def", prefs.getString("app_user_agent", ""));
        assertEquals("7b", prefs.getString("app_default_search", ""));
    }
}
