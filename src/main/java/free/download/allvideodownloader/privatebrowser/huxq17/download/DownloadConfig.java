package free.download.allvideodownloader.privatebrowser.huxq17.download;

import free.download.allvideodownloader.privatebrowser.huxq17.download.core.connection.DownloadConnection;

/**
 * How Pump fetches bytes. The app builds it once at start (Vidapp.onCreate).
 */
public class DownloadConfig {
    /**
     * When this is null, Pump falls back to a default OkHttp-based factory.
     */
    public DownloadConnection.Factory connectionFactory;

    public static class Builder {
        public DownloadConnection.Factory connectionFactory;

        public Builder setDownloadConnectionFactory(DownloadConnection.Factory connectionFactory) {
            this.connectionFactory = connectionFactory;
            return this;
        }

        /** Sets Pump up with this config; the tasks are read back from the database on first use. */
        public DownloadConfig build() {
            DownloadConfig config = new DownloadConfig();
            config.connectionFactory = connectionFactory;
            // Calling build() again replaces Pump's manager, and the listeners already enabled
            // move to the new one.
            Pump.setUp(config);
            return config;
        }
    }
}
