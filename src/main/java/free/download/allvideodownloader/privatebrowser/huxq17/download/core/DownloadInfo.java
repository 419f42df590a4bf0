package free.download.allvideodownloader.privatebrowser.huxq17.download.core;

import java.io.File;

import okhttp3.Request;

/**
 * One download task: where it comes from, where it goes and how far it got. Pump keeps one object
 * per task, which the download thread writes, and hands one copy of it (view()) to
 * getAllDownloadList(), hasDownloadSucceedByUrl() and the listeners, always the same copy, so
 * whatever the UI attaches with setExtraData() is found again in later callbacks.
 */
public class DownloadInfo {

    public enum Status { STOPPED, WAIT, RUNNING, PAUSING, PAUSED, FAILED, FINISHED }

    // Saved in the database.
    public String id;
    public String url;
    public String filePath;
    /**
     * A new task takes its executor's tag in DownloadManager.submit; a reused task keeps the tag
     * it already has.
     */
    public String tag = "";
    // null until the task is first started
    public volatile Status status;
    /**
     * These fields are volatile because the download thread writes them while the main thread
     * reads them in view() without the manager lock.
     */
    public volatile long completedSize;
    public volatile long contentLength;
    public int threadNum = 1;
    public long createTime;

    // Only for the running process.
    public volatile String speed = "";
    public Object extraData;
    public Request request;
    public DownloadTaskExecutor executor;
    public int retryCount;
    public int retryDelay;
    public DownloadTask task;
    // Bumped on every start, so the end of each run is reported once.
    public int run;
    public DownloadManager manager;
    // The task's copy for the main thread; for that copy, the task it stands for.
    public DownloadInfo view;
    /**
     * For the task itself, live is this. For its copy, live points back at the task, so updates
     * made through the copy reach the object that gets saved.
     */
    public DownloadInfo live = this;

    /**
     * The copy that lists and listeners read, brought up to date with the task now. It changes
     * only when the main thread asks again, so a row bound from it sees one state however often
     * it reads it, while the download thread goes on writing the task.
     */
    public DownloadInfo view() {
        if (view == null) {
            view = new DownloadInfo();
            view.live = this;
        }
        // Only these fields are copied. threadNum, extraData and the runtime fields stay on each
        // object separately, so extraData set on the copy stays on the copy.
        view.id = id;
        view.url = url;
        view.filePath = filePath;
        view.tag = tag;
        view.status = status;
        view.completedSize = completedSize;
        view.contentLength = contentLength;
        view.speed = speed;
        view.createTime = createTime;
        return view;
    }

    public String getId() {
        return id;
    }

    /** The file name of the current path, so a rename or a move shows up here too. */
    public String getName() {
        return new File(filePath).getName();
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getTag() {
        return tag;
    }

    public Status getStatus() {
        return status;
    }

    /** 0 to 100; 0 while the size is unknown. */
    public int getProgress() {
        if (status == Status.FINISHED) {
            return 100;
        }
        // Read once into a local, so the check and the division always use the same value even
        // while the download thread writes it.
        long length = contentLength;
        if (length <= 0) {
            return 0;
        }
        // For example, 512 of 2048 bytes gives 25. The result is capped at 100 if completedSize
        // passes contentLength.
        return (int) Math.min(100, completedSize * 100 / length);
    }

    /** Like "1.25 MB/s" while running, "" otherwise. */
    public String getSpeed() {
        return speed;
    }

    public long getCompletedSize() {
        return completedSize;
    }

    public long getContentLength() {
        return contentLength;
    }

    public boolean isFinished() {
        return status == Status.FINISHED;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    /** Records where the file is now (after a move or rename) and saves it. */
    public void updateFilePath(String filePath) {
        this.filePath = filePath;
        // Set on both the copy and the task, because only the task is saved and the copy is what
        // the UI shows. save() skips a task that has already been deleted.
        live.filePath = filePath;
        live.manager.save(live);
    }

    /** Replaces the tag (the UI marks private files with it) and saves it. */
    public void updateFileTag(String tag) {
        this.tag = tag;
        live.tag = tag;
        live.manager.save(live);
    }
}
