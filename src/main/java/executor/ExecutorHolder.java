package executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Executor for the WebView proxy-change callbacks (ActivityProxy, ProxyTask). Their results show
 * dialogs and close the screen, so they run on the main thread.
 */
public final class ExecutorHolder {
    public static final Executor EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            // Always queued on the main looper, never run inline, even when called from the main
            // thread.
            new Handler(Looper.getMainLooper()).post(command);
        }
    };
}
