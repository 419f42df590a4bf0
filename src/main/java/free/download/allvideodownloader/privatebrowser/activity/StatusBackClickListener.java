/*
 * Sends a click on the status screen's back arrow to WhatsStatusActivity.onBackPressed, as if the
 * system back key were pressed.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.view.View;

public class StatusBackClickListener implements View.OnClickListener {
   public final WhatsStatusActivity activity;

   public StatusBackClickListener(WhatsStatusActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      this.activity.onBackPressed();
   }
}
