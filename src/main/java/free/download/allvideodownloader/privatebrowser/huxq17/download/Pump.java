package free.download.allvideodownloader.privatebrowser.huxq17.download;

import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadManager;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.connection.DownloadConnection;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.connection.OkHttpDownloadConnection;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The download engine's entry point. Tasks are kept by id and survive restarts.
 */
public final class Pump {
    /**
     * Replaced on every setUp. Read it through manager(), which builds a default one on first use.
     */
    public static DownloadManager manager;

    private Pump() {
    }

    public static DownloadConfig.Builder newConfigBuilder() {
        return new DownloadConfig.Builder();
    }

    /** filePath is the full path of the file to write. */
    public static DownloadGenerator newRequest(String url, String filePath) {
        return new DownloadGenerator(url, filePath);
    }

    /** The finished task for this URL whose file is still there, or null. */
    public static DownloadInfo hasDownloadSucceedByUrl(String url) {
        // The returned object is the task's main-thread copy, not the task itself.
        return manager().hasDownloadSucceedByUrl(url);
    }

    /** Every task, newest first. */
    public static List<DownloadInfo> getAllDownloadList() {
        return manager().getAllDownloadList();
    }

    public static void pause(String id) {
        manager().pause(id);
    }

    public static void resume(String id) {
        manager().resume(id);
    }

    /** Forgets the task and deletes its file. */
    public static void deleteById(String id) {
        // An unknown id is ignored.
        manager().delete(id);
    }

    /**
     * Both this method and manager() are synchronized on the class, so a first call from two
     * threads builds only one manager.
     */
    static synchronized void setUp(DownloadConfig config) {
        DownloadConnection.Factory factory = config.connectionFactory;
        if (factory == null) {
            factory = new DownloadConnection.Factory() {
                // One client serves every connection made by this default factory.
                final OkHttpClient client = new OkHttpClient();

                @Override
                public DownloadConnection create(Request.Builder builder) {
                    return new OkHttpDownloadConnection(client, builder);
                }
            };
        }
        // The old manager is passed in so its enabled listeners carry over. The tasks are read
        // again from the database when the new manager is first used.
        manager = new DownloadManager(factory, manager);
    }

    public static synchronized DownloadManager manager() {
        if (manager == null) {
            setUp(new DownloadConfig());
        }
        return manager;
    }
}
