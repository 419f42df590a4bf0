/*
 * Shows the app's settings screen and stores the user's choices in the default shared preferences
 * as the user makes them. onCreate loads the stored values into the screen and routes every row
 * click to onClick. onClick either opens a picker dialog, shows a confirmation or license dialog,
 * or launches another screen or an external intent. The user agent and search engine pickers keep
 * a pending choice in fields and write it only on submit. Three change flags are shared by the
 * listeners, and onBackPressed returns them to the caller as the activity result.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.dispatch.AnalyticsLogger;
import app.listeners.ButtonTintShowListener;
import app.listeners.DialogDismissClickListener;

import com.github.angads25.toggle.interfaces.OnToggledListener;
import com.github.angads25.toggle.model.ToggleableView;
import com.github.angads25.toggle.widget.LabeledSwitch;
import com.marcoscg.licenser.Library;
import com.marcoscg.licenser.License;
import com.marcoscg.licenser.LicenserDialog;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.custom.AnalyticsUtil;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.io.File;
import java.util.HashMap;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Back arrow in the header; its click runs onBackPressed, so leaving this way also returns the
     * result flags.
     */
    public ImageView backButton;
    public LabeledSwitch adBlockerSwitch, cookieSwitch;
    public RelativeLayout userAgentLayout,searchEngineLayout, clearDataLayout, premiumLayout;
    public RelativeLayout howToUseLayout, appFeedbackLayout, rateUsLayout, shareAppLayout, manageSubLayout, privacyPolicyLayout,licensesLayout, termsConditionLayout;
    public Button purchaseButton;
    public SharedPreferences preferences;
    /**
     * Codes last read from preferences, used to decide which radio button a picker dialog checks
     * first.
     */
    public String userAgent, searchEngine;
    /**
     * Choice held while a picker dialog is open; it reaches preferences only when that dialog's
     * submit is pressed.
     */
    public String pendingUserAgent, pendingSearchEngine;
    /**
     * Each flag becomes true on the first matching write and is never reset, so switching a
     * setting back to its old value still reports it as changed.
     */
    public boolean adBlockerChanged = false, userAgentChanged = false,searchEngineChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_settings);
        backButton = findViewById(R.id.imgBackPress);
        TextView txtHeader = findViewById(R.id.txtHeaderName);
        txtHeader.setText("Settings");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        adBlockerSwitch = findViewById(R.id.SwitchAdBlocker);
        cookieSwitch = findViewById(R.id.SwitchcookiData);
        userAgentLayout = findViewById(R.id.realtiveUserAgent);
        searchEngineLayout = findViewById(R.id.realtiveSearchEngine);
        clearDataLayout = findViewById(R.id.realtiveclearData);
        purchaseButton = findViewById(R.id.btnPurchsenow);
        howToUseLayout = findViewById(R.id.realtiveHowUse);
        appFeedbackLayout = findViewById(R.id.realtiveAppFeedBack);
        rateUsLayout = findViewById(R.id.realtiveRateUs);
        shareAppLayout = findViewById(R.id.realtiveShareApp);
        privacyPolicyLayout = findViewById(R.id.realtivePrivacyPolicy);
        termsConditionLayout = findViewById(R.id.realtiveTermsCondition);
        manageSubLayout = findViewById(R.id.realtiveManageSub);
        premiumLayout = findViewById(R.id.premiumRelative);
        licensesLayout = findViewById(R.id.realtiveAppNewLicences);

        // Both switches are cleared first; the ad blocker's state is then replaced from
        // preferences below, while the cookie switch stays off.
        adBlockerSwitch.setOn(false);
        cookieSwitch.setOn(false);
        preferences = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());
        // A missing key counts as on, so on a fresh install the switch shows the ad blocker as
        // enabled.
        adBlockerSwitch.setOn(preferences.getBoolean("app_adblocker", true));
        // Missing keys fall back to the same default codes that the picker dialogs treat as their
        // first radio option.
        userAgent = preferences.getString("app_user_agent", "xUa_Def");
        searchEngine = preferences.getString("app_default_search", "7b");
        pendingSearchEngine = searchEngine;
        // Only a stored status of exactly 1 hides the premium panel; a missing key reads as 0, and
        // any other value shows it.
        if (preferences.getInt("ad_in_app_prem_status",0) == 1)
        {
            premiumLayout.setVisibility(View.GONE);
        }
        else
        {
            premiumLayout.setVisibility(View.VISIBLE);
        }

        // The pending values start equal to the stored ones, so submitting a dialog without
        // picking anything rewrites the current value.
        pendingUserAgent = userAgent;
        // Every row shares this activity as its listener; onClick tells them apart by view id.
        userAgentLayout.setOnClickListener(this);
        searchEngineLayout.setOnClickListener(this);
        clearDataLayout.setOnClickListener(this);
        howToUseLayout.setOnClickListener(this);
        appFeedbackLayout.setOnClickListener(this);
        rateUsLayout.setOnClickListener(this);
        shareAppLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        termsConditionLayout.setOnClickListener(this);
        manageSubLayout.setOnClickListener(this);
        licensesLayout.setOnClickListener(this);

        // Each toggle is written to preferences at once with apply(), so no submit step exists for
        // this switch, and the flag is set even if the user later toggles back.
        adBlockerSwitch.setOnToggledListener(new OnToggledListener()
        {
            @Override
            public void onSwitched(ToggleableView toggleableView, boolean isOn)
            {
                try {
                    adBlockerChanged = true;
                    // apply() commits to memory at once and writes to disk in the background, so
                    // the stored value can be read back right away.
                    preferences.edit().putBoolean("app_adblocker", isOn).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        cookieSwitch.setOnToggledListener(new OnToggledListener()
        {
            @Override
            public void onSwitched(ToggleableView toggleableView, boolean b)
            {

            }
        });
        purchaseButton.setOnClickListener(new OpenScreenClickListener(this));
    }

    /**
     * Sends RESULT_OK with all three flags before finishing, so the screen that opened this one
     * can tell which settings were written during this visit.
     */
    @Override
    public void onBackPressed()
    {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("is_ab_changed", adBlockerChanged);
        resultIntent.putExtra("is_ua_changed", userAgentChanged);
        resultIntent.putExtra("is_se_changed", searchEngineChanged);
        setResult(RESULT_OK, resultIntent);
        finish();
        // Runs after finish(); finish only schedules closing, so this call still happens while the
        // activity is winding down.
        Vidapp.getInstance().UseSpecialA();
    }

    @Override
    public void onClick(View view)
    {
        // Each branch matches one row id; an id with no branch does nothing.
        if (view.getId() == R.id.realtiveUserAgent)
        {
            // The value is re-read on every open, so the dialog shows what the last submit stored
            // rather than the value loaded in onCreate, and a choice left unsubmitted is dropped.
            userAgent = preferences.getString("app_user_agent", "xUa_Def");
            pendingUserAgent = userAgent;
            // Builds a fresh dialog on every click; no dialog object is kept between opens.
            final Dialog dialog = new Dialog(SettingsActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_for_user_agent);
            // A transparent window background lets the layout's own shape and corners show instead
            // of the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Touching outside closes the dialog the same way as the close icon, without writing
            // anything.
            dialog.setCanceledOnTouchOutside(true);
            RadioGroup radioGroup = (RadioGroup)dialog.findViewById(R.id.radioUserAgent);
            final TextView txtSubMit= (TextView)dialog.findViewById(R.id.txtSubMit);
            ImageView imgClose = (ImageView)dialog.findViewById(R.id.imgClose);
            RadioButton radioDefault = (RadioButton)dialog.findViewById(R.id.radioDefault);
            RadioButton RadioAndroid = (RadioButton)dialog.findViewById(R.id.radioAndroid);
            RadioButton RadioIE = (RadioButton)dialog.findViewById(R.id.radioIE);
            RadioButton RadioChrome = (RadioButton)dialog.findViewById(R.id.radioChrome);
            RadioButton RadioFirefox = (RadioButton)dialog.findViewById(R.id.radioFirefox);
            RadioButton RadioOpera = (RadioButton)dialog.findViewById(R.id.radioOpera);
            RadioButton RadioSafari = (RadioButton)dialog.findViewById(R.id.radioSafari);
            RadioButton RadioEdge = (RadioButton)dialog.findViewById(R.id.radioEdge);
            RadioButton RadioBrave = (RadioButton)dialog.findViewById(R.id.radioBrave);

            // Matching ignores case; a stored code that matches none of these leaves no radio
            // checked, while the pending value keeps that unknown code.
            if (userAgent.equalsIgnoreCase("xUa_Def"))
            {
                radioDefault.setChecked(true);
            }
            else if (userAgent.equalsIgnoreCase("xUa_Android"))
            {
                RadioAndroid.setChecked(true);
            }
            else if (userAgent.equalsIgnoreCase("xUa_IE"))
            {
                RadioIE.setChecked(true);
            }
            else if (userAgent.equalsIgnoreCase("xUa_Chrome"))
            {
                RadioChrome.setChecked(true);
            }
            else if (userAgent.equalsIgnoreCase("xUa_Firefox"))
            {
                RadioFirefox.setChecked(true);
            }
            else if (userAgent.equalsIgnoreCase("xUa_Opera"))
            {
                RadioOpera.setChecked(true);
            }
            else if (userAgent.equalsIgnoreCase("xUa_Safari"))
            {
                RadioSafari.setChecked(true);
            }
            else if (userAgent.equalsIgnoreCase("xUa_Edge"))
            {
                RadioEdge.setChecked(true);
            }
            else if (userAgent.equalsIgnoreCase("xUa_Brave"))
            {
                RadioBrave.setChecked(true);
            }
            // The listener is attached after the radios are pre-checked, so the setChecked calls
            // above do not fire it; it only sees the user's taps.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Each radio id maps to one code; for example, tapping the Chrome radio sets
                    // pendingUserAgent to "xUa_Chrome", which is written only when submit is
                    // pressed.
                    if (checkedId == R.id.radioDefault)
                        pendingUserAgent = "xUa_Def";
                    else if (checkedId == R.id.radioAndroid)
                        pendingUserAgent = "xUa_Android";
                    else if (checkedId == R.id.radioIE)
                        pendingUserAgent = "xUa_IE";
                    else if (checkedId == R.id.radioChrome)
                        pendingUserAgent = "xUa_Chrome";
                    else if (checkedId == R.id.radioFirefox)
                        pendingUserAgent = "xUa_Firefox";
                    else if (checkedId == R.id.radioOpera)
                        pendingUserAgent = "xUa_Opera";
                    else if (checkedId == R.id.radioSafari)
                        pendingUserAgent = "xUa_Safari";
                    else if (checkedId == R.id.radioEdge)
                        pendingUserAgent = "xUa_Edge";
                    else if (checkedId == R.id.radioBrave)
                        pendingUserAgent = "xUa_Brave";
                }
            });
            // Closing drops the pending choice; it is replaced from preferences the next time the
            // dialog opens.
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            txtSubMit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the write; the later dismiss inside the block
                    // has no further effect on a dialog that is already closed.
                    dialog.dismiss();
                    // The pending value is written only when it is non-empty. It starts as the
                    // stored value on each open, so submitting without touching the radios
                    // rewrites the same value and still marks the user agent as changed.
                    if (!pendingUserAgent.equalsIgnoreCase(""))
                    {
                        preferences.edit().putString("app_user_agent", pendingUserAgent).apply();
                        userAgentChanged = true;
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }
        else if (view.getId() == R.id.realtiveSearchEngine)
        {
            // The value is re-read on every open so the dialog reflects what was last submitted,
            // and the pending value restarts from it.
            searchEngine = preferences.getString("app_default_search", "7b");
            pendingSearchEngine = searchEngine;
            // Same flow as the user agent picker: build the dialog, pre-check the stored code,
            // track taps in the pending field, and write on submit.
            final Dialog dialog = new Dialog(SettingsActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_for_search_engine);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);
            RadioGroup radioGroup = (RadioGroup)dialog.findViewById(R.id.radioSeqrachMode);
            final TextView txtSubMit= (TextView)dialog.findViewById(R.id.txtSubMit);
            ImageView imgClose = (ImageView)dialog.findViewById(R.id.imgClose);
            RadioButton radioGoogle = (RadioButton)dialog.findViewById(R.id.radioGoogle);
            RadioButton RadioDuckDuckGo = (RadioButton)dialog.findViewById(R.id.radioDuckDuckGo);
            RadioButton RadioFacebook = (RadioButton)dialog.findViewById(R.id.radioFacebook);
            RadioButton RadioBing = (RadioButton)dialog.findViewById(R.id.radioBing);
            RadioButton RadioAsk = (RadioButton)dialog.findViewById(R.id.radioAsk);
            RadioButton RadioYahoo = (RadioButton)dialog.findViewById(R.id.radioYahoo);
            RadioButton RadioAOL = (RadioButton)dialog.findViewById(R.id.radioAOl);
            RadioButton RadioEcosia = (RadioButton)dialog.findViewById(R.id.radioEcosia);

            // Example: a stored "1b" checks the second radio; tapping the third radio sets the
            // pending value to "14b", and submitting stores "14b" and sets searchEngineChanged.
            if (searchEngine.equalsIgnoreCase("7b"))
            {
                radioGoogle.setChecked(true);
            }
            else if (searchEngine.equalsIgnoreCase("1b"))
            {
                RadioDuckDuckGo.setChecked(true);
            }
            else if (searchEngine.equalsIgnoreCase("14b"))
            {
                RadioFacebook.setChecked(true);
            }
            else if (searchEngine.equalsIgnoreCase("30b"))
            {
                RadioBing.setChecked(true);
            }
            else if (searchEngine.equalsIgnoreCase("120b"))
            {
                RadioAsk.setChecked(true);
            }
            else if (searchEngine.equalsIgnoreCase("60b"))
            {
                RadioYahoo.setChecked(true);
            }
            else if (searchEngine.equalsIgnoreCase("240b"))
            {
                RadioAOL.setChecked(true);
            }
            else if (searchEngine.equalsIgnoreCase("3440b"))
            {
                RadioEcosia.setChecked(true);
            }
            // Attached after pre-checking, so only the user's taps change pendingSearchEngine.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.radioGoogle)
                        pendingSearchEngine  = "7b";
                    else if (checkedId == R.id.radioDuckDuckGo)
                        pendingSearchEngine  = "1b";
                    else if (checkedId == R.id.radioFacebook)
                        pendingSearchEngine  = "14b";
                    else if (checkedId == R.id.radioBing)
                        pendingSearchEngine  = "30b";
                    else if (checkedId == R.id.radioAsk)
                        pendingSearchEngine  = "120b";
                    else if (checkedId == R.id.radioYahoo)
                        pendingSearchEngine  = "60b";
                    else if (checkedId == R.id.radioAOl)
                        pendingSearchEngine  = "240b";
                    else if (checkedId == R.id.radioEcosia)
                        pendingSearchEngine  = "3440b";
                }
            });
            // Dismissing here leaves preferences and searchEngineChanged untouched.
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            txtSubMit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any non-empty pending code is written, even one that equals the stored
                    // value, so the flag can be set without an actual change.
                    dialog.dismiss();
                    if (!pendingSearchEngine.equalsIgnoreCase(""))
                    {
                        preferences.edit().putString("app_default_search", pendingSearchEngine).apply();
                        searchEngineChanged = true;
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }
        else if (view.getId() == R.id.realtiveclearData)
        {
            // Confirmation only; the Yes button's work is done by DialogButtonClickListener, which
            // is handed this activity, and No uses a shared dismiss listener.
            final AlertDialog.Builder clearDataBuilder = new AlertDialog.Builder(this);
            clearDataBuilder.setTitle("Clear Cache/Data");
            clearDataBuilder.setMessage("Would you like to clear application's cache?");
            clearDataBuilder.setPositiveButton("Yes", new DialogButtonClickListener(this));
            clearDataBuilder.setNegativeButton("No", DialogDismissClickListener.dismissSettingsFirst);
            final AlertDialog clearDataFirst = clearDataBuilder.create();
            // Button tinting is deferred to the show listener because an AlertDialog's buttons do
            // not exist until the dialog is shown.
            clearDataFirst.setOnShowListener(new ButtonTintShowListener(clearDataFirst, 3));
            clearDataFirst.show();
        }
        else if (view.getId() == R.id.realtiveHowUse)
        {
            // Opens the help screen and then logs a help click tagged with type "settings".
            startActivity(new Intent(this, HelpScreenActivity.class));
            HashMap<String,String> settingHash = new HashMap<>();
            settingHash.put("type","settings");
            AnalyticsUtil.setCustomEvent("help_click",settingHash);
        }
        else if (view.getId() == R.id.realtiveAppFeedBack)
        {
            Intent feedback = new Intent(this, AppFeedbackActivity.class);
            // The "page_url" extra tells the feedback screen that it was opened from settings.
            feedback.putExtra("page_url", "settings");
            startActivity(feedback);
        }
        else if (view.getId() == R.id.realtiveRateUs)
        {
            try
            {
                // Tries the store app through the market: scheme first; if no app handles it,
                // startActivity throws and the code falls back to the store's web page.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id="+ getPackageName()));
                startActivity(intent);
            }
            catch (Exception ex)
            {
                try
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(intent);
                }
                catch (Exception exception)
                {
                    // If neither intent can be started, the error is only logged and the screen
                    // stays as it is.
                    exception.printStackTrace();
                }

            }
            // Logged whether or not either intent started; the rating is always the fixed text "0
            // star".
            HashMap<String,String> settingHash = new HashMap<>();
            settingHash.put("type","settings");
            settingHash.put("rating", "0 star");
            AnalyticsUtil.setCustomEvent("rate_app",settingHash);
        }
        else if (view.getId() == R.id.realtiveShareApp)
        {
            // The share text is the message resource followed directly by the download link, with
            // no separator added between them.
            String message = getResources().getString(R.string.ShareAppMsg);
            message = message + getString(R.string.app_download_link);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, message);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try
            {
                // The chooser lets the user pick the target app; failure to start it is only
                // logged, and the share event below is still recorded.
                startActivity(Intent.createChooser(intent, "Share via"));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            AnalyticsLogger.logEvent("type","settings","share_app");
        }
        else if (view.getId() == R.id.realtivePrivacyPolicy)
        {
            // The privacy page's address comes from a string resource and is opened through the
            // shared Utils helper.
            Utils.runCustomtab(this, getString(R.string.privay_url));
        }
        else if (view.getId() == R.id.realtiveTermsCondition)
        {
            Utils.runCustomtab(this, getString(R.string.terms_cindition));
        }
        else if (view.getId() == R.id.realtiveManageSub)
        {
            try
            {
                // A browsable view intent to the store's subscriptions page; if nothing can open
                // it, the user sees a toast instead of a crash.
                Intent browserIntent = new Intent();
                browserIntent.setAction(Intent.ACTION_VIEW);
                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                browserIntent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
                startActivity(browserIntent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Utils.showToastMsg("No browser available", SettingsActivity.this, false);
            }
        }
        else if (view.getId() == R.id.realtiveAppNewLicences)
        {
            // Each setLibrary call adds one entry to the license list in the order written, so a
            // new dependency needs one more call before show().
            LicenserDialog licenserDialog = new LicenserDialog(SettingsActivity.this, R.style.DialogStyle);
            licenserDialog.setTitle("Licenses");
            licenserDialog.setCustomNoticeTitle("Notices for files:");
            licenserDialog.setBackgroundColor(ContextCompat.getColor(this, R.color.ghostWhite));
            licenserDialog.setLibrary(new Library("Android Support Libraries", "https://developer.android.com/topic/libraries/support-library/index.html", License.Companion.getAPACHE2()));
            licenserDialog.setLibrary(new Library("Pump", "https://github.com/huxq17/Pump", License.Companion.getAPACHE2()));
            licenserDialog.setLibrary(new Library("Retrofit2", "https://github.com/square/retrofit/blob/master/LICENSE.txt", License.Companion.getAPACHE2()));
            licenserDialog.setLibrary(new Library("Okhttp", "https://github.com/square/okhttp/blob/master/LICENSE.txt", License.Companion.getAPACHE2()));
            licenserDialog.setLibrary(new Library("Gson", "https://github.com/google/gson/blob/master/LICENSE", License.Companion.getAPACHE2()));
            licenserDialog.setLibrary(new Library("SDP - a scalable size unit", "https://github.com/intuit/sdp/blob/master/LICENSE", License.Companion.getMIT()));
            licenserDialog.setLibrary(new Library("Glide", "https://github.com/bumptech/glide/blob/master/LICENSE", License.Companion.getAPACHE2()));
            licenserDialog.setLibrary(new Library("TedPermission", "https://github.com/ParkSangGwon/TedPermission", License.Companion.getAPACHE2()));
            licenserDialog.setLibrary(new Library("Toggle", "https://github.com/Angads25/android-toggle/blob/release/LICENSE", License.Companion.getAPACHE2()));
            licenserDialog.setLibrary(new Library("Moshi", "https://github.com/square/moshi/blob/master/LICENSE.txt", License.Companion.getAPACHE2()));
            // OK dismisses through a shared listener from DialogDismissClickListener.
            licenserDialog.setPositiveButton("OK", DialogDismissClickListener.dismissSettingsSecond);
            licenserDialog.show();
        }
    }

    // Deletes everything in the given file's parent folder except "lib" and "files"
    public final void clearAppData(File file)
    {
        // Returns without deleting anything when the file is null, has no parent, or the parent
        // folder is missing.
        if (file != null && file.getParent() != null)
        {
            File parentFile = new File(file.getParent());
            if (parentFile.exists())
            {
                // list() gives null when the folder cannot be read, so that case is skipped rather
                // than looped over.
                String[] fileNames = parentFile.list();
                if (fileNames != null) {
                    for (String fileName : fileNames) {
                        // Names are compared exactly and with case; example: a parent holding
                        // "cache", "lib", "files" and "databases" loses "cache" and "databases",
                        // keeps the other two.
                        if (!fileName.equals("lib"))
                        {
                            if (!fileName.equals("files"))
                            {
                                // The result of each delete is ignored, so one entry that fails
                                // does not stop the remaining entries from being tried.
                                deleteRecursive(new File(parentFile, fileName));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Deletes depth-first: a directory's children go before the directory itself, because
     * File.delete() fails on a directory that still has contents.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            if (children != null) {
                for (String child : children) {
                    // Stops at the first child that cannot be deleted and returns false, leaving
                    // that child's later siblings and the directory in place.
                    if (!deleteRecursive(new File(fileOrDirectory, child))) {
                        return false;
                    }
                }
            }
        }
        // For a plain file this is the only step; for a directory it succeeds only once all
        // children are gone, and an unreadable listing leaves the directory as is when it still
        // has contents.
        return fileOrDirectory.delete();
    }
}
