package app.task;

import android.graphics.Bitmap;

import free.download.allvideodownloader.privatebrowser.activity.MainActivity;

/**
 * Runnable for the history insert (kind 2). The constructor fixes kind and the meaning of the
 * four Object fields.
 */
public final class HistoryInsertTask implements Runnable {
    /**
     * Always 2. The switch in run has only a default branch, so any value takes the history insert
     * path.
     */
    public final int kind;
    public final Object target;
    public final Object title;
    public final Object url;
    public final Object favicon;
    @Override
    public final void run() {
        switch (this.kind) {
            // The history insert, so target must be a MainActivity.
            default:
                ((MainActivity) this.target).historyHelper.CheckAndInsertHistory((String) this.title,(String)this.url,(Bitmap) this.favicon);
                  return;
        }
    }
    /**
     * The three values go to CheckAndInsertHistory unchanged, and on whatever thread run is
     * called.
     */
    public HistoryInsertTask(MainActivity mainActivity, String title, String url, Bitmap favicon) {
        this.kind = 2;
        this.target = mainActivity;
        this.title = title;
        this.url = url;
        this.favicon = favicon;
    }
}
