/*
 * Tests the push-message service by building it with Robolectric and calling onMessageReceived and
 * onNewToken directly. The image test serves a PNG from a local HTTP server on a free port and
 * sends a data message whose image field points to it. It then inspects the notification manager's
 * shadow for the channel, a single notification, its title and text, its picture and its tap
 * target. The token test checks that receiving a new token subscribes to a topic.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push messages reach the messaging service by a call, as the Firebase stand-in delivers them.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void messageWithAnImageBecomesANotificationThatOpensTheApp() throws Exception {
        // The picture is fetched from the address in the message.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40x20 bitmap compressed to PNG gives real image bytes that the service can decode into
        // the notification picture.
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system choose a free port, which is read back through
        // getAddress().getPort() when the image URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pic.png", exchange -> {
            // The declared length equals the exact byte count, so the response ends when the
            // try-with-resources closes the body.
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        try {
            RemoteMessage message = new RemoteMessage.Builder("app").addData("type", "open_app").addData("title", "New in the app")
                    .addData("desc", "Try the proxy list").addData("image", "http://127.0.0.1:" + server.getAddress().getPort() + "/pic.png").build();
            // The picture must be fetched within this call, because the server is stopped right
            // after it, yet EXTRA_PICTURE is still expected.
            Robolectric.buildService(VDFcmNotifClass.class).create().get().onMessageReceived(message);
        } finally {
            // stop(0) shuts down without a grace period. Being in finally, it runs even when the
            // service call throws.
            server.stop(0);
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("vid_app_channel_id"));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("vid_app_channel_id", notification.getChannelId());
        assertEquals("New in the app", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Try the proxy list", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(notification.extras.containsKey(Notification.EXTRA_PICTURE));
        // contentIntent is a PendingIntent; its shadow gives back the saved Intent, whose
        // component names the splash screen.
        assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void newTokenSubscribesToTheTopic() {
        Robolectric.buildService(VDFcmNotifClass.class).create().get().onNewToken("token-1");
        assertTrue(FirebaseMessaging.getInstance().isSubscribedForTest("vd_app_all"));
    }
}
