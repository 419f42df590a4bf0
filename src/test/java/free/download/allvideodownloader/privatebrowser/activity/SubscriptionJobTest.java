/*
 * Drives the subscription screens, the premium flag and the start-up purchase check against a
 * local backend and a billing client that holds only the purchases a test adds. Each test starts a
 * backend on a free port, points the app's server client at it and clears both the test purchases
 * and the PrefUtility singleton, so no state carries across tests. Premium is read back from the
 * "ad_in_app_prem_status" preference, and purchase logging is checked by polling the records the
 * backend stores. tearDown undoes every piece of that shared setup in the same spirit.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import backend.Backend;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.gson.JsonObject;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Subscription and premium with the billing stand-in: unpaid unless a test puts a purchase in the account.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionJobTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and the URL it picks is passed on by pointAt.
        backend = Backend.start(0);
        SplashActivityTest.pointAt(backend.url());
        BillingClient.clearPurchasesForTest();
        // Drops the cached PrefUtility so the next use builds a fresh one over the preferences as
        // this test sets them.
        PrefUtility.instance = null;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The product ids the splash stores from the config.
        prefs.edit().putString("pro_month", "month_pro_plan").putString("pro_year", "yearly_pro_plan").commit();
    }

    @After
    public void tearDown() {
        backend.stop();
        // Clearing the property and the cached Retrofit instance makes the next test build its
        // client against its own backend URL instead of this one, whose port is gone.
        System.clearProperty("backend.url");
        ServerClient.retrofit = null;
        BillingClient.clearPurchasesForTest();
    }

    private int premium() {
        // 0 means not premium, and the tests expect 1 once a purchase is granted.
        return prefs.getInt("ad_in_app_prem_status", 0);
    }

    // The purchase log is a real network call to the backend stand-in.
    private JsonObject purchaseLog(String id) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // The backend adds to stored from its own thread, so reading under the list's lock
            // avoids iterating while it changes.
            synchronized (backend.stored) {
                for (JsonObject record : backend.stored) {
                    // Matches only "purchlog" records whose "pur_id" equals the given id.
                    if ("purchlog".equals(record.get("endpoint").getAsString()) && id.equals(record.get("pur_id").getAsString())) return record;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    private SubsciptionActivity openPaywall(Intent intent) {
        SubsciptionActivity activity = Robolectric.buildActivity(SubsciptionActivity.class, intent).setup().get();
        // Runs the billing callbacks posted during setup, such as loading prices and the restore
        // check, before the test reads the screen.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void paywallChosenByConfigShowsPlansAndACancelledPurchaseLeavesUnpaid() throws Exception {
        // "pro_activity" set to 1 selects SubsciptionActivity as the paywall.
        prefs.edit().putInt("pro_activity", 1).commit();
        // The start flow's idea screen hands on to the paywall that pro_activity picks.
        Intent idea = new Intent(context, ActivityVideoIdeaScreen.class).putExtra("other_link", "http://site.test/v").putExtra("PREMSHOW", true);
        ActivityVideoIdeaScreen ideaScreen = Robolectric.buildActivity(ActivityVideoIdeaScreen.class, idea).setup().get();
        // No idea-screen ad unit is set, so continue goes straight on.
        ideaScreen.findViewById(R.id.btn_continue).performClick();
        Intent next = shadowOf(ideaScreen).getNextStartedActivity();
        assertEquals(SubsciptionActivity.class.getName(), next.getComponent().getClassName());
        // The paywall is told to go home when it closes, which the back button checks at the end.
        assertTrue(next.getBooleanExtra("gotoHome", false));

        SubsciptionActivity activity = openPaywall(next);
        assertEquals("$4.99", activity.monthPrice.getText().toString());
        assertEquals("$4.99", activity.yearPrice.getText().toString());
        assertEquals("Annual Subscription", activity.yearTitle.getText().toString());
        // The restore check found nothing to grant.
        assertNull(ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.relative_main_month_view).performClick();
        // The month plan is selected first; with no purchase in the account the purchase flow
        // reports a cancel and premium stays 0.
        activity.findViewById(R.id.btn_buy).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Purchase Cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals(0, premium());
        // The click itself is logged under the id "purchase_click_month", even though the purchase
        // did not go through.
        assertNotNull(purchaseLog("purchase_click_month"));

        activity.findViewById(R.id.imgBack).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The link from the idea screen is carried through the paywall to the home screen.
        assertEquals("http://site.test/v", home.getStringExtra("other_link"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksOpenAndAPaywallWithoutPlansCloses() {
        SubsciptionActivity activity = openPaywall(new Intent(context, SubsciptionActivity.class));
        // The details link opens an in-app dialog, and its OK button closes it.
        activity.findViewById(R.id.txtDetails).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        terms.findViewById(R.id.btnOk).performClick();
        assertFalse(terms.isShowing());

        activity.findViewById(R.id.txtPolicy).performClick();
        assertEquals("https://example.com/privacy", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.txtTermsCindition).performClick();
        assertEquals("https://example.com/terms", shadowOf(activity).getNextStartedActivity().getDataString());

        // Emptying the yearly product id leaves the paywall with no plan to offer.
        prefs.edit().putString("pro_year", "").commit();
        assertTrue(openPaywall(new Intent(context, SubsciptionActivity.class)).isFinishing());
        assertEquals("Purchase Not Available!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boughtPlanIsAcknowledgedLoggedAndMakesPremium() throws Exception {
        // The account holds one subscription purchase that the restore check leaves ungranted.
        BillingClient.addPurchaseForTest(BillingClient.ProductType.SUBS, new Purchase("GPA.1", "tok-1", 1000L, true, false));
        SubsciptionActivity activity = openPaywall(new Intent(context, SubsciptionActivity.class));
        // An unacknowledged purchase is not granted by the restore check.
        assertEquals(0, premium());

        activity.findViewById(R.id.btn_buy).performClick();
        ShadowLooper.idleMainLooper();
        // Buying grants premium and shows the success dialog.
        assertEquals(1, premium());
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success.isShowing());
        // The success log's remark joins the order id and the token with a colon: "GPA.1" and
        // "tok-1" give "GPA.1:tok-1".
        assertEquals("GPA.1:tok-1", purchaseLog("purchase_success").get("pur_remark").getAsString());

        // Ads stay off for a premium user.
        int[] adCode = {0};
        // The callback records the code DisplayAd reports, and for a premium user that is 711.
        Vidapp.getInstance().DisplayAd(activity, false, code -> adCode[0] = code);
        assertEquals(711, adCode[0]);

        success.findViewById(R.id.gotItBtn).performClick();
        // The success dialog's button restarts the app from the splash screen.
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void olderPaywallCancelsUnpaidAndRestoresAnOwnedPlan() {
        // The older paywall offers only the yearly price, and its buy button behaves like the
        // newer one when the account holds nothing.
        OldSubsciptionActivity activity = Robolectric.buildActivity(OldSubsciptionActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("$4.99", activity.yearPrice.getText().toString());
        activity.findViewById(R.id.btnBuyPlan).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Purchase Cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals(0, premium());

        BillingClient.addPurchaseForTest(BillingClient.ProductType.SUBS, new Purchase("GPA.2", "tok-2", 1000L, true, true));
        // A second build of the activity runs its restore check again, this time against a
        // purchase added after the first instance.
        Robolectric.buildActivity(OldSubsciptionActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertEquals("You are a Premium User!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, premium());
    }

    @Test
    public void startUpCheckGrantsPremiumOnlyForAPurchase() {
        InPurchase check = new InPurchase();
        check.verifyPurchase();
        // Advances the main looper three seconds of simulated time so the check's delayed work
        // runs.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0, premium());
        // The billing connection has ended once the check finishes, whether or not premium was
        // granted.
        assertFalse(check.billingClient.isReady());

        // An in-app purchase found by the delayed check is acknowledged (TaskDispatcher) and grants premium.
        BillingClient.addPurchaseForTest(BillingClient.ProductType.INAPP, new Purchase("GPA.3", "tok-3", 1000L, false, false));
        InPurchase again = new InPurchase();
        again.verifyPurchase();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, premium());
        assertFalse(again.billingClient.isReady());
    }
}
