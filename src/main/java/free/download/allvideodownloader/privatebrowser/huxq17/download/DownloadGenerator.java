package free.download.allvideodownloader.privatebrowser.huxq17.download;

import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadListener;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadTaskExecutor;

import okhttp3.Request;

/**
 * A download request being put together: Pump.newRequest(url, path), the options, then submit().
 */
public class DownloadGenerator {
    public final String url;
    public final String filePath;
    public Request.Builder requestBuilder;
    public DownloadTaskExecutor executor;
    public DownloadListener listener;
    public boolean forceReDownload;
    /**
     * Always at least 1, because threadNum() clamps lower values.
     */
    public int threadNum = 1;
    /**
     * Both retry values stay 0 until setRetry is called.
     */
    public int retryCount;
    public int retryDelay;

    public DownloadGenerator(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    /** Headers or other request settings; the URL is set by Pump. */
    public DownloadGenerator setRequestBuilder(Request.Builder requestBuilder) {
        this.requestBuilder = requestBuilder;
        return this;
    }

    /** The task runs on this executor and gets its tag. */
    public DownloadGenerator setDownloadTaskExecutor(DownloadTaskExecutor executor) {
        this.executor = executor;
        return this;
    }

    /** Follows this task only, while its activity or fragment lives. */
    public DownloadGenerator listener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /** Downloads again even if this URL and path already finished, and drops partial blocks. */
    public DownloadGenerator forceReDownload(boolean forceReDownload) {
        this.forceReDownload = forceReDownload;
        return this;
    }

    /** Blocks fetched side by side when the server serves ranges. */
    public DownloadGenerator threadNum(int threadNum) {
        // For example, 0 or -3 becomes 1. The count is used only when the task is created or when
        // forceReDownload is set; a reused task keeps its own count.
        this.threadNum = Math.max(1, threadNum);
        return this;
    }

    /** On a network or server error, tries again up to count times, delayMs apart. */
    public DownloadGenerator setRetry(int count, int delayMs) {
        // Neither value is checked. Both are copied onto the task on every submit, including one
        // that reuses an existing task.
        this.retryCount = count;
        this.retryDelay = delayMs;
        return this;
    }

    /**
     * The request is matched to an existing task by URL and file path together.
     */
    public void submit() {
        Pump.manager().submit(this);
    }
}
