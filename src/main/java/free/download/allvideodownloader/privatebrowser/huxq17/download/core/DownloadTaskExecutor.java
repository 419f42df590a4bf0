package free.download.allvideodownloader.privatebrowser.huxq17.download.core;

/**
 * Runs download tasks. Every task submitted with an executor carries the executor's tag, and at
 * most getMaxDownloadNumber() of its tasks download at once; the others wait in turn.
 */
public interface DownloadTaskExecutor {

    /**
     * Queues the task; it runs once one of the executor's slots is free.
     */
    void execute(Runnable downloadTask);

    int getMaxDownloadNumber();

    /** Used to name the executor's threads. */
    String getName();

    String getTag();
}
