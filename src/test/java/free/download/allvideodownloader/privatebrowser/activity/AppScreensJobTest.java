/*
 * Checks four small screens, each built under Robolectric from an intent with the extras its
 * caller sends, then checks their views, the activity they start next and whether they finish. The
 * shadows record every started intent, and getNextStartedActivity takes them one at a time, so
 * each test reads exactly the screens it clicked. Both preference and database singletons are
 * dropped before every test.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.store.AppLocalDB;
import free.download.allvideodownloader.privatebrowser.utils.PrefUtility;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The maintenance, update, idea and thank-you screens, each with the extras its caller sends.
 */
@RunWith(RobolectricTestRunner.class)
public class AppScreensJobTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshPrefs() {
        // The holder keeps the preferences of an earlier test's application.
        PrefUtility.instance = null;
        AppLocalDB.instance = null;
    }

    @Test
    public void maintenanceShowsItsMessageAndCloseLeavesTheApp() {
        Intent intent = new Intent(context, MaintainanceActivity.class).putExtra("maintenance_msg", "Back soon");
        MaintainanceActivity activity = Robolectric.buildActivity(MaintainanceActivity.class, intent).setup().get();
        assertEquals("Back soon", activity.messageText.getText().toString());
        // Checked before the click, so the test shows that finishing comes from the close button
        // and not from setup.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.btnCloseApp).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * With is_force_update 1 the skip link is gone and the update button starts a market URI built
     * from update_pkg, so "some.pkg" gives details?id=some.pkg; the screen stays open. With 0 the
     * skip link is shown, goes to MainActivity and finishes.
     */
    @Test
    public void forcedUpdateOffersOnlyTheStoreAndOptionalSkipGoesOn() {
        Intent forced = new Intent(context, UpdateAppActivity.class).putExtra("is_force_update", 1)
                .putExtra("update_msg", "Please update").putExtra("update_pkg", "some.pkg");
        UpdateAppActivity activity = Robolectric.buildActivity(UpdateAppActivity.class, forced).setup().get();
        assertEquals("Please update", activity.messageText.getText().toString());
        assertEquals(View.GONE, activity.skipText.getVisibility());
        activity.findViewById(R.id.btnAppUpdate).performClick();
        assertEquals("market://details?id=some.pkg", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());

        // A second activity is built because the flag is read from the intent the screen is
        // created with.
        Intent optional = new Intent(context, UpdateAppActivity.class).putExtra("is_force_update", 0)
                .putExtra("update_msg", "Please update").putExtra("update_pkg", "some.pkg");
        UpdateAppActivity later = Robolectric.buildActivity(UpdateAppActivity.class, optional).setup().get();
        assertEquals(View.VISIBLE, later.skipText.getVisibility());
        later.skipText.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void ideaScreenShowsItsAdThenGoesOnWithTheLink() {
        // Ad units are stored as a key-to-unit map; the only entry here is the idea screen's key.
        HashMap<String, String> units = new HashMap<>();
        units.put("id_idea_act_ad", "idea-unit");
        PrefUtility.getInstance().storeDefStr(units);
        Intent intent = new Intent(context, ActivityVideoIdeaScreen.class).putExtra("other_link", "http://site.test/v");
        ActivityVideoIdeaScreen activity = Robolectric.buildActivity(ActivityVideoIdeaScreen.class, intent).setup().get();

        // The policy link is clicked first, so the next started intent it checks belongs to the
        // policy and not to the continue step.
        activity.findViewById(R.id.txtPolicy).performClick();
        assertEquals("https://example.com/privacy", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.continueButton.performClick();
        // Checked before idling, because the load result only arrives once the main looper runs,
        // which is what hides the dialog.
        assertTrue(activity.loadingDialog.isShowing());
        // The ad stand-in fails to load; the screen goes on without it.
        ShadowLooper.idleMainLooper();
        assertFalse(activity.loadingDialog.isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://site.test/v", next.getStringExtra("other_link"));
        // The flags are compared exactly, so any extra flag added to this intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitGoesThroughTheThankYouScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets MainActivity's posted startup work finish before the exit dialog is opened.
        ShadowLooper.idleMainLooper();
        main.showExitDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExit).performClick();
        Intent thanks = shadowOf(main).getNextStartedActivity();
        assertEquals(ThankYouActivity.class.getName(), thanks.getComponent().getClassName());
        // ThankYouActivity finishes as soon as it is set up, so exiting does not leave it open.
        assertTrue(Robolectric.buildActivity(ThankYouActivity.class, thanks).setup().get().isFinishing());
    }
}
