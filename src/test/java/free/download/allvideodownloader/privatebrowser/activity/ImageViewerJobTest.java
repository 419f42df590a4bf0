/*
 * Checks that an image finished by Pump shows up in the downloads list and opens from there. setUp
 * serves an 8x8 JPEG for every path from a local HttpServer. The test submits a Pump request that
 * saves it into the app's external cache, then waits with DpJobTest.waitFor until Pump reports
 * success. It then lays out the list, taps the row holding that download and follows the recorded
 * intents into ImageViewerActivity. The served length checks that the file the row moved is
 * complete.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.huxq17.download.Pump;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;

import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A downloaded image opens from the finished list in the image viewer (type_ "download"), which
 * shows and shares it.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerJobTest {
    /**
     * Local image site, started in setUp and stopped in tearDown.
     */
    public HttpServer site;
    /**
     * JPEG bytes whose length the moved file must match.
     */
    public byte[] picture;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        picture = bytes.toByteArray();
        site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same bytes, so the name in the URL only matters to the app; the
        // length header is exactly picture.length and close ends the exchange.
        site.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, picture.length);
            exchange.getResponseBody().write(picture);
            exchange.close();
        });
        site.start();
    }

    @After
    public void tearDown() {
        site.stop(0);
    }

    @Test
    public void downloadedImageOpensFromTheFinishedListShowsAndShares() throws Exception {
        // The OS-chosen port is read back after start; the name beach.jpg is what the saved file
        // is called.
        String url = "http://127.0.0.1:" + site.getAddress().getPort() + "/beach.jpg";
        File cache = Vidapp.getInstance().getExternalCacheDir();
        // Submitted as the viewer's downloader mode does.
        Pump.newRequest(url, new File(cache, "beach.jpg").getPath()).setRequestBuilder(new Request.Builder())
                .setDownloadTaskExecutor(Vidapp.getInstance().downloadTaskExecutor).forceReDownload(true).threadNum(2).submit();
        DpJobTest.waitFor(() -> Pump.hasDownloadSucceedByUrl(url) != null);
        // This record is located in the fragment's downloadList by indexOf, so the row tapped is
        // the one for this download.
        DownloadInfo info = Pump.hasDownloadSucceedByUrl(url);
        assertNotNull(info);

        VideoDownloadedActivity downloads = Robolectric.buildActivity(VideoDownloadedActivity.class).setup().get();
        RecyclerView list = downloads.progressFragment.recyclerView;
        // Measuring and laying out at 1080x1920 makes the list bind its rows so the holder can be
        // found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Runs tasks the list posted while binding before the row is looked up.
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(downloads.progressFragment.downloadList.indexOf(info)).itemView.performClick();
        ShadowLooper.idleMainLooper();
        Intent toViewer = shadowOf(downloads).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), toViewer.getComponent().getClassName());
        assertEquals("download", toViewer.getStringExtra("type_"));
        // The row moved the finished file into Downloads before the tap.
        String path = toViewer.getStringExtra("file_uri");
        // The path is the failure message, so a wrong location shows what was produced; both the
        // Download/DownloaderApp location and the full byte length are required.
        assertTrue(path, path.endsWith("Download/DownloaderApp/beach.jpg") && new File(path).length() == picture.length);

        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, toViewer).setup().get();
        // A file already on disk has no save action, only share.
        assertEquals(View.GONE, viewer.saveLayout.getVisibility());
        // The picture loads asynchronously, so the drawable is polled for.
        DpJobTest.waitFor(() -> viewer.mainImage.getDrawable() != null);
        assertNotNull(viewer.mainImage.getDrawable());
        viewer.findViewById(free.download.allvideodownloader.privatebrowser.R.id.imgShare).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        // Sharing goes through a chooser whose EXTRA_INTENT wraps the ACTION_SEND; its stream is
        // the same path as the file_uri extra, parsed as a Uri.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.parse(path), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
