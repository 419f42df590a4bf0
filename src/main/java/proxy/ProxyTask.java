/*
 * Runs the proxy screen's UI steps, chosen by a kind code: load a proxy, remove the active proxy,
 * check that the activity is still alive before showing a result, or show the connected dialog.
 * Removal uses the WebView proxy override when that feature is reported supported, and WebkitProxy
 * otherwise. Either path reports to a ProxyAdListener of kind 3, whose disconnect branch returns
 * the result. Kinds 2 and 3 form a chain: ProxyAdListener schedules kind 2 after a delay, and kind
 * 2 then posts kind 3 to the UI thread.
 */
package proxy;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.webkit.ProxyController;
import androidx.webkit.WebViewFeature;

import executor.ExecutorHolder;

import app.listeners.MultiActionClickListener;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.proxy.ActivityProxy;
import free.download.allvideodownloader.privatebrowser.proxy.ProxyModel;

import info.guardianproject.netcipher.webkit.WebkitProxy;

public final class ProxyTask implements Runnable {
    public final int kind;
    public final ActivityProxy activity;
    /**
     * Index of the proxy in activity.proxyList that each kind acts on or passes along.
     */
    public final int position;

    public ProxyTask(ActivityProxy activityProxy, int position, int kind) {
        this.kind = kind;
        this.activity = activityProxy;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public void run() {
        switch (this.kind) {
            case 0:
                this.activity.loadProxy(this.position);
                return;
            case 1: {
                // Remove the proxy, through the WebView proxy override when supported.
                ProxyAdListener listener = new ProxyAdListener(this.activity, this.position, 3);
                try {
                    if (WebViewFeature.isFeatureSupported("PROXY_OVERRIDE")) {
                        // Success is reported later, when the executor runs the callback task, so
                        // this branch returns before any outcome is handled.
                        ProxyController.getInstance().clearProxyOverride(ExecutorHolder.EXECUTOR, new ProxyCallbackTask(listener, 1));
                    } else {
                        // In the fallback, success is reported as soon as the reset call returns
                        // without throwing.
                        WebkitProxy.resetProxy(Vidapp.class.getName(), this.activity.getApplicationContext());
                        listener.handleOutcome(1);
                    }
                } catch (Exception e) {
                    listener.handleOutcome(0);
                }
                return;
            }
            case 2:
                // Skipping a finishing activity avoids building a dialog on a closing window once
                // the 1900 ms delay has passed.
                if (!this.activity.isFinishing()) {
                    this.activity.runOnUiThread(new ProxyTask(this.activity, this.position, 3));
                }
                return;
            default:
                // Closes the progress dialog opened by the connect path, if it is still showing.
                if (this.activity.pDialog != null && this.activity.pDialog.isShowing()) {
                    this.activity.pDialog.dismiss();
                }
                ProxyModel proxyModel = this.activity.proxyList.get(this.position);
                this.activity.dialog = new Dialog(this.activity);
                this.activity.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                this.activity.dialog.setCancelable(false);
                this.activity.dialog.setCanceledOnTouchOutside(false);
                this.activity.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                this.activity.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                this.activity.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                this.activity.dialog.setContentView(R.layout.proxy_connect_view);
                Button button = this.activity.dialog.findViewById(R.id.btnOk);
                ((TextView) this.activity.dialog.findViewById(R.id.txtTitle2)).setText("Location - " + proxyModel.getpCnt());
                button.setOnClickListener(new MultiActionClickListener(this.activity, proxyModel));
                this.activity.dialog.show();
                // The size is set after show(), since the window gets its layout only once shown.
                this.activity.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Refreshing the adapter lets the list show the isSet flags that the connect path
                // changed before this dialog opened.
                this.activity.adapter.notifyDataSetChanged();
                return;
        }
    }
}
