package free.download.allvideodownloader.privatebrowser.huxq17.download.core.connection;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;

/**
 * One HTTP request of a download. A task opens one for the first look at the file and one per
 * block it fetches; a pause cancels the ones still open.
 */
public interface DownloadConnection {

    /**
     * Called before connect(), which sends the request.
     */
    void addHeader(String name, String value);

    /** Sends the request and returns the HTTP status code. */
    int connect() throws IOException;

    /** A response header, or null when the response has none. */
    String getHeader(String name);

    /**
     * Only valid after connect() has returned.
     */
    InputStream getInputStream() throws IOException;

    /** Aborts the request from another thread; a read in progress then fails. */
    void cancel();

    /**
     * Releases the response. A task calls it when done with the connection, whether or not it was
     * cancelled.
     */
    void close();

    /**
     * Makes the connections. The builder already holds the URL and the caller's headers, and is a
     * fresh copy for every connection.
     */
    interface Factory {
        DownloadConnection create(Request.Builder builder);
    }
}
