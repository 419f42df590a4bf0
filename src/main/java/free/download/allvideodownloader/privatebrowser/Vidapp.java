/*
 * Application object for the downloader. onCreate sets the static singleton, initialises the ad,
 * analytics and Pump download libraries, and empties the proxyval file, while activity callbacks
 * keep currentActivity pointing at the last started screen. Full-screen ads come from three
 * sources that share its state: the inner AppOpenAdManager, shown over currentActivity when the
 * process returns to the foreground; an AdMob interstitial held in interstitialAd; and an Appnext
 * interstitial, used instead when the is_appnxt_ad preference is 1. DisplayAd paces interstitials
 * with the static adClickCount and lastAdShowTime plus numeric preferences, and calls
 * PreLoadInterAd after each show or miss.
 */
package free.download.allvideodownloader.privatebrowser;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.AppnextActivity;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.FirebaseApp;

import app.task2.ActionRunnable;
import free.download.allvideodownloader.privatebrowser.activity.ActivityVideoIdeaScreen;
import free.download.allvideodownloader.privatebrowser.activity.MainActivity;
import free.download.allvideodownloader.privatebrowser.activity.SplashActivity;
import free.download.allvideodownloader.privatebrowser.activity.ThankYouActivity;
import free.download.allvideodownloader.privatebrowser.custom.AnalyticsUtil;
import free.download.allvideodownloader.privatebrowser.custom.GGIAdListener;
import free.download.allvideodownloader.privatebrowser.huxq17.download.Pump;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadTaskExecutor;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.SimpleDownloadTaskExecutor;
import free.download.allvideodownloader.privatebrowser.server.ServerClient;
import free.download.allvideodownloader.privatebrowser.utils.AuthorizationHeaderConnection;
import free.download.allvideodownloader.privatebrowser.utils.PrefUtility;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.io.File;
import java.io.FileWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Registered in onCreate both as its own activity lifecycle callback and as an observer of the
 * process lifecycle, so onActivityStarted runs for every screen and onMoveToForeground runs on
 * each process start.
 */
public class Vidapp extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, LifecycleObserver, Configuration.Provider {
    /**
     * Set in onCreate and returned by getInstance. It is null before onCreate runs, so the lazy
     * preference lookups that pass getInstance() as the context depend on onCreate having run
     * first.
     */
    public static Vidapp vidapp;
    /**
     * onCreate calls Utils.InitRegexUrl only while this is still null, and calls
     * Utils.InitYTDomains only while ytDomains is null.
     */
    public static String[] regexUrls;
    public static List<String> ytDomains;
    public SharedPreferences preferences;
    public AppOpenAdManager appOpenAdManager;
    /**
     * The screen that app-open ads are shown over. It is updated on each activity start, except
     * while an app-open ad is showing.
     */
    public Activity currentActivity;
    /**
     * Filled by InterstitialLoadCallback when a load succeeds. It is set to null after a failed
     * load and as soon as DisplayAd's ad appears on screen.
     */
    public InterstitialAd interstitialAd;
    public AppEventsLogger appEventsLogger;
    public Interstitial appnextInterstitial;
    /**
     * True while a reload of an existing Appnext interstitial is running, so PreLoadInterAd does
     * not start a second one. Both the loaded and the error callbacks reset it.
     */
    public boolean appnextLoading = false;
    public static boolean adsEnabled = true;
    public static boolean startupFlag;
    // Set by MainActivity when it starts a status-saver run; cleared on the first state change.
    public static boolean statusSaverStarted;
    /**
     * Interstitial requests counted by DisplayAd, skipped ones included. In the click-interval
     * modes an ad shows only when this is a multiple of the configured interval. UseSpecialA can
     * advance it.
     */
    public static long adClickCount;
    /**
     * Wall-clock milliseconds of the last interstitial show: at show time for Appnext, at
     * dismissal for AdMob. A value of 0 means no show yet, and the time checks then impose no
     * wait.
     */
    public static long lastAdShowTime;

    /**
     * Milliseconds of the last failed AdMob interstitial load. InterstitialLoadCallback writes it
     * and resets it to 0 on a successful load.
     */
    public long _lastadfailtime = 0;
    /**
     * Download executor that reports a maximum download number of 3, the name DownloadDispatcher
     * and the tag video.
     */
    public DownloadTaskExecutor downloadTaskExecutor = new SimpleDownloadTaskExecutor() {
        public int getMaxDownloadNumber() {
            return 3;
        }

        public String getName() {
            return "DownloadDispatcher";
        }

        public String getTag() {
            return "video";
        }
    };

    public  static Vidapp getInstance() {
        return vidapp;
    }

    /**
     * Creates the Facebook event logger on first use, so no earlier setup call is needed.
     */
    public void sendFBEvent(String eventName) {
        if(appEventsLogger == null)
            appEventsLogger = AppEventsLogger.newLogger(this);
        appEventsLogger.logEvent(eventName);
    }

    public void sendPurchaseFBEvent(String orderId, long valAm) {
        if(appEventsLogger == null)
            appEventsLogger = AppEventsLogger.newLogger(this);

        try {
            BigDecimal amount;
            // valAm is divided by 1,000,000, and the quotient keeps the scale 0 of new
            // BigDecimal(long), so HALF_UP rounds to a whole amount. For example, 4,990,000 gives
            // 5 and 1,490,000 gives 1. Zero or negative input logs 101 instead.
            if(valAm > 0)
                amount = new BigDecimal(valAm).divide(BigDecimal.valueOf(1000000), RoundingMode.HALF_UP);
            else
                amount = new BigDecimal(101);

            // orderId is used as an ISO 4217 currency code. A string that is not one makes
            // Currency.getInstance throw, and the catch below drops the purchase event. Null or
            // empty input falls back to USD.
            if(orderId != null && !orderId.isEmpty())
                appEventsLogger.logPurchase(amount, Currency.getInstance(orderId));
            else
                appEventsLogger.logPurchase(amount, Currency.getInstance("USD"));
        } catch (Exception te) {
            te.printStackTrace();
        }
    }

    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    /**
     * Returns early when the activity is null or finishing. is_appnxt_ad picks the provider: 1
     * loads an Appnext interstitial on the UI thread, and any other value posts an ActionRunnable
     * to the UI thread unless ad_in_app_prem_status is 1. ad_in_app_prem_status is not consulted
     * in the Appnext branch.
     */
    public void PreLoadInterAd(AppCompatActivity mainActivity) {
        if (mainActivity == null || mainActivity.isFinishing())
            return;
        if(preferences == null)
            preferences = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());
        int prmstat = preferences.getInt("ad_in_app_prem_status", 0);
        int appnxtstat = preferences.getInt("is_appnxt_ad",0);
        final String appnxtaid = preferences.getString("unit_appnxt_ad","");

        if(appnxtstat == 1) {
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The first call creates the Appnext interstitial for this activity, using the
                    // unit id stored under unit_appnxt_ad. Later calls reuse that object rather
                    // than building one per activity.
                    if(appnextInterstitial == null) {
                        appnextInterstitial = new Interstitial(mainActivity, appnxtaid);
                        appnextInterstitial.loadAd();
                        appnextInterstitial.setOnAdLoadedCallback(new OnAdLoaded() {
                                                              @Override
                                                              public void adLoaded(String s, AppnextAdCreativeType appnextAdCreativeType) {
                                                                  appnextLoading = false;
                                                              }
                                                          }
                        );
                        appnextInterstitial.setOnAdErrorCallback(new OnAdError() {
                            @Override
                            public void adError(String s) {
                                appnextLoading = false;
                            }
                        });
                    } else {
                        // An ad that is already loaded is left as is. Otherwise a reload starts
                        // only when none is running, and the callbacks are attached before loadAd
                        // so the result cannot arrive unobserved.
                        if(!appnextInterstitial.isAdLoaded()) {
                            if(!appnextLoading) {
                                appnextLoading = true;
                                appnextInterstitial.setOnAdLoadedCallback(new OnAdLoaded() {
                                                                      @Override
                                                                      public void adLoaded(String s, AppnextAdCreativeType appnextAdCreativeType) {
                                                                          appnextLoading = false;
                                                                      }
                                                                  }
                                );
                                appnextInterstitial.setOnAdErrorCallback(new OnAdError() {
                                    @Override
                                    public void adError(String s) {
                                        appnextLoading = false;
                                    }
                                });
                                appnextInterstitial.loadAd();
                            }
                        }
                    }
                }
            });
        }
        else {
            if(prmstat == 1) {
                return;
            }

            mainActivity.runOnUiThread(new ActionRunnable(this, mainActivity));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered first, so currentActivity tracks every activity the process starts.
        registerActivityLifecycleCallbacks(this);
        ServerClient.getAPIobject();
        // Assigned before the preference lookup below, which passes getInstance() as the context;
        // set any later, that call would receive null.
        vidapp = this;
        // Each process starts with no recent interstitial and a click count of 0, so the first
        // DisplayAd call passes every interval check: 0 is a multiple of any interval, and a zero
        // timestamp skips the time gap.
        startupFlag = false;
        lastAdShowTime = 0;
        adClickCount = 0;
        _ready = true;
        appinfront = true;
        if(preferences == null)
            preferences = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());

        Pump.newConfigBuilder().setDownloadConnectionFactory(new AuthorizationHeaderConnection.Factory(Utils.getDownloadOkHttpClient())).build();
        // Enable vector drawable support for all API versions when using the AppCompat library
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        MobileAds.initialize(this);

        if (regexUrls == null) {
            Utils.InitRegexUrl();
        }
        if (ytDomains == null) {
            Utils.InitYTDomains();
        }

        FirebaseApp.initializeApp(this);
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();
        AnalyticsUtil.initFlurry(this);
        // The observer is added before appOpenAdManager exists, which is why onMoveToForeground
        // checks the manager for null.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        appOpenAdManager = new AppOpenAdManager();


        // Reset the "proxyval" file to empty
        try {
            FileWriter fWriter;

            // Opening a FileWriter without append truncates the file, so every process start
            // leaves proxyval empty. Any I/O error is ignored and startup continues.
            File f = new File(getFilesDir(), "proxyval");
            fWriter = new FileWriter(f);
            fWriter.write("");
            fWriter.close();
        }
        catch(Exception e) {
        }
    }

    /**
     * No androidx.startup initialiser runs here (no manifest merge), so WorkManager starts on first
     * use from this: in a process the system starts only for the auto saver's alarm or job, the
     * receiver and WorkManager's job service are its first users.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    /**
     * appOpenAdManager must already exist, since it is used here without a null check.
     */
    public void showAdIfAvailable(@NonNull Activity activity, OnShowAdCompleteListener listener) {
        this.appOpenAdManager.showAd(activity, listener);
    }

    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    public void onActivityStarted(@NonNull Activity activity) {
        // While an app-open ad is on screen, activities started in the meantime do not replace
        // currentActivity, so the next foreground event targets the screen the user was on.
        if (!this.appOpenAdManager.showing) {
            this.currentActivity = activity;
        }
    }

    public void onActivityResumed(@NonNull Activity activity) {
    }

    public void onActivityPaused(@NonNull Activity activity) {
    }

    public void onActivityStopped(@NonNull Activity activity) {
    }

    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // Null only if ON_START arrives before onCreate has created the manager.
        if (this.appOpenAdManager != null) {
            Activity activity = this.currentActivity;
            if (activity == null) {
                return;
            }
            // An app-open ad is offered only over screens other than the splash, thank-you, main,
            // video-idea and Appnext activities, and not while an AdMob interstitial is showing.
            // For example, returning while a ThankYouActivity is current skips the show and only
            // loads an ad, if none is showing or cached.
            if (!(activity instanceof SplashActivity) && !(activity instanceof ThankYouActivity) && !(activity instanceof MainActivity) && !(activity instanceof ActivityVideoIdeaScreen) && !(activity instanceof AppnextActivity) && !interstitialAdshowing) {
                // The listener is empty, so nothing waits on the result. showAd still starts a
                // load when no fresh ad is cached.
                showAdIfAvailable(this.currentActivity, new OnShowAdCompleteListener() {
                    public void onShowAdComplete() {
                    }
                });
            } else if (!this.appOpenAdManager.showing) {
                if (!this.appOpenAdManager.isAdAvailable()) {
                    this.appOpenAdManager.loadAd(this.currentActivity);
                }
            }

        }
    }

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    /**
     * Holds at most one AdMob app-open ad. loading blocks overlapping loads, showing blocks
     * overlapping shows and freezes currentActivity, and loadTime dates the ad for the freshness
     * check.
     */
    public class AppOpenAdManager {
        public AppOpenAd ad = null;
        public boolean loading = false;
        public boolean showing = false;
        public long loadTime = 0;

        public AppOpenAdManager() {
        }

        public void loadAd(Context context) {
            // Loads only when no load is running and no fresh ad is cached. An
            // ad_in_app_prem_status of 1, or an empty id_app_open unit id, leaves every field
            // unchanged.
            if (!this.loading && !isAdAvailable()) {
                if(preferences == null)
                    preferences = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());
                int prmstat = preferences.getInt("ad_in_app_prem_status", 0);
                if(prmstat == 1) {
                    return;
                }
                String appOpen = PrefUtility.getInstance().getDefStr("id_app_open");
                if(appOpen.isEmpty()) {
                    return;
                }
                // Set only after both early returns, so a skipped load never leaves loading stuck
                // at true.
                this.loading = true;
                AppOpenAd.load(context, appOpen, new AdRequest.Builder().build(), 1, new AppOpenAd.AppOpenAdLoadCallback() {
                    public void onAdLoaded(AppOpenAd appOpenAd) {
                        AppOpenAdManager.this.ad = appOpenAd;
                        AppOpenAdManager.this.loading = false;
                        // Starts the expiry clock read by isAdAvailable.
                        AppOpenAdManager.this.loadTime = new Date().getTime();
                    }

                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // The ad field keeps its previous value, and the next loadAd call may
                        // retry.
                        AppOpenAdManager.this.loading = false;
                    }
                });
            }
        }

        public boolean isAdAvailable() {
            // 14,400,000 ms is 4 hours. An ad loaded 3 h 59 min ago is available; one loaded 4 h
            // ago is not and gets replaced on the next loadAd.
            return this.ad != null && new Date().getTime() - this.loadTime < 14400000;
        }

        public final void showAd(final Activity activity, final OnShowAdCompleteListener listener) {
            // A second call while an ad is on screen returns without calling the listener.
            if (this.showing) {
                return;
            }
            if(preferences == null)
                preferences = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());
            // With ad_in_app_prem_status 1 the listener is told at once, and the loadAd call then
            // returns on the same status check.
            if(preferences.getInt("ad_in_app_prem_status", 0) == 1) {
                listener.onShowAdComplete();
                loadAd(activity);
                return;
            }

            // With no fresh ad, this finishes immediately and starts a load for the next time.
            if (!isAdAvailable()) {
                listener.onShowAdComplete();
                loadAd(activity);
                return;
            }
            // Dismissal and show failure both drop the used ad, clear showing, tell the listener
            // and load a replacement, so the manager is ready for the next foreground event.
            this.ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                public void onAdDismissedFullScreenContent() {
                    AppOpenAdManager.this.ad = null;
                    AppOpenAdManager.this.showing = false;
                    listener.onShowAdComplete();
                    loadAd(activity);
                }

                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    AppOpenAdManager.this.ad = null;
                    AppOpenAdManager.this.showing = false;
                    listener.onShowAdComplete();
                    loadAd(activity);
                }

                public void onAdShowedFullScreenContent() {
                    AppOpenAdManager.this.showing = true;
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    String screenName = "";
                    // The screen name is the activity's local class name, or "unknown" when the
                    // activity is finishing or the name is empty.
                    try {
                        if (!activity.isFinishing())
                            screenName = activity.getLocalClassName();
                        if(screenName.isEmpty())
                            screenName = "unknown";
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                    AnalyticsUtil.setAdClick("app_open", screenName);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    String screenName = "";
                    try {
                        if (!activity.isFinishing())
                            screenName = activity.getLocalClassName();
                        if(screenName.isEmpty())
                            screenName = "unknown";
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                    AnalyticsUtil.setAdImpression("app_open", screenName);
                }
            });
            // Set before show(), so a call that arrives before onAdShowedFullScreenContent already
            // returns early.
            this.showing = true;
            this.ad.show(activity);
        }
    }

    /**
     * True from onAdShowedFullScreenContent until an AdMob interstitial is dismissed or fails to
     * show. onMoveToForeground checks it so no app-open ad is put over the interstitial.
     */
    public boolean interstitialAdshowing = false;
    // Set by the splash on every cold launch.
    public boolean appActive = false;
    public boolean appinfront = true;
    public boolean _ready = true;

    /**
     * Shows or skips an interstitial and reports the outcome to the listener by code. It sends 311
     * for a missing or finishing activity, 611 when pacing skips, and 711 for
     * ad_in_app_prem_status 1 or a failed show. It sends 211 when no AdMob ad is loaded, and 154
     * after an AdMob dismissal or for any Appnext attempt. replaceLogic true bypasses all AdMob
     * pacing, while Appnext mode keeps its own click check.
     */
    public void DisplayAd(AppCompatActivity mainActivity, boolean replaceLogic, GGIAdListener gl) {
        if (mainActivity == null || mainActivity.isFinishing()) {
            if(gl != null) {
                gl.AdStatusListener(311);
            }
            return;
        }
        if(preferences == null)
            preferences = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());

        if(preferences.getInt("is_appnxt_ad", 0) == 1) {
            // Appnext pacing: when pref_ad_clicks is nonzero, only counts that are multiples of it
            // pass. For example, with 3, count 0 shows and becomes 1, calls at 1 and 2 are
            // skipped, and count 3 shows again. Neither replaceLogic nor ad_in_app_prem_status
            // applies here.
            int t = preferences.getInt("pref_ad_clicks", 0);
            if(t!= 0 && (adClickCount % t != 0)) {
                adClickCount++;
                if (gl != null) {
                    gl.AdStatusListener(611);
                }
                return;
            }
            // A loaded ad is shown and counted immediately. Otherwise a load is requested and 154
            // is still reported without counting the call, so the next request meets the same
            // count.
            if(appnextInterstitial != null && appnextInterstitial.isAdLoaded()) {
                lastAdShowTime = System.currentTimeMillis();
                adClickCount++;
                if(gl != null) {
                    gl.AdStatusListener(154);
                }
                appnextLoading = false;
                appnextInterstitial.showAd();
            }
            else {
                PreLoadInterAd(mainActivity);
                if (gl != null) {
                    gl.AdStatusListener(154);
                }
            }
        }
        else {
            if (preferences.getInt("ad_in_app_prem_status", 0) == 1) {
                if (gl != null) {
                    gl.AdStatusListener(711);
                }
                return;
            }

            if (!replaceLogic) {
                // Defaults are a 20 s minimum gap, click interval 0 (off), special window 0 (off)
                // and special count 2. The special window takes priority; next comes the time gap
                // when the click interval is 0; otherwise the click interval applies.
                int time = preferences.getInt("pref_ad_times", 20);
                int mpc = preferences.getInt("pref_ad_clicks", 0);
                int domSec = preferences.getInt("ad_special_ad_sec", 0);
                int domCount = preferences.getInt("ad_special_ad_cnt", 2);
                // Special mode: once more than domSec seconds have passed since the last show, the
                // count resets to 0 and the ad shows. Within the window, or before any show, only
                // multiples of domCount pass. For example, with domCount 2, a show and its
                // dismissal leave count 1; the next call is skipped and makes it 2, and the one
                // after shows. ad_special_ad_cnt must not be 0, since it is used as a modulus.
                if(domSec != 0) {
                    if (lastAdShowTime != 0) {
                        long diff = System.currentTimeMillis() - lastAdShowTime;
                        if(TimeUnit.MILLISECONDS.toSeconds(diff) > domSec) {
                            adClickCount = 0;
                        }
                        else {
                            if (adClickCount % domCount != 0) {
                                adClickCount++;
                                if (gl != null) {
                                    gl.AdStatusListener(611);
                                }
                                return;
                            }
                        }
                    }
                    else {
                        if (adClickCount % domCount != 0) {
                            adClickCount++;
                            if (gl != null) {
                                gl.AdStatusListener(611);
                            }
                            return;
                        }
                    }
                }
                else if (mpc == 0) {
                    // Time mode: a request within pref_ad_times seconds of the last show is
                    // skipped, for example 12 s after a show with the default 20. The count still
                    // rises.
                    if (lastAdShowTime != 0) {
                        long diff = System.currentTimeMillis() - lastAdShowTime;
                        if (TimeUnit.MILLISECONDS.toSeconds(diff) < time) {
                            adClickCount++;
                            if (gl != null) {
                                gl.AdStatusListener(611);
                            }
                            return;
                        }
                    }
                }
                else {
                    // Click mode: only counts that are multiples of pref_ad_clicks reach the show
                    // below.
                    if (adClickCount % mpc != 0) {
                        adClickCount++;
                        if (gl != null) {
                            gl.AdStatusListener(611);
                        }
                        return;
                    }
                }
            }

            // The count and timestamp are updated on dismissal rather than at show time, so a
            // failed show leaves both unchanged and does not hold back the next request.
            if (interstitialAd != null) {
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialAdshowing = false;
                        lastAdShowTime = System.currentTimeMillis();
                        adClickCount++;
                        PreLoadInterAd(mainActivity);
                        if (gl != null) {
                            gl.AdStatusListener(154);
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialAdshowing = false;
                        PreLoadInterAd(mainActivity);
                        if (gl != null) {
                            gl.AdStatusListener(711);
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        interstitialAdshowing = true;
                        // Cleared once the ad is on screen, so DisplayAd cannot show the same ad
                        // object again. PreLoadInterAd, called on dismissal or failure, prepares
                        // the next one.
                        interstitialAd = null;
                    }
                });

                _ready = true;
                interstitialAd.show(mainActivity);
            } else {
                // With no AdMob ad loaded, this requests one and reports 211 without counting the
                // call.
                PreLoadInterAd(mainActivity);
                if (gl != null) {
                    gl.AdStatusListener(211);
                }
            }
        }
    }

    /**
     * Returns false until onCreate has created the manager; after that, whether a cached app-open
     * ad is under 4 hours old.
     */
    public boolean CheckAdAvailable() {
        if(appOpenAdManager == null)
            return false;
        return appOpenAdManager.isAdAvailable();
    }

    /**
     * Advances a nonzero count by one when ad_special_ad_use is 1 and the count is not already a
     * multiple of ad_special_ad_cnt, shortening the wait in DisplayAd's interval checks. For
     * example, count 1 with interval 2 becomes 2, so the next request shows; with interval 3 it
     * also becomes 2, and one skip remains.
     */
    public void UseSpecialA() {
        if(adClickCount != 0) {
            if (preferences == null)
                preferences = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());
            if (preferences.getInt("ad_special_ad_use", 0) == 1) {
                int domCount = preferences.getInt("ad_special_ad_cnt", 2);
                if (adClickCount % domCount != 0) {
                    adClickCount++;
                }
            }
        }
    }
}
