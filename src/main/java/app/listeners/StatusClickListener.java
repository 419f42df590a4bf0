/*
 * Click listener that switches the status screen between its two tabs: mode 0 selects tab 0, and
 * any other mode selects tab 1. The switching itself is done by the activity's selectTab.
 */
package app.listeners;

import android.view.View;

import free.download.allvideodownloader.privatebrowser.activity.StatusForWaWabActivity;

public final class StatusClickListener implements View.OnClickListener {
    // Index of the tab selected on click
    public final int mode;
    public final StatusForWaWabActivity activity;

    public StatusClickListener(StatusForWaWabActivity statusForWaWabActivity, int i) {
        this.mode = i;
        this.activity = statusForWaWabActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                StatusForWaWabActivity statusForWaWabActivity = this.activity;
                statusForWaWabActivity.selectTab(0);
                return;
            // Any mode other than 0, not only 1, ends up here and selects tab 1.
            default:
                StatusForWaWabActivity statusForWaWabActivity2 = this.activity;
                statusForWaWabActivity2.selectTab(1);
                return;
        }
    }
}
