package free.download.allvideodownloader.privatebrowser.huxq17.download.core;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A fixed pool of getMaxDownloadNumber() threads with a first-come queue. Subclasses change the
 * limit, the thread name and the tag by overriding the three getters.
 */
public class SimpleDownloadTaskExecutor implements DownloadTaskExecutor {
    /**
     * Null until the first execute().
     */
    public ThreadPoolExecutor pool;

    @Override
    public synchronized void execute(Runnable downloadTask) {
        // The pool is made on first use, not in the constructor, so the getters of an anonymous
        // subclass (Vidapp's) are the ones that size and name it.
        if (pool == null) {
            // At least one thread, even when getMaxDownloadNumber() returns 0 or less.
            int max = Math.max(1, getMaxDownloadNumber());
            // The queue has no bound, so execute() never rejects. Core and max are equal, so there
            // are never more threads than the limit.
            pool = new ThreadPoolExecutor(max, max, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                final AtomicInteger count = new AtomicInteger();

                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, getName() + "-" + count.incrementAndGet());
                }
            });
            // Idle threads end, so an app with nothing to download keeps none.
            pool.allowCoreThreadTimeOut(true);
        }
        pool.execute(downloadTask);
    }

    @Override
    public int getMaxDownloadNumber() {
        return 3;
    }

    @Override
    public String getName() {
        return "SimpleDownloadTaskExecutor";
    }

    @Override
    public String getTag() {
        return "";
    }
}
