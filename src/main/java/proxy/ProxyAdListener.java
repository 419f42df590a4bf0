/*
 * Turns an ad callback, or the result of connecting to or disconnecting from a proxy, into steps
 * on the proxy screen, keyed by a kind code and the chosen proxy's index. The ad callback posts a
 * ProxyTask to the UI thread. handleOutcome either shows progress and schedules the confirmation
 * dialog, or returns the result to the caller in an Intent and finishes the activity. Both success
 * paths save the whole proxy list as JSON, and the failure paths save nothing.
 */
package proxy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;

import com.google.gson.Gson;

import free.download.allvideodownloader.privatebrowser.custom.GGIAdListener;
import free.download.allvideodownloader.privatebrowser.proxy.ActivityProxy;
import free.download.allvideodownloader.privatebrowser.proxy.ProxyInterface;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

public final class ProxyAdListener implements GGIAdListener, ProxyInterface {
    /**
     * Kind 0 makes the ad callback load the proxy, and kind 2 sends handleOutcome to the connect
     * branch. Every other value takes the default branches.
     */
    public final int kind;
    public final ActivityProxy activity;
    /**
     * Index into activity.proxyList. It must be in range, since each branch reads or marks that
     * entry.
     */
    public final int position;

    public ProxyAdListener(ActivityProxy activityProxy, int position, int kind) {
        this.kind = kind;
        this.activity = activityProxy;
        this.position = position;
    }

    @Override
    public void AdStatusListener(int i) {
        // The status argument is ignored. Kind 0 loads the proxy on the UI thread, and any other
        // kind removes it.
        switch (this.kind) {
            case 0:
                this.activity.runOnUiThread(new ProxyTask(this.activity, this.position, 0));
                return;
            default:
                this.activity.runOnUiThread(new ProxyTask(this.activity, this.position, 1));
                return;
        }
    }

    // Kind 2 handles the result of connecting to a proxy, the others the result of disconnecting.
    public void handleOutcome(int i) {
        switch (this.kind) {
            case 2:
                // An argument of 1 means success, and any other value is treated as failure.
                if (i == 1) {
                    this.activity.pDialog = new ProgressDialog(this.activity);
                    this.activity.pDialog.setCancelable(false);
                    this.activity.pDialog.setCanceledOnTouchOutside(false);
                    this.activity.pDialog.setMessage("Processing...");
                    this.activity.pDialog.show();
                    // After 1900 ms the task checks that the activity is not finishing and then
                    // shows the connected dialog, which also dismisses this progress dialog.
                    new Handler().postDelayed(new ProxyTask(this.activity, this.position, 2), 1900L);
                    // Mark only the chosen proxy as the active one.
                    for (int index = 0; index < this.activity.proxyList.size(); index++) {
                        if (index == this.position) {
                            this.activity.proxyList.get(index).setIsSet(1);
                        } else {
                            this.activity.proxyList.get(index).setIsSet(0);
                        }
                    }
                    // The save follows the flag loop, so the stored copy marks exactly one proxy
                    // as set.
                    Utils.writeStringToFile(new Gson().toJson(this.activity.proxyList), "proxyval");
                } else {
                    // When connecting fails, the screen closes with outcome no and is_connect 1,
                    // and the flags and stored list stay as they were.
                    Intent intent = new Intent();
                    intent.putExtra("proxy_val", this.activity.proxyList.get(this.position));
                    intent.putExtra("outcome", "no");
                    intent.putExtra("is_connect", 1);
                    this.activity.setResult(Activity.RESULT_OK, intent);
                    this.activity.finish();
                }
                return;
            default:
                if (i == 1) {
                    // The flag is cleared before the entry goes into the Intent, so the returned
                    // proxy already shows as unset.
                    this.activity.proxyList.get(this.position).setIsSet(0);
                    Intent intent = new Intent();
                    intent.putExtra("proxy_val", this.activity.proxyList.get(this.position));
                    intent.putExtra("outcome", "yes");
                    intent.putExtra("is_connect", 0);
                    this.activity.setResult(Activity.RESULT_OK, intent);
                    this.activity.finish();
                    // finish only schedules the close, so this save still runs after it.
                    Utils.writeStringToFile(new Gson().toJson(this.activity.proxyList), "proxyval");
                    return;
                }
                // When disconnecting fails, the screen returns outcome no with is_connect 0 and
                // saves nothing.
                Intent intent2 = new Intent();
                intent2.putExtra("proxy_val", this.activity.proxyList.get(this.position));
                intent2.putExtra("outcome", "no");
                intent2.putExtra("is_connect", 0);
                this.activity.setResult(Activity.RESULT_OK, intent2);
                this.activity.finish();
                return;
        }
    }
}
