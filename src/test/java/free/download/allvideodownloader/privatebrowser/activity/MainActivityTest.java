/*
 * Exercises the browser screen under Robolectric, from the URL bar and tabs through history,
 * bookmarks, back handling, link long-press, page downloads, certificate and login prompts, home
 * buttons and the local database. Small helpers start MainActivity and idle the looper, type into
 * the URL bar with an Enter key, and lay out a RecyclerView so its rows exist. Further helpers
 * count history straight from AppLocalDB and wait for its background insert. Screens the activity
 * starts are built from the recorded intents. Their results are handed back with receiveResult, so
 * each flow runs in the same order as on a device. A hook before each test drops the static
 * database handle.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.store.AppLocalDB;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // The database handle is a static that outlives each test's application.
    @org.junit.Before
    public void freshDatabase() {
        AppLocalDB.instance = null;
    }


    private static MainActivity launch(Intent intent) {
        // setup runs create, start and resume; the idle afterwards runs tasks posted during
        // start-up, such as the first page load.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Package-private so other tests, such as DpJobTest, can begin from the main screen.
     */
    static MainActivity launch() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    // Types into the URL bar and presses Enter, as the keyboard does.
    static void type(MainActivity activity, String text) {
        activity.urlInput.setText(text);
        // Only ACTION_DOWN of Enter is dispatched, which is enough for the URL bar to act.
        activity.urlInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper();
    }

    private static String lastLoaded(MainActivity activity) {
        // Reads what the current tab's WebView was last asked to load, as recorded by its shadow.
        return shadowOf(activity.getCurrentWebView()).getLastLoadedUrl();
    }

    /**
     * A fixed 1080x1920 measure and layout make the list bind its visible holders; positions off
     * that area would return null.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static int historyCount() {
        // The cursor is closed after counting so repeated polling does not leave cursors open.
        Cursor cursor = AppLocalDB.getInstance(RuntimeEnvironment.getApplication()).ShowHistoryList();
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // The history insert runs on its own thread.
    private static void waitForHistory(int count) throws InterruptedException {
        // Polls every 100 ms for up to about 5 seconds, then asserts, so a timeout fails with the
        // expected and actual counts.
        for (int i = 0; i < 50 && historyCount() != count; i++) Thread.sleep(100);
        assertEquals(count, historyCount());
    }

    @Test
    public void typedAddressOpensInCurrentTab() {
        MainActivity activity = launch();
        // A fresh start loads about:blank and shows the home layout.
        assertEquals("about:blank", lastLoaded(activity));
        assertEquals(View.VISIBLE, activity.homeLayout.getVisibility());

        type(activity, "example.com");

        assertEquals("https://example.com", lastLoaded(activity));
        assertEquals(View.GONE, activity.homeLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.browserBar.getVisibility());
        assertEquals("https://example.com", activity.urlInput.getText().toString());
    }

    @Test
    public void searchTextUsesEngineFromSettings() {
        // The stored value "1b" is expected to give the search URL with the space encoded as %20.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("app_default_search", "1b").apply();
        MainActivity activity = launch();

        type(activity, "funny cats");

        assertEquals("https://duckduckgo.com/?q=funny%20cats", lastLoaded(activity));
    }

    @Test
    public void sharedLinkOpensOnStart() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // The other_link extra is loaded on start and also kept in primaryLink.
        intent.putExtra("other_link", "https://example.org/video");
        MainActivity activity = launch(intent);

        assertEquals("https://example.org/video", lastLoaded(activity));
        assertEquals("https://example.org/video", activity.primaryLink);
    }

    @Test
    public void tabsOpenSwitchAndClose() {
        MainActivity activity = launch();
        TextView tabCount = activity.findViewById(R.id.tvTabCount);
        RecyclerView tabList = activity.findViewById(R.id.rvTabs);

        // Opening the tab list and pressing New tab adds a second tab that becomes current at
        // index 1; currentTabIndex is static, so it is read from the class.
        tabCount.performClick();
        activity.findViewById(R.id.btnNewTab).performClick();
        type(activity, "example.net");
        assertEquals(2, activity.tabs.size());
        assertEquals(1, MainActivity.currentTabIndex);
        assertEquals("2", tabCount.getText().toString());

        tabCount.performClick();
        // Switching back to tab 0 shows only its WebView and, as that tab is still blank, the home
        // layout.
        row(tabList, 0).itemView.performClick();
        assertEquals(0, MainActivity.currentTabIndex);
        assertEquals(View.VISIBLE, activity.tabs.get(0).webView.getVisibility());
        assertEquals(View.GONE, activity.tabs.get(1).webView.getVisibility());
        assertEquals(View.VISIBLE, activity.homeLayout.getVisibility());

        tabCount.performClick();
        WebView second = activity.tabs.get(1).webView;
        // Closing tab 1 through its row's close icon destroys that tab's WebView and updates the
        // count.
        row(tabList, 1).itemView.findViewById(R.id.imgClose).performClick();
        assertEquals(1, activity.tabs.size());
        assertTrue(shadowOf(second).wasDestroyCalled());
        assertEquals("1", tabCount.getText().toString());
    }

    @Test
    public void visitedPageGoesToHistoryAndOpensFromIt() throws Exception {
        MainActivity activity = launch();
        // The page-load callbacks are fired first; the history entry is then written on a separate
        // thread, hence waitForHistory.
        shadowOf(activity.getCurrentWebView()).performSuccessfulPageLoadClientCallbacks();
        type(activity, "https://example.com/page");
        waitForHistory(1);
        type(activity, "");

        activity.findViewById(R.id.btnMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.menuHistory).performClick();
        // History is started for a result; the row click sets the result and finishes, and
        // receiveResult hands it back so the page loads.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        HistoryListActivity history = Robolectric.buildActivity(HistoryListActivity.class, started).setup().get();
        row(history.recyclerView, 0).itemView.performClick();
        assertTrue(history.isFinishing());
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(history).getResultIntent());
        ShadowLooper.idleMainLooper();

        assertEquals("https://example.com/page", lastLoaded(activity));
        assertEquals(View.GONE, activity.homeLayout.getVisibility());
    }

    @Test
    public void historyEntriesAreDeletedAndCleared() throws Exception {
        MainActivity activity = launch();
        shadowOf(activity.getCurrentWebView()).performSuccessfulPageLoadClientCallbacks();
        type(activity, "https://example.com/one");
        waitForHistory(1);
        type(activity, "https://example.com/two");
        waitForHistory(2);
        HistoryListActivity history = Robolectric.buildActivity(HistoryListActivity.class).setup().get();
        assertEquals(2, history.adapter.getItemCount());

        // Each row's settings icon opens a popup, and item 3 of it removes that entry from both
        // the adapter and the database.
        row(history.recyclerView, 0).itemView.findViewById(R.id.imgSettings).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(3));
        assertEquals(1, history.adapter.getItemCount());
        assertEquals(1, historyCount());

        // The toolbar menu icon asks for confirmation; the positive button empties history and
        // shows the error layout.
        history.findViewById(R.id.imgMenuItem).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, history.adapter.getItemCount());
        assertEquals(0, historyCount());
        assertEquals(View.VISIBLE, history.errorLayout.getVisibility());
    }

    @Test
    public void backClosesFindThenGoesBackThenHomeThenAsksToExit() {
        MainActivity activity = launch();
        type(activity, "example.com");
        ShadowWebView page = shadowOf(activity.getCurrentWebView());
        activity.findViewById(R.id.btnMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.menuFind).performClick();
        ((EditText) activity.findViewById(R.id.findInput)).setText("cat");
        // Back is handled in order: the find pane first, then WebView history while canGoBack
        // holds, then home with about:blank, and last the exit dialog.
        assertEquals(View.VISIBLE, activity.searchPane.getVisibility());

        activity.onBackPressed();
        assertEquals(View.GONE, activity.searchPane.getVisibility());

        // The shadow's canGoBack flag chooses between going back in the page and returning home.
        page.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());

        page.setCanGoBack(false);
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.homeLayout.getVisibility());
        assertEquals("about:blank", page.getLastLoadedUrl());

        activity.onBackPressed();
        // The final back shows a dialog with an exit button instead of finishing the activity.
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertTrue(exit.findViewById(R.id.btnExit) != null);
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void bookmarkedPageOpensFromTheBookmarkList() {
        MainActivity activity = launch();
        type(activity, "https://example.com/saved");
        activity.findViewById(R.id.btnMenu).performClick();
        // Bookmarking the current page confirms with the Bookmarked toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.menuAddBookmark).performClick();
        assertEquals("Bookmarked", ShadowToast.getTextOfLatestToast());
        type(activity, "");

        activity.findViewById(R.id.btnMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.menuBookmarks).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The list holds the single bookmark; clicking its row returns the address as the result.
        BookMarkListActivity bookmarks = Robolectric.buildActivity(BookMarkListActivity.class, started).setup().get();
        assertEquals(1, bookmarks.bookmarks.size());
        row(bookmarks.recyclerView, 0).itemView.performClick();
        assertTrue(bookmarks.isFinishing());
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(bookmarks).getResultIntent());
        ShadowLooper.idleMainLooper();

        assertEquals("https://example.com/saved", lastLoaded(activity));
        assertEquals(View.GONE, activity.homeLayout.getVisibility());
    }

    @Test
    public void longPressedLinkOpensInNewTabOrIsCopied() {
        MainActivity activity = launch();
        type(activity, "https://example.com/");
        WebView page = activity.getCurrentWebView();
        // The hit test reports the pressed element as an anchor linking to /next.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://example.com/next"));

        // Robolectric's WebView does not pass a long click on, so the registered listener is driven.
        View.OnLongClickListener longPress = shadowOf(page).getOnLongClickListener();
        assertTrue(longPress.onLongClick(page));
        // Item 0 opens the link in a new current tab at index 1, while the original tab keeps its
        // address.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(2, activity.tabs.size());
        assertEquals(1, MainActivity.currentTabIndex);
        assertEquals("https://example.com/next", lastLoaded(activity));
        assertEquals("https://example.com/", shadowOf(page).getLastLoadedUrl());

        longPress.onLongClick(page);
        // Item 1 copies the link to the clipboard and opens no tab.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.com/next", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(2, activity.tabs.size());
    }

    @Test
    public void pageDownloadAsksThenOpensOrSavesUnderItsName() throws Exception {
        byte[] body = new byte[3000];
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/", exchange -> {
            // HEAD requests get headers only, a length of -1; other methods get 3000 zero bytes.
            exchange.sendResponseHeaders(200, exchange.getRequestMethod().equals("HEAD") ? -1 : body.length);
            exchange.getResponseBody().write(exchange.getRequestMethod().equals("HEAD") ? new byte[0] : body);
            exchange.close();
        });
        site.start();
        try {
            String url = "http://127.0.0.1:" + site.getAddress().getPort() + "/get?id=7";
            MainActivity activity = launch();
            type(activity, "https://example.com/");
            android.webkit.DownloadListener downloads = shadowOf(activity.getCurrentWebView()).getDownloadListener();

            // The filename comes from the content-disposition header, and 3 * 1024 * 1024 =
            // 3145728 bytes is shown as "3.00 MB".
            downloads.onDownloadStart(url, "", "attachment; filename=\"report.pdf\"", "application/pdf", 3 * 1024 * 1024);
            AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Filename: report.pdf\nSize: 3.00 MB", shadowOf(asked).getMessage().toString());
            // The neutral button opens the address with ACTION_VIEW instead of downloading.
            asked.getButton(Dialog.BUTTON_NEUTRAL).performClick();
            ShadowLooper.idleMainLooper();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(Uri.parse(url), opened.getData());

            // The second time the real size is given, and the positive button saves under the
            // header's name in external cache.
            downloads.onDownloadStart(url, "", "attachment; filename=\"report.pdf\"", "application/pdf", body.length);
            ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            File saved = new File(activity.getExternalCacheDir(), "report.pdf");
            // Waits until the saved file reaches the served 3000 bytes.
            DownloadJobTest.waitFor(() -> saved.length() == body.length);
        } finally {
            // In finally so the server stops even when an assertion fails.
            site.stop(0);
        }
    }

    @Test
    public void sslErrorAndLoginDialogsAnswerThePage() {
        MainActivity activity = launch();
        WebView page = activity.getCurrentWebView();
        android.webkit.WebViewClient client = shadowOf(page).getWebViewClient();
        List<String> answers = new ArrayList<>();
        // Both handlers append their answers to one list, so a single assertion checks all four
        // prompts in order.
        SslErrorHandler ssl = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("ssl proceed");
            }

            @Override
            public void cancel() {
                answers.add("ssl cancel");
            }
        };
        HttpAuthHandler auth = new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                answers.add("login " + username + ":" + password);
            }

            @Override
            public void cancel() {
                answers.add("login cancel");
            }
        };

        // The SSL prompt's positive button proceeds and, on the second error, its negative button
        // cancels.
        client.onReceivedSslError(page, ssl, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        client.onReceivedSslError(page, ssl, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The login prompt passes the typed username and password to proceed; the second prompt is
        // cancelled.
        client.onReceivedHttpAuthRequest(page, auth, "example.com", "members");
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) login.findViewById(R.id.username)).setText("ann");
        ((EditText) login.findViewById(R.id.password)).setText("s3cret");
        login.getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        client.onReceivedHttpAuthRequest(page, auth, "example.com", "members");
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("ssl proceed", "ssl cancel", "login ann:s3cret", "login cancel"), answers);
    }

    // Each home button goes through the (failing) interstitial to its screen.
    private static ShadowActivity.IntentForResult click(MainActivity activity, int button) {
        // Clicks, idles so the start runs, then takes the recorded start-for-result.
        activity.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void homeButtonsAndSocialListsOpenTheirScreensAndPages() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("app_social_list_fb", "[{\"s_image\":\"\",\"s_name\":\"Watch\",\"s_url\":\"https://m.facebook.com/watch\"}]")
                .putString("app_social_list_insta", "[{\"s_image\":\"\",\"s_name\":\"Reels\",\"s_url\":\"https://www.instagram.com/reels\"}]")
                .apply();
        MainActivity activity = launch();

        // Robolectric keys results by the screen, so the paste-link start goes before the one answered.
        assertEquals("main", click(activity, R.id.btnPasteLink).intent.getStringExtra("type"));
        // Instagram and Facebook both start DownloadFromLinkActivity with request code 2121, told
        // apart by the type extra.
        ShadowActivity.IntentForResult insta = click(activity, R.id.btnInsta);
        assertEquals(2121, insta.requestCode);
        assertEquals("instagram", insta.intent.getStringExtra("type"));
        ShadowActivity.IntentForResult facebook = click(activity, R.id.btnFacebook);
        assertEquals(2121, facebook.requestCode);
        assertEquals(DownloadFromLinkActivity.class.getName(), facebook.intent.getComponent().getClassName());
        assertEquals("facebook", facebook.intent.getStringExtra("type"));
        assertEquals(VideoDownloadedActivity.class.getName(), click(activity, R.id.btnDownloads).intent.getComponent().getClassName());
        assertEquals(WhatsStatusActivity.class.getName(), click(activity, R.id.btnWhatsApp).intent.getComponent().getClassName());
        assertEquals(AutoStatuesSaverActivity.class.getName(), click(activity, R.id.btnAutoSaver).intent.getComponent().getClassName());

        // The Instagram downloader's suggestion comes back as a page to open.
        DownloadFromLinkActivity downloader = Robolectric.buildActivity(DownloadFromLinkActivity.class, insta.intent).setup().get();
        assertEquals("Instagram Downloader", downloader.headerText.getText().toString());
        // Tapping the first popular entry finishes the downloader with a result, which
        // receiveResult hands back so the page loads.
        row(downloader.popularRecycler, 0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(downloader.isFinishing());
        shadowOf(activity).receiveResult(insta.intent, Activity.RESULT_OK, shadowOf(downloader).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals("https://www.instagram.com/reels", lastLoaded(activity));

        type(activity, "");
        // The social lists read the JSON stored in preferences at the start of the test.
        assertEquals(View.VISIBLE, activity.socialLayout.getVisibility());
        row(activity.facebookRecycler, 0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("https://m.facebook.com/watch", lastLoaded(activity));
        type(activity, "");
        row(activity.instaRecycler, 0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("https://www.instagram.com/reels", lastLoaded(activity));
        assertFalse(activity.homeLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void titlesWithApostrophesAreStoredAsTypedAndFoundAgain() throws Exception {
        // Uses the database directly; CheckAndInsertBookmark returns 1 when it inserts and 0 when
        // it does not.
        AppLocalDB db = AppLocalDB.getInstance(RuntimeEnvironment.getApplication());
        String search = "Bob's cats - Google Search";
        // The title contains an apostrophe and must come back exactly as given.
        assertEquals(1, db.CheckAndInsertBookmark(search, "https://www.google.com/search?q=1", null, false));
        // The same search under another address is not bookmarked again.
        assertEquals(0, db.CheckAndInsertBookmark(search, "https://www.google.com/search?q=2", null, false));
        BookMarkListActivity bookmarks = Robolectric.buildActivity(BookMarkListActivity.class).setup().get();
        assertEquals(1, bookmarks.bookmarks.size());
        assertEquals(search, bookmarks.bookmarks.get(0).getTitle());

        // The same title on the same host is one history entry.
        db.CheckAndInsertHistory("Bob's page", "https://example.com/one", null);
        db.CheckAndInsertHistory("Bob's page", "https://example.com/two", null);
        assertEquals(1, historyCount());
        // findHistory for the title keeps the first address, /one.
        assertEquals("https://example.com/one", db.findHistory("Bob's page", 1).getFoundURL());
    }

    @Test
    public void closingATabBeforeTheCurrentOneKeepsTheCurrentTab() {
        MainActivity activity = launch();
        TextView tabCount = activity.findViewById(R.id.tvTabCount);
        RecyclerView tabList = activity.findViewById(R.id.rvTabs);
        // Adds two tabs, leaving three with example.org current.
        for (String site : new String[]{"example.net", "example.org"}) {
            tabCount.performClick();
            activity.findViewById(R.id.btnNewTab).performClick();
            type(activity, site);
        }
        tabCount.performClick();
        // Makes the example.net tab at position 1 current before closing the tab ahead of it.
        row(tabList, 1).itemView.performClick();
        WebView current = activity.getCurrentWebView();

        tabCount.performClick();
        // Closing tab 0, ahead of the current tab, leaves the same WebView current and the URL bar
        // on example.net.
        row(tabList, 0).itemView.findViewById(R.id.imgClose).performClick();
        assertEquals(2, activity.tabs.size());
        assertEquals(current, activity.getCurrentWebView());
        assertEquals("https://example.net", activity.urlInput.getText().toString());
    }
}
