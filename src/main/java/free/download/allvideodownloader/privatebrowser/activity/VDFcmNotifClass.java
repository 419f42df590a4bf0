/*
 * Receives Firebase Cloud Messaging pushes and turns them into system notifications that open
 * SplashActivity when tapped. onMessageReceived first reads the data field "type". A value of
 * "open_app" (case ignored) builds a big-picture notification when an "image" URL is present, or a
 * big-text one from "title" and "desc" when it is not. Any other non-empty type posts nothing.
 * With no type, a notification payload that has both a title and a body is shown, with its image
 * if the image downloads. Every path uses the "vid_app_channel_id" channel and the static
 * notificationId counter, and downloadBitmap runs inside the callback before the notification is
 * posted.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import free.download.allvideodownloader.privatebrowser.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class VDFcmNotifClass extends FirebaseMessagingService {

    /**
     * Shared by every instance in the process and incremented before each post, so the first
     * notification gets id 410. While the process lives, each new notification gets a new id and
     * does not replace an earlier one.
     */
    public static int notificationId = 409;
    public NotificationManager notificationManager;

    /**
     * Fetches and decodes an image over the network on the calling thread; any failure, including
     * a bad URL or non-image body, yields null instead of an exception. The stream and the
     * connection are closed either way.
     */
    public static Bitmap downloadBitmap(String url) {
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.connect();
            try (InputStream in = httpURLConnection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception ignored) {
            return null;
        } finally {
            if (httpURLConnection != null) httpURLConnection.disconnect();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String type;
        // getData holds only the data payload, so a message without a "type" key gives null here
        // and goes to the notification-payload branch.
        Map<String, String> data = remoteMessage.getData();
        try {
            type = data.get("type");
        } catch (Exception ignored) {
            type = null;
        }
        // An empty or absent type falls through to the notification-payload branch, while a
        // non-empty type other than open_app does nothing at all.
        if (type != null && !type.isEmpty()) {
            Intent intent = new Intent();
            if (type.equalsIgnoreCase("open_app")) {
                // The target is named by a string, so renaming SplashActivity is not caught at
                // compile time. No launch flags are added here, unlike the notification-payload
                // branch.
                intent.setClassName(getApplicationContext(), "free.download.allvideodownloader.privatebrowser.activity.SplashActivity");
                String image = data.get("image");
                // Only a non-empty image URL selects the big-picture layout. Title and desc may be
                // null and are passed to the builder unchanged.
                if (image != null && !image.equalsIgnoreCase("")) {
                    String title = data.get("title");
                    String desc = data.get("desc");
                    try {
                        this.notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                        bigPictureStyle.setSummaryText(desc);
                        // The download finishes before the notification is built, so a slow image
                        // host delays the post. A null result leaves the style without a picture,
                        // and the notification is still shown.
                        Bitmap bitmap = downloadBitmap(image);
                        // Channels exist only from API 26; the default importance gives sound
                        // without a heads-up.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // Creating a channel whose id already exists does not reset settings
                            // the user has changed, so this can run on every message.
                            NotificationChannel notificationChannel = new NotificationChannel("vid_app_channel_id", "vid_app_channel", NotificationManager.IMPORTANCE_DEFAULT);
                            if (this.notificationManager != null) {
                                notificationChannel.setLightColor(Color.YELLOW);
                                notificationChannel.enableVibration(true);
                                this.notificationManager.createNotificationChannel(notificationChannel);
                            }
                        }
                        if (bitmap != null) {
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            int widthPixels = getResources().getDisplayMetrics().widthPixels;
                            // Scales the image to the full screen width and keeps its aspect
                            // ratio: an 800x400 image on a 1080-pixel-wide display becomes
                            // 1080x540 (400 * 1080/800). The width check keeps the division away
                            // from zero.
                            if (width != 0) {
                                bigPictureStyle.bigPicture(Bitmap.createScaledBitmap(bitmap, widthPixels, (int) (height * ((widthPixels * 1.0f) / width)), true));
                            }
                        }
                        // Android 12 and later require an explicit mutability flag, so
                        // FLAG_IMMUTABLE is used there and FLAG_ONE_SHOT below. The request code
                        // is a random value from 0 to 99.
                        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getActivity(this, (int) (Math.random() * 100.0d), intent, PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getActivity(this, (int) (Math.random() * 100.0d), intent, PendingIntent.FLAG_ONE_SHOT);
                        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        Notification notification = new NotificationCompat.Builder(this, "vid_app_channel_id").setSmallIcon(R.drawable.ic_notification_icon_avin)
                                .setTicker(desc).setWhen(0).setColor(getResources().getColor(R.color.colorAccent)).setAutoCancel(true)
                                .setContentTitle(title).setContentIntent(pendingIntent).setSound(defaultUri).setContentText(desc).setStyle(bigPictureStyle).build();
                        int id = notificationId + 1;
                        notificationId = id;
                        this.notificationManager.notify(id, notification);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Text-only variant with the same channel, sound, colour and tap target, and
                    // desc expanded as big text.
                    String title = data.get("title");
                    String desc = data.get("desc");
                    try {
                        this.notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannel notificationChannel = new NotificationChannel("vid_app_channel_id", "vid_app_channel", NotificationManager.IMPORTANCE_DEFAULT);
                            if (this.notificationManager != null) {
                                notificationChannel.setLightColor(Color.YELLOW);
                                notificationChannel.enableVibration(true);
                                this.notificationManager.createNotificationChannel(notificationChannel);
                            }
                        }
                        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                        bigTextStyle.bigText(desc);
                        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getActivity(this, (int) (Math.random() * 100.0d), intent, PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getActivity(this, (int) (Math.random() * 100.0d), intent, PendingIntent.FLAG_ONE_SHOT);
                        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "vid_app_channel_id");
                        builder.setColor(getResources().getColor(R.color.colorAccent));
                        builder.setSmallIcon(R.drawable.ic_notification_icon_avin);
                        builder.setContentTitle(title);
                        builder.setContentText(desc);
                        builder.setStyle(bigTextStyle);
                        builder.setAutoCancel(true);
                        builder.setSound(defaultUri);
                        builder.setContentIntent(pendingIntent);
                        int id = notificationId + 1;
                        notificationId = id;
                        if (this.notificationManager != null) {
                            this.notificationManager.notify(id, builder.build());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getTitle() != null && remoteMessage.getNotification().getBody() != null) {
            String title = remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();
            // Null when the payload carries no image, and the plain layout is then used.
            Uri imageUrl = remoteMessage.getNotification().getImageUrl();
            try {
                Intent intent = new Intent(this, SplashActivity.class);
                // A new task is needed to start an activity from a service context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getActivity(this, (int) (Math.random() * 100.0d), intent, PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getActivity(this, (int) (Math.random() * 100.0d), intent, PendingIntent.FLAG_ONE_SHOT);
                // Stays null unless the image downloads and has a non-zero width. That null value
                // selects the builder without a style below.
                NotificationCompat.BigPictureStyle bigPictureStyle = null;
                if (imageUrl != null) {
                    Bitmap bitmap = downloadBitmap(imageUrl.toString());
                    if (bitmap != null) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        int widthPixels = getResources().getDisplayMetrics().widthPixels;
                        if (width != 0) {
                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, widthPixels, (int) (height * ((widthPixels * 1.0f) / width)), true);
                            bigPictureStyle = new NotificationCompat.BigPictureStyle();
                            bigPictureStyle.bigPicture(scaledBitmap);
                            bigPictureStyle.setSummaryText(body);
                        }
                    }
                }
                Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder builder = bigPictureStyle != null ?
                        new NotificationCompat.Builder(this, "vid_app_channel_id").setSmallIcon(R.drawable.ic_notification_icon_avin)
                                .setColor(getResources().getColor(R.color.colorAccent))
                                .setContentTitle(title).setContentText(body).setAutoCancel(true).setSound(defaultUri).setStyle(bigPictureStyle).setContentIntent(pendingIntent)
                        : new NotificationCompat.Builder(this, "vid_app_channel_id").setSmallIcon(R.drawable.ic_notification_icon_avin)
                        .setColor(getResources().getColor(R.color.colorAccent))
                        .setContentTitle(title).setContentText(body).setAutoCancel(true).setSound(defaultUri).setContentIntent(pendingIntent);
                // Taken from the service context. If this call returns null, the method calls
                // below throw and the catch block logs it.
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.createNotificationChannel(new NotificationChannel("vid_app_channel_id", "vid_app_channel", NotificationManager.IMPORTANCE_DEFAULT));
                }
                // Same shared counter as the data-payload paths, so ids from both branches never
                // overlap in a running process.
                notificationManager.notify(++notificationId, builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        try {
            // Runs on each token refresh, so the install stays subscribed to the "vd_app_all"
            // topic and gets messages broadcast to it.
            FirebaseMessaging.getInstance().subscribeToTopic("vd_app_all");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
