/*
 * After a boot broadcast, re-arms the alarm and the work through Utils only when "auto_save_is_on"
 * is true. It writes a marker string under one preference key as it goes.
 */
package free.download.allvideodownloader.privatebrowser.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import free.download.allvideodownloader.privatebrowser.Vidapp;

public class AppCustomBootReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());
        // Written on every broadcast before the action check, then overwritten below when the
        // action is BOOT_COMPLETED.
        prefs.edit().putString("bfgkmdfbd_sdbdsbs", "out of intent").apply();

        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            // Exceptions from the preference writes or the Utils calls are swallowed, so onReceive
            // still returns normally.
            try {
                prefs.edit().putString("bfgkmdfbd_sdbdsbs", "BootReciverd").apply();
                if (prefs.getBoolean("auto_save_is_on", false)) {
                    Utils.setAlarm(context);
                    Utils.setWorkM(context);
                }
            } catch (Exception ignored) {
            }
        }

    }
}
