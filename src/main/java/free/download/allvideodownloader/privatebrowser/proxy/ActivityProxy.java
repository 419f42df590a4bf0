/*
 * Screen that lists proxy servers and applies a chosen one to WebView traffic. onCreate first
 * reads a cached plain JSON list from the "proxyval" file. If that is empty, it fetches an
 * encrypted list with Retrofit, and loadProxyList decrypts it, parses it with Gson into proxyList
 * and writes the decrypted JSON back to the cache. Item clicks go through CallbackDispatcher.
 * loadProxy applies the proxy through androidx ProxyController, or through the NetCipher
 * WebkitProxy fallback, and reports the outcome to ProxyAdListener. The reward-ad fields are
 * shared with the rewarded-ad callback classes, which call loadProxy on dismissal only when
 * rewardEarned is true.
 */
package free.download.allvideodownloader.privatebrowser.proxy;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.webkit.ProxyConfig;
import androidx.webkit.ProxyController;
import androidx.webkit.WebViewFeature;

import app.listeners.CallbackDispatcher;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import executor.ExecutorHolder;

import proxy.ProxyAdListener;
import proxy.ProxyCallbackTask;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.activity.BaseBottomNativeActivity;
import free.download.allvideodownloader.privatebrowser.server.ServerAPI;
import free.download.allvideodownloader.privatebrowser.server.ServerClient;
import free.download.allvideodownloader.privatebrowser.utils.PrefUtility;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import info.guardianproject.netcipher.webkit.WebkitProxy;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityProxy extends BaseBottomNativeActivity {

    public RecyclerView recyclerView;
    public AdapterProxy adapter;
    /**
     * Backing list shared with the adapter. loadProxyList appends to it and then notifies the
     * adapter, so it must stay the same instance that was passed to AdapterProxy.
     */
    public ArrayList<ProxyModel> proxyList = new ArrayList<>();
    public ImageView backButton;
    public ProgressBar progressBar;
    public Dialog dialog;
    public RelativeLayout errorLayout;
    public ProgressDialog pDialog;
    /**
     * Kept so onDestroy can cancel a request still in flight.
     */
    public Call<String> call;

    public SharedPreferences prefs;
    /**
     * Set by the load callback, and cleared to null when the ad is dismissed or fails to show.
     */
    public RewardedAd rewardedAd;
    /**
     * ProxyRewardedAdLoadCallback clears this on both load success and load failure.
     */
    public boolean adLoading = false;
    public Dialog loadingDialog;
    /**
     * Reset to false just before each ad is shown and set true by the reward listener. Dismissal
     * callbacks read it to decide whether to apply the proxy.
     */
    public boolean rewardEarned = false;
    /**
     * Both are read from default SharedPreferences in onCreate, and are 0 when the key is missing.
     */
    public int rewardProxyEnable = 0, adInAppPremStatus = 0;

    /**
     * Layout manager that catches any exception from onLayoutChildren. A RecyclerView
     * inconsistency then skips that layout pass instead of crashing the activity.
     */
    public static class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
                // layout errors are swallowed on purpose
            }
        }
    }

    @Override
    public void onBackPressed() {
        Vidapp.getInstance().UseSpecialA();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proxy);

        // Preferences come from the application instance rather than from this activity.
        prefs = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());
        rewardProxyEnable = prefs.getInt("reward_proxi_enable", 0);

        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progbar);
        errorLayout = findViewById(R.id.relative_error);
        backButton = findViewById(R.id.imgBackPress);

        TextView txtHeader = findViewById(R.id.txtHeaderName);
        txtHeader.setText("Proxy List");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        TextView txtHeadetText = findViewById(R.id.txtHeadetText);
        txtHeadetText.setText("At the moment, all servers are undergoing maintenance. Check again later.");

        WrapContentLinearLayoutManager llm = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        // Fixed size lets RecyclerView skip re-measuring itself when adapter contents change.
        recyclerView.setHasFixedSize(true);
        adapter = new AdapterProxy(this, proxyList);
        recyclerView.setAdapter(adapter);

        adInAppPremStatus = prefs.getInt("ad_in_app_prem_status", 0);
        // Click handling is delegated to CallbackDispatcher, which is given this activity.
        adapter.setOnItemClickListener(new CallbackDispatcher(this));

        // The spinner stays visible until loadProxyList or a failed request replaces it with the
        // list or the error layout.
        progressBar.setVisibility(ProgressBar.VISIBLE);
        errorLayout.setVisibility(View.GONE);

        // The cache holds decrypted JSON written by loadProxyList, so it is parsed with
        // isEncrypted false. An empty string here leads to the network fetch instead.
        String data = Utils.readFileToString("proxyval");
        if (!data.isEmpty()) {
            loadProxyList(data, false);
        } else {
            // The same version string goes to the auth key helper and to the request, together
            // with the current time in milliseconds.
            call = ServerClient.getAPIobject().create(ServerAPI.class).Proxy_Val(Utils.getAuthKey("3.9"), System.currentTimeMillis(), "3.9");
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                    try {
                        // An unsuccessful status, a null body, an empty body and any exception
                        // during handling all end the same way, with the spinner hidden and the
                        // error layout shown.
                        if (response.isSuccessful()) {
                            if (null != response.body()) {
                                if (!response.body().isEmpty()) {
                                    loadProxyList(response.body(), true);
                                } else {
                                    progressBar.setVisibility(ProgressBar.GONE);
                                    errorLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                progressBar.setVisibility(ProgressBar.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            progressBar.setVisibility(ProgressBar.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        progressBar.setVisibility(ProgressBar.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    // A failure caused by cancellation, which onDestroy triggers, leaves the views
                    // untouched.
                    if (!call.isCanceled()) {
                        progressBar.setVisibility(ProgressBar.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // Ad preloading and the bottom native ad start on every create, whichever branch supplied
        // the list.
        Vidapp.getInstance().PreLoadInterAd(this);
        loadBottomNativeAd(PrefUtility.getInstance().getDefStr("common_banner"), PrefUtility.getInstance().getDefStr("common_native"), 2);
    }

    /**
     * Parses a JSON array of ProxyModel into proxyList, decrypting it first when isEncrypted is
     * true. Items are appended rather than replaced, so a second call would add the entries again.
     * Only a decrypted network result with at least one item is written to the "proxyval" cache.
     * Any exception, such as bad Base64, an IV of the wrong byte length, a padding failure or
     * malformed JSON, hides the spinner and shows the error layout.
     */
    public final void loadProxyList(String data, boolean isEncrypted) {
        try {
            if (!isEncrypted) {
                Gson gson = new Gson();
                Type proxyListType = new TypeToken<List<ProxyModel>>() {
                }.getType();
                proxyList.addAll(gson.fromJson(data, proxyListType));
                // An empty JSON array parses without error but leaves the list empty, which shows
                // the error layout.
                if (proxyList.size() > 0) {
                    errorLayout.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else {
                    errorLayout.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(ProgressBar.GONE);
            } else {
                // Needs more than the 16 IV characters. A body of 16 characters or fewer ends
                // with the error layout shown, as a failed decrypt does.
                if (data.length() > 16) {
                    // payload is Base64 ciphertext followed by a 16-character IV
                    String enc = data.substring(0, data.length() - 16);
                    // For a 40-character body, enc is characters 0 to 23 and iv is the last 16.
                    // The IV's UTF-8 bytes must total 16, the AES block size, or init throws.
                    String iv = data.substring(data.length() - 16);
                    byte[] key = Base64.decode("XEsnUh7RzixxY8SGP/9M7gp+z6rk6DbyTF5W1MoZcJk=", Base64.NO_WRAP);
                    Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
                    c.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
                    // doFinal also strips the PKCS5 padding. The plaintext bytes become a String
                    // with the platform default charset, which is UTF-8 on Android.
                    String decode = new String(c.doFinal(Base64.decode(enc, Base64.NO_WRAP)));

                    Gson gson = new Gson();
                    Type proxyListType = new TypeToken<List<ProxyModel>>() {
                    }.getType();
                    proxyList.addAll(gson.fromJson(decode, proxyListType));
                    if (proxyList.size() > 0) {
                        // Caching the decrypted text lets the next onCreate take the unencrypted
                        // branch and skip the network.
                        Utils.writeStringToFile(decode, "proxyval");
                        errorLayout.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    } else {
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                    progressBar.setVisibility(ProgressBar.GONE);
                } else {
                    progressBar.setVisibility(ProgressBar.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            progressBar.setVisibility(ProgressBar.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the proxy at position to WebView traffic. position must be a valid index and the
     * port a decimal integer string, because both are read before the try block. With
     * PROXY_OVERRIDE support, requests go through ip:port except for the five bypassed host
     * patterns. addDirect appends a direct connection after the proxy rule. The result then
     * arrives asynchronously on ExecutorHolder.EXECUTOR through ProxyCallbackTask.
     */
    public final void loadProxy(int position) {
        String ip = proxyList.get(position).getpIp();
        int port = Integer.parseInt(proxyList.get(position).getpPt());
        // ProxyAdListener receives the position and the literal 2. The outcome codes passed to it
        // below are 1 after the fallback path and 0 on any exception.
        ProxyAdListener listener = new ProxyAdListener(this, position, 2);
        try {
            if (WebViewFeature.isFeatureSupported("PROXY_OVERRIDE")) {
                ProxyConfig proxyConfig = new ProxyConfig.Builder()
                        .addProxyRule(ip + ":" + port)
                        .addBypassRule("*googlesyndication.com")
                        .addBypassRule("*googletagmanager.com")
                        .addBypassRule("*googleadservices.com")
                        .addBypassRule("*admob.com")
                        .addBypassRule("*doubleclick.net").addDirect().build();
                ProxyController.getInstance().setProxyOverride(proxyConfig, ExecutorHolder.EXECUTOR, new ProxyCallbackTask(listener, 0));
            } else {
                // The NetCipher fallback takes the application class name and the application
                // context. It completes within this call, so success is reported right away.
                WebkitProxy.setProxy(Vidapp.class.getName(), getApplicationContext(), null, ip, port);
                listener.handleOutcome(1);
            }
        } catch (Exception e) {
            listener.handleOutcome(0);
        }
    }


    /**
     * Dismisses loadingDialog only while the activity is not finishing and the dialog is showing.
     * Any exception is printed and ignored, so the ad callbacks can call this without their own
     * checks.
     */
    public final void dismissLoadingDialog() {
        try {
            if (!isFinishing()) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        destroyBottomNativeAd();
        // Cancelling the pending request makes onFailure see isCanceled and leave the views alone.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
        super.onDestroy();
    }
}
