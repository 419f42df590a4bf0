/*
 * Routes process lifecycle events to Vidapp. On ON_START it calls onMoveToForeground, unless the
 * boolean flag is true or a supplied MethodCallsLogger refuses that method name, which stops the
 * same call running twice for one dispatch.
 */
package free.download.allvideodownloader.privatebrowser;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class Vidapp_LifecycleAdapter implements GeneratedAdapter {
    public final Vidapp receiver;

    public Vidapp_LifecycleAdapter(Vidapp vidapp) {
        this.receiver = vidapp;
    }

    @Override
    public void callMethods(LifecycleOwner lifecycleOwner, Lifecycle.Event event, boolean z, MethodCallsLogger methodCallsLogger) {
        boolean z2 = methodCallsLogger != null;
        if (!z) {
            if (event == Lifecycle.Event.ON_START && (!z2 || methodCallsLogger.approveCall("onMoveToForeground", 1))) {
                this.receiver.onMoveToForeground();
            }
        }
    }
}
