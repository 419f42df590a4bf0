/*
 * Handles an alarm broadcast by enqueuing a one-time StatusSavingWorker under the unique name
 * "fr_s_sv", unless the "work_run_t" timestamp in default preferences shows a run under five
 * minutes ago. KEEP leaves any pending or running job with that name in place.
 */
package free.download.allvideodownloader.privatebrowser.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import free.download.allvideodownloader.privatebrowser.Vidapp;

import java.util.concurrent.TimeUnit;

public class AppCustomAlarmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());
        long lt = prefs.getLong("work_run_t", 0);
        boolean canRun = true;
        // A stored 0, the default when the key is absent, skips the time check so work can be
        // enqueued.
        if (lt > 0) {
            // toMinutes truncates, so 10:00 stored and 10:04:59 now gives 4, which is under 5 and
            // blocks the run.
            if (TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - lt) < 5) {
                canRun = false;
            }
        }


        if (canRun) {
            WorkManager.getInstance(context).enqueueUniqueWork("fr_s_sv", ExistingWorkPolicy.KEEP,
                    new OneTimeWorkRequest.Builder(StatusSavingWorker.class)
                            .build());
        }
    }
}
