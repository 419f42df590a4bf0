/*
 * Implements DialogInterface.OnDismissListener for ActivityProxy dialogs; neither the constructor
 * nor onDismiss keeps any state or performs any action.
 */
package free.download.allvideodownloader.privatebrowser.proxy;

import android.content.DialogInterface;

public class ProxyDialogDismissListener implements DialogInterface.OnDismissListener {
    public ProxyDialogDismissListener(final ActivityProxy activityProxy) {
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
    }
}
