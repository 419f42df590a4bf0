/*
 * Forwards a click on a row of the owning tab list to that list's item listener as an onTabClosed
 * call, with the row's current adapter position and an action code picked by mode.
 */
package app.adapter.handlers;

import android.view.View;

import app.listeners.MainActivityListener;

import free.download.allvideodownloader.privatebrowser.adapter.AdaptrSubTabList;

public final class AdapterItemClickListener implements View.OnClickListener {
    public final AdaptrSubTabList owner;

    /**
     * Picks the action code sent: 0 sends 0, and any other value, such as 2, sends 1.
     */
    public final int mode;

    public final AdaptrSubTabList.TabHolder holder;


    public AdapterItemClickListener(AdaptrSubTabList owner, AdaptrSubTabList.TabHolder holder, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.holder = holder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                AdaptrSubTabList.OnItemClickListener listener = owner.itemClickListener;
                // With no listener the click does nothing; a listener that is not a
                // MainActivityListener throws ClassCastException at the cast.
                if (listener != null) {
                    ((MainActivityListener) listener).onTabClosed(holder.getAdapterPosition(), 0, "");
                }
                return;
            }
            default: {
                AdaptrSubTabList.OnItemClickListener listener = owner.itemClickListener;
                if (listener != null) {
                    ((MainActivityListener) listener).onTabClosed(holder.getAdapterPosition(), 1, "");
                }
                return;
            }
        }
    }
}
