/*
 * Wraps OkHttpDownloadConnection without adding behavior. Its Factory keeps one OkHttpClient and
 * builds a fresh connection for each Request.Builder passed to create, so every connection from
 * one factory shares that client.
 */
package free.download.allvideodownloader.privatebrowser.utils;

import free.download.allvideodownloader.privatebrowser.huxq17.download.core.connection.DownloadConnection;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.connection.OkHttpDownloadConnection;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class AuthorizationHeaderConnection  extends OkHttpDownloadConnection {
    public AuthorizationHeaderConnection(OkHttpClient mClient, Request.Builder builder) {
        super(mClient, builder);
    }

    public static class Factory implements DownloadConnection.Factory {
        public final OkHttpClient client;


        public Factory(OkHttpClient client) {
            this.client = client;

        }

        @Override
        public DownloadConnection create(Request.Builder builder) {
            // A new connection is made on each call; only the client is reused.
            return new AuthorizationHeaderConnection(client, builder);
        }
    }

    }
