/*
 * Robolectric tests that open several screens with the files, preferences or extras their callers
 * provide and check the main thing each does: the saved-status viewer, profile search, the
 * screenshot editor, the older paywall and the proxy list. Each test prepares its own input, then
 * drives clicks and reads back started intents, toasts or views. row lays a RecyclerView out so
 * its holders exist, and clickRow also idles the main looper so work posted by the click runs
 * before the test reads the result.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.fragment.WaWabFragment;
import free.download.allvideodownloader.privatebrowser.proxy.ActivityProxy;
import free.download.allvideodownloader.privatebrowser.screenshot.editimage.EditImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens that had no source: each opens with what its callers send and does its job.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    // Lays the list out so its rows exist, then returns one.
    private static View row(RecyclerView list, int position) {
        // Without measure and layout the list has no holders and findViewHolderForAdapterPosition
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void savedStatusesAreSplitIntoTabsAndOpenInTheViewer() throws Exception {
        // One image and one video in the saved-status folder; the screen should yield exactly one
        // entry in each list.
        File folder = new File(Environment.getExternalStorageDirectory(), "Download/DownloaderApp/SavedStatus");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "a.jpg"))) {
            // A real 4x4 JPEG so anything decoding it finds valid image data; the MP4 beside it is
            // left empty.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        new FileOutputStream(new File(folder, "b.mp4")).close();
        MyStatuesActivity activity = Robolectric.buildActivity(MyStatuesActivity.class).setup().get();
        assertEquals(1, activity.imageFiles.size());
        assertEquals(1, activity.videoFiles.size());

        // The second tab moves the pager to page 1; the first tab moves it back before the image
        // list is used.
        activity.findViewById(R.id.realtiveTab2).performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        activity.findViewById(R.id.realtiveTab1).performClick();
        // Fragment 0 of the pager adapter holds the image list.
        WaWabFragment images = (WaWabFragment) ((StatusForWaWabActivity.ViewPagerAdapter) activity.viewPager.getAdapter()).fragments.get(0);
        clickRow(images.recyclerView, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a.jpg", next.getStringExtra("file_name"));
        assertEquals("status", next.getStringExtra("type_"));
    }

    @Test
    public void profileSearchOpensWithItsViews() {
        // The profile area starts hidden, and a search with an empty name must show the toast and
        // keep the progress bar hidden.
        DpListDataActivity activity = Robolectric.buildActivity(DpListDataActivity.class).setup().get();
        assertEquals(View.GONE, activity.profileLayout.getVisibility());
        activity.findViewById(R.id.btnDpSearch).performClick();
        // An empty name starts no lookup.
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals("Please enter a username", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenshotOfAPageOpensInTheEditorAndSavesAfterTheAd() throws Exception {
        // Loads example.com so the current tab has a WebView to capture.
        MainActivity main = MainActivityTest.launch();
        MainActivityTest.type(main, "example.com");
        // Robolectric's WebView leaves its frame to a browser engine it lacks, so it stays 0x0;
        // a device's fills the tab's frame, as set here.
        WebView page = main.getCurrentWebView();
        // Setting the view's right and bottom edges by reflection makes getWidth and getHeight
        // equal the web container's, with left and top left at 0.
        Field right = View.class.getDeclaredField("mRight");
        Field bottom = View.class.getDeclaredField("mBottom");
        right.setAccessible(true);
        bottom.setAccessible(true);
        right.setInt(page, main.webContainer.getWidth());
        bottom.setInt(page, main.webContainer.getHeight());
        main.findViewById(R.id.btnMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.menuScreenshot).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), intent.getComponent().getClassName());
        EditImageActivity activity = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        // The editor's bitmap must match the page size, showing the capture used the whole frame.
        assertEquals(page.getWidth(), activity.bitmap.getWidth());
        assertEquals(page.getHeight(), activity.bitmap.getHeight());
        assertNotNull(activity.imageView.getDrawable());
        activity.findViewById(R.id.btnSaveImage).performClick();
        assertNotNull(activity.saveTask);
        // The save runs off the main thread and ends with its message and the screen closing.
        DpJobTest.waitFor(() -> activity.isFinishing());
        assertEquals("Screenshot Saved", ShadowToast.getTextOfLatestToast());
        // Exactly one file named ss-VideoDownloader-*.png must exist in the download folder, and
        // it must not be empty.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Download/DownloaderApp")
                .listFiles((dir, name) -> name.startsWith("ss-VideoDownloader-") && name.endsWith(".png"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void olderPaywallOpensAndLeavesToHomeWithTheLink() {
        // Both plan keys are given values before the screen opens; the buy button is then expected
        // visible.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pro_month", "pro_month").putString("pro_year", "pro_year").commit();
        Intent intent = new Intent(context, OldSubsciptionActivity.class)
                .putExtra("other_link", "http://site.test/").putExtra("gotoHome", true);
        OldSubsciptionActivity activity = Robolectric.buildActivity(OldSubsciptionActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnBuyPlan).getVisibility());

        // With gotoHome true, back opens MainActivity and passes other_link on unchanged.
        activity.onBackPressed();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://site.test/", next.getStringExtra("other_link"));
    }

    @Test
    public void proxyListShowsTheCachedProxies() throws Exception {
        // This test starts no backend, so the one entry, marked isSet 1, can only come from this
        // cache file.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "proxyval"))) {
            out.write("[{\"pIp\":\"127.0.0.1\",\"pPt\":\"8080\",\"pCnt\":\"Test Land\",\"isSet\":1}]".getBytes("UTF-8"));
        }
        ActivityProxy activity = Robolectric.buildActivity(ActivityProxy.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View row = row(list, 0);
        assertEquals("Test Land", ((TextView) row.findViewById(R.id.txtProxyLocation)).getText().toString());
        assertEquals("Connected", ((TextView) row.findViewById(R.id.txtProxyState)).getText().toString());
    }
}
