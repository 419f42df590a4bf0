package free.download.allvideodownloader.privatebrowser.fragment;

import android.view.View;

import app.color.RemoveItemRunnable;

import free.download.allvideodownloader.privatebrowser.adapter.AdapterWaWaBStatus;

/**
 * Status grid tap: the viewer is opened by RemoveItemRunnable, posted so the tap's own touch
 * handling ends first.
 */
public class WaWabItemClickListener implements AdapterWaWaBStatus.OnItemClickListener {
    public final WaWabFragment fragment;

    public WaWabItemClickListener(WaWabFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * pos is an adapter position. The view is used only to post onto its thread.
     */
    @Override
    public void onItemClick(View view, int pos) {
        // -1 means the row is being rebound; there is nothing to open then.
        if (pos != -1) {
            view.post(new RemoveItemRunnable(this, pos));
        }
    }
}
