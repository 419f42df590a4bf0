package free.download.allvideodownloader.privatebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import free.download.allvideodownloader.privatebrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DispatchFlowTest {

    // A tab tap goes through the ad callback (no ad loads here) and the posted action to the
    // progress screen, replacing the finished list.
    @Test
    public void progressTabOpensProgressScreenAfterAd() {
        VideoDownloadedActivity activity = Robolectric.buildActivity(VideoDownloadedActivity.class).setup().get();
        activity.findViewById(R.id.realtiveTab2).performClick();
        // The tab's action is posted, so the looper runs it before the next screen is looked for.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoProgessActivity.class.getName(), next.getComponent().getClassName());
        // The finished list closes, so the progress screen takes its place rather than going above
        // it.
        assertTrue(activity.isFinishing());
    }
}
