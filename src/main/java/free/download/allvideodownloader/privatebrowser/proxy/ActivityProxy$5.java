package free.download.allvideodownloader.privatebrowser.proxy;

import android.content.DialogInterface;

/**
 * Dismiss listener with no behavior; the activity argument is unused.
 */
public class ActivityProxy$5 implements DialogInterface.OnDismissListener {
    public ActivityProxy$5(final ActivityProxy activityProxy) {
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
    }
}
