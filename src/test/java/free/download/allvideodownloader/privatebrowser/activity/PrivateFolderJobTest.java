/*
 * Walks the PIN lock flows across several screens, each built by Robolectric from the intent the
 * previous screen started. open() checks each intent's target first. type() presses keypad buttons
 * digit by digit, and next() drains the looper before reading the latest start. The stored PIN and
 * recovery email live in default SharedPreferences under private_lock_key and private_lock_email.
 * Tests seed them to pick the lock screen's mode. A from_ extra of "private" marks the downloads
 * screen opened as the private folder.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import free.download.allvideodownloader.privatebrowser.R;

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
 * The PIN-locked private folder, from the downloads screen's lock icon and change-PIN action.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateFolderJobTest {
    /**
     * Ordered by digit value, so PAD[c - '0'] maps the character '7' to R.id.digipad7. A non-digit
     * character would index outside the array.
     */
    private static final int[] PAD = {R.id.digipad0, R.id.digipad1, R.id.digipad2, R.id.digipad3, R.id.digipad4,
            R.id.digipad5, R.id.digipad6, R.id.digipad7, R.id.digipad8, R.id.digipad9};

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // This is the store the screens read. Seeding it before tapLock decides between "Set your
        // PIN", when nothing is stored, and "Enter your PIN".
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static void type(Activity lock, String pin) {
        // No confirm button is pressed. The asserts after each type call show that four digits
        // alone trigger the check.
        for (char c : pin.toCharArray()) lock.findViewById(PAD[c - '0']).performClick();
    }

    private static Intent next(Activity activity) {
        // Idling first lets posted starts run. The result is null when nothing was started, which
        // the wrong-PIN case relies on.
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> kind, Intent intent) {
        // Fails fast when an intent targets a different screen from the one about to be built.
        assertEquals(kind.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(kind, intent).setup().get();
    }

    // The downloads screen's lock icon, after the (failing) ad, opens the PIN screen.
    private static LockActivity tapLock() {
        VideoDownloadedActivity downloads = Robolectric.buildActivity(VideoDownloadedActivity.class).setup().get();
        downloads.findViewById(R.id.imgLock).performClick();
        return open(LockActivity.class, next(downloads));
    }

    // The recovery email screen that takes a new PIN and stores it.
    private static Intent confirmWithEmail(Intent retry, String email) {
        ActivityRetyPin screen = open(ActivityRetyPin.class, retry);
        ((EditText) screen.findViewById(R.id.edtTitle)).setText(email);
        screen.findViewById(R.id.btnVerify).performClick();
        return next(screen);
    }

    @Test
    public void firstTapSetsThePinAndOpensThePrivateFolder() {
        LockActivity lock = tapLock();
        assertEquals("Set your PIN", lock.pinGuide.getText().toString());
        type(lock, "2580");
        // After a new PIN is set, the lock screen finishes and hands on to the email step instead
        // of opening the folder itself.
        assertTrue(lock.isFinishing());

        Intent opened = confirmWithEmail(next(lock), "me@example.com");

        // Preferences start empty in this test, so both values here were written by this flow.
        assertEquals("2580", prefs.getString("private_lock_key", ""));
        assertEquals("me@example.com", prefs.getString("private_lock_email", ""));
        VideoDownloadedActivity folder = open(VideoDownloadedActivity.class, opened);
        assertEquals("Private Folder", folder.headerText.getText().toString());
        assertEquals(View.VISIBLE, folder.changePinText.getVisibility());
        // In the private folder, the change-PIN text takes the place of the lock icon.
        assertEquals(View.GONE, folder.lockIcon.getVisibility());
    }

    @Test
    public void storedPinOpensThePrivateFolderAndAWrongOneIsRefused() {
        prefs.edit().putString("private_lock_key", "1234").apply();
        LockActivity lock = tapLock();
        assertEquals("Enter your PIN", lock.pinGuide.getText().toString());

        type(lock, "9999");
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        // A wrong PIN clears the field so the next four digits start fresh, and no screen is
        // started.
        assertEquals("", lock.pinField.getText().toString());
        assertNull(next(lock));

        type(lock, "1234");
        Intent opened = next(lock);
        assertEquals("private", opened.getStringExtra("from_"));
        open(VideoDownloadedActivity.class, opened);
    }

    @Test
    public void changePinAsksForTheCurrentOneThenStoresTheNewOne() {
        prefs.edit().putString("private_lock_key", "1234").putString("private_lock_email", "me@example.com").apply();
        Intent folderIntent = new Intent(RuntimeEnvironment.getApplication(), VideoDownloadedActivity.class).putExtra("from_", "private");
        VideoDownloadedActivity folder = Robolectric.buildActivity(VideoDownloadedActivity.class, folderIntent).setup().get();
        folder.changePinText.performClick();
        LockActivity lock = open(LockActivity.class, next(folder));
        assertEquals("Enter Current PIN", lock.pinGuide.getText().toString());

        type(lock, "4321");
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        type(lock, "1234");
        // The correct current PIN switches the same lock screen into new-PIN mode rather than
        // starting another screen.
        assertEquals("Set your new PIN", lock.pinGuide.getText().toString());
        assertEquals("", lock.pinField.getText().toString());
        type(lock, "0007");

        // Changing the PIN also ends at the email screen, and the folder intent it returns still
        // carries from_ set to private.
        Intent opened = confirmWithEmail(next(lock), "me@example.com");
        assertEquals("0007", prefs.getString("private_lock_key", ""));
        assertEquals("private", opened.getStringExtra("from_"));
    }

    @Test
    public void forgottenPinIsShownOnlyForTheStoredEmail() {
        prefs.edit().putString("private_lock_key", "1234").putString("private_lock_email", "me@example.com").apply();
        LockActivity lock = tapLock();
        lock.forgetPinText.performClick();
        ActivityRetyPin retrieve = open(ActivityRetyPin.class, next(lock));
        EditText email = retrieve.findViewById(R.id.edtTitle);

        email.setText("other@example.com");
        retrieve.verifyButton.performClick();
        assertEquals("Email Does Not Match", ShadowToast.getTextOfLatestToast());
        // On a mismatch only a toast appears, and no dialog has been created.
        assertNull(ShadowDialog.getLatestDialog());

        // The same address in different case is accepted, so the email comparison ignores case.
        email.setText("Me@Example.com");
        retrieve.verifyButton.performClick();
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        // A matching email reveals the stored PIN in the message of an AlertDialog.
        assertEquals("Your Pin is 1234", ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
    }
}
