/*
 * Tests the automatic status saver: the settings screen that turns it on and off, the repeating
 * alarm and WorkManager jobs it schedules, the worker that copies statuses from the folder stored
 * under app_wa_path into Download/AutoStatus, and the screen that lists saved files by day. Each
 * test gets a fresh WorkManager on synchronous executors, so idling the main looper runs queued
 * work to the end. Files and preferences are shared with the app through the default preferences
 * and autoDir, and the status folder and files come from helpers in StatusSaverJobTest and
 * StatusFilesTest. The worker is limited by work_run_t, which tests move back to let another run
 * through.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.SynchronousExecutor;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import backend.Backend;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentWAAutoStatus;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.VideoPlayerActivityVariation;
import free.download.allvideodownloader.privatebrowser.model.MainStatusItem;
import free.download.allvideodownloader.privatebrowser.server.ServerClient;
import free.download.allvideodownloader.privatebrowser.utils.AppCustomAlarmBroadcastReceiver;
import free.download.allvideodownloader.privatebrowser.utils.AppCustomBootReceiver;
import free.download.allvideodownloader.privatebrowser.utils.StatusFilesTest;
import free.download.allvideodownloader.privatebrowser.utils.StatusSavingWorker;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The auto status saver: its settings, the scheduled worker and the screen of saved statuses.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoStatusSaverJobTest {
    /**
     * One day in milliseconds, 86,400,000; written in long arithmetic so that multiples such as 10
     * * DAY cannot overflow int.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private final Context context = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;
    private File autoDir;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        autoDir = new File(Environment.getExternalStorageDirectory(), "Download/AutoStatus");
        // WorkManager as its testing library sets it up: an in-memory database, and work that runs
        // on the calling thread (started from the main looper).
        Configuration config = new Configuration.Builder()
                .setExecutor(new SynchronousExecutor()).setTaskExecutor(new SynchronousExecutor()).build();
        // setDelegate swaps the singleton that WorkManager.getInstance returns, so app code and
        // the work helper below share this instance.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        // FileProvider keeps the storage roots it read first; each test has its own storage.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    private List<WorkInfo> work(String name) throws Exception {
        // Blocks on the future; with synchronous executors the answer is ready at once. The names
        // are the app's unique work names, fr_s_sv and fr_s_sv_periodic.
        return WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get();
    }

    // The saver's repeating alarm (WorkManager keeps an alarm of its own too).
    private ShadowAlarmManager.ScheduledAlarm saverAlarm() {
        // Every scheduled alarm is checked, and one is matched by the receiver class of its
        // PendingIntent's saved intent. Alarms with no PendingIntent are skipped, and null means
        // no saver alarm is set.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent intent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            if (intent != null && intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(AppCustomAlarmBroadcastReceiver.class.getName())) {
                return alarm;
            }
        }
        return null;
    }

    private void runWorker() {
        // A one-off request outside the app's unique names, so it never clashes with queued
        // fr_s_sv work; whether anything is copied is left to the worker itself.
        WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(StatusSavingWorker.class).build());
        ShadowLooper.idleMainLooper();
    }

    private int savedCount() {
        // list() returns null while the folder does not exist, which counts as 0; names that begin
        // with a dot are not counted as saved statuses.
        String[] names = autoDir.list();
        int count = 0;
        for (String name : names == null ? new String[0] : names) {
            if (!name.startsWith(".")) count++;
        }
        return count;
    }

    @Test
    public void turningAutoSaveOnSchedulesItAndOffCancelsIt() throws Exception {
        // Opened as the status screen opens it, with request code 641 and a source; the code must
        // come back on the intent sent when saving is turned off.
        Intent intent = new Intent(context, AutoStatusSettingActivity.class).putExtra("request_code", 641).putExtra("From", "WA");
        AutoStatusSettingActivity settings = Robolectric.buildActivity(AutoStatusSettingActivity.class, intent).setup().get();
        // Seven days is the preset, so clicking the 14-day row is the change under test.
        assertTrue(settings.radio7Days.isChecked());
        settings.findViewById(R.id.lin14Days).performClick();
        settings.findViewById(R.id.tvEnableAutoSave).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(14, prefs.getInt("delete_file_time_diff", 0));
        assertTrue(prefs.getBoolean("auto_save_is_on", false));
        // The repeating alarm is set for fifteen minutes, alongside the periodic work, and the
        // boot receiver is enabled so both can be restored after a restart.
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, saverAlarm().interval);
        assertEquals(WorkInfo.State.ENQUEUED, work("fr_s_sv_periodic").get(0).getState());
        ComponentName boot = new ComponentName(context, AppCustomBootReceiver.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.getPackageManager().getComponentEnabledSetting(boot));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AutoStatuesSaverActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("GoDash", false));

        // Off, with a saved status there: asked first, then everything saved goes too.
        StatusFilesTest.write(autoDir, "img-abcde_1.jpg", "saved");
        // Flipping the switch off greys out the day choices at once, before anything is confirmed.
        settings.autoSaveSwitch.performClick();
        assertFalse(settings.radio14Days.isEnabled());
        // With a file in the folder, turning off asks first, and the button reads Disable;
        // confirming removes every saved file.
        settings.findViewById(R.id.tvEnableAutoSave).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Disable", ((TextView) confirm.findViewById(R.id.tvDone)).getText().toString());
        confirm.findViewById(R.id.tvDone).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(0, savedCount());
        assertFalse(prefs.getBoolean("auto_save_is_on", true));
        // Turning off puts the kept days back to 7 rather than keeping the 14 chosen earlier.
        assertEquals(7, prefs.getInt("delete_file_time_diff", 0));
        assertNull(saverAlarm());
        assertEquals(WorkInfo.State.CANCELLED, work("fr_s_sv_periodic").get(0).getState());
        next = shadowOf(settings).getNextStartedActivity();
        assertEquals(StatusForWaWabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(641, next.getIntExtra("request_code", 0));
    }

    @Test
    public void alarmRunsTheWorkerWhichSavesNewStatusesAndItsNoticeOpensTheSaver() throws Exception {
        // Four images and two videos; firing the PendingIntent reaches the worker the same way the
        // system alarm would.
        StatusSaverJobTest.statusFolder(context, "1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.mp4", "6.mp4");
        prefs.edit().putString("app_wa_path", StatusSaverJobTest.TREE).commit();
        free.download.allvideodownloader.privatebrowser.utils.Utils.setAlarm(context);
        saverAlarm().operation.send();
        ShadowLooper.idleMainLooper();

        assertEquals(6, savedCount());
        File video = autoDir.listFiles((dir, name) -> name.startsWith("vid-"))[0];
        assertTrue(video.getName().endsWith(".mp4"));
        // Either video's data is accepted, since which saved video listFiles returns first is not
        // fixed.
        assertTrue(new String(Files.readAllBytes(video.toPath())).matches("data of [56]\\.mp4"));
        // The marker is the modified time of 6.mp4 in the status folder, so the next run copies
        // only files newer than it.
        assertEquals(new File(StatusFilesTest.statusDir, "6.mp4").lastModified(), prefs.getLong("last_long_file", 0));

        List<Notification> notices = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, notices.size());
        // The notice text carries the count of files copied in this run, 6 here.
        assertEquals("6 new whatsapp status saved, check it now!", notices.get(0).extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(notices.get(0).contentIntent).getSavedIntent();

        Backend backend = Backend.start(0);
        try {
            // The splash screen needs a server, and the client is cleared so it is built again
            // from the backend.url property.
            System.setProperty("backend.url", backend.url());
            ServerClient.retrofit = null;
            Activity splash = Robolectric.buildActivity(SplashActivity.class, open).setup().get();
            Intent next = null;
            // Polls for at most 500 rounds of a 20 ms looper advance plus a 20 ms sleep, about 20
            // seconds, because the splash waits on network replies from another thread; the sleep
            // is skipped once an activity has started.
            for (int i = 0; i < 500 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                next = shadowOf(splash).getNextStartedActivity();
                if (next == null) Thread.sleep(20);
            }
            assertEquals(AutoStatuesSaverActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(next.getBooleanExtra("GoDash", false));
        } finally {
            // Reset in finally so that later tests never reach a stopped server through a cached
            // client.
            backend.stop();
            System.clearProperty("backend.url");
            ServerClient.retrofit = null;
        }
    }

    /**
     * The worker saves statuses newer than the last one it copied, runs at most once in five
     * minutes, and removes saved files past the kept days at most once a day.
     */
    @Test
    public void workerCopiesOnlyNewerStatusesAtMostEveryFiveMinutesAndPrunesOncePerDay() throws Exception {
        long now = System.currentTimeMillis();
        StatusSaverJobTest.statusFolder(context, "a.jpg", "b.jpg");
        // The two statuses are two hours and one hour old; the saved file is ten days old, past
        // the kept period.
        new File(StatusFilesTest.statusDir, "a.jpg").setLastModified(now - 7200_000);
        new File(StatusFilesTest.statusDir, "b.jpg").setLastModified(now - 3600_000);
        StatusFilesTest.write(autoDir, "img-old00_1.jpg", "old").setLastModified(now - 10 * DAY);
        prefs.edit().putString("app_wa_path", StatusSaverJobTest.TREE).commit();

        // First run: every status is saved, and statuses older than the kept days go.
        runWorker();
        assertEquals(2, savedCount());
        assertFalse(new File(autoDir, "img-old00_1.jpg").exists());
        long marker = prefs.getLong("last_long_file", 0);
        // Compared in seconds because file times may lose their milliseconds; for now =
        // 1,000,000,000 ms the marker must read 996,400 s, the time of b.jpg.
        assertEquals(now / 1000 - 3600, marker / 1000);

        // Within five minutes neither the alarm nor the worker does anything.
        StatusFilesTest.write(StatusFilesTest.statusDir, "c.jpg", "newer");
        // The receiver enqueues nothing under fr_s_sv inside the five minutes, and the direct run
        // also copies nothing, so the count stays 2.
        new AppCustomAlarmBroadcastReceiver().onReceive(context, new Intent());
        assertTrue(work("fr_s_sv").isEmpty());
        runWorker();
        assertEquals(2, savedCount());

        // Later: only the newer status is saved; the day's prune has already run.
        StatusFilesTest.write(autoDir, "img-old11_2.jpg", "old").setLastModified(now - 10 * DAY);
        // Putting the last run six minutes back clears the five-minute limit. The count becomes 4:
        // the two earlier files, c.jpg, and img-old11_2.jpg, which stays because the prune already
        // ran today.
        prefs.edit().putLong("work_run_t", now - 6 * 60_000).commit();
        runWorker();
        assertEquals(4, savedCount());
        assertTrue(new File(autoDir, "img-old11_2.jpg").exists());
        assertTrue(prefs.getLong("last_long_file", 0) > marker);

        // Nothing new: nothing saved, nothing announced.
        prefs.edit().putLong("work_run_t", now - 6 * 60_000).commit();
        // The count stays 4, and the notification list is still empty after this last run.
        runWorker();
        assertEquals(4, savedCount());
        assertTrue(shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void alarmAndBootWorkInAFreshProcessAndBootRestoresOnlyWhileOn() throws Exception {
        // A process the system starts just for them: WorkManager is not set up yet.
        WorkManagerImpl.setDelegate(null);
        new AppCustomAlarmBroadcastReceiver().onReceive(context, new Intent());
        assertEquals(1, work("fr_s_sv").size());

        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        new AppCustomBootReceiver().onReceive(context, boot);
        // With auto_save_is_on unset, a boot restores neither the alarm nor the periodic work;
        // once it is true, both come back.
        assertNull(saverAlarm());
        assertTrue(work("fr_s_sv_periodic").isEmpty());

        prefs.edit().putBoolean("auto_save_is_on", true).commit();
        new AppCustomBootReceiver().onReceive(context, boot);
        assertNotNull(saverAlarm());
        assertEquals(1, work("fr_s_sv_periodic").size());
    }

    @Test
    public void savedStatusesAreGroupedByDayOpenAndDelete() throws Exception {
        long today = System.currentTimeMillis();
        long earlier = today - 3 * DAY;
        // Named as the saver names them: kind, random part, the status's time.
        StatusFilesTest.write(autoDir, "img-aaaaa_" + earlier + ".jpg", "a").setLastModified(earlier);
        StatusFilesTest.write(autoDir, "img-bbbbb_" + today + ".jpg", "b").setLastModified(today);
        StatusFilesTest.write(autoDir, "img-ccccc_" + today + ".jpg", "c").setLastModified(today);
        StatusFilesTest.write(autoDir, "vid-ddddd_" + earlier + ".mp4", "d").setLastModified(earlier);
        // An empty status folder, so opening the screen has nothing new to copy into autoDir.
        StatusSaverJobTest.statusFolder(context);
        prefs.edit().putString("app_wa_path", StatusSaverJobTest.TREE).commit();

        Intent intent = new Intent(context, AutoStatuesSaverActivity.class).putExtra("GoDash", true);
        AutoStatuesSaverActivity saver = Robolectric.buildActivity(AutoStatuesSaverActivity.class, intent).setup().get();
        StatusSaverJobTest.waitFor(saver.progressLayout);
        FragmentWAAutoStatus images = saver.imageFragment;
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        // Five rows: today's header, two images from today, the earlier day's header, then its one
        // image at index 4; the video is listed in the other tab.
        assertEquals(5, images.items.size());
        assertEquals(day.format(new Date(today)), ((MainStatusItem.DateItem) images.items.get(0)).getPosted());
        assertEquals(day.format(new Date(earlier)), ((MainStatusItem.DateItem) images.items.get(3)).getPosted());
        assertEquals("img-aaaaa_" + earlier + ".jpg", ((MainStatusItem.ImageItem) images.items.get(4)).getName());

        // A row opens the viewer, whose delete removes the file and then the row.
        StatusSaverJobTest.clickRow(images.recyclerView, 4);
        ShadowActivity.IntentForResult open = shadowOf(saver).getNextStartedActivityForResult();
        assertEquals(ImageAutoSaverActivity.class.getName(), open.intent.getComponent().getClassName());
        ImageAutoSaverActivity viewer = Robolectric.buildActivity(ImageAutoSaverActivity.class, open.intent).setup().get();
        viewer.findViewById(R.id.realtiveDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDone).performClick();
        assertFalse(new File(autoDir, "img-aaaaa_" + earlier + ".jpg").exists());
        assertTrue(viewer.isFinishing());
        // Robolectric does not pass results between activities built on their own, so the viewer's
        // result is handed back by hand.
        shadowOf(saver).receiveResult(open.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        // Its day's header goes with the day's only file.
        assertEquals(3, images.items.size());

        saver.findViewById(R.id.realtiveTab2).performClick();
        // Row 1 because row 0 of the video list is its day header; the player is told the file
        // came from the auto saver.
        StatusSaverJobTest.clickRow(saver.videoFragment.recyclerView, 1);
        Intent video = shadowOf(saver).getNextStartedActivityForResult().intent;
        assertEquals(VideoPlayerActivityVariation.class.getName(), video.getComponent().getClassName());
        assertEquals("autoSave", video.getStringExtra("type_"));

        // Delete all, after its question.
        saver.findViewById(R.id.ivDeleteAll).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Three files remain, two images and the video, and the question quotes that count.
        assertTrue(((TextView) ask.findViewById(R.id.tvTital)).getText().toString().startsWith("There are 3 WhatsApp statuses"));
        ask.findViewById(R.id.tvDone).performClick();
        assertEquals(0, savedCount());
        assertEquals(View.VISIBLE, images.errorLayout.getVisibility());
        assertEquals(View.GONE, saver.deleteAllButton.getVisibility());
    }
    @Test
    public void cancellingTheQuestionLeavesTheSettingsUsable() throws Exception {
        StatusFilesTest.write(autoDir, "img-old00_1.jpg", "old").setLastModified(System.currentTimeMillis() - 10 * DAY);
        // Built with no extras; Cancel must hide the progress, keep the old file and leave saving
        // off.
        AutoStatusSettingActivity settings = Robolectric.buildActivity(AutoStatusSettingActivity.class).setup().get();
        settings.findViewById(R.id.tvEnableAutoSave).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, settings.progressLayout.getVisibility());
        assertTrue(new File(autoDir, "img-old00_1.jpg").exists());
        assertFalse(prefs.getBoolean("auto_save_is_on", false));
    }

    // Notes whether the status folder was read on the main thread.
    public static class WatchedStatusProvider extends StatusFilesTest.StatusProvider {
        /**
         * Static, so the test can read the flag from the instance Robolectric creates. It is
         * volatile because queries come from background threads, and OR-ing means one read on the
         * main thread anywhere stays noted.
         */
        static volatile boolean readOnMain;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            readOnMain |= Looper.myLooper() == Looper.getMainLooper();
            return super.query(uri, projection, selection, args, sort);
        }
    }

    @Test
    public void saverCopiesOffTheMainThreadAndARemadeListShowsEachStatusOnce() throws Exception {
        StatusSaverJobTest.statusFolder(context, "a.jpg", "b.mp4");
        WatchedStatusProvider.readOnMain = false;
        // Registered under the platform's external storage documents authority, so reads of the
        // status tree pass through the watching provider.
        Robolectric.setupContentProvider(WatchedStatusProvider.class, "com.android.externalstorage.documents");
        // The worker the screen schedules has just run, so only the screen reads the folder.
        prefs.edit().putString("app_wa_path", StatusSaverJobTest.TREE).putLong("work_run_t", System.currentTimeMillis()).commit();
        AutoStatuesSaverActivity saver = Robolectric.buildActivity(AutoStatuesSaverActivity.class).setup().get();
        StatusSaverJobTest.waitFor(saver.progressLayout);
        assertFalse(WatchedStatusProvider.readOnMain);
        assertEquals(2, savedCount());
        FragmentWAAutoStatus images = saver.imageFragment;
        assertEquals(2, images.items.size());

        // The list's view is made again, as on a return from the back stack.
        saver.getSupportFragmentManager().beginTransaction().detach(images).commitNow();
        saver.getSupportFragmentManager().beginTransaction().attach(images).commitNow();
        // The list is filled again when its view is remade, and must still hold 2 items rather
        // than gain a second copy of each status.
        assertEquals(2, images.items.size());
    }
}
