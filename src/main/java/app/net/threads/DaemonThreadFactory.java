/*
 * Creates unstarted threads that all share one fixed name and one daemon setting, both chosen at
 * construction, for any API accepting a ThreadFactory.
 */
package app.net.threads;

import java.util.concurrent.ThreadFactory;

import okhttp3.internal.Util;

public final class DaemonThreadFactory implements ThreadFactory {
    public final String name;
    public final boolean daemon;

    public DaemonThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        String threadName = name;
        boolean isDaemon = daemon;
        byte[] emptyBytes = Util.a;
        Thread thread = new Thread(runnable, threadName);
        // setDaemon must run before start, so it is set here before the caller gets the thread;
        // daemon threads do not keep the JVM alive.
        thread.setDaemon(isDaemon);
        return thread;
    }
}
