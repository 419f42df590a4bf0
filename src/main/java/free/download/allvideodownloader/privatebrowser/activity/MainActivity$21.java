package free.download.allvideodownloader.privatebrowser.activity;

import app.listeners.CallbackDispatcher;

import com.gun0912.tedpermission.PermissionListener;

import free.download.allvideodownloader.privatebrowser.Vidapp;

import java.util.List;

/**
 * Storage permission for the downloads button (API 29 and below): once granted, the interstitial
 * and then VideoDownloadedActivity (CallbackDispatcher mode 7, listeners.ActionRunnable kind 8).
 * CallbackDispatcher reads the activity as this$0 and ActionRunnable as activity.
 */
public class MainActivity$21 implements PermissionListener {
    public final MainActivity this$0;
    public final MainActivity activity;

    public MainActivity$21(MainActivity activity) {
        this.this$0 = activity;
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted() {
        Vidapp.getInstance().DisplayAd(this$0, false, new CallbackDispatcher(this));
    }

    @Override
    public void onPermissionDenied(List<String> deniedPermissions) {
    }
}
