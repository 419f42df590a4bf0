/*
 * Handles two buttons on WhatsStatusActivity, chosen by mode. Both modes ask for read and write
 * storage permission through TedPermission up to API level 29 and skip the request on newer
 * versions. Mode 0 sets appType to "wa", uses the activity's own permission listener, and calls
 * openStatusFolder directly on newer versions. Any other mode builds a new
 * StatusPermissionListener, and on newer versions it shows an ad through the application instance
 * with a CallbackDispatcher.
 */
package app.listeners;

import android.Manifest;
import android.os.Build;
import android.view.View;

import com.gun0912.tedpermission.normal.TedPermission;

import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.activity.StatusPermissionListener;
import free.download.allvideodownloader.privatebrowser.activity.WhatsStatusActivity;

import java.util.Objects;

public final class WhatsStatusClickListener implements View.OnClickListener {
    public final int mode;

    public WhatsStatusClickListener(WhatsStatusActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public final WhatsStatusActivity activity;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                WhatsStatusActivity activity = this.activity;
                // appType is assigned before the version check, so it is already set whether the
                // permission prompt or openStatusFolder follows.
                activity.appType = "wa";
                if (Build.VERSION.SDK_INT <= 29) {
                    TedPermission.create()
                            .setPermissionListener(activity.permissionListener)
                            .setRationaleTitle("Storage Permission")
                            .setRationaleMessage("Please allow storage permission to view your status")
                            .setDeniedTitle("Permission denied")
                            .setDeniedMessage("If you reject permission,you can not use this feature\n\nPlease turn on permissions at [Setting] > [Permission]")
                            .setGotoSettingButtonText("Settings")
                            .setPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                            .check();
                } else {
                    activity.openStatusFolder();
                }


                break;

            default:
                WhatsStatusActivity activity1 = this.activity;
                Objects.requireNonNull(activity1);

                // A new StatusPermissionListener is built around the activity on each click, while
                // mode 0 reuses the activity's permissionListener field.
                if (Build.VERSION.SDK_INT <= 29) {
                    TedPermission.create()
                            .setPermissionListener(new StatusPermissionListener(activity1))
                            .setRationaleTitle("Storage Permission")
                            .setRationaleMessage("Please allow storage permission to view your saved Status")
                            .setDeniedTitle("Permission denied")
                            .setDeniedMessage("If you reject permission,you can not use this feature" +
                                    "\n\nPlease turn on permissions at [Setting] > [Permission]")
                            .setGotoSettingButtonText("Settings")
                            .setPermissions(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE).check();
                } else {
                    // Passes false as the second DisplayAd argument, and the CallbackDispatcher
                    // wraps the same activity.
                    Vidapp.getInstance().DisplayAd(activity1, false, new CallbackDispatcher(activity1));
                }


                break;
        }
    }
}
