package free.download.allvideodownloader.privatebrowser.huxq17.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo.Status;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadListener;
import free.download.allvideodownloader.privatebrowser.utils.AuthorizationHeaderConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Downloads from a server on 127.0.0.1 through the app's own setup: Vidapp's Pump config and its
 * "video" executor, with a listener bound to an activity.
 */
@RunWith(RobolectricTestRunner.class)
public class PumpTest {
    /**
     * The body every .mp4 path returns; seed 7 makes its bytes the same on each run.
     */
    static final byte[] BODY = new byte[200_000];

    static {
        new Random(7).nextBytes(BODY);
    }

    HttpServer server;
    // Requested ranges, and a pause after each 8 KB sent so a download can be caught midway.
    final List<String> ranges = new CopyOnWriteArrayList<>();
    /**
     * Volatile because the test thread changes it while the server's thread reads it between
     * chunks.
     */
    volatile int chunkDelayMs = 2;
    FragmentActivity activity;

    @Before
    public void setUp() throws IOException {
        // Port 0 takes a free port, and url() reads it back from the server's address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Any path not ending in ".mp4" gets a 404 with no body, which the failure test
                // uses.
                if (!exchange.getRequestURI().getPath().endsWith(".mp4")) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                String range = exchange.getRequestHeaders().getFirst("Range");
                int from = 0, to = BODY.length - 1;
                if (range != null) {
                    ranges.add(range);
                    // The limit -1 keeps a trailing empty part, so an open range such as
                    // "bytes=100000-" gives ["100000", ""] and leaves "to" at the last byte,
                    // 199999.
                    String[] parts = range.substring("bytes=".length()).split("-", -1);
                    from = Integer.parseInt(parts[0]);
                    if (!parts[1].isEmpty()) {
                        to = Integer.parseInt(parts[1]);
                    }
                    // The header reports the range served and the full length, for example "bytes
                    // 100000-199999/200000".
                    exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + BODY.length);
                }
                // The declared length is the range size, so for 100000-199999 it is 100000 bytes.
                exchange.sendResponseHeaders(range != null ? 206 : 200, to - from + 1);
                try (OutputStream out = exchange.getResponseBody()) {
                    // Writes at most 8192 bytes per step, so 200,000 bytes take 25 writes; the
                    // last write is 3,392 bytes.
                    for (int i = from; i <= to; i += 8192) {
                        out.write(BODY, i, Math.min(8192, to + 1 - i));
                        out.flush();
                        // The sleep after each flushed chunk spreads the body over time, so
                        // progress updates and a pause can happen midway through a transfer.
                        sleep(chunkDelayMs);
                    }
                } catch (IOException e) {
                    // the client went away (a pause)
                }
            }
        });
        server.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Records what the listener hears. */
    class Recorder extends DownloadListener {
        /**
         * Every progress value the listener is given, in order.
         */
        final List<Integer> progress = new ArrayList<>();
        DownloadInfo succeeded, failed;

        Recorder() {
            super(activity);
        }

        @Override
        public void onProgress(int value) {
            // Each override calls super first, so the base listener's own handling still happens
            // before the value is recorded.
            super.onProgress(value);
            progress.add(value);
        }

        @Override
        public void onSuccess(DownloadInfo info) {
            super.onSuccess(info);
            succeeded = info;
        }

        @Override
        public void onFailed(DownloadInfo info) {
            super.onFailed(info);
            failed = info;
        }
    }

    /** As the app's screens submit a download (ImageViewerActivity). */
    Recorder download(String url, File dest, int threads) {
        Recorder recorder = new Recorder();
        Pump.newRequest(url, dest.getPath())
                .setRequestBuilder(new Request.Builder())
                .setDownloadTaskExecutor(Vidapp.getInstance().downloadTaskExecutor)
                .listener(recorder)
                .forceReDownload(true)
                .threadNum(threads)
                .setRetry(1, 50)
                .submit();
        return recorder;
    }

    @Test
    public void downloadsTheFileWithProgressAndSuccess() throws IOException {
        // 20 ms per chunk makes each half take about 13 chunks, long enough to see progress
        // between 0 and 100.
        chunkDelayMs = 20;
        File dest = new File(activity.getExternalCacheDir(), "clip.mp4");
        Recorder recorder = download(url("/clip.mp4"), dest, 2);

        waitFor(() -> recorder.succeeded != null);
        DownloadInfo info = recorder.succeeded;
        // The info passed to onSuccess is the same object the listener holds.
        assertSame(info, recorder.getDownloadInfo());
        assertEquals(Status.FINISHED, info.getStatus());
        assertEquals("clip.mp4", info.getName());
        assertEquals("video", info.getTag());
        assertEquals(BODY.length, info.getContentLength());
        assertEquals(100, (int) recorder.progress.get(recorder.progress.size() - 1));
        assertTrue("progress in between: " + recorder.progress, recorder.progress.stream().anyMatch(p -> p > 0 && p < 100));
        assertArrayEquals(BODY, read(dest));
        // two threads fetched the two halves
        assertTrue(ranges.toString(), ranges.contains("bytes=0-99999") && ranges.contains("bytes=100000-199999"));
        // The finished task can be looked up by its URL and returns the same object.
        assertSame(info, Pump.hasDownloadSucceedByUrl(url("/clip.mp4")));
    }

    @Test
    public void pausedDownloadResumesWhereItStopped() throws IOException {
        // With one thread and 30 ms per chunk, the 25 chunks take about three quarters of a
        // second, which leaves time to pause partway.
        chunkDelayMs = 30;
        File dest = new File(activity.getExternalCacheDir(), "slow.mp4");
        Recorder recorder = download(url("/slow.mp4"), dest, 1);
        waitFor(() -> recorder.getDownloadInfo() != null && recorder.getDownloadInfo().getCompletedSize() > 0);

        String id = recorder.getDownloadInfo().getId();
        Pump.pause(id);
        waitFor(() -> recorder.getDownloadInfo().getStatus() == Status.PAUSED);
        long kept = recorder.getDownloadInfo().getCompletedSize();
        assertTrue(kept > 0 && kept < BODY.length);
        // Paused data has not reached the destination path yet; the file appears there only when
        // the download completes.
        assertFalse(dest.exists());

        chunkDelayMs = 2;
        Pump.resume(id);
        waitFor(() -> recorder.succeeded != null);
        assertArrayEquals(BODY, read(dest));
        // the second run asked only for what was missing
        assertEquals("bytes=" + kept + "-" + (BODY.length - 1), ranges.get(ranges.size() - 1));
    }

    @Test
    public void missingFileAndGoneServerFail() {
        // A .jpg path gets a 404 from the server, so the task fails and no file is written.
        Recorder notFound = download(url("/missing.jpg"), new File(activity.getExternalCacheDir(), "missing.jpg"), 2);
        waitFor(() -> notFound.failed != null);
        assertEquals(Status.FAILED, notFound.failed.getStatus());
        assertNull(notFound.succeeded);
        assertFalse(new File(activity.getExternalCacheDir(), "missing.jpg").exists());

        // With the server stopped the connection is refused, and the failed task does not count as
        // a success for that URL.
        server.stop(0);
        Recorder gone = download(url("/clip.mp4"), new File(activity.getExternalCacheDir(), "clip.mp4"), 1);
        waitFor(() -> gone.failed != null);
        assertEquals(Status.FAILED, gone.failed.getStatus());
        assertNull(Pump.hasDownloadSucceedByUrl(url("/clip.mp4")));
    }

    @Test
    public void tasksAreReadBackAfterARestart() throws IOException {
        Recorder done = download(url("/done.mp4"), new File(activity.getExternalCacheDir(), "done.mp4"), 1);
        waitFor(() -> done.succeeded != null);
        // what FragmentProgress does once the file is moved out of the cache
        File moved = new File(activity.getFilesDir(), "done.mp4");
        // Moves the finished file out of the cache and records the new path and tag on the task,
        // so the reload below can be checked against them.
        assertTrue(new File(done.succeeded.getFilePath()).renameTo(moved));
        done.succeeded.updateFilePath(moved.getPath());
        done.succeeded.updateFileTag("private-.mp4");

        chunkDelayMs = 30;
        Recorder paused = download(url("/half.mp4"), new File(activity.getExternalCacheDir(), "half.mp4"), 1);
        waitFor(() -> paused.getDownloadInfo() != null && paused.getDownloadInfo().getCompletedSize() > 0);
        Pump.pause(paused.getDownloadInfo().getId());
        waitFor(() -> paused.getDownloadInfo().getStatus() == Status.PAUSED);

        // Rebuilding the config reads the tasks back from storage.
        restart();
        List<DownloadInfo> tasks = Pump.getAllDownloadList();
        assertEquals(2, tasks.size());
        // The paused task comes first and the finished task second in the list that is read back.
        DownloadInfo half = tasks.get(0), finished = tasks.get(1);
        // A new object with the same id shows the task came from storage, not from memory.
        assertNotSame(done.succeeded, finished);
        assertEquals(done.succeeded.getId(), finished.getId());
        assertEquals(Status.FINISHED, finished.getStatus());
        assertEquals(moved.getPath(), finished.getFilePath());
        assertEquals("private-.mp4", finished.getTag());
        assertEquals(BODY.length, finished.getContentLength());
        assertEquals(Status.PAUSED, half.getStatus());
        assertEquals("half.mp4", half.getName());
        assertEquals(paused.getDownloadInfo().getCompletedSize(), half.getCompletedSize());
        assertEquals(finished, Pump.hasDownloadSucceedByUrl(url("/done.mp4")));

        // a deleted task is gone for good, with its file
        Pump.deleteById(finished.getId());
        restart();
        assertEquals(1, Pump.getAllDownloadList().size());
        assertFalse(moved.exists());
    }

    /** What Vidapp.onCreate does at each start; the task list comes from the database again. */
    static void restart() {
        // Builds a new Pump config whose connections go through AuthorizationHeaderConnection over
        // a fresh OkHttpClient.
        Pump.newConfigBuilder().setDownloadConnectionFactory(new AuthorizationHeaderConnection.Factory(new OkHttpClient())).build();
    }

    static byte[] read(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int n = 0;
            // read may return fewer bytes than requested, so it loops until the array the size of
            // the file is filled.
            while (n < bytes.length) {
                n += in.read(bytes, n, bytes.length - n);
            }
        }
        return bytes;
    }

    /** Runs the main looper (where listeners are called) until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        // Gives up after 15 seconds with a failed assertion.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            sleep(5);
            // Idling the main looper delivers the listener callbacks the condition depends on.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared.
            Thread.currentThread().interrupt();
        }
    }
}
