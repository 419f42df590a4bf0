/*
 * Builds one shared Retrofit instance on the first call and returns that same object afterwards.
 * The client builder is turned into a client only once, when Retrofit is first built, so later
 * changes to the static builder do not reach the returned instance.
 */
package free.download.allvideodownloader.privatebrowser.server;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ServerClient {

    public static Retrofit retrofit=null;
    public static OkHttpClient.Builder client=null;
    public static Retrofit getAPIobject() {
        if (client == null) {
            // NO_PROXY sends requests directly, ignoring any system proxy; connecting and reading
            // each time out after 40 seconds.
            client = new OkHttpClient.Builder().proxy(Proxy.NO_PROXY);

            client.connectTimeout(40, TimeUnit.SECONDS);
            client.readTimeout(40, TimeUnit.SECONDS);
        }
        if (retrofit == null) {
            // Scalars is registered before Gson so that Call<String> methods get the raw body;
            // every other type falls through to Gson.
            retrofit = new Retrofit.Builder()
                    // The backend.url setting points the app at another backend (the stand-in on
                    // 127.0.0.1) without a code change.
                    .baseUrl(System.getProperty("backend.url", "https://backend.example/"))
                    .client(client.build())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }


}
