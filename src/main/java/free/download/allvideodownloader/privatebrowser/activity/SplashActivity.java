/*
 * Runs the launch screen. It counts launches, keeps any URL shared or opened into the app, and
 * records the install referrer once. It then fetches remote config and decides which splash ad, if
 * any, to show before moving on. onCreate reads cached preferences and calls fetchConfig, which
 * starts a Retrofit call. The reply reaches applyConfig, which stores server values and picks the
 * maintenance, update, Appnext, interstitial or app-open path, or handleConfigError, which writes
 * fallback values instead. The show methods either display a ready ad or post a runnable, and
 * openNextScreen picks the destination once, guarded by the navigated flag.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.listeners.SplashAdRunnable;
import app.listeners.SplashAdErrorListener;
import app.listeners.SplashInterstitialRunnable;
import app.listeners.SplashTimeoutRunnable;

import app.dispatch.PreferenceWriter;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.base.Appnext;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.custom.AnalyticsUtil;
import free.download.allvideodownloader.privatebrowser.model.ConfigModel;
import free.download.allvideodownloader.privatebrowser.server.ServerAPI;
import free.download.allvideodownloader.privatebrowser.server.ServerClient;
import free.download.allvideodownloader.privatebrowser.utils.PrefUtility;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    /**
     * Kept so onDestroy can cancel the request; the failure callback checks isCanceled and does
     * nothing for a canceled call.
     */
    public Call<ConfigModel> configCall;
    public InterstitialAd interstitialAd;
    public SharedPreferences prefs;
    /**
     * Set from the "GoDash" extra. In openNextScreen it either routes to AutoStatuesSaverActivity
     * or is passed on as "isFromService".
     */
    public boolean goDash = false;
    /**
     * Guard for openNextScreen: only the first call starts a screen and finishes, so several ad
     * callbacks reaching it cannot open duplicate screens.
     */
    public boolean navigated = false;
    public long fetchStartTime = 0;
    public boolean adFlag = false;
    /**
     * True when the splash interstitial should not be waited for: a premium user, no splash unit
     * id, or a failed load. The show decisions then go straight to openNextScreen.
     */
    public boolean skipAd = false;
    /**
     * Set while an InterstitialAd.load is in flight so loadInterstitialAd does not start a second
     * request.
     */
    public boolean interstitialLoading = false;
    /**
     * Mirrors "ad_start_use": 1 selects the splash interstitial, 2 the app-open ad, and any other
     * value shows no splash ad.
     */
    public int adMode = 0;
    /**
     * Starts as the unit id cached by the last successful config and is replaced when the server
     * sends a different one.
     */
    public String splashAdUnitId = "";
    /**
     * Only when this stored flag is 0 does onCreate query the install referrer.
     */
    public int refAlready = 0;
    /**
     * URL handed to the next screen as "other_link"; it stays empty when the launch intent carried
     * no valid URL.
     */
    public String otherLink = "";
    /**
     * With adMode 1 the idea screen is opened only while this equals "no"; it starts as "no".
     */
    public String adShowState = "no";
    public String appnextUnitId = "";
    /**
     * Copied from the config's appnext flag; 1 sends applyConfig down the Appnext interstitial
     * path.
     */
    public Integer appnextEnabled = 0;
    /**
     * Passed as errorType to handleConfigError to mean "use built-in defaults", as opposed to 1
     * for a server-sent error message.
     */
    public static final int ZERO = 0;
    public CardView noInternetCard;
    public TextView okText;
    public InstallReferrerClient referrerClient;
    /**
     * Created in onCreate before fetchConfig, because the show paths post runnables to it.
     */
    public Handler handler;
    public Runnable pendingRunnable;
    /**
     * Number of launches including the current one, as stored under "app_asession_open".
     */
    public int sessionCount = 0;
    public int specialAdCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spashscreen);
        // Resets app-wide ad pacing state so a new launch starts with no recent ad and no counted
        // clicks.
        Vidapp.lastAdShowTime = 0;
        Vidapp.adClickCount = 0;
        Vidapp.getInstance().appActive = true;
        prefs = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());
        // Read before any config arrives so the interstitial can start loading in parallel with
        // the config request.
        splashAdUnitId = PrefUtility.getInstance().getDefStr("id_spl_inter");
        refAlready = prefs.getInt("ad_ref_already", 0);
        adMode = prefs.getInt("ad_start_use", 1);
        noInternetCard = findViewById(R.id.cardNoInternet);
        okText = findViewById(R.id.txtOk);
        // A URL in EXTRA_TEXT wins; the intent's data URI is used only when no valid shared text
        // URL was found.
        Bundle extras = getIntent().getExtras();
        String sharedUrl = "";
        if (extras != null) {
            String textExtra = extras.getString(Intent.EXTRA_TEXT);
            if (textExtra != null && !textExtra.isEmpty()) {
                // Shared text is trimmed before validation, so surrounding spaces or newlines do
                // not make a URL fail the check.
                String trimmed = textExtra.trim();
                if (Utils.IsValidUrl(trimmed)) sharedUrl = trimmed;
            }
        }
        if (sharedUrl.isEmpty()) {
            Uri dataUri = getIntent().getData();
            if (dataUri != null) {
                String uriStr = dataUri.toString().trim();
                if (!uriStr.isEmpty() && Utils.IsValidUrl(uriStr)) otherLink = uriStr;
            }
        } else {
            otherLink = sharedUrl;
        }
        // Reads the extras again for the "GoDash" flag; a notification launch is also logged as an
        // analytics event.
        Bundle bundle2 = getIntent().getExtras();
        if (bundle2 != null) {
            goDash = bundle2.getBoolean("GoDash", false);
            if (goDash) {
                AnalyticsUtil.setBasicEvent("auto_saver_notif_click");
            }
        }
        // The counter is incremented and saved here, before openNextScreen reads it back. On the
        // first launch it goes from 0 to 1.
        sessionCount = prefs.getInt("app_asession_open", ZERO);
        sessionCount++;
        prefs.edit().putInt("app_asession_open", sessionCount).apply();
        // The retry link shown on the no-internet card is wired before any network check, so it
        // works if fetchConfig shows the card.
        okText.setOnClickListener(new NoInternetRetryClickListener(this));
        // Initializes the Mobile Ads SDK before any interstitial or app-open ad is requested.
        MobileAds.initialize(this);
        if (refAlready == 0) {
            referrerClient = InstallReferrerClient.newBuilder(this).build();
            // The connection callback runs asynchronously; every outcome writes a referrer marker
            // and a version value so later readers always find both keys.
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    try {
                        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            String referrer = response.getInstallReferrer();
                            String version = response.getInstallVersion();
                            // A non-empty referrer is stored with its reported install version;
                            // otherwise "empty" records that the service answered with nothing.
                            if (referrer != null && !referrer.isEmpty()) {
                                prefs.edit().putString("ad_ref_ref", referrer).apply();
                                prefs.edit().putString("ad_ref_ver", "" + version).apply();
                            } else {
                                prefs.edit().putString("ad_ref_ref", "empty").apply();
                                prefs.edit().putString("ad_ref_ver", "3.9").apply();
                            }
                        } else {
                            // A non-OK response code is stored as "unknown", a thrown exception as
                            // "exception", and a dropped service as "noservice".
                            prefs.edit().putString("ad_ref_ref", "unknown").apply();
                            prefs.edit().putString("ad_ref_ver", "3.9").apply();
                        }
                        // The client is closed once the referrer has been read, since it is needed
                        // only for this single query.
                        if (referrerClient != null) referrerClient.endConnection();
                    } catch (Exception e) {
                        prefs.edit().putString("ad_ref_ref", "exception").apply();
                        prefs.edit().putString("ad_ref_ver", "3.9").apply();
                        if (referrerClient != null) referrerClient.endConnection();
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    try {
                        prefs.edit().putString("ad_ref_ref", "noservice").apply();
                        prefs.edit().putString("ad_ref_ver", "3.9").apply();
                        if (referrerClient != null) referrerClient.endConnection();
                    } catch (Exception e) {
                    }
                }
            });
        }
        // A Handler built with no arguments binds to the current thread's Looper, here the main
        // thread, so posted runnables run on the UI thread.
        handler = new Handler();
        fetchConfig();
    }

    /**
     * Without network it only reveals the no-internet card; no ad or config request is made until
     * the retry listener runs again.
     */
    public final void fetchConfig() {
        if (Utils.isNetworkAvailable(this)) {
            InPurchase purchase = new InPurchase();
            // Starts a purchase check before the premium flag is read below.
            purchase.verifyPurchase();
            fetchStartTime = System.currentTimeMillis();
            int premStatus = prefs.getInt("ad_in_app_prem_status", 0);
            // A premium user never loads the splash ad. Otherwise loading starts with the cached
            // id, and loadInterstitialAd returns at once if that id is empty or adMode is not 1.
            if (premStatus == 1) skipAd = true;
            else loadInterstitialAd();
            ServerAPI api = ServerClient.getAPIobject().create(ServerAPI.class);
            long now = System.currentTimeMillis();
            // The timestamp and session count are joined with a space to form the input for the
            // auth key. For now=1000 and sessionCount=3 the string is "1000 3".
            String sessionTime = now + " " + sessionCount;
            String serverAuth = Utils.getAuthKey(sessionTime);
            configCall = api.ConfigFetch(serverAuth, now, sessionCount, "3.9");
            configCall.enqueue(new Callback<ConfigModel>() {
                @Override
                public void onFailure(Call<ConfigModel> call, Throwable t) {
                    // A cancel from onDestroy also lands here; skipping it avoids navigating from
                    // an activity that is already gone.
                    if (!call.isCanceled()) {
                        t.printStackTrace();
                        handleConfigError("e_2_" + t.getMessage(), ZERO);
                    }
                }

                @Override
                public void onResponse(Call<ConfigModel> call, Response<ConfigModel> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                // Code 1 means the config is valid. Any other code turns the
                                // server's message into errorType 1, which opens the maintenance
                                // screen with that text.
                                if (response.body().getCode() == 1) applyConfig(response.body());
                                else handleConfigError(response.body().getMsg(), 1);
                            } else
                                handleConfigError("body_null", ZERO);
                        } else
                            handleConfigError("res_unsuccess", ZERO);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handleConfigError("e_1_" + e.getMessage(), ZERO);
                    }
                }
            });
            AnalyticsUtil.setInsSrc(this);
        } else {
            noInternetCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores every server value first, then picks exactly one path in this order: maintenance,
     * forced update, Appnext interstitial, and then the interstitial, app-open or no-ad path by
     * adMode.
     */
    public void applyConfig(ConfigModel configModel) {
        HashMap<String, String> allUnitIds = new HashMap<>();
        allUnitIds.put("id_app_open", configModel.getId_app_open());
        allUnitIds.put("id_app_inter", configModel.getId_app_inter());
        allUnitIds.put("id_idea_act_ad", configModel.getId_idea_ad());
        allUnitIds.put("id_spl_inter", configModel.getId_spl_inter());
        allUnitIds.put("id_dash_native", configModel.getId_dash_native());
        allUnitIds.put("id_dash_big_native", configModel.getId_dash_big_native());
        allUnitIds.put("id_dash_banner", configModel.getId_dash_banner());
        allUnitIds.put("id_dialog_f_banner_smal", configModel.getId_dialog_f_banner_smal());
        allUnitIds.put("id_exit_big_native", configModel.getId_exit_big_native());
        allUnitIds.put("pest_link_native", configModel.getPest_link_native());
        allUnitIds.put("pest_link_banner", configModel.getPest_link_banner());
        allUnitIds.put("common_banner", configModel.getCommon_banner());
        allUnitIds.put("common_native", configModel.getCommon_native());
        allUnitIds.put("download_resolution_banner", configModel.getDownload_resolution_banner());
        allUnitIds.put("download_resolution_native", configModel.getDownload_resolution_native());
        allUnitIds.put("d_manager_banner", configModel.getD_manager_banner());
        allUnitIds.put("d_manager_native", configModel.getD_manager_native());
        allUnitIds.put("whatsapp_banner", configModel.getWhatsapp_banner());
        allUnitIds.put("whatsapp_native", configModel.getWhatsapp_native());
        allUnitIds.put("reward_proxi", configModel.getProxi_reward());
        // Unit ids go to PrefUtility as one map, where onCreate's getDefStr("id_spl_inter") reads
        // them on a later launch.
        PrefUtility.getInstance().storeDefStr(allUnitIds);
        // Held locally so the cached splashAdUnitId can be compared with the server's id below.
        String splUnitId = configModel.getId_spl_inter();
        prefs.edit().putInt("ad_native_ref_second", configModel.getNative_ref_sec()).apply();
        prefs.edit().putInt("ad_load_ad_interval", configModel.getLoad_ad_int()).apply();
        prefs.edit().putInt("ad_start_use", configModel.getEn_spl_ad()).apply();
        prefs.edit().putInt("ad_down_every_use", configModel.getEn_down_ad()).apply();
        prefs.edit().putInt("ad_dash_native_status", configModel.getEn_dash_ad()).apply();
        prefs.edit().putInt("is_back_press_ad", configModel.getIs_backpress_ad()).apply();
        prefs.edit().putInt("is_social_ad", configModel.getIs_social_ad()).apply();
        prefs.edit().putInt("is_appnxt_ad", configModel.getIs_appnxt()).apply();
        prefs.edit().putString("unit_appnxt_ad", configModel.getAppnxt_unit()).apply();
        // adMode is overwritten with the server value so the ad choice below uses fresh config,
        // not the cached preference.
        adMode = configModel.getEn_spl_ad();
        prefs.edit().putInt("pref_ad_times", configModel.getAdsTimes()).apply();
        prefs.edit().putInt("pref_ad_clicks", configModel.getEv_adclik_cnt()).apply();
        prefs.edit().putInt("ad_special_ad_sec", configModel.getSpc_ad_sec()).apply();
        prefs.edit().putInt("ad_special_ad_cnt", configModel.getSpc_ad_cnt()).apply();
        prefs.edit().putInt("ad_special_ad_use", configModel.getSpc_ad_use()).apply();
        prefs.edit().putString("pro_month", configModel.getMonth_product()).apply();
        prefs.edit().putString("pro_year", configModel.getYear_product()).apply();
        prefs.edit().putInt("pro_activity", configModel.getPro_activity()).apply();
        prefs.edit().putInt("reward_proxi_enable", configModel.getProxi_reward_enable()).apply();
        prefs.edit().putString("pro_count", configModel.getPro_count()).apply();
        prefs.edit().putString("rate_count", configModel.getRate_count()).apply();
        appnextEnabled = configModel.getIs_appnxt();
        appnextUnitId = configModel.getAppnxt_unit();
        specialAdCount = configModel.getSpc_ad_cnt();
        prefs.edit().putString("ins_regex", configModel.getIns_regx()).apply();
        prefs.edit().putInt("app_is_social", configModel.getIs_social_show()).apply();
        // The social lists are serialized to JSON strings with Gson because SharedPreferences only
        // stores primitives and strings.
        String socialListJsonStringFb = new Gson().toJson(configModel.getSocialListFB());
        prefs.edit().putString("app_social_list_fb", socialListJsonStringFb).apply();
        String socialListJsonStringInsta = new Gson().toJson(configModel.getSocialListINsta());
        prefs.edit().putString("app_social_list_insta", socialListJsonStringInsta).apply();
        // Maintenance is checked before the version so a maintenance flag always wins, even when
        // an update is also due.
        if (configModel.getIs_maintn() == 1) {
            Intent intent = new Intent(SplashActivity.this, MaintainanceActivity.class);
            intent.putExtra("maintenance_msg", configModel.getMaintn_msg());
            startActivity(intent);
            finish();
        } else if (configModel.getVerCode() > 1209) {
            Intent intent = new Intent(SplashActivity.this, UpdateAppActivity.class);
            intent.putExtra("is_force_update", configModel.getIs_f_updte());
            intent.putExtra("update_msg", configModel.getUpdateMsg());
            intent.putExtra("update_pkg", configModel.getUpdatePkg());
            startActivity(intent);
            finish();
        } else if (appnextEnabled == 1) {
            Appnext.init(this);
            skipAd = false;
            Interstitial interstitialAppNext = new Interstitial(SplashActivity.this, appnextUnitId);
            interstitialAppNext.setOnAdErrorCallback(new SplashAdErrorListener(SplashActivity.this));
            interstitialAppNext.loadAd();
            pendingRunnable = new SplashInterstitialRunnable(SplashActivity.this, interstitialAppNext, 0);
            handler.postDelayed(pendingRunnable, 1);
        } else {
            int premStatus = prefs.getInt("ad_in_app_prem_status", 0);
            // The interstitial path runs only for adMode 1, non-premium, with Appnext off.
            if (adMode == 1 && premStatus != 1 && appnextEnabled == 0) {
                // No cached id means nothing was loading. The server id is used if present;
                // otherwise skipAd makes the screen move on without an ad.
                if (splashAdUnitId.isEmpty()) {
                    if (splUnitId.isEmpty()) skipAd = true;
                    else {
                        splashAdUnitId = splUnitId;
                        skipAd = false;
                        loadInterstitialAd();
                    }
                } else {
                    // When the server sends a different splash unit id than the cached one, any ad
                    // already loaded or still loading for the old id is dropped. A fresh ad is
                    // then requested for the new id.
                    if (!splashAdUnitId.equals(splUnitId)) {
                        interstitialAd = null;
                        interstitialLoading = false;
                        splashAdUnitId = splUnitId;
                        skipAd = false;
                        loadInterstitialAd();
                    } else {
                        // Same id: loadInterstitialAd returns early if an ad is already loaded or
                        // loading, so this adds no duplicate request.
                        skipAd = false;
                        loadInterstitialAd();
                    }
                }
            }
            // For adMode 2, an app-open ad is requested only when the manager exists and has none
            // ready.
            if (adMode == 2 && premStatus != 1 && appnextEnabled == 0) {
                if (Vidapp.getInstance().appOpenAdManager != null && !Vidapp.getInstance().appOpenAdManager.isAdAvailable())
                    Vidapp.getInstance().appOpenAdManager.loadAd(SplashActivity.this);
            }
            if (adMode == 1 && premStatus != 1 && appnextEnabled == 0) {
                // skipAd may have been set just above or by an earlier load failure. Otherwise
                // showInterstitial shows a ready ad or posts a timeout runnable.
                if (skipAd) openNextScreen();
                else try {
                    showInterstitial();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (adMode == 2 && premStatus != 1 && appnextEnabled == 0) {
                try {
                    showAppOpenAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Premium users, adMode values other than 1 or 2, or a failed condition above all
                // skip the ad and navigate at once.
                skipAd = true;
                openNextScreen();
            }
        }
    }

    public void handleConfigError(String errorMsg, int errorType) {
        // errorType 1 carries a server message and always ends in the maintenance screen; no
        // defaults are written in that case.
        if (errorType == 1) {
            Intent intent = new Intent(SplashActivity.this, MaintainanceActivity.class);
            intent.putExtra("maintenance_msg", errorMsg);
            startActivity(intent);
            finish();
        } else {
            AnalyticsUtil.setError("dgserver", errorMsg + "-", "splash");
            // Fall back to built-in defaults when the remote config is unavailable
            specialAdCount = 4;
            PreferenceWriter.putIntPreference(prefs, "pref_ad_times", 12);
            PreferenceWriter.putIntPreference(prefs, "pref_ad_clicks", 0);
            PreferenceWriter.putIntPreference(prefs, "ad_native_ref_second", 90);
            PreferenceWriter.putIntPreference(prefs, "ad_load_ad_interval", 6);
            PreferenceWriter.putIntPreference(prefs, "ad_special_ad_sec", 100);
            PreferenceWriter.putIntPreference(prefs, "ad_special_ad_cnt", 4);
            PreferenceWriter.putIntPreference(prefs, "ad_special_ad_use", 0);
            PreferenceWriter.putIntPreference(prefs, "ad_start_use", 1);
            PreferenceWriter.putIntPreference(prefs, "ad_down_every_use", 0);
            PreferenceWriter.putIntPreference(prefs, "ad_dash_native_status", 2);
            PreferenceWriter.putIntPreference(prefs, "is_back_press_ad", 0);
            PreferenceWriter.putIntPreference(prefs, "is_social_ad", 0);
            PreferenceWriter.putIntPreference(prefs, "is_appnxt_ad", 0);
            // The same "2478" openNextScreen uses when the key is missing, so premium offers keep
            // their default launches.
            prefs.edit().putString("pro_count", "2478").apply();
            prefs.edit().putString("rate_count", "1368").apply();
            // Forced to 1 so a cached splash id can still be shown when config is unavailable.
            adMode = 1;
            HashMap<String, String> allUnitIds = new HashMap<>();
            allUnitIds.put("id_app_open", "YOUR_AD_UNIT_ID_APP_OPEN");
            allUnitIds.put("id_app_inter", "YOUR_AD_UNIT_ID_APP_INTER");
            allUnitIds.put("id_idea_act_ad", "YOUR_AD_UNIT_ID_IDEA_ACT");
            allUnitIds.put("id_spl_inter", "YOUR_AD_UNIT_ID_SPLASH_INTER");
            allUnitIds.put("id_dash_native", "YOUR_AD_UNIT_ID_DASH_NATIVE");
            allUnitIds.put("id_dash_big_native", "YOUR_AD_UNIT_ID_DASH_BIG_NATIVE");
            allUnitIds.put("id_dash_banner", "YOUR_AD_UNIT_ID_DASH_BANNER");
            allUnitIds.put("id_dialog_f_banner_smal", "YOUR_AD_UNIT_ID_DIALOG_BANNER");
            allUnitIds.put("id_exit_big_native", "YOUR_AD_UNIT_ID_EXIT_BIG_NATIVE");
            allUnitIds.put("pest_link_native", "YOUR_AD_UNIT_ID_PASTE_LINK_NATIVE");
            allUnitIds.put("pest_link_banner", "YOUR_AD_UNIT_ID_PASTE_LINK_BANNER");
            allUnitIds.put("common_banner", "YOUR_AD_UNIT_ID_COMMON_BANNER");
            allUnitIds.put("common_native", "YOUR_AD_UNIT_ID_COMMON_NATIVE");
            allUnitIds.put("download_resolution_banner", "YOUR_AD_UNIT_ID_RESOLUTION_BANNER");
            allUnitIds.put("download_resolution_native", "YOUR_AD_UNIT_ID_RESOLUTION_NATIVE");
            allUnitIds.put("d_manager_banner", "YOUR_AD_UNIT_ID_MANAGER_BANNER");
            allUnitIds.put("d_manager_native", "YOUR_AD_UNIT_ID_MANAGER_NATIVE");
            allUnitIds.put("whatsapp_banner", "YOUR_AD_UNIT_ID_WHATSAPP_BANNER");
            allUnitIds.put("whatsapp_native", "YOUR_AD_UNIT_ID_WHATSAPP_NATIVE");
            prefs.edit().putInt("reward_proxi_enable", 0).apply();
            // Only the PrefUtility store changes here; the splashAdUnitId field keeps the id read
            // in onCreate, and that field decides the check below.
            PrefUtility.getInstance().storeDefStr(allUnitIds);
            prefs.edit().putString("pro_month", "month_pro_plan").apply();
            prefs.edit().putString("pro_year", "yearly_pro_plan").apply();
            PreferenceWriter.putIntPreference(prefs, "pro_activity", 0);
            // With no cached splash id there is nothing to show, so it navigates at once. An empty
            // id also means loadInterstitialAd never started a load.
            if (adMode == 1 && !splashAdUnitId.isEmpty()) {
                if (skipAd) openNextScreen();
                else try {
                    showInterstitial();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                skipAd = true;
                openNextScreen();
            }
        }
    }

    /**
     * Returns early if an ad is ready, a load is running, there is no unit id, or adMode is not 1.
     * Callers can call it repeatedly without extra requests.
     */
    public final void loadInterstitialAd() {
        if (interstitialAd != null || interstitialLoading || splashAdUnitId.isEmpty() || adMode != 1)
            return;
        interstitialLoading = true;
        // A result for a unit id that was replaced meanwhile is ignored.
        final String unitId = splashAdUnitId;
        AdRequest adRequest = new AdRequest.Builder().build();
        // Asynchronous. The callbacks arrive later and only update fields; showing the ad is left
        // to showInterstitial or the posted runnables.
        InterstitialAd.load(this, splashAdUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                if (!unitId.equals(splashAdUnitId)) return;
                interstitialAd = ad;
                interstitialLoading = false;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failure after the activity started finishing is ignored, so a closing screen's
                // state is not changed.
                if (isFinishing() || !unitId.equals(splashAdUnitId)) return;
                interstitialAd = null;
                // Marks the ad as unavailable so later decisions go straight to openNextScreen
                // instead of waiting for it.
                skipAd = true;
                interstitialLoading = false;
            }
        });
    }

    public final void openNextScreen() {
        // Premium is offered only when the stored status is 0. Any other value, such as 1 for
        // premium, skips the check below.
        int premStatus = prefs.getInt("ad_in_app_prem_status", 0);
        boolean showPremium = false;
        if (premStatus == 0) {
            // Each digit of pro_count is a session number on which the premium screen is offered
            String count = prefs.getString("pro_count", "2478").trim();
            // Each of the first four characters is read as one digit, and the premium screen is
            // offered when the session count equals any of them. With the default "2478", that
            // means the 2nd, 4th, 7th and 8th launches. From the 10th launch on no single digit
            // can match, so the premium screen is never offered after that. A shorter count is
            // padded with spaces, which match no session.
            if (!count.equals("")) {
                // For a count of "25", the padded string gives digits 2 and 5 plus two spaces, so
                // only the 2nd and 5th launches match.
                count += "   ";
                char c1 = count.charAt(0);
                char c2 = count.charAt(1);
                char c3 = count.charAt(2);
                char c4 = count.charAt(3);
                int n1 = Character.getNumericValue(c1);
                int n2 = Character.getNumericValue(c2);
                int n3 = Character.getNumericValue(c3);
                int n4 = Character.getNumericValue(c4);
                int sessionOpen = prefs.getInt("app_asession_open", 0);
                if (sessionOpen == n1 || sessionOpen == n2 || sessionOpen == n3 || sessionOpen == n4)
                    showPremium = true;
            }
        }
        // The premium decision above runs on every call, but only the first call starts a screen.
        if (!navigated) {
            navigated = true;
            // Example: premStatus 0 with adMode 1 and adShowState "no" opens the idea screen;
            // adMode 2 also opens it; adMode 0 or a premium user takes the else branch.
            boolean showIdea = (premStatus == 0 && adMode != 0 && (adMode == 1 ? adShowState.equals("no") : adMode == 2));
            if (showIdea) {
                // The idea screen gets the link, the premium decision and the notification flag,
                // and routes the user onward itself.
                Intent intent = new Intent(this, ActivityVideoIdeaScreen.class);
                intent.putExtra("other_link", otherLink);
                intent.putExtra("PREMSHOW", showPremium);
                intent.putExtra("isFromService", goDash);
                startActivity(intent);
            } else {
                // A notification launch goes to the saver screen ahead of any premium offer or
                // link.
                if (goDash) {
                    Intent intent = new Intent(getApplicationContext(), AutoStatuesSaverActivity.class);
                    intent.putExtra("GoDash", true);
                    startActivity(intent);
                } else if (showPremium) {
                    Intent intent;
                    AnalyticsUtil.setBasicEvent("pro_open_splash");
                    int prem = prefs.getInt("pro_activity", 0);
                    // pro_activity selects the subscription screen: 0 opens the older one, any
                    // other value the newer one. "gotoHome" is passed so the user can continue
                    // from it.
                    if (prem == 0) intent = new Intent(this, OldSubsciptionActivity.class);
                    else intent = new Intent(this, SubsciptionActivity.class);
                    intent.putExtra("other_link", otherLink);
                    intent.putExtra("gotoHome", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("other_link", otherLink);
                    // With a link present the main screen is opened with NEW_TASK and CLEAR_TOP,
                    // which removes any existing activities above it in the task.
                    if (!otherLink.isEmpty())
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
            // Finishes the splash so Back from the next screen does not return here.
            finish();
        }
    }

    public final void showInterstitial() {
        // Premium status is read again at show time, so a change stored after the load started
        // still prevents the ad.
        int premStatus = prefs.getInt("ad_in_app_prem_status", 0);
        if (premStatus == 1) {
            openNextScreen();
            return;
        }
        if (interstitialAd != null) {
            // The ad callback receives this activity, so screen changes after the ad are driven
            // from that callback.
            interstitialAd.setFullScreenContentCallback(new SplashInterstitialCallback(this));
            interstitialAd.show(this);
        } else {
            // No ad is ready yet, so SplashTimeoutRunnable is posted after 1 ms with 0, and the
            // decision to show or move on is handed to it.
            pendingRunnable = new SplashTimeoutRunnable(SplashActivity.this, 0);
            handler.postDelayed(pendingRunnable, 1);
        }
    }

    public final void showAppOpenAd() {
        int premStatus = prefs.getInt("ad_in_app_prem_status", 0);
        if (premStatus == 1) {
            openNextScreen();
            return;
        }
        Application application = getApplication();
        // Without the app's Vidapp instance there is no app-open ad manager, so it navigates
        // directly.
        if (!(application instanceof Vidapp)) {
            openNextScreen();
            return;
        }
        Vidapp vidapp = (Vidapp) application;
        // A ready app-open ad is shown with a listener bound to this activity. Otherwise
        // SplashAdRunnable is posted after 1 ms.
        if (vidapp.CheckAdAvailable()) {
            vidapp.showAdIfAvailable(this, new SplashAppOpenAdListener(this));
        } else {
            pendingRunnable = new SplashAdRunnable(SplashActivity.this, application, 0);
            handler.postDelayed(pendingRunnable, 1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Canceling the pending config call makes its failure callback see isCanceled and return,
        // so no screen is started after destruction.
        if (configCall != null) {
            configCall.cancel();
        }
    }
}
