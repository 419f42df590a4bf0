package free.download.allvideodownloader.privatebrowser.activity;

import app.listeners.CallbackDispatcher;

import com.gun0912.tedpermission.PermissionListener;

import free.download.allvideodownloader.privatebrowser.Vidapp;

import java.util.List;

/**
 * Storage permission for the downloads button (API 29 and below): once granted, the interstitial
 * and then VideoDownloadedActivity (CallbackDispatcher mode 7, listeners.ActionRunnable kind 8).
 */
public class MainDownloadsPermissionListener implements PermissionListener {
    public final MainActivity activity;

    public MainDownloadsPermissionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted() {
        // Only reached after the permission is granted; the downloads screen opens once the ad
        // finishes.
        Vidapp.getInstance().DisplayAd(activity, false, new CallbackDispatcher(this));
    }

    @Override
    public void onPermissionDenied(List<String> deniedPermissions) {
    }
}
