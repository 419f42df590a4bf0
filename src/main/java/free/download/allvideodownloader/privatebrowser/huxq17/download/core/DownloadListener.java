package free.download.allvideodownloader.privatebrowser.huxq17.download.core;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import free.download.allvideodownloader.privatebrowser.huxq17.download.Pump;

/**
 * Hears about download tasks on the main thread while its activity or fragment is alive. Given to a
 * request with listener(), it follows that task only and is enabled on submit; enabled by itself
 * with enable(), it follows every task. It is dropped when its activity or fragment is destroyed.
 *
 * Every change (start, progress, pause, end) comes through onProgress(); the end of a run also
 * calls onSuccess() or onFailed(). getDownloadInfo() is the task being reported.
 */
public class DownloadListener {
    public final LifecycleOwner owner;
    // The task this listener follows; null follows every task.
    public String id;
    public DownloadInfo downloadInfo;
    public volatile boolean enabled;

    public final LifecycleEventObserver destroyObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // ON_DESTROY takes the listener out of the manager, so callbacks stop reaching a
                // destroyed screen.
                disable();
            }
        }
    };

    public DownloadListener(FragmentActivity activity) {
        this.owner = activity;
    }

    public DownloadListener(Fragment fragment) {
        this.owner = fragment;
    }

    /**
     * progress is 0 to 100, taken from getProgress() when the change was posted.
     */
    public void onProgress(int progress) {
    }

    /**
     * onSuccess and onFailed come right after onProgress for the same change.
     */
    public void onSuccess(DownloadInfo downloadInfo) {
    }

    public void onFailed(DownloadInfo downloadInfo) {
    }

    public final DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public final void enable() {
        // Lifecycle observers may only be added on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // When called off the main thread, the listener is enabled later on the main thread,
            // not by the time this returns.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    enable();
                }
            });
            return;
        }
        // A destroyed owner would never send ON_DESTROY again, so the listener would stay forever.
        if (enabled || owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        enabled = true;
        owner.getLifecycle().addObserver(destroyObserver);
        // This adds the listener to whichever manager is current; a later setUp copies this list.
        Pump.manager().listeners.add(this);
    }

    public final void disable() {
        // Calling disable() again has no further effect.
        enabled = false;
        Pump.manager().listeners.remove(this);
    }
}
