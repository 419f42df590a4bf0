/*
 * Drives the download screens end to end under Robolectric against two servers on loopback: the
 * Backend started for each test, and an HttpServer whose handler serves a page, a JSON config and
 * a 120,000-byte video with byte-range support. Each test builds the next activity from the intent
 * the previous screen started, so a flow is checked one screen at a time. Downloads and lookups
 * run on real threads, so waitFor alternates looper idling with wall-clock sleeps until a
 * condition holds. Static app state (the database singleton, the parsed-links map, the HTTP client
 * fields) is reset around every test so results do not carry over.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;
import free.download.allvideodownloader.privatebrowser.huxq17.download.Pump;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.VideoPlayerActivityVariation;
import free.download.allvideodownloader.privatebrowser.model.NVideoModel;
import free.download.allvideodownloader.privatebrowser.server.ServerClient;
import free.download.allvideodownloader.privatebrowser.store.AppLocalDB;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Find a video, pick its quality, download it and manage the download: the backend stand-in
 * looks the pages up, and the pages and the video are served on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {
    /**
     * Shared by the handler and by the assertions that compare downloaded files byte for byte. At
     * 120,000 bytes it goes out as 29 full 4096-byte chunks plus one of 1,216 bytes. With
     * chunkDelayMs at 100, a full transfer takes about three seconds, long enough to pause it
     * mid-way.
     */
    static final byte[] VIDEO = new byte[120_000];

    Backend backend;
    HttpServer site;
    /**
     * Volatile because the handler reads it on the HttpServer's threads while a test changes it
     * during a download. Dropping it back to 0 lets a resumed download finish quickly.
     */
    volatile int chunkDelayMs = 0;
    /**
     * Counts requests for unknown paths, each answered with a 404, so a test can prove that a
     * retry really reached the server.
     */
    final AtomicInteger missing = new AtomicInteger();

    @Before
    public void setUp() throws IOException {
        // Refilled each test with a varying pattern (i * 31 truncated to a byte), so a file
        // assembled from misplaced ranges fails the byte comparison.
        for (int i = 0; i < VIDEO.length; i++) VIDEO[i] = (byte) (i * 31);
        // Dropped so the previous test's database instance is not reused against this test's
        // storage.
        AppLocalDB.instance = null;
        // Static and keyed by page URL; tests both fill and read it, so it starts empty.
        MainActivity.parsedLinksMap.clear();
        // FileProvider keeps the storage roots it read first; each test has its own storage.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Port 0 takes a free ephemeral port, read back later by url(). A backlog of 0 means the
        // system default.
        site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/", this::serve);
        site.start();
        // Also on a free port; its URL is handed to pointAt so the app's lookups reach it.
        backend = Backend.start(0);
        SplashActivityTest.pointAt(backend.url());
    }

    @After
    public void tearDown() {
        // The property and the static client fields are cleared because the next test's servers
        // listen on different ports.
        backend.stop();
        site.stop(0);
        System.clearProperty("backend.url");
        ServerClient.retrofit = null;
        ServerClient.client = null;
    }

    String url(String path) {
        return "http://127.0.0.1:" + site.getAddress().getPort() + path;
    }

    /** A page with one video in it, and the video itself (ranges served, as a CDN does). */
    void serve(HttpExchange exchange) throws IOException {
        // getPath drops the query, so sea.mp4?q=720 and sea.mp4?q=360 both reach the video branch
        // and receive identical bytes.
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/page.html")) {
            byte[] page = ("<html><head><title>Sea clip</title></head><body><video width=\"1280\" height=\"720\">"
                    + "<source src=\"/media/sea.mp4\" type=\"video/mp4\"></video></body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
            return;
        }
        // Answers the config request of the vimeo lookup once the interceptor in
        // failedLookupFallsBackToTheParserOfTheSite sends it here. Its single progressive entry is
        // the 360-high link that test expects.
        if (path.equals("/video/76979871/config")) {
            byte[] config = ("{\"request\":{\"files\":{\"progressive\":[{\"url\":\"" + url("/media/sea.mp4")
                    + "\",\"width\":640,\"height\":360}]}}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, config.length);
            exchange.getResponseBody().write(config);
            exchange.close();
            return;
        }
        // Any other path, such as /empty.html or /media/gone.mp4, gets a 404; a length of -1 means
        // no body.
        if (!path.equals("/media/sea.mp4")) {
            missing.incrementAndGet();
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "video/mp4");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        // HEAD gets headers only, so Content-Length must be set by hand: passing -1 tells
        // HttpServer there is no body to send.
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(VIDEO.length));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = 0, to = VIDEO.length - 1;
        if (range != null) {
            // A limit of -1 keeps the trailing empty string, so an open-ended range such as
            // "bytes=5000-" still has parts[1], and to stays at the last byte.
            String[] parts = range.substring("bytes=".length()).split("-", -1);
            from = Integer.parseInt(parts[0]);
            if (!parts[1].isEmpty()) to = Integer.parseInt(parts[1]);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + VIDEO.length);
        }
        // Example: "bytes=5000-" yields 206 with Content-Range bytes 5000-119999/120000 and a
        // length of 115000. With no Range header, the whole file goes out as 200.
        exchange.sendResponseHeaders(range != null ? 206 : 200, to - from + 1);
        try (OutputStream out = exchange.getResponseBody()) {
            // Each chunk is flushed so the client sees progress between the optional sleeps. The
            // final chunk is cut to to + 1 - i bytes.
            for (int i = from; i <= to; i += 4096) {
                out.write(VIDEO, i, Math.min(4096, to + 1 - i));
                out.flush();
                if (chunkDelayMs > 0) Thread.sleep(chunkDelayMs);
            }
        } catch (IOException | InterruptedException e) {
            // the app went away (a pause)
        }
    }

    /** Runs the main looper (where the network answers arrive) until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        // Fifteen seconds of wall time, then the test fails.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Advancing the looper clock runs the posted callbacks. The real sleep gives the
            // download and server threads time to work, since looper time alone does not move
            // them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Waits until the activity has started another one, then returns that intent; reading it also
     * takes it off the shadow's queue.
     */
    static Intent nextStarted(Activity activity) {
        // A one-element array, because the lambda cannot assign a local variable; it carries the
        // intent out of the condition.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void pastedLinkIsLookedUpAndItsQualitiesOpen() {
        // The "type" extra "main" selects the paste-link mode;
        // linkWithoutATypeOpensTheGenericDownloader covers an intent without it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadFromLinkActivity.class).putExtra("type", "main");
        DownloadFromLinkActivity activity = Robolectric.buildActivity(DownloadFromLinkActivity.class, intent).setup().get();
        // The spaces around the link check that the pasted text is trimmed, since d_url is later
        // compared with the bare URL.
        activity.clipboardManager.setPrimaryClip(ClipData.newPlainText("link", " " + url("/page.html") + " "));
        activity.findViewById(R.id.btnPaste).performClick();
        activity.findViewById(R.id.btnDownload).performClick();
        // The checking layout is shown at once, before any lookup answers.
        assertEquals(View.VISIBLE, activity.checkLayout.getVisibility());

        Intent next = nextStarted(activity);
        assertEquals(VideoLinksActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(url("/page.html"), next.getStringExtra("d_url"));
        assertEquals("Sea clip", next.getStringExtra("d_title"));
        assertEquals("paste_link", next.getStringExtra("type_"));
        // The stored link is the source element's relative path resolved against the page URL.
        assertEquals(url("/media/sea.mp4"), MainActivity.parsedLinksMap.get(url("/page.html")).get(0).getN_link_url());
    }

    @Test
    public void emptyMalformedAndUnsupportedLinksAreRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadFromLinkActivity.class).putExtra("type", "main");
        DownloadFromLinkActivity activity = Robolectric.buildActivity(DownloadFromLinkActivity.class, intent).setup().get();
        View download = activity.findViewById(R.id.btnDownload);

        // A blank input, a URL without a scheme and a refused site each get their own answer; only
        // the last one shows a dialog.
        activity.linkInput.setText("   ");
        download.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please paste link to download", ShadowToast.getTextOfLatestToast());

        activity.linkInput.setText("www.example.com/clip");
        download.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please Enter valid URL", ShadowToast.getTextOfLatestToast());

        activity.linkInput.setText("https://m.youtube.com/watch?v=abc");
        download.performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertNotNull(refused.findViewById(R.id.realtiveFeedBack));
        assertEquals(View.GONE, activity.checkLayout.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The refused link never reached the backend.
        assertTrue(backend.stored.isEmpty());
    }

    @Test
    public void failedLookupFallsBackToTheParserOfTheSite() throws IOException {
        // The backend is down; the site's own page is served here in place of the real one.
        int port;
        // Binding a socket and closing it again yields a port with nothing listening, so calls to
        // the backend there are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        SplashActivityTest.pointAt("http://127.0.0.1:" + port + "/");
        ServerClient.client = new OkHttpClient.Builder().proxy(Proxy.NO_PROXY).addInterceptor(chain -> {
            HttpUrl asked = chain.request().url();
            if (asked.host().equals("127.0.0.1")) return chain.proceed(chain.request());
            HttpUrl here = asked.newBuilder().scheme("http").host("127.0.0.1").port(site.getAddress().getPort()).build();
            return chain.proceed(chain.request().newBuilder().url(here).build());
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadFromLinkActivity.class).putExtra("type", "main");
        DownloadFromLinkActivity activity = Robolectric.buildActivity(DownloadFromLinkActivity.class, intent).setup().get();

        // A site without a parser of its own: the check ends in the error.
        activity.linkInput.setText(url("/page.html"));
        activity.findViewById(R.id.btnDownload).performClick();
        // The local page has no site parser to fall back on, so the check ends with the error
        // layout and the toast.
        waitFor(() -> activity.errorLayout.getVisibility() == View.VISIBLE);
        assertEquals("Failed to Download! Please use try later", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.checkLayout.getVisibility());

        activity.linkInput.setText("https://vimeo.com/76979871");
        activity.findViewById(R.id.btnDownload).performClick();
        Intent next = nextStarted(activity);
        assertEquals(VideoLinksActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://vimeo.com/76979871", next.getStringExtra("d_url"));
        NVideoModel.LinksList found = MainActivity.parsedLinksMap.get("https://vimeo.com/76979871").get(0);
        assertEquals(url("/media/sea.mp4"), found.getN_link_url());
        // The 360 is the height given in the config JSON served for /video/76979871/config.
        assertEquals(360, (int) found.getN_link_height());
    }

    @Test
    public void pageInTheBrowserListsItsLinks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.urlInput.setText(url("/page.html"));
        // Enter loads the typed URL; after the looper runs, the download button must be visible
        // for a page that holds a video.
        main.urlInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.downloadButton.getVisibility());

        main.downloadButton.performClick();
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (asked[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
        assertEquals(1591, asked[0].requestCode);
        Intent intent = asked[0].intent;
        assertEquals("natural", intent.getStringExtra("type_"));
        assertEquals(url("/page.html"), intent.getStringExtra("d_url"));

        // The links screen is built from the very intent MainActivity asked for.
        VideoLinksActivity links = Robolectric.buildActivity(VideoLinksActivity.class, intent).setup().get();
        // The test waits for isNatural to turn false rather than for a fixed delay, then checks
        // what was gathered.
        waitFor(() -> !links.isNatural);
        assertEquals(1, links.linkList.size());
        assertEquals(url("/media/sea.mp4"), links.linkList.get(0).getN_link_url());
        assertEquals(View.VISIBLE, links.downloadButton.getVisibility());
        assertEquals(View.GONE, links.progressBar.getVisibility());

        // A page with no video in it, on a site without a parser of its own.
        intent.putExtra("d_url", url("/empty.html"));
        // serve answers /empty.html with a 404, so no link is found and the empty text shows.
        VideoLinksActivity none = Robolectric.buildActivity(VideoLinksActivity.class, intent).setup().get();
        waitFor(() -> !none.isNatural);
        assertEquals(View.VISIBLE, none.emptyText.getVisibility());
        assertEquals(View.GONE, none.downloadButton.getVisibility());
    }

    /** The links screen as the paste-link check opens it, with the page's two qualities. */
    VideoLinksActivity linksScreen() {
        // Two qualities of the same file that differ only in the query. The order puts 720 at
        // position 0 and 360 at position 1, which the row assertions depend on.
        MainActivity.parsedLinksMap.put(url("/page.html"), new CopyOnWriteArrayList<>(Arrays.asList(
                link(url("/media/sea.mp4?q=720"), 1280, 720), link(url("/media/sea.mp4?q=360"), 640, 360))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoLinksActivity.class)
                .putExtra("d_url", url("/page.html")).putExtra("d_title", "Sea clip").putExtra("type_", "paste_link");
        return Robolectric.buildActivity(VideoLinksActivity.class, intent).setup().get();
    }

    static NVideoModel.LinksList link(String url, int width, int height) {
        NVideoModel.LinksList link = new NVideoModel.LinksList();
        link.setN_link_url(url);
        link.setN_link_extension("mp4");
        link.setN_libk_width(width);
        link.setN_link_height(height);
        return link;
    }

    /**
     * Measured and laid out at 1080×1920 first, because a RecyclerView binds rows only during
     * layout; otherwise findViewHolderForAdapterPosition finds no holder.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void chosenQualityDownloadsAndTheDownloadsInProgressOpen() throws IOException {
        // What the media framework reads from the 720p file (Robolectric decodes no video).
        DataSource hd = DataSource.toDataSource(url("/media/sea.mp4?q=720"), new HashMap<>());
        // Metadata is registered under the 720p URL with an empty header map. The 360p URL gets
        // none, which is why its row is expected to read Unknown.
        ShadowMediaMetadataRetriever.addMetadata(hd, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(hd, MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        ShadowMediaMetadataRetriever.addMetadata(hd, MediaMetadataRetriever.METADATA_KEY_BITRATE, "800000");
        ShadowMediaMetadataRetriever.addMetadata(hd, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(hd, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        VideoLinksActivity activity = linksScreen();
        RecyclerView list = activity.recyclerView;
        // Sizes are filled in later, so the wait covers both rows before their texts are read.
        waitFor(() -> !text(row(list, 0), R.id.txtSize).isEmpty() && !text(row(list, 1), R.id.txtSize).isEmpty());
        assertEquals("720p", text(row(list, 0), R.id.txtQuality));
        // 6.20 agrees with 65 s at 800000 bit/s: 52,000,000 bits, or 6,500,000 bytes, which is
        // about 6.20 after dividing by 1024 × 1024. 01:05 is the 65000 ms duration.
        assertEquals("6.20 MB", text(row(list, 0), R.id.txtSize));
        assertEquals("360p", text(row(list, 1), R.id.txtQuality));
        assertEquals("Unknown", text(row(list, 1), R.id.txtSize));
        assertEquals("01:05", activity.durationText.getText().toString());
        assertEquals("Sea clip", activity.titleText.getText().toString());

        // Tapping row 1 selects 360p before the download button is pressed.
        row(list, 1).performClick();
        activity.downloadButton.performClick();
        Intent next = nextStarted(activity);
        assertEquals(VideoProgessActivity.class.getName(), next.getComponent().getClassName());
        DownloadInfo info = Pump.getAllDownloadList().get(0);
        assertEquals(url("/media/sea.mp4?q=360"), info.getUrl());
        waitFor(info::isFinished);
        // With no progress screen built, the finished file is expected in the external cache dir,
        // named without the query.
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(activity.getExternalCacheDir(), "sea.mp4").toPath()));
    }

    /**
     * Where finished files are kept; downloads("Music") is the folder the MP3 conversion writes
     * to.
     */
    static File downloads(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Download/DownloaderApp/" + name);
    }

    static FragmentProgress.DownloadViewHolder holder(FragmentProgress fragment, int position) {
        // Lays the list out first so the holder at that position is bound.
        row(fragment.recyclerView, position);
        return (FragmentProgress.DownloadViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void downloadPausesResumesAndGoesToTheFinishedList() throws IOException {
        // Slow chunks keep the download running long enough to tap pause mid-transfer.
        chunkDelayMs = 100;
        VideoLinksActivity links = linksScreen();
        links.downloadButton.performClick();
        // Built from the intent the links screen started; it lists the single task just queued.
        VideoProgessActivity progress = Robolectric.buildActivity(VideoProgessActivity.class, nextStarted(links)).setup().get();
        FragmentProgress fragment = progress.progressFragment;
        assertEquals(1, fragment.downloadList.size());
        DownloadInfo info = fragment.downloadList.get(0);
        waitFor(() -> info.getStatus() == DownloadInfo.Status.RUNNING && info.getCompletedSize() > 0);

        FragmentProgress.DownloadViewHolder row = holder(fragment, 0);
        // The row's status changes through the main looper, later than info's, so the tap waits
        // until the row also shows RUNNING.
        waitFor(() -> row.status == DownloadInfo.Status.RUNNING);
        row.playPauseButton.performClick();
        waitFor(() -> info.getStatus() == DownloadInfo.Status.PAUSED);
        // The row shows "paused" already while PAUSING, when a tap does nothing.
        waitFor(() -> row.status == DownloadInfo.Status.PAUSED && row.speedView.getText().toString().equals("paused"));
        // Fewer than all the bytes arrived, so the pause stopped the transfer part way.
        assertTrue(info.getCompletedSize() < VIDEO.length);

        chunkDelayMs = 0;
        // Resumes at full speed; once finished, the row leaves the in-progress list.
        row.playPauseButton.performClick();
        waitFor(() -> fragment.downloadList.isEmpty());
        // Equality of the whole file also checks that the resumed range was appended at the right
        // offset.
        assertArrayEquals(VIDEO, Files.readAllBytes(downloads("sea.mp4").toPath()));
        assertEquals(downloads("sea.mp4").getPath(), info.getFilePath());
        // With the list empty, the error layout is the view shown in its place.
        assertEquals(View.VISIBLE, fragment.errorLayout.getVisibility());
        assertEquals("Downloaded Video", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt2)).getText().toString());

        progress.finishedTab.performClick();
        VideoDownloadedActivity finished = Robolectric.buildActivity(VideoDownloadedActivity.class, nextStarted(progress)).setup().get();
        FragmentProgress list = finished.progressFragment;
        assertEquals(1, list.downloadList.size());
        assertEquals("sea.mp4", text(holder(list, 0).itemView, R.id.txtTitle));

        // The same quality again: nothing is fetched, the finished list opens.
        links.downloadButton.performClick();
        assertEquals(VideoDownloadedActivity.class.getName(), nextStarted(links).getComponent().getClassName());
        // Pump still holds a single task, so the repeated tap queued nothing.
        assertEquals(1, Pump.getAllDownloadList().size());
    }

    @Test
    public void pausedDownloadStaysListedWhenAnotherFinishes() {
        chunkDelayMs = 100;
        VideoLinksActivity links = linksScreen();
        // This queues 720p, at position 0; 360p is then selected and queued from the same links
        // screen.
        links.downloadButton.performClick();
        Intent toProgress = nextStarted(links);
        row(links.recyclerView, 1).performClick();
        links.downloadButton.performClick();
        VideoProgessActivity progress = Robolectric.buildActivity(VideoProgessActivity.class, toProgress).setup().get();
        FragmentProgress fragment = progress.progressFragment;
        assertEquals(2, fragment.downloadList.size());
        // Newest first: the 360p task finishes above the paused 720p one.
        FragmentProgress.DownloadViewHolder paused = holder(fragment, 1);
        waitFor(() -> paused.status == DownloadInfo.Status.RUNNING);
        paused.playPauseButton.performClick();
        waitFor(() -> paused.status == DownloadInfo.Status.PAUSED);

        chunkDelayMs = 0;
        // Both qualities save as sea.mp4, so its appearance means the 360p task finished.
        waitFor(() -> downloads("sea.mp4").exists());
        // Extra looper time lets the removal of the finished row be posted before the counts are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, fragment.downloadList.size());
        assertEquals(url("/media/sea.mp4?q=720"), fragment.downloadList.get(0).getUrl());
        assertEquals(1, fragment.adapter.getItemCount());
        // With the paused row still listed, the empty view stays hidden.
        assertEquals(View.GONE, fragment.errorLayout.getVisibility());
    }

    @Test
    public void failedDownloadStaysInProgressAndIsTriedAgain() {
        // gone.mp4 is answered with a 404, so this task fails.
        MainActivity.parsedLinksMap.put(url("/page.html"), new CopyOnWriteArrayList<>(Arrays.asList(link(url("/media/gone.mp4"), 1280, 720))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoLinksActivity.class)
                .putExtra("d_url", url("/page.html")).putExtra("d_title", "Gone").putExtra("type_", "paste_link");
        VideoLinksActivity links = Robolectric.buildActivity(VideoLinksActivity.class, intent).setup().get();
        links.downloadButton.performClick();
        VideoProgessActivity progress = Robolectric.buildActivity(VideoProgessActivity.class, nextStarted(links)).setup().get();
        FragmentProgress fragment = progress.progressFragment;
        DownloadInfo info = Pump.getAllDownloadList().get(0);
        // The row learns of the failure through the main looper, after the task.
        waitFor(() -> info.getStatus() == DownloadInfo.Status.FAILED && holder(fragment, 0).status == DownloadInfo.Status.FAILED);

        FragmentProgress.DownloadViewHolder row = holder(fragment, 0);
        assertEquals(1, fragment.downloadList.size());
        // The failed task leaves no file in the cache dir or under Downloads.
        assertFalse(new File(links.getExternalCacheDir(), "gone.mp4").exists());
        assertFalse(downloads("gone.mp4").exists());

        // Snapshot of the 404 count; a higher count after the tap proves the retry sent a new
        // request.
        int asked = missing.get();
        row.playPauseButton.performClick();
        waitFor(() -> missing.get() > asked && info.getStatus() == DownloadInfo.Status.FAILED);
        assertEquals(1, fragment.downloadList.size());
    }

    /** A download that finished while no list was open; the finished list moves it to Downloads. */
    FragmentProgress finishedList() {
        VideoLinksActivity links = linksScreen();
        links.downloadButton.performClick();
        // The in-progress screen it opens is left unopened.
        assertEquals(VideoProgessActivity.class.getName(), nextStarted(links).getComponent().getClassName());
        // With no chunk delay, the task is expected to finish on its own before the finished list
        // is built.
        waitFor(() -> Pump.getAllDownloadList().get(0).isFinished());
        return Robolectric.buildActivity(VideoDownloadedActivity.class).setup().get().progressFragment;
    }

    static Dialog options(FragmentProgress fragment, int position) {
        // The options button opens a dialog whose rows the tests look up by id.
        holder(fragment, position).optionsButton.performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void finishedDownloadIsRenamedSharedPlayedAndTurnedIntoMusic() {
        FragmentProgress list = finishedList();
        waitFor(() -> downloads("sea.mp4").exists());

        options(list, 0).findViewById(R.id.linera3).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.edtTitle);
        // The rename field is prefilled with the name minus its extension; the extension is kept
        // after the rename.
        assertEquals("sea", name.getText().toString());
        name.setText("Sea trip");
        rename.findViewById(R.id.txtSubMit).performClick();
        assertTrue(downloads("Sea trip.mp4").exists());
        assertEquals("Sea trip.mp4", list.downloadList.get(0).getName());

        options(list, 0).findViewById(R.id.linera2).performClick();
        Intent chooser = shadowOf(list.getActivity()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/mp4", share.getType());
        // The space in the new name appears percent-encoded in the shared content URI.
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("Sea%20trip.mp4"));

        holder(list, 0).itemView.performClick();
        Intent play = nextStarted(list.getActivity());
        assertEquals(VideoPlayerActivityVariation.class.getName(), play.getComponent().getClassName());
        // Tapping a finished row plays the file from its path under Downloads.
        assertEquals(downloads("Sea trip.mp4").getPath(), play.getStringExtra("path"));

        // What the media framework finds in the file: one audio track.
        String path = downloads("Sea trip.mp4").getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // One AAC track (44100 Hz, two channels, 4096 bytes of sample data) and a 2000 ms duration
        // are what the conversion is given to read.
        MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), audio, new byte[4096]);
        options(list, 0).findViewById(R.id.linera7).performClick();
        Intent music = nextStarted(list.getActivity());
        assertEquals(ActivityMusic.class.getName(), music.getComponent().getClassName());
        // Exactly one MP3 appears in Music, its name starting with the video's new name.
        File[] mp3 = downloads("Music").listFiles();
        assertEquals(1, mp3.length);
        assertTrue(mp3[0].getName().startsWith("Sea trip") && mp3[0].getName().endsWith(".mp3"));
    }

    @Test
    public void finishedDownloadGoesToThePrivateFolderAndBackThenIsDeleted() {
        FragmentProgress list = finishedList();
        waitFor(() -> downloads("sea.mp4").exists());

        // Moving to the private folder renames the file to sea-vprivate- and takes it off the
        // normal list.
        options(list, 0).findViewById(R.id.linera6).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.downloadList.isEmpty());
        assertTrue(downloads("sea-vprivate-").exists());

        // As the PIN screen opens the private folder.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDownloadedActivity.class).putExtra("from_", "private");
        // With from_ set to private, the list shows the hidden file and the menu offers to remove
        // it.
        VideoDownloadedActivity folder = Robolectric.buildActivity(VideoDownloadedActivity.class, intent).setup().get();
        FragmentProgress hidden = folder.progressFragment;
        assertEquals(1, hidden.downloadList.size());
        Dialog menu = options(hidden, 0);
        assertEquals("Remove from Private Folder", ((TextView) menu.findViewById(R.id.txttransfer)).getText().toString());
        menu.findViewById(R.id.linera6).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hidden.downloadList.isEmpty());
        // Removing it from the private folder restores the original name.
        assertTrue(downloads("sea.mp4").exists());

        // Going back from the private folder starts the normal finished list, which is then built
        // from that intent.
        folder.onBackPressed();
        list = Robolectric.buildActivity(VideoDownloadedActivity.class, nextStarted(folder)).setup().get().progressFragment;
        assertEquals(1, list.downloadList.size());
        options(list, 0).findViewById(R.id.linera4).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Deleting needs the confirmation's positive button; it removes the file, the Pump task
        // and the row.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(downloads("sea.mp4").exists());
        assertTrue(Pump.getAllDownloadList().isEmpty());
        assertTrue(list.downloadList.isEmpty());
        assertEquals(View.VISIBLE, list.errorLayout.getVisibility());
    }

    @Test
    public void linkWithoutATypeOpensTheGenericDownloader() {
        // No type extra here: the link arrives in other_link, and the header names the generic
        // downloader.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadFromLinkActivity.class).putExtra("other_link", "https://example.com/v.mp4");
        DownloadFromLinkActivity activity = Robolectric.buildActivity(DownloadFromLinkActivity.class, intent).setup().get();
        assertEquals("Video URL Downloader", activity.headerText.getText().toString());
        assertEquals("https://example.com/v.mp4", activity.linkInput.getText().toString());
    }

    @Test
    public void aFileAlreadyAtTheNewNameIsKeptAndTheDownloadStaysAsItWas() throws IOException {
        FragmentProgress list = finishedList();
        waitFor(() -> downloads("sea.mp4").exists());
        // A file already holding the private name must survive the move untouched.
        File other = downloads("sea-vprivate-");
        Files.write(other.toPath(), new byte[]{7});

        options(list, 0).findViewById(R.id.linera6).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new byte[]{7}, Files.readAllBytes(other.toPath()));
        assertEquals(VIDEO.length, downloads("sea.mp4").length());
        assertEquals(downloads("sea.mp4").getPath(), list.downloadList.get(0).getFilePath());
        // The move was abandoned: the path is unchanged and the tag gained no private marker.
        assertFalse(list.downloadList.get(0).getTag().contains("private"));

        File taken = downloads("taken.mp4");
        Files.write(taken.toPath(), new byte[]{9});
        options(list, 0).findViewById(R.id.linera3).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edtTitle)).setText("taken");
        rename.findViewById(R.id.txtSubMit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new byte[]{9}, Files.readAllBytes(taken.toPath()));
        assertEquals(VIDEO.length, downloads("sea.mp4").length());
        // The rename dialog stays open after the failure, so another name can be typed.
        assertTrue(rename.isShowing());
        assertEquals("File could not be renamed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoWithoutDurationIsNotTurnedIntoMusicAndTheUserIsTold() {
        FragmentProgress list = finishedList();
        waitFor(() -> downloads("sea.mp4").exists());
        // The media framework finds no duration in the file.
        options(list, 0).findViewById(R.id.linera7).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // 200 ms of looper time is enough for the loading dialog to close after the conversion
        // fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(loading.isShowing());
        assertEquals("Failed to convert to MP3", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list.getActivity()).getNextStartedActivity());
    }
}
