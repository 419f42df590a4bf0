/*
 * Runs the video player activity under Robolectric on 8-bit WAV files the test writes, with the
 * player preparing on its own playback thread. Each test launches the activity with the extras
 * path, video_title, type_ and file_pos. waitFor then alternates short sleeps with main-looper
 * time until the player reaches a state. Touches go to the window's decor view as whole gestures
 * from drag(), so the activity's own gesture code tells volume, brightness, seeking and taps apart
 * by where and which way the finger moves. setUp resets the static playbackSpeedProgress, which
 * otherwise carries the speed chosen in one test into the next.
 */
package free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import free.download.allvideodownloader.privatebrowser.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The video player on files the test writes: the controls, the gestures, the icon row,
 * picture-in-picture, and saving or deleting a status.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Written files sit under the external storage root, which DeviceMedia.install() also sets as
     * the public storage directory, so the Download paths checked for saved statuses resolve under
     * it.
     */
    private final File storage = Environment.getExternalStorageDirectory();

    /**
     * Before every test: DeviceMedia.install() empties FileProvider's cached roots for this test's
     * folders.
     */
    @Before
    public void setUp() throws Exception {
        DeviceMedia.install();
        // The chosen speed is a static that outlives each test.
        VideoPlayerActivityVariation.playbackSpeedProgress = 5;
    }

    // A minute of silence as 8 kHz mono 8-bit WAV, a file the player can open.
    private static File wav(File file) throws IOException {
        file.getParentFile().mkdirs();
        // 8000 samples a second for 60 s is 480000 one-byte samples, so the player reports 60000
        // ms.
        int samples = 8000 * 60;
        // The 44-byte PCM header, little-endian: the RIFF size is 36 plus the data length, then a
        // 16-byte fmt chunk with format 1 (PCM), one channel, 8000 Hz, a byte rate of 8000 and a
        // block align of 1 (one byte per frame), and 8 bits a sample.
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(samples);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            byte[] silence = new byte[samples];
            // 8-bit PCM samples are unsigned, so 128 is the zero level and the clip is silent.
            Arrays.fill(silence, (byte) 128);
            out.write(silence);
        }
        return file;
    }

    /**
     * setup() takes the activity through create, start and resume; the idle then runs whatever it
     * posted to the main looper.
     */
    private ActivityController<VideoPlayerActivityVariation> launch(String type, String path, String title, int position) {
        Intent intent = new Intent(app, VideoPlayerActivityVariation.class)
                .putExtra("path", path).putExtra("video_title", title).putExtra("type_", type).putExtra("file_pos", position);
        ActivityController<VideoPlayerActivityVariation> controller = Robolectric.buildActivity(VideoPlayerActivityVariation.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * Launches at file position 0 and returns the resumed activity.
     */
    private VideoPlayerActivityVariation play(String type, String path, String title) {
        return launch(type, path, title, 0).get();
    }

    // The player prepares on its own thread; the main looper's clock lets it move on. A playing
    // silent clip may already have played out, so READY also takes ENDED (prepared either way).
    // A cold first run loads slowly, so the wait allows some seconds.
    private static void waitFor(ExoPlayer player, int state) throws InterruptedException {
        // At most 1000 rounds of 5 ms real sleep and 10 ms of looper time, about five seconds of
        // wall time.
        for (int i = 0; i < 1000 && !reached(player, state); i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        // When the wait runs out, the message names the state actually reached.
        assertTrue("state " + player.getPlaybackState(), reached(player, state));
    }

    private static boolean reached(ExoPlayer player, int state) {
        int now = player.getPlaybackState();
        return now == state || (state == Player.STATE_READY && now == Player.STATE_ENDED);
    }

    // One finger from (x0, y0) to (x1, y1) on the screen, in a few moves (none for a tap).
    private static void drag(Activity activity, float x0, float y0, float x1, float y1) {
        View screen = activity.getWindow().getDecorView();
        // Every event shares one timestamp, so the gesture code sees no time pass between down and
        // up.
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Four moves, each a quarter of the way: from x0 100 to x1 200 they land at 125, 150, 175
        // and 200.
        for (int i = 1; i <= 4; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        // For a tap all points are equal, so the moves stay on the spot and the up lands where the
        // down did.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The icon row is laid out at 1080 by 200 so its holders exist before the click; the adapter
     * position picks the icon.
     */
    private static void clickIcon(VideoPlayerActivityVariation activity, int position) {
        RecyclerView icons = activity.iconsRecycler;
        icons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        icons.layout(0, 0, 1080, 200);
        icons.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void playsTheGivenFileAndItsControlsPauseResumeLockAndScale() throws Exception {
        File video = wav(new File(storage, "Movies/clip.wav"));
        VideoPlayerActivityVariation activity = play("download", video.getPath(), "clip.wav");
        assertEquals("clip.wav", text(activity, R.id.video_title));
        // A "download" item hides the save, delete and share buttons.
        assertEquals(View.GONE, activity.saveButton.getVisibility());
        assertEquals(View.GONE, activity.deleteButton.getVisibility());
        assertEquals(View.GONE, activity.shareButton.getVisibility());
        assertEquals(Uri.parse(video.getPath()), activity.player.getCurrentMediaItem().localConfiguration.uri);
        waitFor(activity.player, Player.STATE_READY);
        // 480000 samples at 8000 a second give 60000 ms.
        assertEquals(60000, activity.player.getDuration());
        assertTrue(activity.playerView.isControllerVisible());

        // exo_pause and exo_play are the controller's buttons, so these clicks set the player's
        // playWhenReady.
        activity.findViewById(R.id.exo_pause).performClick();
        assertFalse(activity.player.getPlayWhenReady());
        // The labels beside the time bar show the position and the length.
        activity.player.seekTo(30000);
        waitFor(activity.player, Player.STATE_READY);
        // 30000 ms shows as 00:30 and the 60000 ms length as 01:00, with no hour field.
        assertEquals("00:30", text(activity, R.id.exo_position));
        assertEquals("01:00", text(activity, R.id.exo_duration));
        activity.findViewById(R.id.exo_play).performClick();
        assertTrue(activity.player.getPlayWhenReady());

        // The unlock button hides the control layout as INVISIBLE, and the lock button brings it
        // back.
        activity.unLockButton.performClick();
        assertEquals(View.INVISIBLE, activity.rootLayout.getVisibility());
        activity.lockButton.performClick();
        assertEquals(View.VISIBLE, activity.rootLayout.getVisibility());

        // Each press moves to the next resize mode: the first gives FILL, the second ZOOM, with a
        // toast naming it.
        activity.scalingButton.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, activity.playerView.getResizeMode());
        activity.scalingButton.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, activity.playerView.getResizeMode());
        assertEquals("Zoom", ShadowToast.getTextOfLatestToast());

        // Back finishes the activity once the posted work has run.
        activity.backButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dragsSetVolumeBrightnessAndPositionAndATapTogglesTheControls() throws Exception {
        File video = wav(new File(storage, "Movies/clip.wav"));
        VideoPlayerActivityVariation activity = play("download", video.getPath(), "clip.wav");
        // Paused, and the time bar pulled back to its start, so the drag below seeks from 0.
        activity.findViewById(R.id.exo_pause).performClick();
        // Waits, at most 200 rounds, until the player knows its length, so the bar has a duration
        // to seek within.
        for (int i = 0; i < 200 && activity.player.getDuration() <= 0; i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        View bar = activity.findViewById(R.id.exo_progress);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // A tap one pixel inside the bar's left end, halfway down it, seeks to 0.
        drag(activity, at[0] + 1, at[1] + bar.getHeight() / 2f, at[0] + 1, at[1] + bar.getHeight() / 2f);
        waitFor(activity.player, Player.STATE_READY);
        assertEquals(0, activity.player.getCurrentPosition());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        View screen = activity.getWindow().getDecorView();
        float w = screen.getWidth(), h = screen.getHeight();
        // A drag of widthmeasure (150 dp) upwards adds the whole range (15), so a third adds 5.
        float third = activity.getResources().getDimensionPixelSize(R.dimen.widthmeasure) / 3f;
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

        // On the right quarter of the screen, an upward drag of a third of widthmeasure raises the
        // music volume by 5, and the volume box shows the new level.
        drag(activity, w * 0.75f, h / 2, w * 0.75f, h / 2 - third);
        assertEquals(volume + 5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(String.valueOf(volume + 5), text(activity, R.id.progresstext));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.volumecontainer).getVisibility());
        // Half a second of looper time later the volume box has hidden itself.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.volumecontainer).getVisibility());

        // No brightness set on the window reads as half (7 of 15).
        drag(activity, w * 0.25f, h / 2, w * 0.25f, h / 2 - third);
        // On the left quarter the same drag adds 5 to the 7 of 15 read with no brightness set,
        // giving 12, written to the window as 12/15 = 0.8.
        assertEquals(12 / 15f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals("12", text(activity, R.id.brightprogresstext));

        // Across half the width moves 30 s on.
        drag(activity, w * 0.25f, h / 2, w * 0.75f, h / 2);
        // Starting from 0, the position lands at 30000 ms within 100 ms, and the seek label shows
        // it in brackets.
        assertEquals(30000, activity.player.getCurrentPosition(), 100);
        assertEquals("[00:30]", text(activity, R.id.seekdelay));
        // Paused before the drag, so it stays paused.
        assertFalse(activity.player.getPlayWhenReady());

        // A still tap (off the play button in the middle) hides the controls, the next shows them.
        drag(activity, w / 2, h / 3, w / 2, h / 3);
        // A tap hides the controls as GONE; the lock above used INVISIBLE.
        assertEquals(View.GONE, activity.rootLayout.getVisibility());
        drag(activity, w / 2, h / 3, w / 2, h / 3);
        assertEquals(View.VISIBLE, activity.rootLayout.getVisibility());
    }

    @Test
    public void iconRowExpandsAndSwitchesNightMuteRotationAndSpeed() throws Exception {
        File video = wav(new File(storage, "Movies/clip.wav"));
        VideoPlayerActivityVariation activity = play("download", video.getPath(), "clip.wav");
        // Collapsed, the row shows 3 icons; the first icon expands it to 5, and positions 1 to 4
        // below count in the expanded row.
        assertEquals(3, activity.iconsAdapter.getItemCount());
        clickIcon(activity, 0);
        assertEquals(5, activity.iconsAdapter.getItemCount());

        clickIcon(activity, 1);
        // Night mode shows the overlay and renames its icon to Day; mute below sets volume 0 and
        // renames its icon to UnMute.
        assertEquals(View.VISIBLE, activity.nightModeView.getVisibility());
        assertEquals("Day", activity.iconRows.get(1).getIconTitle());
        clickIcon(activity, 3);
        assertEquals(0f, activity.player.getVolume(), 0f);
        assertEquals("UnMute", activity.iconRows.get(3).getIconTitle());
        clickIcon(activity, 2);
        // The rotation icon asks for sensor landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

        clickIcon(activity, 4);
        AlertDialog speeds = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking list item 3 sets the player to 1.5x.
        speeds.getListView().performItemClick(null, 3, 3);
        assertEquals(1.5f, activity.player.getPlaybackParameters().speed, 0f);

        // The bottom bar's speed button opens the slider panel: 15 is the top speed.
        activity.findViewById(R.id.speedbtn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.speedview).getVisibility());
        ((SeekBar) activity.findViewById(R.id.speedseekbar)).setProgress(15);
        // Slider 15 gives 2.0 and the button reads 2.0X; the last test shows slider 0 gives 0.5.
        assertEquals(2.0f, activity.player.getPlaybackParameters().speed, 0f);
        assertEquals("2.0X", text(activity, R.id.speedbtn));
    }

    @Test
    public void leavingWithHomeGoesPictureInPictureAndBackStartsAFreshPlayer() throws Exception {
        File video = wav(new File(storage, "Movies/clip.wav"));
        ActivityController<VideoPlayerActivityVariation> controller = launch("download", video.getPath(), "clip.wav", 0);
        VideoPlayerActivityVariation activity = controller.get();
        waitFor(activity.player, Player.STATE_READY);
        // userLeaving() delivers the user-leave hint, and with it the activity enters
        // picture-in-picture.
        controller.userLeaving();
        assertTrue(activity.isInPictureInPictureMode());
        // What the system calls once the small window is up, and again when it goes full screen.
        activity.onPictureInPictureModeChanged(true, activity.getResources().getConfiguration());
        // In the small window the controls are hidden.
        assertFalse(activity.playerView.isControllerVisible());

        ExoPlayer first = activity.player;
        // Back to full screen, the activity builds a new player, the released old one drops to
        // IDLE, and the controls show again.
        activity.onPictureInPictureModeChanged(false, activity.getResources().getConfiguration());
        assertNotSame(first, activity.player);
        assertEquals(Player.STATE_IDLE, first.getPlaybackState());
        assertTrue(activity.playerView.isControllerVisible());

        // Closing the small window stops the screen.
        activity.onPictureInPictureModeChanged(true, activity.getResources().getConfiguration());
        // Stopped while in picture-in-picture, the activity finishes.
        controller.pause().stop();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStatusIsSavedOnceIntoSavedStatus() throws Exception {
        File status = wav(new File(storage, "WhatsApp/Media/.Statuses/s1.wav"));
        VideoPlayerActivityVariation activity = play("status", Uri.fromFile(status).toString(), "s1.wav");
        assertEquals(View.VISIBLE, activity.saveButton.getVisibility());
        // Saving copies the file into the SavedStatus folder under Download with the same name;
        // equal lengths show the whole file came across.
        activity.saveButton.performClick();
        ShadowLooper.idleMainLooper();
        File saved = new File(storage, "Download/DownloaderApp/SavedStatus/s1.wav");
        assertEquals(status.length(), saved.length());
        // When the save is done the progress view is hidden again and a toast confirms it.
        assertEquals(View.GONE, activity.progressView.getVisibility());
        assertEquals("Status Saved", ShadowToast.getTextOfLatestToast());

        // Already saved: no save button the next time.
        assertEquals(View.GONE, play("status", Uri.fromFile(status).toString(), "s1.wav").saveButton.getVisibility());
    }

    @Test
    public void anAutoSavedStatusIsDeletedAfterConfirmingAndItsPositionReturned() throws Exception {
        File status = wav(new File(storage, "Download/AutoStatus/a1.wav"));
        // Type "autoSave" with file_pos 3: the share button shows, and the position comes back in
        // the result.
        ActivityController<VideoPlayerActivityVariation> controller = launch("autoSave", status.getPath(), "a1.wav", 3);
        VideoPlayerActivityVariation activity = controller.get();
        assertEquals(View.VISIBLE, activity.shareButton.getVisibility());
        activity.deleteButton.performClick();
        // Delete first asks in a dialog; the file is removed only once tvDone is clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to delete this status?", ((TextView) confirm.findViewById(R.id.tvTital)).getText().toString());
        confirm.findViewById(R.id.tvDone).performClick();
        // After confirming, the file is gone, the result is RESULT_OK with file_pos 3 returned,
        // and the activity finishes.
        assertFalse(status.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("file_pos", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingFileReportsAPlaybackError() throws Exception {
        // A path to a file that was never written.
        VideoPlayerActivityVariation activity = play("download", new File(storage, "Movies/gone.mp4").getPath(), "gone.mp4");
        // At most 200 rounds of 5 ms sleep and 100 ms of looper time, until the player reports an
        // error.
        for (int i = 0; i < 200 && activity.player.getPlayerError() == null; i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        // Only the toast's start is pinned.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Video Playing Error "));
    }

    @Test
    public void leavingPausesPrevReleasesThePlayerAndTheSliderSpeedCarriesOn() throws Exception {
        File video = wav(new File(storage, "Movies/clip.wav"));
        ActivityController<VideoPlayerActivityVariation> controller = launch("download", video.getPath(), "clip.wav", 0);
        VideoPlayerActivityVariation activity = controller.get();
        waitFor(activity.player, Player.STATE_READY);
        // Left without picture-in-picture: the sound stops until the screen is back.
        controller.pause();
        // Pausing the activity clears playWhenReady and resuming sets it again.
        assertFalse(activity.player.getPlayWhenReady());
        controller.resume();
        assertTrue(activity.player.getPlayWhenReady());

        ((SeekBar) activity.findViewById(R.id.speedseekbar)).setProgress(15);
        // The slider speed is held in a static, so it must outlive both the player swap and a
        // fresh activity.
        ExoPlayer first = activity.player;
        // The previous button replaces the player; the old one counts as released when its
        // playback looper's thread ends within 2 s.
        activity.prevButton.performClick();
        // The old player is let go: its playback thread ends.
        Thread playback = first.getPlaybackLooper().getThread();
        playback.join(2000);
        assertFalse(playback.isAlive());
        // The new player starts at the slider's 2.0.
        assertEquals(2.0f, activity.player.getPlaybackParameters().speed, 0f);
        // Opened again, it plays at the speed its button shows.
        VideoPlayerActivityVariation again = play("download", video.getPath(), "clip.wav");
        assertEquals("2.0X", text(again, R.id.speedbtn));
        assertEquals(2.0f, again.player.getPlaybackParameters().speed, 0f);
    }

    @Test
    public void lockedControlsStayHiddenOnATapAndANewIntentPlaysItsVideo() throws Exception {
        File video = wav(new File(storage, "Movies/clip.wav"));
        File other = wav(new File(storage, "Movies/other.wav"));
        ActivityController<VideoPlayerActivityVariation> controller = launch("download", video.getPath(), "clip.wav", 0);
        VideoPlayerActivityVariation activity = controller.get();
        // Locked, two taps must not bring the controls back; the assert accepts INVISIBLE or GONE.
        activity.unLockButton.performClick();
        View screen = activity.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) {
            drag(activity, screen.getWidth() / 2f, screen.getHeight() / 3f, screen.getWidth() / 2f, screen.getHeight() / 3f);
            assertNotEquals(View.VISIBLE, activity.rootLayout.getVisibility());
        }
        activity.lockButton.performClick();
        assertEquals(View.VISIBLE, activity.rootLayout.getVisibility());

        // newIntent() hands the intent to the running activity, which switches title and media in
        // place.
        controller.newIntent(new Intent(app, VideoPlayerActivityVariation.class)
                .putExtra("path", other.getPath()).putExtra("video_title", "other.wav").putExtra("type_", "download"));
        assertEquals("other.wav", text(activity, R.id.video_title));
        assertEquals(Uri.parse(other.getPath()), activity.player.getCurrentMediaItem().localConfiguration.uri);
        ((SeekBar) activity.findViewById(R.id.speedseekbar)).setProgress(0);
        // Slider 0 gives the lowest speed, 0.5, on the player made for the new intent.
        assertEquals(0.5f, activity.player.getPlaybackParameters().speed, 0f);
    }
}
