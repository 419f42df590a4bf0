package free.download.allvideodownloader.privatebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import free.download.allvideodownloader.privatebrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DispatchFlowTest {

    // A tab tap goes through the ad callback (no ad loads here) and the posted action to the
    // progress screen, replacing the finished list.
    @Test
    public void progressTabOpensProgressScreenAfterAd() {
        VideoDownloadedActivity activity = Robolectric.buildActivity(VideoDownloadedActivity.class).setup().get();
        activity.findViewById(R.id.realtiveTab2).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoProgessActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    // The PIN field's completion: a wrong PIN is cleared, the stored one opens the private folder.
    @Test
    public void storedPinOpensPrivateFolderAndWrongPinIsCleared() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("private_lock_key", "1234").apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockActivity.class).putExtra("actType", "open_it");
        LockActivity activity = Robolectric.buildActivity(LockActivity.class, intent).setup().get();
        for (int id : new int[]{R.id.digipad9, R.id.digipad9, R.id.digipad9, R.id.digipad9}) activity.findViewById(id).performClick();
        assertEquals("", activity.pinField.getText().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        for (int id : new int[]{R.id.digipad1, R.id.digipad2, R.id.digipad3, R.id.digipad4}) activity.findViewById(id).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDownloadedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("private", next.getStringExtra("from_"));
    }
}
