/*
 * Runs the local videos screen under Robolectric, with DeviceMedia registered as the media store,
 * so each test first writes real files and their video rows and then opens the screen. The helpers
 * open the activity, force a layout so list rows exist, open a row's menu sheet and read what the
 * screen starts next. From those the tests check the list, the player, share, the properties
 * dialog, the permission prompt and the music list. The sound tests give ShadowMediaExtractor
 * tracks for the video's path and then advance the main looper so the extraction can finish and
 * report back. setUp must call DeviceMedia.install() before anything touches storage or
 * FileProvider.
 */
package free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.activity.ActivityLocalVideoesClaim;
import free.download.allvideodownloader.privatebrowser.activity.ActivityMusic;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The local videos screen: the device's videos from the media store, the row menu and the
 * conversion of a video's sound into the music folder.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalVideosJobTest {
    /**
     * The external video uri; DeviceMedia takes its second path segment, "video", as the table
     * name, so rows added here land where the screen queries.
     */
    private static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Files go under the external storage root, which DeviceMedia.install() also sets as the
     * public storage directory, so the properties path and FileProvider uris point inside it.
     */
    private final File movies = new File(Environment.getExternalStorageDirectory(), "Movies");

    /**
     * Runs before every test: install() first, since FileProvider's cached roots would otherwise
     * still hold the previous test's folders, then the read grant so open() finds the list and not
     * the permission prompt.
     */
    @Before
    public void setUp() throws Exception {
        DeviceMedia.install();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Builds the activity through create, start and resume, then idles the main looper so work it
     * posted has run before the fragment is read from frame_local_video.
     */
    private static FragmentLocalVideoCharacter open() {
        ActivityLocalVideoesClaim activity = Robolectric.buildActivity(ActivityLocalVideoesClaim.class).setup().get();
        ShadowLooper.idleMainLooper();
        return (FragmentLocalVideoCharacter) activity.getSupportFragmentManager().findFragmentById(R.id.frame_local_video);
    }

    // Lays the list out so its rows exist, then returns one.
    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that was never laid out, so the
        // list is measured and laid out at a fixed 1080 by 1920 first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the row's more button and returns the dialog shown last, which is that row's menu
     * sheet.
     */
    private static Dialog menu(FragmentLocalVideoCharacter fragment, int position) {
        row(fragment.recyclerView, position).findViewById(R.id.video_menu_more).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Idles first so a startActivity posted by a click has run before the shadow is asked.
     */
    private Intent nextStarted() {
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    // What a finished pull does: the spinner shows and the layout calls its refresh listener (the
    // spinner's animation, which makes that call, does not run without a screen).
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // The listener is a private field of SwipeRefreshLayout, so it is read by reflection;
        // turning refreshing on before the call lets the tests check that the screen turns the
        // spinner off after its reload.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void listsTheDeviceVideosNewestFirstRefreshesOnPullAndPlaysATappedRow() throws Exception {
        // Modified 100 against 200, so new.mkv must come first in a newest-first list.
        DeviceMedia.add(VIDEOS, new File(movies, "old.mp4"), 2048, 65000, 100);
        DeviceMedia.add(VIDEOS, new File(movies, "new.mkv"), 3000000, 3725000, 200);
        FragmentLocalVideoCharacter fragment = open();
        // With setUp's read grant the permission prompt stays hidden.
        assertEquals(View.GONE, fragment.permissionLayout.getVisibility());
        View first = row(fragment.recyclerView, 0);
        assertEquals("new.mkv", text(first, R.id.video_name));
        // Sizes divide by 1000, not 1024: 3000000 bytes gives 3.00 MB and 2048 bytes gives 2.048,
        // printed as 2.05 kB below.
        assertEquals("3.00 MB", text(first, R.id.video_size));
        // 3725000 ms is 3725 s, that is 1 h 2 min 5 s; the hour field shows only from an hour up,
        // so 65000 ms below reads 01:05.
        assertEquals("01:02:05", text(first, R.id.video_duration));
        assertEquals("2.05 kB", text(row(fragment.recyclerView, 1), R.id.video_size));
        assertEquals("01:05", text(row(fragment.recyclerView, 1), R.id.video_duration));

        // Added after the screen loaded, with the latest time, 300, so only a reload shows it, and
        // it takes row 0.
        DeviceMedia.add(VIDEOS, new File(movies, "newest.mp4"), 10, 1000, 300);
        pull(fragment.swipeRefresh);
        assertEquals(3, fragment.recyclerView.getAdapter().getItemCount());
        // pull() left the spinner on; the screen must clear it itself once the reload ends.
        assertFalse(fragment.swipeRefresh.isRefreshing());

        // Row 0 is now newest.mp4, so the player gets its path and file name, with type_
        // "download".
        row(fragment.recyclerView, 0).performClick();
        Intent next = nextStarted();
        assertEquals(VideoPlayerActivityVariation.class.getName(), next.getComponent().getClassName());
        assertEquals(new File(movies, "newest.mp4").getPath(), next.getStringExtra("path"));
        assertEquals("newest.mp4", next.getStringExtra("video_title"));
        assertEquals("download", next.getStringExtra("type_"));

        // The header's music icon leads to the music list.
        ((ActivityLocalVideoesClaim) fragment.requireActivity()).menuImageButton.performClick();
        assertEquals(ActivityMusic.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void rowMenuOffersTheSoundOnlyForVideoContainersAndPlaysSharesAndShowsProperties() throws Exception {
        // clip.MP4 is newer (200) and so is row 0; film.mkv is row 1, and the sound item shows for
        // the upper-case MP4 but not for the .mkv.
        File clip = DeviceMedia.add(VIDEOS, new File(movies, "clip.MP4"), 2048, 65000, 200);
        DeviceMedia.add(VIDEOS, new File(movies, "film.mkv"), 2048, 65000, 100);
        FragmentLocalVideoCharacter fragment = open();
        Dialog sheet = menu(fragment, 1);
        assertEquals(View.GONE, sheet.findViewById(R.id.bs_contoaudeo).getVisibility());
        sheet.dismiss();

        sheet = menu(fragment, 0);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.bs_contoaudeo).getVisibility());
        sheet.findViewById(R.id.bs_share).performClick();
        assertFalse(sheet.isShowing());
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("video/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("free.download.allvideodownloader.privatebrowser.provider", stream.getAuthority());

        menu(fragment, 0).findViewById(R.id.bs_properties).performClick();
        // The properties message gives the folder on its path line, the size and length formatted
        // as in the list, and the extension as the format.
        String properties = shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(properties, properties.contains("path: " + movies.getPath() + "\n"));
        assertTrue(properties, properties.contains("Size : 2.05 kB"));
        assertTrue(properties, properties.contains("Length : 01:05"));
        assertTrue(properties, properties.contains("Format : MP4"));

        // Play from a fresh menu starts the same player a row tap does, with clip's path.
        menu(fragment, 0).findViewById(R.id.bs_play).performClick();
        Intent play = nextStarted();
        assertEquals(VideoPlayerActivityVariation.class.getName(), play.getComponent().getClassName());
        assertEquals(clip.getPath(), play.getStringExtra("path"));
    }

    @Test
    public void convertToAudioWritesTheSoundTrackIntoTheMusicFolderAndOpensTheMusicList() throws Exception {
        File video = DeviceMedia.add(VIDEOS, new File(movies, "song.mp4"), 2048, 65000, 200);
        // What the platform's extractor finds in the file: a picture track and a sound track.
        byte[] sound = {5, 6, 7, 8};
        // The extractor answers for this path with two tracks, the picture track first; the byte
        // check at the end shows only the sound track's bytes are written.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), MediaFormat.createVideoFormat("video/avc", 16, 16), new byte[]{1, 2, 3});
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), sound);
        // The Download folder must exist beforehand; the next test leaves it out so the output
        // cannot be opened.
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        download.mkdirs();
        FragmentLocalVideoCharacter fragment = open();

        menu(fragment, 0).findViewById(R.id.bs_contoaudeo).performClick();
        // Right after the click, before the looper moves, the last dialog shown is the loading
        // dialog, and it is up.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // 100 ms of main-looper time lets the extraction's posted steps run and its result reach
        // the main thread.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        File[] music = new File(download, "DownloaderApp/Music").listFiles();
        assertEquals(1, music.length);
        // The name must start with the video's base name and end in .mp3; what lies between is not
        // pinned.
        assertTrue(music[0].getName(), music[0].getName().startsWith("song") && music[0].getName().endsWith(".mp3"));
        // The output holds exactly the sound track's samples, 5 6 7 8, with nothing added around
        // them.
        assertArrayEquals(sound, Files.readAllBytes(music[0].toPath()));
        assertFalse(loading.isShowing());
        // The last broadcast sent names the new file's uri.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Uri.fromFile(music[0]), scan.getData());
        assertEquals(ActivityMusic.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aSoundTrackThatCannotBeWrittenStillClosesTheLoadingDialog() throws Exception {
        File video = DeviceMedia.add(VIDEOS, new File(movies, "song.mp4"), 2048, 65000, 200);
        // Only a sound track this time; one byte is enough since the write never happens.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), new byte[]{5});
        // No Download folder, so the Music folder can't be made and the output can't be opened.
        FragmentLocalVideoCharacter fragment = open();

        menu(fragment, 0).findViewById(R.id.bs_contoaudeo).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Even when the output cannot be opened, the loading dialog closes and no music list
        // starts.
        assertFalse(loading.isShowing());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutStoragePermissionTheAllowButtonAsksAndTheGrantLoadsTheList() throws Exception {
        // Denied after setUp's grant, so the screen opens on the prompt and hides the folder list.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        DeviceMedia.add(VIDEOS, new File(movies, "clip.mp4"), 10, 1000, 100);
        FragmentLocalVideoCharacter fragment = open();
        assertEquals(View.VISIBLE, fragment.permissionLayout.getVisibility());
        assertEquals(View.GONE, fragment.foldersLayout.getVisibility());

        // The allow button only asks; the test then grants and delivers the result by hand, 0
        // being PackageManager.PERMISSION_GRANTED, and the screen loads the list from that result.
        fragment.allowAccessButton.performClick();
        shadowOf(fragment.requireActivity()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        fragment.onRequestPermissionsResult(999, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(View.VISIBLE, fragment.foldersLayout.getVisibility());
        assertEquals(1, fragment.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aVideoWithNoStoredDurationGivesItsWholeSoundAndAFailedWriteIsReported() throws Exception {
        File video = DeviceMedia.add(VIDEOS, new File(movies, "song.mp4"), 2048, 65000, 200);
        // Null duration and size; a null selection updates every row, here the one row.
        ContentValues noDuration = new ContentValues();
        noDuration.putNull(MediaStore.Video.Media.DURATION);
        noDuration.putNull(MediaStore.Video.Media.SIZE);
        app.getContentResolver().update(VIDEOS, noDuration, null, null);
        byte[] sound = {5, 6, 7, 8};
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), sound);
        FragmentLocalVideoCharacter fragment = open();

        // No Download folder yet: the output can't be opened, and the user is told.
        menu(fragment, 0).findViewById(R.id.bs_contoaudeo).performClick();
        // The first attempt fails to open the output, and the user is told by a toast once the
        // looper runs.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("Audio Extraction Failed", ShadowToast.getTextOfLatestToast());

        // Once Download exists the same menu item succeeds, writing the whole sound track though
        // no duration is stored.
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
        menu(fragment, 0).findViewById(R.id.bs_contoaudeo).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        File[] music = new File(Environment.getExternalStorageDirectory(), "Download/DownloaderApp/Music").listFiles();
        assertArrayEquals(sound, Files.readAllBytes(music[0].toPath()));
        assertFalse(loading.isShowing());

        menu(fragment, 0).findViewById(R.id.bs_properties).performClick();
        // With both columns null, the properties leave the size and length values blank, each line
        // still ending in its break.
        assertTrue(shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Size : \n\nLength : \n"));
    }

    @Test
    public void afterAGrantFromThePromptAPullReloadsTheList() throws Exception {
        // Denied at open, so no list loads; after the grant the list is empty because no video
        // exists yet.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FragmentLocalVideoCharacter fragment = open();
        shadowOf(fragment.requireActivity()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        fragment.onRequestPermissionsResult(999, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(0, fragment.recyclerView.getAdapter().getItemCount());

        // This video is added after the grant and shows only after a pull, so the refresh must
        // query again with the permission now held.
        DeviceMedia.add(VIDEOS, new File(movies, "clip.mp4"), 10, 1000, 100);
        pull(fragment.swipeRefresh);
        assertEquals(1, fragment.recyclerView.getAdapter().getItemCount());
        assertFalse(fragment.swipeRefresh.isRefreshing());
    }
}
