/*
 * Robolectric tests of the proxy list screen, run against a local backend server started fresh for
 * each test. setUp clears the database and preference singletons and points the client at that
 * server before any activity is built; tearDown stops the server and clears the backend URL, the
 * client and every proxy property in PROXY_PROPERTIES. openList builds the screen and polls until
 * rows or the error view appear. row lays the list out so view holders exist before a test clicks
 * or reads a row. Some tests skip the network by writing the list straight into the proxyval cache
 * file.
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
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.proxy.ActivityProxy;
import free.download.allvideodownloader.privatebrowser.proxy.ProxyModel;
import free.download.allvideodownloader.privatebrowser.server.ServerClient;
import free.download.allvideodownloader.privatebrowser.store.AppLocalDB;
import free.download.allvideodownloader.privatebrowser.utils.PrefUtility;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.time.Duration;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The proxy list: loaded from the backend stand-in, a tap connects or disconnects, and the result
 * goes back to the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class ProxyJobTest {
    /**
     * Every system property name that tearDown clears, so a proxy applied in one test does not
     * carry into the next; a property set outside this list would survive into later tests.
     */
    private static final String[] PROXY_PROPERTIES = {"proxyHost", "proxyPort", "http.proxyHost", "http.proxyPort",
            "https.proxyHost", "https.proxyPort", "socks.proxyHost", "socks.proxyPort", "socksProxyHost", "socksProxyPort"};

    private final Context context = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Clears the cached database and preference singletons so state left by an earlier test in
        // the same JVM is not reused.
        AppLocalDB.instance = null;
        PrefUtility.instance = null;
        // Port 0 asks for any free port, so runs do not clash over a fixed one; backend.url() then
        // gives the address that was bound.
        backend = Backend.start(0);
        // Must run before any activity is built, since pointAt also drops a client built for an
        // earlier URL.
        SplashActivityTest.pointAt(backend.url());
    }

    @After
    public void tearDown() {
        backend.stop();
        // Clearing the URL and the cached client keeps the next test from reaching this stopped
        // server.
        System.clearProperty("backend.url");
        ServerClient.retrofit = null;
        // The WebView proxy fallback sets JVM-wide proxy properties.
        for (String name : PROXY_PROPERTIES) System.clearProperty(name);
    }

    // The list comes over the network; waits until its rows are there.
    private static ActivityProxy openList(Intent intent) throws InterruptedException {
        // setup() takes the activity through to resumed; the rows then arrive asynchronously,
        // hence the loop below.
        ActivityProxy activity = Robolectric.buildActivity(ActivityProxy.class, intent).setup().get();
        // Stops as soon as rows exist or the error view shows; 250 rounds of 20 ms cap the wait at
        // about 5 seconds of real time, after which the activity is returned as is and the
        // assertions fail instead of hanging.
        for (int i = 0; i < 250 && activity.proxyList.isEmpty() && activity.errorLayout.getVisibility() != View.VISIBLE; i++) {
            // Idling the paused main looper runs posted callbacks and advances its clock, while
            // the real sleep gives the network thread time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return activity;
    }

    private static View row(ActivityProxy activity, int position) {
        RecyclerView list = activity.recyclerView;
        // A RecyclerView creates no view holders until measured and laid out; at 1080x1920 the
        // rows these tests use exist, whereas a position off screen would give a null holder and
        // throw here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String state(ActivityProxy activity, int position) {
        // Reads the row's state label, such as Connect or Connected.
        return ((TextView) row(activity, position).findViewById(R.id.txtProxyState)).getText().toString();
    }

    private void cache(String json) {
        // Writes JSON straight into the proxyval file the screen reads, so the test decides the
        // list without the backend.
        Utils.writeStringToFile(json, "proxyval");
    }

    @Test
    public void listIsLoadedFromTheBackendAndCached() throws Exception {
        ActivityProxy activity = openList(new Intent(context, ActivityProxy.class));

        // The server's list has two entries, the second on port 3128, and loading it writes the
        // raw JSON into proxyval.
        assertEquals(2, activity.adapter.getItemCount());
        assertEquals("Local proxy (3128)", ((TextView) row(activity, 1).findViewById(R.id.txtProxyLocation)).getText().toString());
        assertEquals("Connect", state(activity, 0));
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertTrue(Utils.readFileToString("proxyval").contains("\"pPt\":\"3128\""));

        // Without a cache and with the backend down the screen says the list is unavailable.
        new java.io.File(context.getFilesDir(), "proxyval").delete();
        // With the cache deleted and the server stopped the screen has no source, so the error
        // view must show and proxyval reads as empty.
        backend.stop();
        activity = openList(new Intent(context, ActivityProxy.class));
        assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals("", Utils.readFileToString("proxyval"));
    }

    @Test
    public void tappedProxyConnectsAndTheBrowserReloadsThroughIt() throws Exception {
        // A page is loaded first so there is a WebView whose reloads can be counted, and the list
        // is opened through the browser's proxy button so the request intent is the one the
        // browser sends.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.urlInput.setText("https://example.com/");
        main.urlInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        main.findViewById(R.id.btnProxy).performClick();
        ShadowLooper.idleMainLooper();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityProxy proxies = openList(request);

        row(proxies, 0).performClick();
        ShadowLooper.idleMainLooper();
        // A connect sets the JVM-wide HTTP proxy properties at once, before the confirmation
        // appears.
        assertEquals("127.0.0.1", System.getProperty("http.proxyHost"));
        assertEquals("8080", System.getProperty("http.proxyPort"));
        // The confirmation follows the progress dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals("Connected", state(proxies, 0));
        // The cache is rewritten with isSet 1 on the chosen entry, so a reopened list shows it
        // connected.
        assertTrue(Utils.readFileToString("proxyval").contains("\"pPt\":\"8080\",\"pCnt\":\"Local proxy (8080)\",\"isSet\":1"));
        Dialog confirm = proxies.dialog;
        assertEquals("Location - Local proxy (8080)", ((TextView) confirm.findViewById(R.id.txtTitle2)).getText().toString());
        confirm.findViewById(R.id.btnOk).performClick();
        assertTrue(proxies.isFinishing());

        // Robolectric does not route results between separately built activities, so the result is
        // handed to the browser by hand.
        Intent result = shadowOf(proxies).getResultIntent();
        assertEquals(1, result.getIntExtra("is_connect", -1));
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
        assertEquals("Proxy connected Local proxy (8080)", ShadowToast.getTextOfLatestToast());
        // Exactly one reload shows the browser reloaded its current page once the connect result
        // arrived.
        assertEquals(1, shadowOf(main.getCurrentWebView()).getReloadInvocations());
    }

    // A proxy that can't be applied goes back as a failure, and the browser keeps its page.
    @Test
    public void failedConnectIsReportedWithoutReload() throws Exception {
        // An entry with no pIp field, so connecting it cannot succeed.
        cache("[{\"pPt\":\"8080\",\"pCnt\":\"No address\",\"isSet\":0}]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.urlInput.setText("https://example.com/");
        main.urlInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Opened without the browser's button; the result is fed to onActivityResult directly with
        // request code 5057.
        Intent request = new Intent(context, ActivityProxy.class);
        ActivityProxy proxies = openList(request);

        row(proxies, 0).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(proxies.isFinishing());
        Intent result = shadowOf(proxies).getResultIntent();
        // The failure comes back as outcome no; the toast and the zero reload count show the
        // browser keeps its page.
        assertEquals("no", result.getStringExtra("outcome"));
        assertFalse(Utils.readFileToString("proxyval").contains("\"isSet\":1"));
        main.onActivityResult(5057, Activity.RESULT_OK, result);
        assertEquals("Proxy change failed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(main.getCurrentWebView()).getReloadInvocations());
    }

    @Test
    public void tappingTheSetProxyDisconnectsIt() throws Exception {
        // The second entry is cached as the set proxy, so tapping it takes the disconnect path.
        cache("[{\"pIp\":\"127.0.0.1\",\"pPt\":\"8080\",\"pCnt\":\"Here\",\"isSet\":0},{\"pIp\":\"127.0.0.1\",\"pPt\":\"3128\",\"pCnt\":\"There\",\"isSet\":1}]");
        ActivityProxy activity = openList(new Intent(context, ActivityProxy.class));
        assertEquals("Connected", state(activity, 1));

        row(activity, 1).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("yes", result.getStringExtra("outcome"));
        assertEquals(0, result.getIntExtra("is_connect", -1));
        assertEquals(0, ((ProxyModel) result.getSerializableExtra("proxy_val")).getIsSet());
        assertFalse(Utils.readFileToString("proxyval").contains("\"isSet\":1"));
        // After a disconnect http.proxyHost reads as an empty string, not null as in the
        // never-connected case checked in the rewarded test.
        assertEquals("", System.getProperty("http.proxyHost"));
    }

    @Test
    public void rewardedProxyAsksForAnAdOrPremiumFirst() throws Exception {
        cache("[{\"pIp\":\"127.0.0.1\",\"pPt\":\"8080\",\"pCnt\":\"Here\",\"isSet\":0}]");
        // Enabling reward_proxi_enable and giving reward_proxi an ad unit makes a tap ask for an
        // ad or premium before connecting.
        SplashActivityTest.prefs().edit().putInt("reward_proxi_enable", 1).apply();
        HashMap<String, String> ids = new HashMap<>();
        ids.put("reward_proxi", "reward-unit");
        PrefUtility.getInstance().storeDefStr(ids);
        ActivityProxy activity = openList(new Intent(context, ActivityProxy.class));

        // Watch an ad: the ad fails to load, so nothing is connected.
        row(activity, 0).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button chooses the ad; its load fails here, so both dialogs close,
        // adLoading resets and no proxy is set.
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(choice.isShowing());
        assertFalse(activity.loadingDialog.isShowing());
        assertEquals("Ad loading failed. Please try later", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.adLoading);
        assertEquals("Connect", state(activity, 0));
        // null rather than empty: nothing has touched the property since tearDown cleared it.
        assertEquals(null, System.getProperty("http.proxyHost"));

        // Go premium: the subscription screen opens.
        row(activity, 0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button chooses premium and opens the older paywall.
        assertEquals(OldSubsciptionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A premium user connects straight away.
        SplashActivityTest.prefs().edit().putInt("ad_in_app_prem_status", 1).apply();
        // The list is reopened after ad_in_app_prem_status is set to 1, so the new screen sees the
        // premium value and connects without asking.
        activity = openList(new Intent(context, ActivityProxy.class));
        row(activity, 0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("8080", System.getProperty("http.proxyPort"));
    }
}
