/*
 * Responds to a storage permission result for WhatsStatusActivity. A grant shows an interstitial
 * through Vidapp, and the continuation is left to a CallbackDispatcher that wraps this listener. A
 * denial does nothing.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import app.listeners.CallbackDispatcher;

import com.gun0912.tedpermission.PermissionListener;

import free.download.allvideodownloader.privatebrowser.Vidapp;

import java.util.List;

public class StatusPermissionListener implements PermissionListener {
   public final WhatsStatusActivity activity;

   public StatusPermissionListener(WhatsStatusActivity activity) {
      this.activity = activity;
   }

   /**
    * Denial is silently ignored, so the user gets no message and the screen stays as it was.
    */
   public void onPermissionDenied(List<String> deniedPermissions) {
   }

   public void onPermissionGranted() {
      // The second argument is passed as false and the follow-up work after the ad belongs to the
      // CallbackDispatcher built around this listener.
      Vidapp.getInstance().DisplayAd(this.activity, false, new CallbackDispatcher(this));
   }
}
