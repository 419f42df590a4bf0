/*
 * Stages a file name and URL on MainActivity, where the shared storage permission listener or
 * downloadPendingFile can later pick them up. Which of the two runs depends on the Android
 * version.
 */
package app.listeners;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;

import com.gun0912.tedpermission.normal.TedPermission;

import free.download.allvideodownloader.privatebrowser.activity.MainActivity;

/**
 * Click listener that stores the pending file and requests storage permission before saving it.
 */
public final class StoragePermissionDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public final String pendingFileName;
    public final String pendingFileUrl;

    public StoragePermissionDialogListener(MainActivity activity,
                                           String pendingFileName, String pendingFileUrl) {
        this.activity = activity;
        this.pendingFileName = pendingFileName;
        this.pendingFileUrl = pendingFileUrl;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity ua = this.activity;
        String url = this.pendingFileName;
        String url2 = this.pendingFileUrl;

        // Both values must be on the activity before the check, because a permission result is
        // delivered later to the activity's storagePermissionListener and not to this object.
        ua.pendingFileName = url;
        ua.pendingFileUrl = url2;

        // Up to API level 29, read and write storage permissions are requested at runtime through
        // TedPermission, with rationale and denial texts. On newer versions the pending download
        // starts without any request.
        if (Build.VERSION.SDK_INT <= 29) {
            TedPermission.create()
                    .setPermissionListener(ua.storagePermissionListener)
                    .setRationaleTitle("Storage Permission")
                    .setRationaleMessage("Please allow storage permission to save your file")
                    .setDeniedTitle("Permission denied")
                    .setDeniedMessage("If you reject permission,you can not use this service" +
                            "\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setGotoSettingButtonText("Settings")
                    .setPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .check();
        } else {
            ua.downloadPendingFile();
        }
    }
}
