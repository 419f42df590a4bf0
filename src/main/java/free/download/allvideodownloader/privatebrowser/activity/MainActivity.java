/*
 * Runs a multi-tab WebView browser with a home view, and routes the home buttons to other screens
 * through interstitials. Typed text goes through toUrl into loadUrl. Page changes come back
 * through updateUrlState, which records the last http page as fallbackLink and posts an
 * ActionRunnable that swaps the home and browser views. The tabs list and the static
 * currentTabIndex are the shared tab state: showWebView appends a tab, switchToTab moves the
 * index, and refreshTabList rebuilds the side list and shows only the current WebView. Results
 * from the settings, bookmarks, history, proxy and link screens come back in onActivityResult,
 * keyed by request code.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.dispatch.TaskDispatcher;
import app.listeners.DialogClickListener;
import app.listeners.DialogCloseClickListener;
import app.listeners.DownloadStartListener;
import app.listeners.EnterKeyListener;
import app.listeners.FindResultListener;
import app.listeners.MainActionRunnable;
import app.listeners.MainActivityListener;
import app.listeners.MainDialogClickListener;
import app.listeners.RatingChangeListener;
import app.listeners.SearchItemClickListener;
import app.listeners.SearchPaneClickListener;
import app.listeners.SearchSuggestionTouchListener;
import app.listeners.SocialFbListTypeToken;
import app.listeners.SocialInstaListTypeToken;
import app.listeners.WebViewLongPressListener;
import app.task2.ActionRunnable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.adapter.AdaptrSubTabList;
import free.download.allvideodownloader.privatebrowser.adapter.StoryAdapterFacebook;
import free.download.allvideodownloader.privatebrowser.adapter.StoryAdapterInsta;
import free.download.allvideodownloader.privatebrowser.huxq17.download.Pump;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadListener;
import free.download.allvideodownloader.privatebrowser.model.ConfigModel;
import free.download.allvideodownloader.privatebrowser.model.DataTabList;
import free.download.allvideodownloader.privatebrowser.model.NVideoModel;
import free.download.allvideodownloader.privatebrowser.proxy.ProxyModel;
import free.download.allvideodownloader.privatebrowser.screenshot.editimage.EditImageActivity;
import free.download.allvideodownloader.privatebrowser.store.AppLocalDB;
import free.download.allvideodownloader.privatebrowser.utils.PrefUtility;
import free.download.allvideodownloader.privatebrowser.utils.StatusSavingWorker;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Request;

/**
 * The main screen: a tabbed in-app browser whose about:blank page is a home view with the social
 * lists and the buttons to the other screens.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Request codes for the screens started with startActivityForResult; onActivityResult also
     * handles the literal codes 1591, 2121 and 5057.
     */
    public static final int REQUEST_SETTINGS = 3031;
    public static final int REQUEST_BOOKMARKS = 3032;
    public static final int REQUEST_HISTORY = 3033;
    // Index into tabs of the shown tab; static because the tab list adapter highlights it.
    public static int currentTabIndex = 0;
    // Links parsed for a pasted URL, keyed by that URL; VideoLinksActivity reads them back.
    public static Map<String, CopyOnWriteArrayList<NVideoModel.LinksList>> parsedLinksMap = new HashMap<>();
    // Hosts whose requests the ad blocker answers with an empty response.
    public static final String[] AD_HOSTS = {"doubleclick.net", "googlesyndication.com", "googleadservices.com",
            "adservice.google.com", "adnxs.com", "taboola.com", "outbrain.com", "popads.net", "propellerads.com",
            "exoclick.com", "juicyads.com", "adsterra.com"};

    /**
     * Open tabs in creation order; currentTabIndex indexes this list.
     */
    public final List<Tab> tabs = new ArrayList<>();
    /**
     * Side-list rows derived from tabs. The adapter holds this very list, so refreshTabList clears
     * and refills it instead of replacing it.
     */
    public final List<DataTabList> tabItems = new ArrayList<>();
    public AdaptrSubTabList tabListAdapter;
    // The URL bar; the callers know it under four names.
    public AutoCompleteTextView urlInput;
    /**
     * urlBar, pageUrlView and searchInput are assigned the same view as urlInput in onCreate.
     * AutoCompleteTextView is both a TextView and an EditText, so each field type accepts it.
     */
    public AutoCompleteTextView urlBar;
    public TextView pageUrlView;
    public EditText searchInput;
    public EditText findInput;
    public TextView findResultText;
    public TextView tabCountText;
    public ProgressBar progressBar;
    public View homeButton, downloadButton, searchPane, socialLayout;
    public View homeLayout, homeHeader, homeContent, homeFooter, homeOverlay, webContainer, browserBar;
    public RecyclerView tabRecycler, facebookRecycler, instaRecycler;
    public SearchAutocompleteAdapter searchAdapter;
    // primaryLink is the link the screen was opened with, fallbackLink the last page shown.
    public String primaryLink = "", fallbackLink = "", currentUrl = "";
    /**
     * Name and address of a download waiting for downloadPendingFile; both must be set before that
     * method runs.
     */
    public String pendingFileName, pendingFileUrl;
    /**
     * The search engine code used by toUrl is read in onCreate and again when settings report
     * is_se_changed.
     */
    public String searchEngine;
    /**
     * Read in onCreate and again when settings report is_ab_changed.
     */
    public boolean adBlockEnabled;
    public SharedPreferences sharedPreferences;
    public AppLocalDB historyHelper;
    public NativeAd dashboardNativeAd, exitNativeAd;
    public AdView bannerAdView;
    public int nativeAdLayoutType;
    /**
     * Time in milliseconds when the dashboard native ad was loaded; showAd compares its age with
     * ad_native_ref_second.
     */
    public long nativeAdLoadedAt;
    /**
     * nativeAdLoading stops a second request while one is in flight; DashboardAdListener clears it
     * on failure.
     */
    public boolean nativeAdLoaded, nativeAdLoading;
    public PermissionListener storagePermissionListener;
    public ArrayList<ConfigModel.SocialListFB> facebookList = new ArrayList<>();
    public ArrayList<ConfigModel.SocialListInsta> instaList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Default preferences taken from the application object. The search engine, ad blocker,
        // user agent, ad and social list keys below are all read from this one store.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());
        historyHelper = AppLocalDB.getInstance(this);
        // The default code "7b" matches no case in toUrl, so it selects the Google prefix there.
        searchEngine = sharedPreferences.getString("app_default_search", "7b");
        adBlockEnabled = sharedPreferences.getBoolean("app_adblocker", true);
        // 0 shows no dashboard ad, 2 the small layout, any other value the big one.
        nativeAdLayoutType = sharedPreferences.getInt("ad_dash_native_status", 0);
        // Created once and kept in a field; a grant starts downloadPendingFile.
        storagePermissionListener = new StoragePermissionListener();

        urlInput = findViewById(R.id.urlInput);
        urlBar = urlInput;
        pageUrlView = urlInput;
        searchInput = urlInput;
        findInput = findViewById(R.id.findInput);
        findResultText = findViewById(R.id.tvFindResult);
        tabCountText = findViewById(R.id.tvTabCount);
        progressBar = findViewById(R.id.progressBar);
        homeButton = findViewById(R.id.btnHome);
        downloadButton = findViewById(R.id.btnDownload);
        searchPane = findViewById(R.id.searchPane);
        socialLayout = findViewById(R.id.socialLayout);
        homeLayout = findViewById(R.id.homeLayout);
        homeHeader = findViewById(R.id.homeHeader);
        homeContent = findViewById(R.id.homeContent);
        homeFooter = findViewById(R.id.homeFooter);
        homeOverlay = findViewById(R.id.tabPanel);
        webContainer = findViewById(R.id.webviews);
        browserBar = findViewById(R.id.browserBar);
        tabRecycler = findViewById(R.id.rvTabs);
        facebookRecycler = findViewById(R.id.rvFacebook);
        instaRecycler = findViewById(R.id.rvInsta);

        // Mode 0 of MainActivityListener is the commit listener for suggestions. The same mode
        // also serves as the work observer in runStatusSaver and the native ad listener in showAd.
        searchAdapter = new SearchAutocompleteAdapter(this, new MainActivityListener(this, 0));
        urlInput.setAdapter(searchAdapter);
        // Enter in the URL bar goes to EnterKeyListener, and picking a suggestion goes to
        // SearchItemClickListener.
        urlInput.setOnKeyListener(new EnterKeyListener(this));
        urlInput.setOnItemClickListener(new SearchItemClickListener(this));

        // One listener class serves all three find buttons, and its int picks next, previous or
        // close; onBackPressed reuses mode 2 to close the pane.
        findViewById(R.id.btnFindNext).setOnClickListener(new SearchPaneClickListener(this, 0));
        findViewById(R.id.btnFindPrev).setOnClickListener(new SearchPaneClickListener(this, 1));
        findViewById(R.id.btnFindClose).setOnClickListener(new SearchPaneClickListener(this, 2));
        // Every edit of the find text starts a new search in the current tab.
        findInput.addTextChangedListener(new FindTextWatcher());

        // The adapter and refreshTabList share tabItems; mode 1 of MainActivityListener handles a
        // tapped tab.
        tabListAdapter = new AdaptrSubTabList(this, tabItems);
        tabListAdapter.setOnItemClickListener(new MainActivityListener(this, 1));
        tabRecycler.setLayoutManager(new LinearLayoutManager(this));
        tabRecycler.setAdapter(tabListAdapter);
        // The list is rebuilt before the panel is toggled, so opening the panel shows current
        // titles and icons.
        tabCountText.setOnClickListener(v -> {
            refreshTabList();
            homeOverlay.setVisibility(homeOverlay.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        });
        findViewById(R.id.btnNewTab).setOnClickListener(v -> {
            // The panel is closed first; the new tab is appended, made current, and then loaded
            // with "" so it opens on home.
            homeOverlay.setVisibility(View.GONE);
            WebView webView = createWebView(null);
            showWebView(webView);
            loadUrl("", webView, true);
        });

        // Home loads about:blank into the current tab rather than opening a new one.
        homeButton.setOnClickListener(v -> loadUrl("", getCurrentWebView(), true));
        findViewById(R.id.btnMenu).setOnClickListener(v -> showMenuDialog());
        findViewById(R.id.btnBack).setOnClickListener(v -> {
            // canGoBack and canGoForward keep these buttons from acting at either end of the tab's
            // history.
            if (getCurrentWebView().canGoBack()) getCurrentWebView().goBack();
        });
        findViewById(R.id.btnForward).setOnClickListener(v -> {
            if (getCurrentWebView().canGoForward()) getCurrentWebView().goForward();
        });
        // checkUrlForDownload shows or hides this button for each page.
        downloadButton.setOnClickListener(new MainDownloadClickListener(this));

        // Home buttons: each shows an interstitial first; MainActivityListener's mode picks the
        // screen opened after it.
        findViewById(R.id.btnInsta).setOnClickListener(v -> Vidapp.getInstance().DisplayAd(this, false, new MainActivityListener(this, 2)));
        findViewById(R.id.btnFacebook).setOnClickListener(v -> Vidapp.getInstance().DisplayAd(this, false, new MainActivityListener(this, 3)));
        // Downloads skips the interstitial here; openDownloads chooses between a permission check
        // and the ad.
        findViewById(R.id.btnDownloads).setOnClickListener(v -> openDownloads());
        findViewById(R.id.btnAutoSaver).setOnClickListener(v -> Vidapp.getInstance().DisplayAd(this, false, new MainActivityListener(this, 5)));
        findViewById(R.id.btnWhatsApp).setOnClickListener(v -> Vidapp.getInstance().DisplayAd(this, false, new MainActivityListener(this, 6)));
        findViewById(R.id.btnPasteLink).setOnClickListener(v -> Vidapp.getInstance().DisplayAd(this, false, new MainActivityListener(this, 7)));
        findViewById(R.id.btnProxy).setOnClickListener(v -> Vidapp.getInstance().DisplayAd(this, false, new MainActivityListener(this, 8)));
        // Both social rows scroll sideways; refreshHome sets their adapters.
        facebookRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        instaRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // The unsupported-site lists are built once, off the UI thread.
        new Thread(new MainActionRunnable(this, 1)).start();

        // A link shared into the app arrives as other_link. A missing extra becomes "", so the
        // first tab opens home.
        primaryLink = getIntent().getStringExtra("other_link");
        if (primaryLink == null) primaryLink = "";
        // At least one tab always exists; it opens the shared link, or home when there is none.
        WebView webView = createWebView(null);
        // The tab is made current before loading, so loadUrl sees it as the current WebView and
        // updates the URL bar.
        showWebView(webView);
        loadUrl(primaryLink, webView, false);

        runStatusSaver();
        Vidapp.getInstance().PreLoadInterAd(this);
    }

    /**
     * With the auto saver on, a saver run is started now, and the first change of its state
     * refreshes the screen (MainActivityListener.onChanged clears Vidapp.statusSaverStarted).
     */
    public void runStatusSaver() {
        // With the preference off or missing, nothing is scheduled.
        if (!sharedPreferences.getBoolean("auto_save_is_on", false)) return;
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(StatusSavingWorker.class).build();
        Vidapp.statusSaverStarted = true;
        // KEEP means that while a unique work named fr_s_sv is still pending or running, this new
        // request is ignored and the existing one continues.
        WorkManager.getInstance(this).enqueueUniqueWork("fr_s_sv", ExistingWorkPolicy.KEEP, request);
        // Observing with this activity as the lifecycle owner stops delivery once the activity is
        // destroyed.
        WorkManager.getInstance(this).getWorkInfoByIdLiveData(request.getId()).observe(this, new MainActivityListener(this, 0));
    }

    /**
     * Every tab's WebView is set up here, so all tabs share one client of each kind and the same
     * user agent choice.
     */
    public WebView createWebView(Bundle state) {
        WebView webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        // Pages run scripts and use DOM storage. Pinch zoom works with the on-screen buttons
        // hidden, and the wide viewport with overview mode fits desktop layouts to the screen
        // width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        applyUserAgent(webView);
        webView.setWebViewClient(new MainWebViewClient(this));
        webView.setWebChromeClient(new BrowserChromeClient());
        webView.setOnLongClickListener(new WebViewLongPressListener(this));
        webView.setDownloadListener(new DownloadStartListener(this));
        webView.setFindListener(new FindResultListener(this));
        // A saved Bundle brings back the tab's back and forward list; it is applied after the
        // clients are set.
        if (state != null) webView.restoreState(state);
        return webView;
    }

    public void applyUserAgent(WebView webView) {
        String ua;
        // The preference holds a short code, and each known code maps to one fixed user agent
        // string. Any other code, including the default xUa_Def, falls to the default case.
        switch (sharedPreferences.getString("app_user_agent", "xUa_Def")) {
            case "xUa_Android":
                ua = "Mozilla/5.0 (Linux; Android 13; Pixel 7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36";
                break;
            case "xUa_IE":
                ua = "Mozilla/5.0 (Windows NT 10.0; WOW64; Trident/7.0; rv:11.0) like Gecko";
                break;
            case "xUa_Chrome":
            case "xUa_Brave":
                // Brave sends Chrome's user agent.
                ua = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";
                break;
            case "xUa_Firefox":
                ua = "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:121.0) Gecko/20100101 Firefox/121.0";
                break;
            case "xUa_Opera":
                ua = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36 OPR/106.0.0.0";
                break;
            case "xUa_Safari":
                ua = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.2 Safari/605.1.15";
                break;
            case "xUa_Edge":
                ua = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36 Edg/120.0.0.0";
                break;
            default:
                // null restores the WebView's own user agent.
                ua = null;
                break;
        }
        // The string takes effect on the next load, which is why onActivityResult reloads the page
        // after a change.
        webView.getSettings().setUserAgentString(ua);
    }

    /**
     * Matches a host exactly or as a subdomain of a listed host. "ads.doubleclick.net" and
     * "doubleclick.net" match, while "notdoubleclick.net" does not, because the suffix checked is
     * ".doubleclick.net".
     */
    public static boolean isAdHost(String host) {
        // A null host is never treated as an ad host.
        if (host == null) return false;
        for (String adHost : AD_HOSTS) {
            if (host.equals(adHost) || host.endsWith("." + adHost)) return true;
        }
        return false;
    }

    /**
     * Adds the WebView as a new tab in R.id.webviews and makes it the current one.
     */
    public void showWebView(WebView webView) {
        // The new tab goes at the end, so its index is the list size minus one.
        tabs.add(new Tab(webView));
        ((FrameLayout) webContainer).addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // For example, with two tabs open the new one gets index 2 and the count shows 3.
        currentTabIndex = tabs.size() - 1;
        updateTabCount(tabs.size());
        // refreshTabList hides every WebView except the new current one.
        refreshTabList();
    }

    public void selectWebView(WebView webView) {
        // Delegates to showWebView, so the view is appended as another tab and made current.
        showWebView(webView);
    }

    /**
     * Loads a URL, or a search for any other text with the engine chosen in settings; "" is the
     * home view (about:blank).
     */
    public void loadUrl(String text, WebView webView, boolean hideKeyboard) {
        // toUrl turns the text into an address first, so "" loads about:blank.
        String url = toUrl(text);
        webView.loadUrl(url);
        // Only a load into the current tab rewrites the URL bar, so a load in a hidden tab leaves
        // the shown address alone.
        if (webView == getCurrentWebView()) showPageUrl(url);
        if (hideKeyboard) hideKeyboard();
    }

    /**
     * Shows the current tab's page in the URL bar (empty for home) and switches home/browser views.
     */
    public void showPageUrl(String url) {
        // Set without filtering: a shown address needs no suggestions.
        urlInput.setText(url == null || url.equals("about:blank") ? "" : url, false);
        // The raw url, not the shown text, is passed on, so about:blank still switches to the home
        // view.
        updateUrlState(url);
    }

    /**
     * Both openUrl forms go straight to loadUrl; the one-argument form uses the current tab and
     * hides the keyboard.
     */
    public void openUrl(String text, WebView webView, boolean hideKeyboard) {
        loadUrl(text, webView, hideKeyboard);
    }

    public void openUrl(String text) {
        loadUrl(text, getCurrentWebView(), true);
    }

    public String toUrl(String text) {
        // Null and surrounding spaces are dropped first, so "   " counts as empty.
        String t = text == null ? "" : text.trim();
        if (t.isEmpty()) return "about:blank";
        // Text that already starts with one of these schemes is loaded unchanged.
        if (t.startsWith("http://") || t.startsWith("https://") || t.startsWith("about:") || t.startsWith("file://")) return t;
        if (!t.contains(" ") && Patterns.WEB_URL.matcher(t).matches()) return "https://" + t;
        String prefix;
        // The codes are the ones SettingsActivity stores under app_default_search.
        switch (searchEngine) {
            case "1b":
                prefix = "https://duckduckgo.com/?q=";
                break;
            case "14b":
                prefix = "https://www.facebook.com/search/top/?q=";
                break;
            case "30b":
                prefix = "https://www.bing.com/search?q=";
                break;
            case "120b":
                prefix = "https://www.ask.com/web?q=";
                break;
            case "60b":
                prefix = "https://search.yahoo.com/search?p=";
                break;
            case "240b":
                prefix = "https://search.aol.com/aol/search?q=";
                break;
            case "3440b":
                prefix = "https://www.ecosia.org/search?q=";
                break;
            default:
                prefix = "https://www.google.com/search?q=";
                break;
        }
        return prefix + Uri.encode(t);
    }

    public WebView getCurrentWebView() {
        // Returns null when no tab is current. Callers that use the result directly depend on
        // onCreate having created the first tab.
        Tab tab = getCurrentTab();
        return tab == null ? null : tab.webView;
    }

    public WebView getWebView() {
        return getCurrentWebView();
    }

    public Tab getCurrentTab() {
        // An index outside the list, as when there are no tabs, gives null instead of throwing.
        if (currentTabIndex < 0 || currentTabIndex >= tabs.size()) return null;
        return tabs.get(currentTabIndex);
    }

    /**
     * Switches between home and browser views for the URL (task2.ActionRunnable kind 10).
     */
    public void updateUrlState(String url) {
        // A null URL, as for a tab that has not loaded yet, is treated as home.
        if (url == null) url = "about:blank";
        // Only http and https pages become fallbackLink, so visiting home keeps the last real
        // page.
        if (url.startsWith("http")) fallbackLink = url;
        // runOnUiThread runs the action at once when already on the UI thread, and posts it
        // otherwise.
        runOnUiThread(new ActionRunnable(this, url));
    }

    public void updateForUrl(String url) {
        updateUrlState(url);
    }

    public void updateTabCount(int count) {
        tabCountText.setText(String.valueOf(count));
    }

    /**
     * Rebuilds the side tab list and shows only the current tab's WebView.
     */
    public void refreshTabList() {
        // The list is rebuilt from scratch on each call, so afterwards its order matches tabs.
        tabItems.clear();
        for (int i = 0; i < tabs.size(); i++) {
            WebView webView = tabs.get(i).webView;
            String title = webView.getTitle();
            // The title falls back to the URL, and then to about:blank when the tab has neither.
            if (title == null || title.isEmpty()) title = webView.getUrl() == null ? "about:blank" : webView.getUrl();
            tabItems.add(new DataTabList(title, webView.getFavicon()));
            // This loop is also what shows the current tab, since every other WebView is set GONE.
            webView.setVisibility(i == currentTabIndex ? View.VISIBLE : View.GONE);
        }
        tabListAdapter.notifyDataSetChanged();
    }

    public void refreshTabs() {
        refreshTabList();
    }

    public void switchToTab(int position) {
        // Out-of-range positions are ignored, leaving the current tab and the panel as they are.
        if (position < 0 || position >= tabs.size()) return;
        currentTabIndex = position;
        homeOverlay.setVisibility(View.GONE);
        // refreshTabList runs after the index changes, so the chosen WebView becomes the visible
        // one.
        refreshTabList();
        WebView webView = getCurrentWebView();
        webView.requestFocus();
        // The URL bar and the home/browser state follow the chosen tab's current page.
        showPageUrl(webView.getUrl());
    }

    public void updateUi() {
        // Refreshes both the count label and the side list from tabs.
        updateTabCount(tabs.size());
        refreshTabList();
    }

    public void hideKeyboard() {
        Utils.hideKeyboard(this);
    }

    public void updateQuery(String query) {
        // Feeds the text to the suggestions filter as if it had been typed.
        searchAdapter.getFilter().filter(query);
    }

    public void showAd() {
        // No dashboard ad for premium users or when the config turns it off.
        if (sharedPreferences.getInt("ad_in_app_prem_status", 0) == 1 || nativeAdLayoutType == 0) return;
        // An ad that is already loaded is shown again at once, even if a refresh follows.
        if (nativeAdLoaded) findViewById(R.id.place_ad).setVisibility(View.VISIBLE);
        // For example, the default 90 seconds gives 90000 ms; the long literal keeps large
        // settings from overflowing int.
        long refreshMs = sharedPreferences.getInt("ad_native_ref_second", 90) * 1000L;
        // No new request is made while one is loading, or while the loaded ad is younger than the
        // refresh interval.
        if (nativeAdLoading || (nativeAdLoaded && System.currentTimeMillis() - nativeAdLoadedAt < refreshMs)) return;
        // Layout type 2 uses the small unit id and any other nonzero type the big one; an empty id
        // stops here.
        String unit = PrefUtility.getInstance().getDefStr(nativeAdLayoutType == 2 ? "id_dash_native" : "id_dash_big_native");
        if (unit.isEmpty()) return;
        // The flag is raised before the request, so a second showAd cannot start another.
        nativeAdLoading = true;
        // The placeholder text shows only while there is no ad yet to show.
        if (!nativeAdLoaded) findViewById(R.id.place_txt).setVisibility(View.VISIBLE);
        // MainActivityListener mode 0 receives the loaded ad; DashboardAdListener handles only
        // failure.
        new AdLoader.Builder(this, unit).forNativeAd(new MainActivityListener(this, 0))
                .withAdListener(new DashboardAdListener()).build().loadAd(new AdRequest.Builder().build());
    }

    public void hideAd() {
        // Hides the ad slot only; the loaded ad object is kept.
        findViewById(R.id.place_ad).setVisibility(View.GONE);
    }

    /**
     * Binds the home view's Facebook and Instagram lists from the config stored by the splash.
     */
    public void refreshHome() {
        String fb = sharedPreferences.getString("app_social_list_fb", "");
        String insta = sharedPreferences.getString("app_social_list_insta", "");
        // Empty strings skip Gson; otherwise the JSON is read with the list types from the two
        // type tokens.
        facebookList = fb.isEmpty() ? null : new Gson().fromJson(fb, new SocialFbListTypeToken(this).getType());
        instaList = insta.isEmpty() ? null : new Gson().fromJson(insta, new SocialInstaListTypeToken(this).getType());
        // The splash stores "null" for a missing list.
        if (facebookList == null) facebookList = new ArrayList<>();
        if (instaList == null) instaList = new ArrayList<>();
        // The section hides when app_is_social is anything but 1, or when both lists are empty.
        if (sharedPreferences.getInt("app_is_social", 1) != 1 || (facebookList.isEmpty() && instaList.isEmpty())) {
            socialLayout.setVisibility(View.GONE);
            return;
        }
        socialLayout.setVisibility(View.VISIBLE);
        // New adapters are built on each call, so a later call shows the current preference
        // values.
        StoryAdapterFacebook facebookAdapter = new StoryAdapterFacebook(this, facebookList);
        facebookAdapter.setOnItemClickListener(new MainFacebookItemClickListener(this));
        facebookRecycler.setAdapter(facebookAdapter);
        StoryAdapterInsta instaAdapter = new StoryAdapterInsta(this, instaList);
        instaAdapter.setOnItemClickListener(new MainInstaItemClickListener(this));
        instaRecycler.setAdapter(instaAdapter);
    }

    public void showHomeNavigation() {
        // On home the home button is hidden, and browsing shows it again.
        homeButton.setVisibility(View.GONE);
    }

    public void showBrowserNavigation() {
        homeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Remembers the page for the download button and shows the button unless the site is one the
     * link lookup does not support.
     */
    public void checkUrlForDownload(String url, WebView webView) {
        // Only http or https pages that neither Utils check rejects can show the download button.
        boolean canHoldVideo = url != null && url.startsWith("http") && !Utils.IsNonVideoURL(url) && !Utils.hasNonValidUrl(url);
        // currentUrl keeps the last non-null URL even when the button is hidden; the proxy result
        // reloads only when it is an http page.
        if (url != null) currentUrl = url;
        downloadButton.setVisibility(canHoldVideo ? View.VISIBLE : View.GONE);
    }

    public void openDownloads() {
        // Up to API 29 the downloads screen needs the legacy storage permission first.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            TedPermission.create()
                    .setPermissionListener(new MainDownloadsPermissionListener(this))
                    .setRationaleTitle("Storage Permission")
                    .setRationaleMessage("Please allow storage permission to show video")
                    .setDeniedTitle("Permission denied")
                    .setDeniedMessage("If you reject permission,you can not use this feature\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setGotoSettingButtonText("Settings")
                    .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .check();
        } else {
            // From API 30 no permission is asked, and mode 4 follows the interstitial.
            Vidapp.getInstance().DisplayAd(this, false, new MainActivityListener(this, 4));
        }
    }

    /**
     * Starts the download that DownloadStartListener asked for; it lands in the cache folder and
     * the downloads screen moves it to Downloads when it is finished.
     */
    public void downloadPendingFile() {
        // The target path is the external cache folder plus pendingFileName; a null name throws in
        // the File constructor.
        File file = new File(getExternalCacheDir(), pendingFileName);
        // Pump runs the request on the app-wide downloadTaskExecutor, with a plain okhttp
        // Request.Builder and the shared DownloadListener.
        Pump.newRequest(pendingFileUrl, file.getPath())
                .setRequestBuilder(new Request.Builder())
                .setDownloadTaskExecutor(Vidapp.getInstance().downloadTaskExecutor)
                .listener(new DownloadListener(this))
                .forceReDownload(true)
                .threadNum(2)
                .setRetry(2, 500)
                .submit();
        // The toast appears when the request is submitted, before any bytes arrive.
        Utils.showToastMsg("Download started: " + pendingFileName, this, false);
    }

    public void openSettings() {
        // The result returns in onActivityResult under REQUEST_SETTINGS, with flags for what
        // changed.
        startActivityForResult(new Intent(this, SettingsActivity.class), REQUEST_SETTINGS);
    }

    public void showFindPane() {
        searchPane.setVisibility(View.VISIBLE);
        // Focus moves to the find field, so typing starts a search right away.
        findInput.requestFocus();
    }

    public void addBookmark() {
        WebView webView = getCurrentWebView();
        String url = webView.getUrl();
        String title = webView.getTitle();
        // Pages with no title are bookmarked under their URL.
        if (title == null || title.isEmpty()) title = url;
        // about:blank (home) and pages that have not started give 0: nothing stored.
        int result = url == null ? 0 : historyHelper.CheckAndInsertBookmark(title, url, webView.getFavicon(), false);
        Utils.showToastMsg(result == 0 ? "Nothing to bookmark" : "Bookmarked", this, false);
    }

    public void showMenuDialog() {
        // Each entry whose action is set up here dismisses the dialog before acting.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_main_menu);
        dialog.findViewById(R.id.menuFind).setOnClickListener(v -> {
            dialog.dismiss();
            showFindPane();
        });
        dialog.findViewById(R.id.menuAddBookmark).setOnClickListener(v -> {
            dialog.dismiss();
            addBookmark();
        });
        dialog.findViewById(R.id.menuBookmarks).setOnClickListener(v -> {
            dialog.dismiss();
            // Bookmarks and history return a chosen URL through REQUEST_BOOKMARKS and
            // REQUEST_HISTORY.
            startActivityForResult(new Intent(this, BookMarkListActivity.class), REQUEST_BOOKMARKS);
        });
        dialog.findViewById(R.id.menuHistory).setOnClickListener(v -> {
            dialog.dismiss();
            startActivityForResult(new Intent(this, HistoryListActivity.class), REQUEST_HISTORY);
        });
        dialog.findViewById(R.id.menuProfilePicture).setOnClickListener(v -> {
            dialog.dismiss();
            startActivity(new Intent(this, DpListDataActivity.class));
        });
        dialog.findViewById(R.id.menuScreenshot).setOnClickListener(v -> {
            dialog.dismiss();
            takeScreenshot();
        });
        // The listener gets the dialog as well, so it can dismiss it; the int selects the action
        // for each entry.
        dialog.findViewById(R.id.menuDownloadLink).setOnClickListener(new MainDialogClickListener(this, dialog, 2));
        dialog.findViewById(R.id.menuCloseTabs).setOnClickListener(new MainDialogClickListener(this, dialog, 1));
        dialog.findViewById(R.id.menuSettings).setOnClickListener(new MainDialogClickListener(this, dialog, 0));
        dialog.findViewById(R.id.menuFeedback).setOnClickListener(new MainDialogClickListener(this, dialog, 4));
        dialog.findViewById(R.id.menuClose).setOnClickListener(new DialogCloseClickListener(dialog, 2));
        dialog.show();
    }

    /**
     * Draws the current tab into a PNG in the cache and opens it in the screenshot editor; a tab
     * that is not laid out (home shown) has nothing to draw.
     */
    public void takeScreenshot() {
        WebView webView = getCurrentWebView();
        // A missing tab, or one with zero width or height, returns early, since createBitmap
        // rejects zero sizes.
        if (webView == null || webView.getWidth() == 0 || webView.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
        webView.draw(new Canvas(bitmap));
        // The file name is fixed, so each screenshot replaces the previous one.
        File file = new File(getCacheDir(), "screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // If writing fails, the editor is not opened.
            return;
        }
        // The editor receives the PNG's path through file_path.
        startActivity(new Intent(this, EditImageActivity.class).putExtra("file_path", file.getPath()));
    }

    /**
     * Offers the link to the paste-link downloader.
     */
    public void showUrlDialog(String link) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_link_found);
        ((TextView) dialog.findViewById(R.id.txtLink)).setText(link);
        // Download goes to MainDialogClickListener mode 3 with this dialog; close uses
        // DialogCloseClickListener mode 3.
        dialog.findViewById(R.id.btnLinkDownload).setOnClickListener(new MainDialogClickListener(this, dialog, 3));
        dialog.findViewById(R.id.btnLinkClose).setOnClickListener(new DialogCloseClickListener(dialog, 3));
        dialog.show();
    }

    public void showExitDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit_app);
        // This one-element array is a mutable cell passed to both RatingChangeListener and the
        // rate button's DialogClickListener.
        int[] rating = new int[1];
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setOnRatingBarChangeListener(new RatingChangeListener(rating, 0));
        // Users who have rated are not asked again.
        if (sharedPreferences.getBoolean("app_user_rated_app", false)) {
            dialog.findViewById(R.id.rateLayout).setVisibility(View.GONE);
        }
        dialog.findViewById(R.id.btnRate).setOnClickListener(new DialogClickListener(this, dialog, rating));
        // The exit button gets its own fresh boolean cell instead of the rating.
        dialog.findViewById(R.id.btnExit).setOnClickListener(new DialogClickListener(this, dialog, new boolean[1]));
        dialog.findViewById(R.id.btnExitCancel).setOnClickListener(new DialogCloseClickListener(dialog, 1));
        String unit = PrefUtility.getInstance().getDefStr("id_exit_big_native");
        // The exit ad is requested only with a nonempty unit id and no premium status;
        // TaskDispatcher receives it together with the dialog.
        if (!unit.isEmpty() && sharedPreferences.getInt("ad_in_app_prem_status", 0) != 1) {
            new AdLoader.Builder(this, unit).forNativeAd(new TaskDispatcher(this, dialog)).build().loadAd(new AdRequest.Builder().build());
        }
        // The dialog shows at once, and the ad arrives later, if at all.
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        WebView webView = getCurrentWebView();
        // Order: close find in page, then page history, then home; back on home asks to exit.
        if (searchPane.getVisibility() == View.VISIBLE) {
            // Mode 2 is the close action of the find pane.
            new SearchPaneClickListener(this, 2).onClick(searchPane);
        } else if (homeLayout.getVisibility() == View.VISIBLE) {
            // The home check comes before canGoBack, so back on home asks to exit even if the tab
            // has pages behind it.
            showExitDialog();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // With no history left the tab goes home, so the next back opens the exit dialog.
            loadUrl("", webView, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WebView webView = getCurrentWebView();
        // Code 1591 is checked before the result code because the page must resume however the
        // links screen ended.
        if (requestCode == 1591) {
            // The links screen paused the page (task2.ActionRunnable kind 13).
            if (webView != null) webView.onResume();
            return;
        }
        // Every other code needs RESULT_OK and an Intent.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == 2121) {
            String videoUrl = data.getStringExtra("video_url");
            // A returned video_url opens in the current tab.
            if (videoUrl != null) openUrl(videoUrl);
        } else if (requestCode == 5057) {
            ProxyModel proxy = (ProxyModel) data.getSerializableExtra("proxy_val");
            // An outcome of "yes" means the proxy change went through; is_connect 1 reads as
            // connected, and anything else as disconnected.
            if ("yes".equals(data.getStringExtra("outcome"))) {
                // A missing proxy object leaves the place name empty.
                String where = proxy == null ? "" : proxy.getpCnt();
                Utils.showToastMsg(data.getIntExtra("is_connect", 0) == 1 ? "Proxy connected " + where : "Proxy disconnected", this, false);
                // The current page is loaded again through the new connection.
                if (webView != null && currentUrl.startsWith("http")) webView.reload();
            } else {
                Utils.showToastMsg("Proxy change failed", this, true);
            }
        } else if (requestCode == REQUEST_SETTINGS) {
            // reload collects the changes that need a fresh page, which are the ad blocker and the
            // user agent.
            boolean reload = false;
            if (data.getBooleanExtra("is_ab_changed", false)) {
                adBlockEnabled = sharedPreferences.getBoolean("app_adblocker", true);
                reload = true;
            }
            if (data.getBooleanExtra("is_ua_changed", false)) {
                // The new user agent is applied to every tab, not only the shown one.
                for (Tab tab : tabs) applyUserAgent(tab.webView);
                reload = true;
            }
            if (data.getBooleanExtra("is_se_changed", false)) {
                // A search engine change needs no reload; it affects the next typed search.
                searchEngine = sharedPreferences.getString("app_default_search", "7b");
            }
            // Only the current tab reloads, and only when it shows an http page.
            if (reload && webView != null && webView.getUrl() != null && webView.getUrl().startsWith("http")) webView.reload();
        } else if (requestCode == REQUEST_BOOKMARKS || requestCode == REQUEST_HISTORY) {
            String url = data.getStringExtra("open_url");
            if (url == null) return;
            // new_tab true opens the URL in a new current tab; otherwise the current tab
            // navigates.
            if (data.getBooleanExtra("new_tab", false)) {
                WebView newTab = createWebView(null);
                showWebView(newTab);
                loadUrl(url, newTab, true);
            } else {
                openUrl(url);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The native and banner ads are released before the activity is torn down.
        if (dashboardNativeAd != null) dashboardNativeAd.destroy();
        if (exitNativeAd != null) exitNativeAd.destroy();
        if (bannerAdView != null) bannerAdView.destroy();
        super.onDestroy();
    }

    /**
     * One browser tab.
     */
    public static class Tab {
        /**
         * A tab is just its WebView; the title and icon are read from it on every refresh.
         */
        public final WebView webView;

        public Tab(WebView webView) {
            this.webView = webView;
        }
    }

    public class BrowserChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only the current tab drives the progress bar; hidden tabs load silently.
            if (view == getCurrentWebView()) {
                progressBar.setProgress(newProgress);
                // The bar hides at 100 and shows for any lower value.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A new title or icon in any tab rebuilds the whole side list.
            refreshTabList();
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            refreshTabList();
        }
    }

    public class FindTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            WebView webView = getCurrentWebView();
            // findAllAsync replaces the previous search, and matches are reported to the
            // FindResultListener set in createWebView.
            if (webView != null) webView.findAllAsync(s.toString());
        }
    }

    public class StoragePermissionListener implements PermissionListener {
        @Override
        public void onPermissionGranted() {
            // Granting storage starts the pending download.
            downloadPendingFile();
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
        }
    }

    public class DashboardAdListener extends AdListener {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Clearing the flag lets the next showAd try again.
            nativeAdLoading = false;
            // The placeholder text goes away when no ad arrived.
            findViewById(R.id.place_txt).setVisibility(View.GONE);
        }
    }

    /**
     * URL bar suggestions: visited pages whose address or title holds the typed text.
     */
    public static class SearchAutocompleteAdapter extends BaseAdapter implements Filterable {
        public final Context context;
        public final OnSearchCommitListener commitListener;
        /**
         * Replaced as a whole by publishResults, never edited in place.
         */
        public List<String> suggestions = new ArrayList<>();
        // One filter for the URL bar and updateQuery, so their requests queue on one thread and a
        // stale result cannot replace a newer one.
        public final Filter filter = new HistoryFilter();

        public SearchAutocompleteAdapter(Context context, OnSearchCommitListener commitListener) {
            this.context = context;
            this.commitListener = commitListener;
        }

        @Override
        public int getCount() {
            return suggestions.size();
        }

        @Override
        public Object getItem(int position) {
            return suggestions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids do not stay the same across filter runs.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and the row layout must be a TextView for the cast.
            TextView row = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.row_search_suggestion, parent, false));
            row.setText(suggestions.get(position));
            // A new listener per bind, because the listener keeps the position.
            row.setOnTouchListener(new SearchSuggestionTouchListener(this, position));
            return row;
        }

        @Override
        public Filter getFilter() {
            return filter;
        }

        public interface OnSearchCommitListener {
        }

        public class HistoryFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<String> found = new ArrayList<>();
                // Matching ignores case, because the query, URL and title are all lower-cased.
                String query = constraint == null ? "" : constraint.toString().toLowerCase();
                // An empty query skips the database and yields no suggestions.
                if (!query.isEmpty()) {
                    Cursor cursor = AppLocalDB.getInstance(context).ShowHistoryList();
                    // At most 8 matches are kept; the loop stops reading the cursor once it has
                    // them, in the cursor's order.
                    while (cursor.moveToNext() && found.size() < 8) {
                        String url = cursor.getString(cursor.getColumnIndex("url"));
                        String title = cursor.getString(cursor.getColumnIndex("title"));
                        if (url.toLowerCase().contains(query) || (title != null && title.toLowerCase().contains(query))) {
                            found.add(url);
                        }
                    }
                    // The cursor is closed even when fewer than 8 rows matched.
                    cursor.close();
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                // performFiltering runs on Filter's worker thread, so the database is read off the
                // UI thread.
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the UI thread, which is where the adapter must be told of
                // the new list.
                suggestions = (List<String>) results.values;
                notifyDataSetChanged();
            }
        }
    }
}
