/*
 * Drives the music screen under Robolectric, end to end. Audio entries are registered with
 * DeviceMedia before the activity opens. open() then advances the main looper past the delayed
 * load, and row() forces a layout so that view holders exist before any click is simulated. Each
 * started activity is read back from the application shadow in launch order. Deletes go through a
 * confirmation dialog whose positive button is clicked before the looper is drained.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.DeviceMedia;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The music screen: the sound files taken from videos, listed from the media store, and their
 * play, share and delete actions.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicJobTest {
    /**
     * Both tests insert into this external audio table. Only entries whose file lies under the
     * music folder are expected to be listed.
     */
    private static final Uri AUDIO = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    private final Application app = RuntimeEnvironment.getApplication();
    private final File music = new File(Environment.getExternalStorageDirectory(), "Download/DownloaderApp/Music");

    @Before
    public void setUp() throws Exception {
        DeviceMedia.install();
    }

    // The list loads 1.5 s after the screen opens, behind a loading dialog.
    private static ActivityMusic open() {
        ActivityMusic activity = Robolectric.buildActivity(ActivityMusic.class).setup().get();
        // The looper is advanced by exactly the load delay, so when the test asserts, the loading
        // dialog has closed and the rows can be counted.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        return activity;
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView creates view holders only during layout. Without this measure and layout
        // at a fixed 1080x1920, findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent nextStarted() {
        // Each call returns the oldest start not yet read. Callers must therefore read them in the
        // order their clicks launched them.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void confirmDelete(ActivityMusic activity, int position) {
        row(activity.musicList, position).findViewById(R.id.imgMusicDelete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The message is checked before the click, so the test fails if some other dialog is the
        // latest one.
        assertEquals("Are you sure you want to delete it?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the tasks posted by the click, so the file removal, the list update and the toast
        // can all be asserted.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsTheMusicFolderAndPlaysSharesAndOpensHelp() throws Exception {
        // The numbers reach the details line below: 2048 bytes / 1000 = 2.048, shown as 2.05 kB,
        // and 3725000 read as milliseconds is 3725 s, that is 62 min 5 s, shown as 62:05.
        File song = DeviceMedia.add(AUDIO, new File(music, "song.mp3"), 2048, 3725000, 100);
        // This file sits outside the music folder, so a count of 1 shows that the screen filters
        // by path.
        DeviceMedia.add(AUDIO, new File(Environment.getExternalStorageDirectory(), "Music/other.mp3"), 10, 1000, 100);
        ActivityMusic activity = open();
        assertFalse(activity.loadingDialog.isShowing());
        assertEquals(1, activity.musicList.getAdapter().getItemCount());
        View row = row(activity.musicList, 0);
        assertEquals("song.mp3", ((TextView) row.findViewById(R.id.txtMusicName)).getText().toString());
        // Minutes are not folded into hours here.
        assertEquals("2.05 kB  62:05", ((TextView) row.findViewById(R.id.txtMusicDetails)).getText().toString());

        row.performClick();
        Intent play = nextStarted();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/*", play.getType());
        // Playback is handed over as a content URI from the app's own provider authority, not as a
        // file path.
        assertEquals("free.download.allvideodownloader.privatebrowser.provider", play.getData().getAuthority());

        row.findViewById(R.id.imgMusicShare).performClick();
        // The share start is a chooser, so the ACTION_SEND intent is taken from its EXTRA_INTENT.
        // Unlike the play intent, its stream is the plain file path parsed as a Uri.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.parse(song.getPath()), share.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.helpButton.performClick();
        assertEquals(HelpMusicScreen.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheFileAndItsRow() throws Exception {
        File first = DeviceMedia.add(AUDIO, new File(music, "a.mp3"), 10, 1000, 100);
        DeviceMedia.add(AUDIO, new File(music, "b.mp3"), 10, 1000, 100);
        ActivityMusic activity = open();
        confirmDelete(activity, 0);
        assertFalse(first.exists());
        assertEquals(1, activity.musicList.getAdapter().getItemCount());
        // Once the first row is gone, the remaining entry moves up to position 0.
        assertEquals("b.mp3", activity.musicFiles.get(0).getDisplayName());
        assertEquals("Music Deleted ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFileThatIsAlreadyGoneStaysListedWithAWarning() throws Exception {
        // The media store entry remains but its file is removed at once, so the later delete has
        // nothing to remove.
        DeviceMedia.add(AUDIO, new File(music, "a.mp3"), 10, 1000, 100).delete();
        ActivityMusic activity = open();
        confirmDelete(activity, 0);
        // A failed delete leaves the row in place.
        assertEquals(1, activity.musicList.getAdapter().getItemCount());
        assertEquals("Can't Deleted this Music !!!", ShadowToast.getTextOfLatestToast());
    }
}
