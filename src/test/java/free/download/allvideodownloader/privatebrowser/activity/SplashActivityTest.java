/*
 * Robolectric tests of the splash screen against a local backend server: it fetches the config,
 * stores values in preferences and PrefUtility, and opens the next screen based on them. Each test
 * edits backend.settings before launch to pick a route, such as maintenance, forced update or the
 * paywall, then checks which activity was started and what was stored. pointAt and prefs are
 * static so ProxyJobTest can set up its own server the same way.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import backend.Backend;

import free.download.allvideodownloader.privatebrowser.server.ServerClient;
import free.download.allvideodownloader.privatebrowser.utils.PrefUtility;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The splash asks the backend stand-in for its config, stores it and routes on it.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Each test edits its settings JSON before launchAndWait, since the splash fetches the config
     * during that launch.
     */
    public Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(0);
        pointAt(backend.url());
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty("backend.url");
        ServerClient.retrofit = null;
    }

    public static void pointAt(String url) {
        // A system property is global to the JVM, so tearDown must clear it.
        System.setProperty("backend.url", url);
        // The application built its client when it started, before the test chose the backend.
        ServerClient.retrofit = null;
    }

    /**
     * Launches the splash and waits (the config call is real network) for the screen it opens.
     */
    public static Intent launchAndWait() throws InterruptedException {
        // ACTION_MAIN starts the splash as the launcher would.
        return waitForNext(Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get());
    }

    /** The screen the activity opens within about 20 seconds, or null. */
    public static Intent waitForNext(Activity activity) throws InterruptedException {
        // 500 rounds, each idling 20 ms of looper time and sleeping 20 ms of real time.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // getNextStartedActivity consumes the intent, so a second call returns the following
            // one or null.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void configIsStoredAndMainOpens() throws Exception {
        Intent next = launchAndWait();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // These values come from the server's config, while id_spl_inter is expected to be stored
        // empty.
        assertEquals("2478", prefs().getString("pro_count", ""));
        assertEquals(6, prefs().getInt("ad_load_ad_interval", 0));
        assertTrue(prefs().getString("app_social_list_fb", "").contains("Facebook Watch"));
        assertEquals("", PrefUtility.getInstance().getDefStr("id_spl_inter"));
    }

    @Test
    public void maintenanceOpensItsScreenWithTheMessage() throws Exception {
        // is_maintn 1 routes to the maintenance screen, which receives the server's message.
        backend.settings.getAsJsonObject("config").addProperty("is_maintn", 1);
        Intent next = launchAndWait();
        assertEquals(MaintainanceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("The service is under maintenance. Please check again later.", next.getStringExtra("maintenance_msg"));
    }

    @Test
    public void newerVersionOpensTheForcedUpdate() throws Exception {
        // ver_code 1210 with is_f_updte 1 routes to the update screen in forced mode, with the
        // package name to update.
        backend.settings.getAsJsonObject("config").addProperty("ver_code", 1210);
        backend.settings.getAsJsonObject("config").addProperty("is_f_updte", 1);
        Intent next = launchAndWait();
        assertEquals(UpdateAppActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("is_force_update", 0));
        assertEquals("free.download.allvideodownloader.privatebrowser", next.getStringExtra("update_pkg"));
    }

    @Test
    public void backendDownFallsBackToBuiltInValues() throws Exception {
        // A port nothing listens on any more.
        backend.stop();
        // pointAt is called again so a client built against the live server is dropped.
        pointAt(backend.url());
        Intent next = launchAndWait();
        // Nothing arrived from the server, so these stored values are the app's built-in
        // fallbacks.
        assertEquals(12, prefs().getInt("pref_ad_times", 0));
        assertEquals("2478", prefs().getString("pro_count", ""));
        assertEquals("YOUR_AD_UNIT_ID_APP_OPEN", PrefUtility.getInstance().getDefStr("id_app_open"));
        // The fallback is splash ad mode 1 with no ad shown, which goes through the idea screen.
        assertEquals(ActivityVideoIdeaScreen.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void proCountShorterThanFourDigitsStillRoutes() throws Exception {
        // "1" names only the first session, which this launch is.
        backend.settings.getAsJsonObject("config").addProperty("pro_count", "1");
        Intent next = launchAndWait();
        // The short value still routes, here to the older paywall, instead of failing.
        assertEquals(OldSubsciptionActivity.class.getName(), next.getComponent().getClassName());
    }
}
