package app.task;

import android.graphics.Bitmap;

import free.download.allvideodownloader.privatebrowser.activity.MainActivity;

/**
 * Runnable for the history insert (kind 2). The constructor fixes kind and the meaning of the
 * four Object fields.
 */
public final class MultiTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;
    public final Object callback;
    public final Object payload;
    @Override
    public final void run() {
        switch (this.kind) {
            // The history insert, so target must be a MainActivity.
            default:
                ((MainActivity) this.target).historyHelper.CheckAndInsertHistory((String) this.argument,(String)this.callback,(Bitmap) this.payload);
                  return;
        }
    }
    public MultiTask(MainActivity mainActivity, String firstText, String secondText, Bitmap bitmap) {
        this.kind = 2;
        this.target = mainActivity;
        this.argument = firstText;
        this.callback = secondText;
        this.payload = bitmap;
    }
}
