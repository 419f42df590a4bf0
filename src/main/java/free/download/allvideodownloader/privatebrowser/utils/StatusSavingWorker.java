/*
 * Runs as a WorkManager job that hands each status file listed under a stored folder path to
 * Utils.MoveToOurFolder. It then runs a cleanup at most once a day and may post a notification.
 * Shared preferences carry all state between runs: work_run_t limits runs to one every five
 * minutes, and last_long_file holds the newest file timestamp seen, so later runs pass on only
 * newer files. The notification appears only when a run hands over more than five files.
 */
package free.download.allvideodownloader.privatebrowser.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.media.bundle.BundleCreator;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.activity.SplashActivity;
import free.download.allvideodownloader.privatebrowser.custom.AnalyticsUtil;
import free.download.allvideodownloader.privatebrowser.model.AutoWAStatusPojo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class StatusSavingWorker extends Worker {
    public final Context context;
    public SharedPreferences prefs;
    /**
     * Today's date as dd-MM-yyyy, compared with date_for_auto_delete so the cleanup runs once per
     * calendar day.
     */
    public String dateString;

    public StatusSavingWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    /**
     * Builds a 5-character fragment, picking each character at random from the 36 digits and
     * lowercase letters, and puts it in the saved file name next to the timestamp.
     */
    public final String randomString() {
        Random RANDOM = new Random();
        String letters = "0123456789qwertyuiopasdfghjklzxcvbnm";
        StringBuilder sb = new StringBuilder(5);
        for (int i = 0; i < 5; i++) {
            sb.append(letters.charAt(RANDOM.nextInt(letters.length())));
        }
        return sb.toString();
    }

    @NonNull
    @Override
    public Result doWork() {
        prefs = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());

        // run at most once per 5 minutes
        long lw = prefs.getLong("work_run_t", 0);
        // A stored 0 means there was no earlier run. Otherwise the elapsed time is cut down to
        // whole minutes, so a run 4 minutes 59 seconds after the last one gives 4 and returns at
        // once, as does a negative gap if the clock moved back.
        if (lw > 0) {
            long cdif = System.currentTimeMillis() - lw;
            long cdifm = TimeUnit.MILLISECONDS.toMinutes(cdif);
            if (cdifm < 5L) {
                return Result.success();
            }
        }


        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat formatDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        dateString = formatDate.format(currentTime);

        long currentT = System.currentTimeMillis();
        // The run time is saved before any file work, so a run that later throws still counts
        // toward the throttle.
        prefs.edit().putLong("work_run_t", currentT).apply();

        int newfiletoSave = 0;
        // Any exception in this block lands in the empty catch, which skips the remaining files,
        // the .nomedia file and the last_long_file update, while the cleanup and notification
        // steps still run.
        try {
            // A value of 0 marks a first run, in which every listed file is passed on.
            long lastL = prefs.getLong("last_long_file", 0);
            String statusPath = prefs.getString("app_wa_path", "");

            if (!statusPath.isEmpty()) {
                ArrayList<AutoWAStatusPojo> statusPojos = Utils.fetchStatusFiles(statusPath);
                if (statusPojos.size() > 0) {
                    // Highest timestamp among the listed files; it becomes the new last_long_file
                    // mark.
                    long tempLastWorker = 0;
                    // The public Downloads folder is created if it is missing; the .nomedia file
                    // goes in its AutoStatus subfolder.
                    File ddir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    if (!ddir.exists()) {
                        ddir.mkdirs();
                    }

                    for (AutoWAStatusPojo autoWaStatusPojo : statusPojos) {
                        if (autoWaStatusPojo == null) {
                            continue;
                        }
                        if (autoWaStatusPojo.getFileUri() == null || autoWaStatusPojo.getFileUri().isEmpty()) {
                            continue;
                        }

                        // The maximum is taken before the age filter, so files that were already
                        // seen count toward it too.
                        if (autoWaStatusPojo.getTimestamp() > tempLastWorker) {
                            tempLastWorker = autoWaStatusPojo.getTimestamp();
                        }

                        // only statuses newer than the last saved one are copied after the first run
                        if (lastL != 0 && autoWaStatusPojo.getTimestamp() <= lastL) {
                            continue;
                        }

                        // For example, timestamp 12345 gives img-k3x9q_12345.jpg, which becomes
                        // vid-…_12345.mp4 when the MIME type contains video.
                        String fileFormat = "img-" + randomString() + "_" + autoWaStatusPojo.getTimestamp() + ".jpg";
                        if (Utils.getMimeType(Uri.parse(autoWaStatusPojo.getFileUri())).contains("video")) {
                            fileFormat = "vid-" + randomString() + "_" + autoWaStatusPojo.getTimestamp() + ".mp4";
                        }

                        // Both branches count the file and make the same call, except for the last
                        // argument: GALLERY on the first run and NO_MEDIA after that.
                        if (lastL == 0) {
                            // save all files
                            newfiletoSave++;
                            Utils.MoveToOurFolder(context, fileFormat, Uri.parse(autoWaStatusPojo.getFileUri()), true, false, BundleCreator.WORKER_GEN_FILE_GALLERY);
                        } else {
                            newfiletoSave++;
                            Utils.MoveToOurFolder(context, fileFormat, Uri.parse(autoWaStatusPojo.getFileUri()), true, false, BundleCreator.WORKER_GEN_FILE_NO_MEDIA);
                        }
                    }

                    // create no media file
                    File myNewFile = new File(ddir + "/AutoStatus", ".nomedia");
                    // A .nomedia file stops the Android media scanner from indexing the folder; if
                    // creating it fails, the error is ignored and the run goes on.
                    if (!myNewFile.exists()) {
                        try {
                            myNewFile.createNewFile();
                        } catch (Exception e) {
                        }
                    }

                    // The first run stores any positive maximum. Later runs store it only when it
                    // is newer, so the mark never moves back: with a mark of 100 and a newest
                    // listed file of 90, the mark stays at 100.
                    if (lastL == 0) {
                        // save in local to current status
                        if (tempLastWorker > 0) {
                            prefs.edit().putLong("last_long_file", tempLastWorker).apply();
                        }
                    } else {
                        if (tempLastWorker > lastL) {
                            // save in local
                            prefs.edit().putLong("last_long_file", tempLastWorker).apply();
                        }
                    }
                }
            }
        } catch (Exception ignored) {

        }

        // run delete check
        if (!prefs.getString("date_for_auto_delete", "").equals(dateString)) {
            // now date is different run validation for delete old files
            prefs.edit().putString("date_for_auto_delete", dateString).apply();
            // The date is stored before the call, so the cleanup is tried at most once per day;
            // the value read from delete_file_time_diff defaults to 7.
            Utils.CheckAreDeleteOldSavedItems(prefs.getInt("delete_file_time_diff", 7));
        }

        // show notification
        if (newfiletoSave > 5) {
            // Shown only when six or more files were handed over; a run with five shows nothing.
            String notification_message = newfiletoSave + " new whatsapp status saved, check it now!";
            try {
                AnalyticsUtil.setBasicEvent("auto_saver_notif_show");
                // Tapping the notification opens SplashActivity in a new task with GoDash set to
                // true.
                Intent notificationIntent = new Intent(getApplicationContext(), SplashActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                notificationIntent.putExtra("GoDash", true);

                PendingIntent intent;
                // From API 31 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is used
                // here, while older versions use FLAG_ONE_SHOT. The request code is a random value
                // from 0 to 99.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    intent =
                            PendingIntent.getActivity(
                                    getApplicationContext(),
                                    (int) (Math.random() * 100),
                                    notificationIntent,
                                    PendingIntent.FLAG_IMMUTABLE);
                } else {
                    intent =
                            PendingIntent.getActivity(
                                    getApplicationContext(),
                                    (int) (Math.random() * 100),
                                    notificationIntent,
                                    PendingIntent.FLAG_ONE_SHOT);
                }
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(getApplicationContext(), "auto-status-saver-id")
                                .setSmallIcon(R.drawable.ic_notification_icon_avin)
                                .setColor(
                                        getApplicationContext()
                                                .getResources()
                                                .getColor(R.color.materialcolorpicker__green)) // small icon background color
                                .setContentTitle("Auto Status Saver")
                                .setContentText(notification_message)
                                .setAutoCancel(true)
                                .setSilent(true)
                                .setContentIntent(intent);
                NotificationManager notificationManager =
                        (NotificationManager)
                                getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                // Channels are required from API 26, and the channel has to exist before notify is
                // called.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_LOW;
                    NotificationChannel notificationChannel =
                            new NotificationChannel("auto-status-saver-id", "auto_status_saver", importance);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                // Because the ID is fixed at 361, each new notification replaces the one before
                // it.
                notificationManager.notify(361, mBuilder.build());
            } catch (Exception ignored) {

            }
        }

        // Success is returned even when a step failed, so WorkManager does not retry this work.
        return Result.success();
    }


}
