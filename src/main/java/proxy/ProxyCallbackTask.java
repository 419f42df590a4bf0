/*
 * A Runnable handed to the proxy-clearing call, which reports success to a ProxyAdListener when it
 * runs.
 */
package proxy;

import free.download.allvideodownloader.privatebrowser.proxy.ProxyInterface;

public final class ProxyCallbackTask implements Runnable {
    public final int kind;
    public final ProxyInterface listener;

    public ProxyCallbackTask(ProxyInterface proxyInterface, int kind) {
        this.kind = kind;
        this.listener = proxyInterface;
    }

    @Override // java.lang.Runnable
    public void run() {
        // With a null listener, run does nothing. A non-null listener must be a ProxyAdListener,
        // or the cast throws.
        if (this.listener != null) {
            ((ProxyAdListener) this.listener).handleOutcome(1);
        }
    }
}
