package free.download.allvideodownloader.privatebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.huxq17.download.Pump;
import free.download.allvideodownloader.privatebrowser.model.InstaDpApiDataModel;
import free.download.allvideodownloader.privatebrowser.server.ServerClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Instagram profile picture job: a username is looked up at the backend stand-in, whose
 * getdplinks reads a profile page this test serves on 127.0.0.1; the picture opens in the profile
 * screen and downloads through the image viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class DpJobTest {
    /**
     * Local site for profile pages, profile JSON and the picture; created and started in setUp and
     * stopped in tearDown.
     */
    public HttpServer site;
    public Backend backend;
    public String siteUrl;
    /**
     * JPEG bytes served as the picture; their length is what the download check compares the saved
     * file against.
     */
    public byte[] picture;

    @Before
    public void setUp() throws IOException {
        // An 8x8 ARGB bitmap compressed as JPEG at quality 90 gives a real but tiny image body
        // that image decoding and downloading can both handle.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        picture = bytes.toByteArray();
        // Port 0 lets the OS choose a free port, read back later through getAddress; a backlog of
        // 0 means the system default.
        site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Profile pages for the backend (/u/NAME/), the picture, and the profile JSON the app
        // reads itself when the backend has nothing (/NAME/, reached through the redirect below).
        site.createContext("/", exchange -> {
            // Only the path is compared, so any query string the app adds does not change which
            // answer is sent.
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/u/someone/")) {
                // The og:title and og:image tags carry the full name "Some One" and a relative
                // picture path; the first test expects that path to come back as siteUrl +
                // "pic/someone.jpg".
                send(exchange, 200, "<html><head><meta property=\"og:title\" content=\"Some One\">"
                        + "<meta property=\"og:image\" content=\"/pic/someone.jpg\"></head></html>", "text/html");
            } else if (path.equals("/pic/someone.jpg")) {
                // The length header is exactly picture.length, and close is what ends this
                // exchange, since the body stream is not closed by a try block here.
                exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
                exchange.sendResponseHeaders(200, picture.length);
                exchange.getResponseBody().write(picture);
                exchange.close();
            } else if (path.equals("/other/")) {
                // siteUrl is read when a request is handled, not when this lambda is created, so
                // it is already set even though it is assigned only after the handler is
                // registered. The single related node points to "someone", which the second test
                // taps to start a new search.
                send(exchange, 200, "{\"show_suggested_profiles\":true,\"graphql\":{\"user\":{\"username\":\"other\","
                        + "\"full_name\":\"Other Person\",\"profile_pic_url\":\"" + siteUrl + "pic/other.jpg\","
                        + "\"edge_related_profiles\":{\"edges\":[{\"node\":{\"id\":\"7\",\"username\":\"someone\","
                        + "\"full_name\":\"Some One\",\"profile_pic_url\":\"" + siteUrl + "pic/someone.jpg\"}}]}}}}", "application/json");
            } else if (path.equals("/ghost/")) {
                // What a profile address gives without a profile: a login page, not JSON.
                send(exchange, 200, "<html><body>Login</body></html>", "text/html");
            } else {
                // Every other path, including /u/other/ and /u/ghost/, gets a 404 with no body, so
                // the backend finds no page for those names.
                send(exchange, 404, "", "text/plain");
            }
        });
        site.start();
        // Built after start so that the port the OS picked is known.
        siteUrl = "http://127.0.0.1:" + site.getAddress().getPort() + "/";
        backend = Backend.start(0);
        // The %s receives the searched name; "someone" gives siteUrl + "u/someone/", which the
        // first handler branch answers.
        backend.settings.addProperty("dp_profile_url", siteUrl + "u/%s/");
        // A JVM-wide property, so tearDown must clear it or later tests would keep this backend's
        // address.
        System.setProperty("backend.url", backend.url());
        // The app's own profile JSON fetch names Instagram; here it reaches the test site instead.
        ServerClient.client = new OkHttpClient.Builder().proxy(Proxy.NO_PROXY).addInterceptor(chain -> {
            HttpUrl url = chain.request().url();
            if (url.host().equals("www.instagram.com")) {
                url = url.newBuilder().scheme("http").host("127.0.0.1").port(site.getAddress().getPort()).build();
            }
            return chain.proceed(chain.request().newBuilder().url(url).build());
        });
        ServerClient.retrofit = null;
    }

    @After
    public void tearDown() {
        // Servers are stopped and statics reset so ports, the property and the installed client do
        // not leak into other tests running in the same JVM.
        backend.stop();
        site.stop(0);
        System.clearProperty("backend.url");
        ServerClient.client = null;
        ServerClient.retrofit = null;
    }

    /**
     * Writes a UTF-8 body with the given status and Content-Type; the try-with-resources close of
     * the body stream ends the exchange.
     */
    public static void send(HttpExchange exchange, int code, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        // For HttpServer a length of -1 means no body at all, while 0 would mean a chunked body of
        // unknown length, so an empty body is sent as -1.
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // Network answers arrive on other threads and post to the main looper.
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 20 ms, about 8 seconds, each running queued main-looper tasks before
        // checking again; on timeout it returns quietly and leaves the caller's assertions to
        // fail.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One more idle runs anything posted by the callback that made the condition true.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Fills the username field, taps search, and treats the progress bar turning GONE as the end
     * of the lookup.
     */
    public static void search(DpListDataActivity activity, String name) throws InterruptedException {
        activity.usernameInput.setText(name);
        activity.findViewById(R.id.btnDpSearch).performClick();
        waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
    }

    @Test
    public void usernameShowsTheProfileAndItsPictureDownloadsThroughTheViewer() throws Exception {
        // Reaches the list screen through the main menu rather than building it directly, so the
        // menu entry's intent is checked too.
        MainActivity main = MainActivityTest.launch();
        main.findViewById(R.id.btnMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.menuProfilePicture).performClick();
        Intent toList = shadowOf(main).getNextStartedActivity();
        // Robolectric records started activities without launching them, so each next screen is
        // built here from the recorded intent.
        DpListDataActivity list = Robolectric.buildActivity(DpListDataActivity.class, toList).setup().get();
        // The name is given with a leading @ and a trailing space, yet the username shown
        // afterwards is "someone", so both are removed before the lookup.
        search(list, "@someone ");
        assertEquals(View.VISIBLE, list.profileLayout.getVisibility());
        assertEquals("Some One", list.fullNameText.getText().toString());
        assertEquals("someone", list.usernameText.getText().toString());

        list.profileImage.performClick();
        Intent toProfile = shadowOf(list).getNextStartedActivity();
        // The relative og:image path from the profile page arrives resolved against siteUrl.
        assertEquals(siteUrl + "pic/someone.jpg", toProfile.getStringExtra("dp_url"));
        DpProfileAcitivity profile = Robolectric.buildActivity(DpProfileAcitivity.class, toProfile).setup().get();
        assertEquals("someone", ((TextView) profile.findViewById(R.id.txtDpName)).getText().toString());

        // The download button leads to the image viewer rather than downloading directly; that
        // viewer's intent is taken next.
        profile.findViewById(R.id.btnDpDownload).performClick();
        Intent toViewer = shadowOf(profile).getNextStartedActivity();
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, toViewer).setup().get();
        // A remote picture can't be shared, only downloaded.
        assertEquals(View.GONE, viewer.shareLayout.getVisibility());
        viewer.saveLayout.performClick();
        // The download's first report shows the ad, after which the progress screen opens.
        waitFor(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent that the wait above only peeked at.
        assertEquals(VideoProgessActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(viewer.isFinishing());
        // Pump is asked by URL whether the download finished; its answer is non-null once it has.
        waitFor(() -> Pump.hasDownloadSucceedByUrl(siteUrl + "pic/someone.jpg") != null);
        // The saved file is looked up in external cache under the file_name extra the viewer
        // received, and must be as long as the served JPEG.
        assertEquals(picture.length, new File(viewer.getExternalCacheDir(), toViewer.getStringExtra("file_name")).length());

        // The same picture again is not downloaded twice: the downloads list opens instead.
        ImageViewerActivity again = Robolectric.buildActivity(ImageViewerActivity.class, toViewer).setup().get();
        // The second viewer is built from the same intent, so the URL is already among finished
        // downloads.
        again.saveLayout.performClick();
        assertEquals(VideoDownloadedActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void profileJsonListsRelatedProfilesAndAnUnknownNameIsNotFound() throws Exception {
        // Built without an intent, unlike the first test, which came through the main menu.
        DpListDataActivity list = Robolectric.buildActivity(DpListDataActivity.class).setup().get();
        // The backend has no page for "other", so the app reads the profile JSON itself.
        search(list, "other");
        assertEquals("Other Person", list.fullNameText.getText().toString());
        RecyclerView related = list.relatedList;
        // A fixed 1080x1920 measure and layout make the RecyclerView bind its rows; without it
        // findViewHolderForAdapterPosition returns null.
        related.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        related.layout(0, 0, 1080, 1920);
        View row = related.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("someone", ((TextView) row.findViewById(R.id.tvRelatedUserName)).getText().toString());
        // A related profile opens its own search.
        row.performClick();
        // The row click starts its own lookup, so it waits on the same progress-bar signal that
        // search uses.
        waitFor(() -> list.progressBar.getVisibility() == View.GONE);
        assertEquals("Some One", list.fullNameText.getText().toString());

        // "ghost" gets a 404 from the backend's page and an HTML login page from the JSON path, so
        // neither source yields a profile.
        search(list, "ghost");
        assertEquals(View.VISIBLE, list.notFoundText.getVisibility());
        assertEquals(View.GONE, list.profileLayout.getVisibility());
    }

    @Test
    public void parsedProfileCanBePassedOnWhole() throws Exception {
        // Gson fills a nested dpinfo_list holding one username and a related_list with one entry.
        InstaDpApiDataModel model = new Gson().fromJson("{\"dpinfo_list\":{\"dp_username\":\"someone\","
                + "\"related_list\":[{\"related_username\":\"other\"}]}}", InstaDpApiDataModel.class);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Java serialization of the whole parsed tree; it throws NotSerializableException if the
        // model or any nested type does not implement Serializable.
        new ObjectOutputStream(bytes).writeObject(model);
        InstaDpApiDataModel copy = (InstaDpApiDataModel) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("someone", copy.getDpinfoList().getDpUsername());
        assertEquals("other", copy.getDpinfoList().getRelatedList().get(0).getRelatedUsername());
    }
}
