/*
 * Handles clicks on the status saver screen by branching on code. Code 0 opens a messaging app,
 * falling back to a second package and then to a toast. Codes 1 and 2 switch the screen to tab 0
 * or tab 1, and any other code goes back.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import free.download.allvideodownloader.privatebrowser.activity.AutoStatuesSaverActivity;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

public final class StatusSaverClickListener implements View.OnClickListener {
    public final AutoStatuesSaverActivity activity;
    public final int code;

    public StatusSaverClickListener(AutoStatuesSaverActivity activity, int code) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0: {
                Activity activity = this.activity;
                // getLaunchIntentForPackage returns null when the package is not installed.
                // startActivity with that null throws, and the catch then tries the second
                // package.
                Intent launchIntentForPackage = activity.getPackageManager().getLaunchIntentForPackage("com.whatsapp");

                try {
                    activity.startActivity(launchIntentForPackage);
                    return;
                } catch (Exception e) {
                    Intent businessLaunchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.whatsapp.w4b");
                    try {
                        activity.startActivity(businessLaunchIntent);
                        return;
                    } catch (Exception e2) {
                        // Reached only when both launches throw, so the user sees a toast instead
                        // of a crash.
                        Utils.showToastMsg("Whatsapp is not installed", activity, false);
                        return;
                    }
                }
            }
            case 1: {
                AutoStatuesSaverActivity activity = this.activity;
                // updateTabs receives the tab index: 0 for code 1, and 1 for code 2.
                activity.updateTabs(0);
                return;
            }
            case 2: {
                AutoStatuesSaverActivity activity = this.activity;
                activity.updateTabs(1);
                return;
            }
            default: {
                AutoStatuesSaverActivity activity = this.activity;
                activity.onBackPressed();
                return;
            }
        }
    }
}
