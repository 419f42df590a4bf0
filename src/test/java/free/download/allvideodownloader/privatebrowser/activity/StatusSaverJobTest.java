/*
 * Exercises the status-saver screens end to end on a simulated device: choosing the status folder,
 * listing its statuses in image and video tabs, and saving and sharing from the image viewer and
 * the video player. The static helpers set up shared state before any screen opens. statusFolder
 * fills a cache directory and registers the documents provider, and install adds the app's package
 * and a primary storage volume. Each test then drives the activities by clicks and reads the
 * intents they start, and the picked tree URI travels through the "app_wa_path" preference from
 * the picker screen to the status list.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.fragment.WaWabFragment;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.VideoPlayerActivityVariation;
import free.download.allvideodownloader.privatebrowser.utils.StatusFilesTest;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

/**
 * The WhatsApp status saver: folder pick, the status tabs, the viewer's save and share.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverJobTest {
    // The tree the system picker hands back for WhatsApp's status folder.
    static final String TREE = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses";

    /**
     * The application context, whose default shared preferences the screens read and the tests
     * inspect.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    /**
     * A status folder with the given files, served as the picked document tree.
     */
    static void statusFolder(Context context, String... names) throws Exception {
        // Sets the static statusDir that StatusFilesTest shares, so the folder's location is
        // common state across the tests in this class.
        StatusFilesTest.statusDir = new File(context.getCacheDir(), "Statuses");
        StatusFilesTest.statusDir.mkdirs();
        for (String name : names) {
            // Each file's body is the text "data of " plus its name, for example "data of b.mp4",
            // so no file has real media content.
            StatusFilesTest.write(StatusFilesTest.statusDir, name, "data of " + name);
        }
        // Registers StatusFilesTest.StatusProvider for the external-storage documents authority,
        // the same authority TREE uses, so content URIs under TREE resolve through that provider.
        Robolectric.setupContentProvider(StatusFilesTest.StatusProvider.class, "com.android.externalstorage.documents");
    }

    // The app is there, and so is the phone's shared storage the picker opens on.
    static void install(Context context, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Without an installed package with this name, the folder button only shows a toast, as
        // folderPickRules checks.
        shadowOf(context.getPackageManager()).installPackage(info);
        StorageManager storage = context.getSystemService(StorageManager.class);
        // A volume is added only when none exists, so calling install in more than one test adds
        // at most one primary emulated volume.
        if (storage.getStorageVolumes().isEmpty()) {
            shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("emulated", Environment.getExternalStorageDirectory(),
                    "Internal storage", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
        }
    }

    // Lays the list out so its rows exist, then taps one.
    static void clickRow(RecyclerView list, int position) {
        // A RecyclerView creates no view holders until it is measured and laid out, and without
        // them findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the click's posted work, such as the startActivity call, before the caller reads
        // the next started intent.
        ShadowLooper.idleMainLooper();
    }

    // The status scan is an AsyncTask; its end hides the spinner.
    static void waitFor(View progress) throws InterruptedException {
        // Polls at most 250 times with 20 ms sleeps, about five seconds in all, and idles the main
        // looper so the task's completion callback can run.
        for (int i = 0; i < 250 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Fails if the spinner is still visible after the polling limit.
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Test
    public void pickedWhatsAppFolderListsItsStatusesInTwoTabs() throws Exception {
        install(context, "com.whatsapp");
        // The folder holds one image, one video and a ".nomedia" file, and the counts checked
        // below show that ".nomedia" lands in neither tab.
        statusFolder(context, "a.jpg", "b.mp4", ".nomedia");
        WhatsStatusActivity activity = Robolectric.buildActivity(WhatsStatusActivity.class).setup().get();
        activity.findViewById(R.id.btnSaved).performClick();
        ShadowLooper.idleMainLooper();
        // The saved button opens the list of already saved statuses.
        assertEquals(MyStatuesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btnWa).performClick();
        // The folder button opens the system tree picker for a result with request code 641.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(641, pick.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.getAction());

        // Returning TREE as the picker's result stores it in "app_wa_path" and starts the status
        // list with the same request code as an extra.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(TREE)));
        assertEquals(TREE, prefs.getString("app_wa_path", ""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StatusForWaWabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(641, next.getIntExtra("request_code", 0));

        StatusForWaWabActivity status = Robolectric.buildActivity(StatusForWaWabActivity.class, next).setup().get();
        // The first visit offers the auto saver; the statuses load once that offer is closed.
        ShadowDialog.getLatestDialog().dismiss();
        // The scan starts only after the dialog is dismissed, so waiting before the dismiss would
        // run out the polling limit.
        waitFor(status.progressLayout);
        assertEquals("WA Status", status.headerName.getText().toString());
        // One entry per tab: a.jpg is counted as an image and b.mp4 as a video.
        assertEquals(1, status.imageFiles.size());
        assertEquals(1, status.videoFiles.size());

        clickRow(status.imagesFragment.recyclerView, 0);
        Intent image = shadowOf(status).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("a.jpg", image.getStringExtra("file_name"));
        // The viewer receives the file's document URI as a string.
        assertEquals(status.imageFiles.get(0).getFileUri(), image.getStringExtra("file_uri"));

        // The second tab is selected before its row is tapped, since the video list has to be
        // shown to be laid out and clicked.
        status.findViewById(R.id.realtiveTab2).performClick();
        clickRow(status.videosFragment.recyclerView, 0);
        Intent video = shadowOf(status).getNextStartedActivity();
        assertEquals(VideoPlayerActivityVariation.class.getName(), video.getComponent().getClassName());
        assertEquals("status", video.getStringExtra("type_"));
        // Video statuses open in the player with type "status", and the URI is passed in the
        // "path" extra.
        assertEquals(status.videoFiles.get(0).getFileUri(), video.getStringExtra("path"));
    }

    @Test
    public void savingAStatusCopiesItSharesItAndThenShowsItSaved() throws Exception {
        // An empty folder, so the only files are those the test writes below.
        statusFolder(context);
        // A real picture, whose pixels the viewer reads through the provider's file descriptor.
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File picture = new File(StatusFilesTest.statusDir, "a.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The file holds PNG bytes under a .jpg name, so the viewer decodes it by its content;
            // the 4x4 red bitmap gives a known pixel to check after decoding.
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String uri = TREE + "/document/a.jpg";
        Intent intent = new Intent(context, ImageViewerActivity.class)
                .putExtra("file_uri", uri).putExtra("file_name", "a.jpg").putExtra("type_", "status");
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        // The save button shows because nothing has been saved under this name yet.
        assertEquals(View.VISIBLE, viewer.saveLayout.getVisibility());
        DownloadJobTest.waitFor(() -> viewer.mainImage.getDrawable() instanceof BitmapDrawable);
        assertEquals(Color.RED, ((BitmapDrawable) viewer.mainImage.getDrawable()).getBitmap().getPixel(1, 1));

        viewer.findViewById(R.id.realtiveShave).performClick();
        ShadowLooper.idleMainLooper();
        // The saved copy is expected under the external storage directory in
        // Download/DownloaderApp/SavedStatus, keeping the original file name.
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/DownloaderApp/SavedStatus/a.jpg");
        // The saved bytes are compared with the source, so the copy has to be exact, not
        // re-encoded.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals("Status Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, viewer.progressView.getVisibility());

        viewer.findViewById(R.id.realtiveShare).performClick();
        // Share starts a chooser that wraps the ACTION_SEND intent.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream is the original document URI, not the saved copy.
        assertEquals(Uri.parse(uri), share.getParcelableExtra(Intent.EXTRA_STREAM));

        ImageViewerActivity again = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        // A second viewer on the same file hides save once a file with this name exists in the
        // saved folder.
        assertEquals(View.GONE, again.saveLayout.getVisibility());

        // A video status is saved from the player.
        StatusFilesTest.write(StatusFilesTest.statusDir, "b.mp4", "video");
        Intent play = new Intent(context, VideoPlayerActivityVariation.class)
                .putExtra("path", TREE + "/document/b.mp4").putExtra("video_title", "b.mp4").putExtra("type_", "status");
        VideoPlayerActivityVariation player = Robolectric.buildActivity(VideoPlayerActivityVariation.class, play).setup().get();
        player.findViewById(R.id.img_save).performClick();
        ShadowLooper.idleMainLooper();
        // The player writes the saved video into the same folder as the image copy.
        assertEquals("video", new String(Files.readAllBytes(new File(saved.getParentFile(), "b.mp4").toPath())));
        // The player may also report that the test's text file is no video, so look among all toasts.
        assertTrue(ShadowToast.showedToast("Status Saved"));
    }

    @Test
    public void folderPickRules() throws Exception {
        WhatsStatusActivity activity = Robolectric.buildActivity(WhatsStatusActivity.class).setup().get();
        // No WhatsApp: a message and no picker.
        activity.findViewById(R.id.btnWa).performClick();
        assertEquals("App is not Installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A folder that is not the status folder is refused and not kept.
        install(context, "com.whatsapp");
        activity.findViewById(R.id.btnWa).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Clears the picker intent from the started list, so the null check below sees only what
        // the refused result starts.
        shadowOf(activity).clearNextStartedActivities();
        // The earlier pick request is reused to deliver a tree that points somewhere other than
        // the status folder.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload")));
        assertEquals("Invalid Path Selection. Please try later", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getString("app_wa_path", ""));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A cancelled pick forgets the folder kept before.
        prefs.edit().putString("app_wa_path", "content://old").commit();
        // A cancelled result carries no data intent; the kept path is cleared even though no new
        // folder was chosen.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("", prefs.getString("app_wa_path", ""));

        // A kept folder is opened again without the picker.
        prefs.edit().putString("app_wa_path", TREE).commit();
        // With TREE already stored, the button skips the picker and opens the status list
        // directly.
        activity.findViewById(R.id.btnWa).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StatusForWaWabActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyStatusFolderShowsTwoEmptyTabs() throws Exception {
        statusFolder(context);
        // Setting "auto_dialog_status" to false means no offer dialog is dismissed here, and the
        // scan still runs to completion.
        prefs.edit().putString("app_wa_path", TREE).putBoolean("auto_dialog_status", false).commit();
        Intent intent = new Intent(context, StatusForWaWabActivity.class).putExtra("request_code", 641);
        StatusForWaWabActivity status = Robolectric.buildActivity(StatusForWaWabActivity.class, intent).setup().get();
        waitFor(status.progressLayout);
        WaWabFragment images = status.imagesFragment;
        // An empty folder leaves the image adapter with zero rows and shows the empty text in both
        // tabs.
        assertEquals(0, images.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, images.emptyText.getVisibility());
        assertEquals("No Image Status Found", images.emptyText.getText().toString());
        assertEquals("No Video Status Found", status.videosFragment.emptyText.getText().toString());
    }
}
