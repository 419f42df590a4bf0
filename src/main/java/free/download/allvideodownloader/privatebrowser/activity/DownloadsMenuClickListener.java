/*
 * On Android 10 and older, this menu click first asks for storage read and write access through
 * TedPermission and leaves the next step to the screen's permissionListener. On newer versions it
 * goes straight to the ad and hands this listener to CallbackDispatcher for the step that follows.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.Manifest;
import android.os.Build;
import android.view.View;

import app.listeners.CallbackDispatcher;

import com.gun0912.tedpermission.normal.TedPermission;

import free.download.allvideodownloader.privatebrowser.Vidapp;

/**
 * The menu icon of the paste-link screen: opens the downloads screen.
 */
public class DownloadsMenuClickListener implements View.OnClickListener {
    public final DownloadFromLinkActivity activity;

    public DownloadsMenuClickListener(DownloadFromLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Q is API 29, so only Android 10 and older reach the permission request, and this click
        // shows no ad on that path.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            TedPermission.create()
                    .setPermissionListener(activity.permissionListener)
                    .setRationaleTitle("Storage Permission")
                    .setRationaleMessage("Please allow storage permission to show video")
                    .setDeniedTitle("Permission denied")
                    .setDeniedMessage("If you reject permission,you can not use this feature\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setGotoSettingButtonText("Settings")
                    .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .check();
        } else {
            Vidapp.getInstance().DisplayAd(activity, false, new CallbackDispatcher(this));
        }
    }
}
