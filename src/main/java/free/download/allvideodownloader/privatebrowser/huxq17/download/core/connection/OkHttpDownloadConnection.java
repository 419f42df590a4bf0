/*
 * Wraps one OkHttp call for a download. Headers collect on the builder, connect() builds the
 * request and runs it synchronously, and the stored response then serves getHeader, getInputStream
 * and close(). cancel() only touches the call, so it can run from another thread while connect()
 * or a read is blocked.
 */
package free.download.allvideodownloader.privatebrowser.huxq17.download.core.connection;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * DownloadConnection over OkHttp; the client decides timeouts, proxies and certificates.
 */
public class OkHttpDownloadConnection implements DownloadConnection {
    public final OkHttpClient client;
    public final Request.Builder builder;
    /**
     * Volatile so that a cancel() on another thread sees the call that connect() set; it stays
     * null until connect() runs, and cancel() then does nothing.
     */
    public volatile Call call;
    public Response response;

    public OkHttpDownloadConnection(OkHttpClient client, Request.Builder builder) {
        this.client = client;
        this.builder = builder;
    }

    @Override
    public void addHeader(String name, String value) {
        builder.header(name, value);
    }

    @Override
    public int connect() throws IOException {
        // The request is built here, so only headers added before connect() are sent. The call is
        // stored before execute() blocks, so a cancel() during the request can abort it.
        call = client.newCall(builder.build());
        response = call.execute();
        return response.code();
    }

    @Override
    public String getHeader(String name) {
        return response == null ? null : response.header(name);
    }

    @Override
    public InputStream getInputStream() throws IOException {
        if (response == null || response.body() == null) {
            throw new IOException("no response body");
        }
        return response.body().byteStream();
    }

    @Override
    public void cancel() {
        // The volatile field is read once into a local, so the null check and the cancel act on
        // the same call.
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    @Override
    public void close() {
        if (response != null) {
            response.close();
        }
    }
}
