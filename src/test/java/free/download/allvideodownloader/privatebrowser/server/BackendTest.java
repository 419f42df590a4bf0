package free.download.allvideodownloader.privatebrowser.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import backend.Backend;

import free.download.allvideodownloader.privatebrowser.model.ConfigModel;
import free.download.allvideodownloader.privatebrowser.model.FeedbackModel;
import free.download.allvideodownloader.privatebrowser.model.NVideoModel;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's ServerAPI, built by ServerClient with the backend.url setting, against the backend
 * stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    public Backend backend;
    public ServerAPI api;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(0);
        System.setProperty("backend.url", backend.url());
        // The application built its client before the backend was up.
        ServerClient.retrofit = null;
        api = ServerClient.getAPIobject().create(ServerAPI.class);
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty("backend.url");
        ServerClient.retrofit = null;
    }

    @Test
    public void configAnswersWhatSplashAccepts() throws Exception {
        long now = System.currentTimeMillis();
        ConfigModel config = api.ConfigFetch(Utils.getAuthKey(now + " 1"), now, 1, "3.9").execute().body();
        assertEquals(1, (int) config.getCode());
        assertEquals(0, (int) config.getIs_maintn());
        assertTrue(config.getVerCode() <= 1209);
        assertEquals("", config.getId_spl_inter());
        assertEquals(4, config.getPro_count().length());
        assertTrue(config.getSocialListFB().size() > 0 && config.getSocialListINsta().size() > 0);
    }

    @Test
    public void fetchLinksListsTheVideosOfThePage() throws Exception {
        HttpServer site = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        site.createContext("/", exchange -> {
            byte[] page = ("<html><head><title>Clips</title></head><body><video poster=\"/p.jpg\" height=\"720\">"
                    + "<source src=\"/media/clip.mp4\" type=\"video/mp4\"></video>"
                    + "<a href=\"other.webm\">other</a></body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, exchange.getRequestMethod().equals("HEAD") ? -1 : page.length);
            exchange.getResponseBody().write(exchange.getRequestMethod().equals("HEAD") ? new byte[0] : page);
            exchange.close();
        });
        site.start();
        String page = "http://127.0.0.1:" + site.getAddress().getPort() + "/watch/page.html";
        try {
            NVideoModel model = api.FetchVDLinks(Utils.getAuthKey(page), "", page, "", "", "paste", "3.9").execute().body();
            assertEquals(2, model.getLinksLists().size());
            NVideoModel.LinksList first = model.getLinksLists().get(0);
            assertEquals("http://127.0.0.1:" + site.getAddress().getPort() + "/media/clip.mp4", first.getN_link_url());
            assertEquals("mp4", first.getN_link_extension());
            assertEquals(720, (int) first.getN_link_height());
            assertEquals("http://127.0.0.1:" + site.getAddress().getPort() + "/watch/other.webm", model.getLinksLists().get(1).getN_link_url());
        } finally {
            site.stop(0);
        }
    }

    @Test
    public void feedbackIsStored() throws Exception {
        FeedbackModel answer = api.SaveFeedback(Utils.getAuthKey("slowBug"), "Bug", "slow", "device", "https://example.org/", "3.9").execute().body();
        assertEquals(1, (int) answer.getCode());
        assertEquals("savefeedback", backend.stored.get(0).get("endpoint").getAsString());
        assertEquals("slow", backend.stored.get(0).get("feedback_msg").getAsString());
    }
}
