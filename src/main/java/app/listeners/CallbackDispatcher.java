/*
 * Routes callbacks from many screens through one class: each constructor stores a single target
 * object and a fixed mode number, and every interface method casts the target back according to
 * that mode. Ad-status events wrap the target in ActionRunnable and post it to the owning
 * activity's UI thread. Billing purchase queries update the premium status in preferences and the
 * owning screen's state. The refresh, progress, DP-parse, PIN and proxy-row callbacks each serve
 * one mode. An instance must only be registered for the callback its mode handles, because any
 * other method casts the target to a type it does not have.
 */
package app.listeners;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.poovam.pinedittextfield.PinField;

import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.activity.ActivityRetyPin;
import free.download.allvideodownloader.privatebrowser.activity.BillingConnectionListener;
import free.download.allvideodownloader.privatebrowser.activity.DownloadsMenuClickListener;
import free.download.allvideodownloader.privatebrowser.activity.DpProfileResultHandler;
import free.download.allvideodownloader.privatebrowser.activity.DpProfileAcitivity;
import free.download.allvideodownloader.privatebrowser.activity.StatusSaveMoveListener;
import free.download.allvideodownloader.privatebrowser.activity.ImageDownloadListener;
import free.download.allvideodownloader.privatebrowser.activity.InPurchase;
import free.download.allvideodownloader.privatebrowser.activity.InPurchase$2;
import free.download.allvideodownloader.privatebrowser.activity.LockActivity;
import free.download.allvideodownloader.privatebrowser.activity.MainDownloadsPermissionListener;
import free.download.allvideodownloader.privatebrowser.activity.OldSubsciptionActivity$7$1$1$1;
import free.download.allvideodownloader.privatebrowser.activity.StatusForWaWabActivity;
import free.download.allvideodownloader.privatebrowser.activity.StatusPermissionListener;
import free.download.allvideodownloader.privatebrowser.activity.VideoDownloadedActivity;
import free.download.allvideodownloader.privatebrowser.activity.DownloadedProgressTabListener;
import free.download.allvideodownloader.privatebrowser.activity.DownloadedLocalTabListener;
import free.download.allvideodownloader.privatebrowser.activity.DownloadedLockClickListener;
import free.download.allvideodownloader.privatebrowser.activity.DownloadedMusicClickListener;
import free.download.allvideodownloader.privatebrowser.activity.VideoLinksDownloadListener;
import free.download.allvideodownloader.privatebrowser.activity.ProgressFinishedTabListener;
import free.download.allvideodownloader.privatebrowser.activity.ProgressLocalTabListener;
import free.download.allvideodownloader.privatebrowser.activity.WhatsStatusActivity;
import free.download.allvideodownloader.privatebrowser.adapter.AutoSaverAdapter;
import free.download.allvideodownloader.privatebrowser.custom.GGIAdListener;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentWAAutoStatus;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.AudioExtractRunnable;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.FragmentLocalVideoCharacter;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.MoveStatusListener;
import free.download.allvideodownloader.privatebrowser.model.InstaDpApiDataModel;
import free.download.allvideodownloader.privatebrowser.parse.DpParseResultHandler;
import free.download.allvideodownloader.privatebrowser.proxy.ActivityProxy;
import free.download.allvideodownloader.privatebrowser.proxy.AdapterProxy;
import free.download.allvideodownloader.privatebrowser.proxy.ProxyModel;
import free.download.allvideodownloader.privatebrowser.screenshot.editimage.EditImageActivity;
import free.download.allvideodownloader.privatebrowser.utils.PlayerProgressListener;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import app.action.RenameActionListener;
import app.dispatch.PreferenceWriter;
import app.dispatch.TaskDispatcher;

import java.util.List;
import java.util.Objects;

import proxy.ProxyAdListener;

public final class CallbackDispatcher implements GGIAdListener, DpParseResultHandler, PurchasesResponseListener, PinField.OnTextCompleteListener, AutoSaverAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, PlayerProgressListener, AdapterProxy.OnItemClickListener {
    // Selects which kind of target this instance wraps
    public final int mode;
    /**
     * The wrapped object, typed as Object. Each callback recovers its real type with a cast chosen
     * by mode, so mode and target must always come from the same constructor.
     */
    public final Object target;

    /**
     * Mode 23 is read only by onchange, which writes the progress value into this view.
     */
    public CallbackDispatcher(TextView textView) {
        this.mode = 23;
        this.target = textView;
    }

    public CallbackDispatcher(DownloadsMenuClickListener task) {
        this.mode = 0;
        this.target = task;
    }

    /**
     * Mode 1 is served only by parseData, which forwards the parsed profile list unchanged.
     */
    public CallbackDispatcher(DpProfileResultHandler callback) {
        this.mode = 1;
        this.target = callback;
    }

    public CallbackDispatcher(DpProfileAcitivity runnable) {
        this.mode = 2;
        this.target = runnable;
    }

    public CallbackDispatcher(StatusSaveMoveListener moveListener) {
        this.mode = 3;
        this.target = moveListener;
    }

    public CallbackDispatcher(ImageDownloadListener downloadListener) {
        this.mode = 4;
        this.target = downloadListener;
    }

    public CallbackDispatcher(InPurchase$2 handler) {
        this.mode = 5;
        this.target = handler;
    }

    public CallbackDispatcher(LockActivity lockAcitvity) {
        this.mode = 6;
        this.target = lockAcitvity;
    }

    public CallbackDispatcher(MainDownloadsPermissionListener permissionListener) {
        this.mode = 7;
        this.target = permissionListener;
    }

    public CallbackDispatcher(OldSubsciptionActivity$7$1$1$1 callback) {
        this.mode = 8;
        this.target = callback;
    }

    public CallbackDispatcher(StatusForWaWabActivity statusForWaWabActivity) {
        this.mode = 9;
        this.target = statusForWaWabActivity;
    }

    public CallbackDispatcher(BillingConnectionListener callback) {
        this.mode = 10;
        this.target = callback;
    }

    public CallbackDispatcher(DownloadedProgressTabListener runnable) {
        this.mode = 11;
        this.target = runnable;
    }

    public CallbackDispatcher(DownloadedLocalTabListener runnable) {
        this.mode = 12;
        this.target = runnable;
    }

    public CallbackDispatcher(DownloadedLockClickListener runnable) {
        this.mode = 13;
        this.target = runnable;
    }

    public CallbackDispatcher(DownloadedMusicClickListener clickListener) {
        this.mode = 14;
        this.target = clickListener;
    }

    public CallbackDispatcher(VideoLinksDownloadListener downloadListener) {
        this.mode = 15;
        this.target = downloadListener;
    }

    public CallbackDispatcher(ProgressFinishedTabListener clickListener) {
        this.mode = 16;
        this.target = clickListener;
    }

    public CallbackDispatcher(ProgressLocalTabListener clickListener) {
        this.mode = 17;
        this.target = clickListener;
    }

    /**
     * Mode numbers do not follow constructor order. StatusPermissionListener gets 19 and
     * WhatsStatusActivity gets 18, and FragmentLocalVideoCharacter (21) comes after
     * AudioExtractRunnable (22).
     */
    public CallbackDispatcher(StatusPermissionListener fragment) {
        this.mode = 19;
        this.target = fragment;
    }

    public CallbackDispatcher(WhatsStatusActivity WhatsAppStatusActivity) {
        this.mode = 18;
        this.target = WhatsAppStatusActivity;
    }

    public CallbackDispatcher(FragmentWAAutoStatus fragmentWAAutoStatus) {
        this.mode = 20;
        this.target = fragmentWAAutoStatus;
    }

    public CallbackDispatcher(AudioExtractRunnable task) {
        this.mode = 22;
        this.target = task;
    }

    public CallbackDispatcher(FragmentLocalVideoCharacter fragment) {
        this.mode = 21;
        this.target = fragment;
    }

    public CallbackDispatcher(MoveStatusListener task) {
        this.mode = 24;
        this.target = task;
    }

    public CallbackDispatcher(ActivityProxy activityProxy) {
        this.mode = 25;
        this.target = activityProxy;
    }

    public CallbackDispatcher(EditImageActivity editImageActivity) {
        this.mode = 26;
        this.target = editImageActivity;
    }

    /**
     * The status code i is ignored. Every handled mode does the same thing: wrap the target in an
     * ActionRunnable and run it on the UI thread of the activity that owns it.
     */
    @Override
    public void AdStatusListener(int i) {
        switch (this.mode) {
            case 0:
                DownloadsMenuClickListener task = (DownloadsMenuClickListener) this.target;
                // Listener targets reach their host through an activity field. Activity targets
                // (modes 2, 9, 18 and 26) post to themselves.
                task.activity.runOnUiThread(new ActionRunnable(task));
                return;
            case 2:
                DpProfileAcitivity acitivity = (DpProfileAcitivity) this.target;
                acitivity.runOnUiThread(new ActionRunnable(acitivity));
                return;
            case 3:
                StatusSaveMoveListener task2 = (StatusSaveMoveListener) this.target;
                task2.activity.runOnUiThread(new ActionRunnable(task2));
                return;
            case 4:
                ImageDownloadListener task3 = (ImageDownloadListener) this.target;
                task3.activity.runOnUiThread(new ActionRunnable(task3));
                return;
            case 7:
                MainDownloadsPermissionListener runnable = (MainDownloadsPermissionListener) this.target;
                runnable.activity.runOnUiThread(new ActionRunnable(runnable));
                return;
            case 9:
                StatusForWaWabActivity statusForWaWabActivity = (StatusForWaWabActivity) this.target;
                statusForWaWabActivity.runOnUiThread(new ActionRunnable(statusForWaWabActivity));
                return;
            case 11:
                DownloadedProgressTabListener task4 = (DownloadedProgressTabListener) this.target;
                task4.activity.runOnUiThread(new ActionRunnable(task4));
                return;
            case 12:
                DownloadedLocalTabListener task5 = (DownloadedLocalTabListener) this.target;
                task5.activity.runOnUiThread(new ActionRunnable(task5));
                return;
            case 13:
                DownloadedLockClickListener task6 = (DownloadedLockClickListener) this.target;
                task6.activity.runOnUiThread(new ActionRunnable(task6));
                return;
            case 14:
                DownloadedMusicClickListener task7 = (DownloadedMusicClickListener) this.target;
                task7.activity.runOnUiThread(new ActionRunnable(task7));
                return;
            case 15:
                VideoLinksDownloadListener task8 = (VideoLinksDownloadListener) this.target;
                task8.activity.runOnUiThread(new ActionRunnable(task8));
                return;
            case 16:
                ProgressFinishedTabListener task9 = (ProgressFinishedTabListener) this.target;
                task9.activity.runOnUiThread(new ActionRunnable(task9));
                return;
            case 17:
                ProgressLocalTabListener task10 = (ProgressLocalTabListener) this.target;
                task10.activity.runOnUiThread(new ActionRunnable(task10));
                return;
            case 18:
                WhatsStatusActivity whatsStatusActivity = (WhatsStatusActivity) this.target;
                whatsStatusActivity.runOnUiThread(new ActionRunnable(whatsStatusActivity));
                return;
            case 19:
                StatusPermissionListener task11 = (StatusPermissionListener) this.target;
                task11.activity.runOnUiThread(new ActionRunnable(task11));
                return;
            case 22:
                AudioExtractRunnable task12 = (AudioExtractRunnable) this.target;
                // getActivity() is null once the fragment is detached, and a finishing activity is
                // being closed. In either case nothing is posted and the call is dropped.
                if (task12.fragment.getActivity() != null && !task12.fragment.getActivity().isFinishing()) {
                    task12.fragment.getActivity().runOnUiThread(new ActionRunnable(task12));
                    return;
                }
                return;
            case 24:
                MoveStatusListener task13 = (MoveStatusListener) this.target;
                task13.activity.runOnUiThread(new ActionRunnable(task13));
                return;
            // Reached by mode 26 and by every mode that has no case above (1, 5, 6, 8, 10, 20, 21,
            // 23, 25). Only the mode-26 constructor stores an EditImageActivity.
            default:
                EditImageActivity editImageActivity = (EditImageActivity) this.target;
                editImageActivity.runOnUiThread(new ActionRunnable(editImageActivity));
                return;
        }
    }

    /**
     * Mode 5 and mode 8 have their own cases; every other mode falls to default and is cast to
     * BillingConnectionListener (mode 10). Response code 0 is the billing library's OK, and
     * purchase state 1 is PURCHASED.
     */
    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        switch (this.mode) {
            case 5:
                InPurchase$2 callback = (InPurchase$2) this.target;
                Objects.requireNonNull(callback);
                if (billingResult.getResponseCode() == 0) {
                    if (list.size() > 0) {
                        for (Purchase purchase : list) {
                            // billingReady is cleared once an acknowledged purchase is recorded,
                            // so each later purchase in the list goes to the outer else and calls
                            // encBilling again. For example, two acknowledged purchases give
                            // status 1 and two encBilling calls.
                            if (callback.inPurchase.billingReady) {
                                if (purchase.getPurchaseState() == 1) {
                                    if (!purchase.isAcknowledged()) {
                                        AcknowledgePurchaseParams build = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                                        // The acknowledge result goes to TaskDispatcher, which
                                        // receives this callback and the whole list. encBilling is
                                        // not called on this path here.
                                        TaskDispatcher listener = new TaskDispatcher(callback, list);
                                        callback.inPurchase.billingClient.acknowledgePurchase(build, listener);
                                    } else if (purchase.isAcknowledged()) {
                                        PreferenceWriter.putIntPreference(callback.inPurchase.preferences, "ad_in_app_prem_status", 1);
                                        InPurchase inPurchase = callback.inPurchase;
                                        inPurchase.billingReady = false;
                                        inPurchase.encBilling();
                                    }
                                } else {
                                    // The enclosing branch already required billingReady, so a
                                    // purchase that is not in PURCHASED state resets the stored
                                    // status to 0.
                                    if (callback.inPurchase.billingReady) {
                                        PreferenceWriter.putIntPreference(callback.inPurchase.preferences, "ad_in_app_prem_status", 0);
                                    }
                                    // encBilling runs here only when this pending purchase is the
                                    // only one. With several purchases, this branch leaves the
                                    // call to the other entries.
                                    if (list.size() == 1) {
                                        callback.inPurchase.encBilling();
                                    }
                                }
                            } else {
                                callback.inPurchase.encBilling();
                            }
                        }
                        return;
                    }
                    // An OK response with an empty list, and any non-OK response below, each end
                    // in exactly one encBilling call.
                    callback.inPurchase.encBilling();
                    return;
                }
                callback.inPurchase.encBilling();
                return;
            case 8:
                OldSubsciptionActivity$7$1$1$1 oldCallback = (OldSubsciptionActivity$7$1$1$1) this.target;
                Objects.requireNonNull(oldCallback);
                // A non-OK result or an empty list returns with no change and no message.
                if (billingResult.getResponseCode() == 0 && list.size() > 0) {
                    for (Purchase purchase2 : list) {
                        if (purchase2.getPurchaseState() == 1 && purchase2.isAcknowledged()) {
                            // The flag is only set to true here and never cleared, so a true value
                            // left from an earlier response also leads into the premium branch
                            // below.
                            oldCallback.this$2.this$1.this$0.activity.purchaseFlowActive = true;
                        }
                    }
                    // Checked once after the loop, so the toast, dialog and event fire at most
                    // once per response, even when several purchases qualify.
                    if (oldCallback.this$2.this$1.this$0.activity.purchaseFlowActive) {
                        PreferenceWriter.putIntPreference(oldCallback.this$2.this$1.this$0.activity.prefs, "ad_in_app_prem_status", 1);
                        Utils.showToastMsg("You are a Premium User!", oldCallback.this$2.this$1.this$0.activity, false);
                        oldCallback.this$2.this$1.this$0.activity.showSuccessDialog();
                        Vidapp.getInstance().sendFBEvent("already_pro_member");
                        return;
                    }
                    return;
                }
                return;
            default:
                // Same handling as mode 8, but using the activity's purchaseInProgress flag and
                // its preferences field.
                BillingConnectionListener subCallback = (BillingConnectionListener) this.target;
                Objects.requireNonNull(subCallback);
                if (billingResult.getResponseCode() == 0 && list.size() > 0) {
                    for (Purchase purchase3 : list) {
                        if (purchase3.getPurchaseState() == 1 && purchase3.isAcknowledged()) {
                            subCallback.activity.purchaseInProgress = true;
                        }
                    }
                    if (subCallback.activity.purchaseInProgress) {
                        PreferenceWriter.putIntPreference(subCallback.activity.preferences, "ad_in_app_prem_status", 1);
                        Utils.showToastMsg("You are a Premium User!", subCallback.activity, false);
                        subCallback.activity.showSuccessDialog();
                        Vidapp.getInstance().sendFBEvent("already_pro_member");
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Mode 21. loadVideos is called before setRefreshing(false), so the swipe spinner is hidden as
     * soon as that call returns.
     */
    @Override
    public void onRefresh() {
        FragmentLocalVideoCharacter fragment = (FragmentLocalVideoCharacter) this.target;
        fragment.loadVideos();
        fragment.swipeRefresh.setRefreshing(false);
    }

    /**
     * Mode 23. The value is shown as decimal text, so 42 becomes "42".
     */
    @Override
    public void onchange(int i) {
        TextView textView = (TextView) this.target;
        textView.setText(i + "");
    }
    @Override
    public void parseData(InstaDpApiDataModel.DpinfoList dpinfoList) {
        // Mode 1: the DP list screen's own handler takes the parsed profile.
        ((DpProfileResultHandler) this.target).parseData(dpinfoList);
    }

    /**
     * Mode 6, the lock screen's PIN field. Mode 0 of the screen sets a PIN: it is handed to
     * ActivityRetyPin, which stores it together with the recovery email. Mode 1 opens the private
     * folder and mode 2 (change) turns into mode 0 once the current PIN matches.
     */
    @Override
    public boolean onTextComplete(String enteredText) {
        LockActivity lockActivity = (LockActivity) this.target;
        if (lockActivity.lockMode == 0) {
            Intent setIntent = new Intent(lockActivity, ActivityRetyPin.class);
            setIntent.putExtra("PASSWORD", enteredText);
            setIntent.putExtra("IS_SET_EMAIL", true);
            lockActivity.startActivity(setIntent);
            // finish() removes the lock screen from the back stack, so Back from the next screen
            // does not return to PIN entry.
            lockActivity.finish();
        } else if (enteredText.equals(lockActivity.pin)) {
            if (lockActivity.lockMode == 1) {
                Intent openIntent = new Intent(lockActivity, VideoDownloadedActivity.class);
                openIntent.putExtra("from_", "private");
                lockActivity.startActivity(openIntent);
                lockActivity.finish();
            } else {
                // The mode switches to 0 in place, so the next completed entry takes the set path
                // above without asking for the old PIN again.
                lockActivity.lockMode = 0;
                lockActivity.headerName.setText("Set PIN");
                lockActivity.pinGuide.setText("Set your new PIN");
                lockActivity.pinField.setText("");
            }
        } else {
            // A wrong PIN clears the field for the next try.
            lockActivity.attemptCount++;
            lockActivity.pinField.setText("");
            Utils.showToastMsg("Wrong PIN", lockActivity, false);
        }
        return true;
    }

    /**
     * Mode 25, a tap on a proxy row. The active proxy is disconnected after an ad. A new one costs
     * a rewarded ad or premium when rewarded proxies are on and the user is not premium;
     * otherwise it connects after an interstitial.
     */
    @Override
    public void onItemClick(int position) {
        ActivityProxy activityProxy = (ActivityProxy) this.target;
        // position indexes proxyList directly, so the adapter's rows must keep the same order as
        // that list.
        ProxyModel proxyModel = activityProxy.proxyList.get(position);
        if (proxyModel.getIsSet() == 1) {
            // A third ProxyAdListener argument of 1 marks a tap on the proxy already set. The
            // final else passes 0 for connecting a new one.
            Vidapp.getInstance().DisplayAd(activityProxy, false, new ProxyAdListener(activityProxy, position, 1));
        } else if (activityProxy.rewardProxyEnable == 1 && activityProxy.adInAppPremStatus != 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activityProxy);
            builder.setTitle("Premium Proxy");
            builder.setMessage("Watch a video ad to use this proxy, or go premium.");
            // The null listeners only make AlertDialog create both buttons, so they can be fetched
            // after show().
            builder.setPositiveButton("Watch Ad", null);
            builder.setNegativeButton("Go Premium", null);
            AlertDialog dialog = builder.create();
            dialog.show();
            // The buttons exist only after show(); these listeners dismiss the dialog themselves.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new RenameActionListener(activityProxy, position, dialog));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new MultiActionClickListener(activityProxy, dialog));
        } else {
            Vidapp.getInstance().DisplayAd(activityProxy, false, new ProxyAdListener(activityProxy, position, 0));
        }
    }
}
