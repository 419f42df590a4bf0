package free.download.allvideodownloader.privatebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.store.AppLocalDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // The database handle is a static that outlives each test's application.
    @org.junit.Before
    public void freshDatabase() {
        AppLocalDB.instance = null;
    }


    private static MainActivity launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static MainActivity launch() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    // Types into the URL bar and presses Enter, as the keyboard does.
    private static void type(MainActivity activity, String text) {
        activity.urlInput.setText(text);
        activity.urlInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper();
    }

    private static String lastLoaded(MainActivity activity) {
        return shadowOf(activity.getCurrentWebView()).getLastLoadedUrl();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static int historyCount() {
        Cursor cursor = AppLocalDB.getInstance(RuntimeEnvironment.getApplication()).ShowHistoryList();
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // The history insert runs on its own thread.
    private static void waitForHistory(int count) throws InterruptedException {
        for (int i = 0; i < 50 && historyCount() != count; i++) Thread.sleep(100);
        assertEquals(count, historyCount());
    }

    @Test
    public void typedAddressOpensInCurrentTab() {
        MainActivity activity = launch();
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
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("app_default_search", "1b").apply();
        MainActivity activity = launch();

        type(activity, "funny cats");

        assertEquals("https://duckduckgo.com/?q=funny%20cats", lastLoaded(activity));
    }

    @Test
    public void sharedLinkOpensOnStart() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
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

        tabCount.performClick();
        activity.findViewById(R.id.btnNewTab).performClick();
        type(activity, "example.net");
        assertEquals(2, activity.tabs.size());
        assertEquals(1, MainActivity.currentTabIndex);
        assertEquals("2", tabCount.getText().toString());

        tabCount.performClick();
        row(tabList, 0).itemView.performClick();
        assertEquals(0, MainActivity.currentTabIndex);
        assertEquals(View.VISIBLE, activity.tabs.get(0).webView.getVisibility());
        assertEquals(View.GONE, activity.tabs.get(1).webView.getVisibility());
        assertEquals(View.VISIBLE, activity.homeLayout.getVisibility());

        tabCount.performClick();
        WebView second = activity.tabs.get(1).webView;
        row(tabList, 1).itemView.findViewById(R.id.imgClose).performClick();
        assertEquals(1, activity.tabs.size());
        assertTrue(shadowOf(second).wasDestroyCalled());
        assertEquals("1", tabCount.getText().toString());
    }

    @Test
    public void visitedPageGoesToHistoryAndOpensFromIt() throws Exception {
        MainActivity activity = launch();
        shadowOf(activity.getCurrentWebView()).performSuccessfulPageLoadClientCallbacks();
        type(activity, "https://example.com/page");
        waitForHistory(1);
        type(activity, "");

        activity.findViewById(R.id.btnMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.menuHistory).performClick();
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

        row(history.recyclerView, 0).itemView.findViewById(R.id.imgSettings).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(3));
        assertEquals(1, history.adapter.getItemCount());
        assertEquals(1, historyCount());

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
        assertEquals(View.VISIBLE, activity.searchPane.getVisibility());

        activity.onBackPressed();
        assertEquals(View.GONE, activity.searchPane.getVisibility());

        page.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());

        page.setCanGoBack(false);
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.homeLayout.getVisibility());
        assertEquals("about:blank", page.getLastLoadedUrl());

        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertTrue(exit.findViewById(R.id.btnExit) != null);
        assertTrue(!activity.isFinishing());
    }
}
