/*
 * Covers the feedback screen posting to a Backend started on a free port, and the rating dialog
 * shown from the progress screen. setUp starts the backend and aims the app at it through
 * SplashActivityTest.pointAt. tearDown stops it and clears the backend.url property and
 * ServerClient.retrofit. The submit tests press the verify button, then pump the main looper in
 * short sleeps until the screen finishes or the submit button comes back. After that they read the
 * latest toast and the records the backend stored. The rate helper opens the dialog through
 * FragmentProgress.onActivityResult and returns the screen the dialog started.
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
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import backend.Backend;

import com.google.gson.JsonObject;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;
import free.download.allvideodownloader.privatebrowser.server.ServerClient;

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
 * Feedback to the backend stand-in, and the app's own star dialog that leads to it.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {
    /**
     * Application context used for the connectivity service and the default shared preferences the
     * tests inspect.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(0);
        SplashActivityTest.pointAt(backend.url());
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty("backend.url");
        ServerClient.retrofit = null;
    }

    /**
     * The page_url extra set here is what later appears in the stored record's page_url field.
     */
    private static AppFeedbackActivity open(String pageUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppFeedbackActivity.class).putExtra("page_url", pageUrl);
        return Robolectric.buildActivity(AppFeedbackActivity.class, intent).setup().get();
    }

    @Test
    public void feedbackIsSentWithItsReasonAndTheAnswerShown() throws Exception {
        AppFeedbackActivity activity = open("settings");
        // This choice is what the stored record reports as feedback_type "No video found on the
        // page".
        activity.findViewById(R.id.radio3).performClick();
        ((EditText) activity.findViewById(R.id.edtTitle)).setText("  no video on this page  ");
        activity.findViewById(R.id.btnVerify).performClick();
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        // The call is real network; its answer comes back on the main thread.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            // Up to 100 rounds of 20 ms, about 2 seconds, before the assertions decide.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        assertEquals("Thank you, saved", ShadowToast.getTextOfLatestToast());
        JsonObject sent = null;
        // Keeps the last stored record whose endpoint is savefeedback, ignoring records from other
        // endpoints.
        for (JsonObject record : backend.stored) {
            if ("savefeedback".equals(record.get("endpoint").getAsString())) sent = record;
        }
        assertEquals("No video found on the page", sent.get("feedback_type").getAsString());
        // The message was typed with spaces around it and is expected back trimmed.
        assertEquals("no video on this page", sent.get("feedback_msg").getAsString());
        assertEquals("settings", sent.get("page_url").getAsString());
        // remarks carries device details; only the presence of the Manufacturer label is checked.
        assertTrue(sent.get("remarks").getAsString().contains("Manufacturer"));
    }

    @Test
    public void emptyMessageNoNetworkAndBackendDownAreRefused() throws Exception {
        AppFeedbackActivity activity = open("settings");
        ((EditText) activity.findViewById(R.id.edtTitle)).setText("   ");
        activity.findViewById(R.id.btnVerify).performClick();
        assertEquals("Please write feedback", ShadowToast.getTextOfLatestToast());

        // A backend that does not answer: the user can send again.
        backend.stop();
        // The stopped backend's address no longer answers, so this submit fails and the screen
        // must give the button back.
        SplashActivityTest.pointAt(backend.url());
        ((EditText) activity.findViewById(R.id.edtTitle)).setText("slow");
        activity.findViewById(R.id.btnVerify).performClick();
        // Waits for the submit button to reappear, which marks that the failure has been handled.
        for (int i = 0; i < 100 && activity.submitButton.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Failed to submit feedback", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the check refuses before any request, so the toast is immediate,
        // the button stays visible and the screen stays open.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btnVerify).performClick();
        assertEquals("No Internet Connection Available", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.submitButton.getVisibility());
        assertFalse(activity.isFinishing());
    }

    /**
     * Depth-first search that returns the root itself if it matches, otherwise the first match
     * among its descendants in child order, or null if there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    // The downloads screen asks for its rating after a play (request 7841); the review stand-in
    // gave no review info, so the app's own dialog opens.
    private static Intent rate(Activity activity, FragmentProgress fragment, int stars) {
        // The request code and RESULT_OK are passed straight to the fragment, as the system would
        // after the play returns.
        fragment.onActivityResult(7841, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        // Takes the first RatingBar and the first Button found in the dialog's view tree, so the
        // helper depends on the layout's child order.
        find(root, RatingBar.class).setRating(stars);
        find(root, Button.class).performClick();
        assertFalse(dialog.isShowing());
        // Depending on the stars, the started activity is either the feedback screen or the store
        // page.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void ownRateDialogSendsFewStarsToFeedbackAndManyToTheStore() {
        VideoProgessActivity activity = Robolectric.buildActivity(VideoProgessActivity.class).setup().get();
        // The fragment is found through the container the activity places it in.
        FragmentProgress fragment = (FragmentProgress) activity.getSupportFragmentManager().findFragmentById(R.id.progressContainer);

        // Two stars open the feedback screen with page_url "user_rating_2" and leave
        // app_user_rated_app false, so the next rating can still be offered.
        Intent low = rate(activity, fragment, 2);
        assertEquals(AppFeedbackActivity.class.getName(), low.getComponent().getClassName());
        assertEquals("user_rating_2", low.getStringExtra("page_url"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("app_user_rated_app", false));

        // Four stars open the market details page for this package and set app_user_rated_app to
        // true.
        Intent high = rate(activity, fragment, 4);
        assertEquals("market://details?id=" + context.getPackageName(), high.getDataString());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("app_user_rated_app", false));
    }
}
