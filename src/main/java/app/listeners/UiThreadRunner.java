/*
 * Posts a MainActionRunnable, built with the given activity and count, onto the activity's UI
 * thread. runOnUiThread runs it at once when called from that thread already.
 */
package app.listeners;

import free.download.allvideodownloader.privatebrowser.activity.MainActivity;

public final class UiThreadRunner {

    public static void postToUiThread(MainActivity activity, int count) {
        activity.runOnUiThread(new MainActionRunnable(activity, count));
    }
}
