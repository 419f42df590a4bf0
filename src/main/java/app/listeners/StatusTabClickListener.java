/*
 * Switches MyStatuesActivity between its two tabs: a listener built with mode 0 selects tab 0, and
 * any other mode selects tab 1. The mode is fixed at construction, so each tab button needs its
 * own instance.
 */
package app.listeners;

import android.view.View;

import free.download.allvideodownloader.privatebrowser.activity.MyStatuesActivity;

public final class StatusTabClickListener implements View.OnClickListener {
    public final int mode;
    public final MyStatuesActivity activity;

    public StatusTabClickListener(MyStatuesActivity myStatuesActivity, int i) {
        this.mode = i;
        this.activity = myStatuesActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.mode != 0) {
            MyStatuesActivity myStatuesActivity = this.activity;
            myStatuesActivity.selectTab(1);
            return;
        }
        MyStatuesActivity myStatuesActivity2 = this.activity;
        myStatuesActivity2.selectTab(0);
    }
}
