/*
 * Routes three kinds of asynchronous callbacks (ad status, purchase acknowledgement and native ad
 * loading) through one immutable object whose kind decides what happens. Each public constructor
 * stores a receiver and its payload in the two fields and fixes the kind. AdStatusListener casts
 * those fields back according to kind and posts an ActionRunnable built from them onto the
 * receiver's UI thread. onAcknowledgePurchaseResponse updates the stored premium status on the
 * InPurchase$2 of kind 22 instances. onNativeAdLoaded fills the exit dialog of a kind 23
 * MainActivity with the loaded ad.
 */
package app.dispatch;

import android.app.Dialog;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.activity.FacebookStoryClickListener;
import free.download.allvideodownloader.privatebrowser.activity.InstagramStoryClickListener;
import free.download.allvideodownloader.privatebrowser.activity.PastedLinkResultListener;
import free.download.allvideodownloader.privatebrowser.activity.InPurchase;
import free.download.allvideodownloader.privatebrowser.activity.InPurchase$2;
import free.download.allvideodownloader.privatebrowser.activity.MainActivity;
import free.download.allvideodownloader.privatebrowser.activity.MainFacebookItemClickListener;
import free.download.allvideodownloader.privatebrowser.activity.MainInstaItemClickListener;
import free.download.allvideodownloader.privatebrowser.activity.MainDownloadClickListener;
import free.download.allvideodownloader.privatebrowser.custom.AnalyticsUtil;
import free.download.allvideodownloader.privatebrowser.custom.GGIAdListener;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.LocalVideoItemClickListener;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.MediaFilesCharacter;
import free.download.allvideodownloader.privatebrowser.model.ConfigModel;

import app.task2.ActionRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TaskDispatcher implements GGIAdListener, AcknowledgePurchaseResponseListener, NativeAd.OnNativeAdLoadedListener {
    // Selects which callback body runs; each constructor sets its own kind
    public final int kind;
    /**
     * The meaning depends on kind. For kinds 26 and 27 the String is stored here and the owner
     * object goes in second, which is the reverse of the usual order.
     */
    public final Object first;
    public final Object second;

    /**
     * Every public constructor delegates here with a fixed kind, and all three fields are final,
     * so an instance never changes kind or payload after construction.
     */
    private TaskDispatcher(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // com.android.billingclient.api.AcknowledgePurchaseResponseListener
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // The kind field is not checked here, so this body only makes sense for instances built by
        // the (InPurchase$2, List) constructor, whose first and second fields hold exactly these
        // types.
        InPurchase$2 inPurchase$2 = (InPurchase$2) this.first;
        List list = (List) this.second;
        // A null first field fails here with NullPointerException before any preference is
        // written.
        Objects.requireNonNull(inPurchase$2);
        // Response code 0 is the Play Billing OK code. On success the premium status is stored as
        // 1, an analytics event is logged, and billingReady is cleared before encBilling runs, so
        // encBilling sees it false.
        if (billingResult.getResponseCode() == 0) {
            inPurchase$2.inPurchase.preferences.edit().putInt("ad_in_app_prem_status", 1).apply();
            AnalyticsUtil.setBasicEvent("inapp_ok_3");
            inPurchase$2.inPurchase.billingReady = false;
            inPurchase$2.inPurchase.encBilling();
            return;
        }
        InPurchase inPurchase = inPurchase$2.inPurchase;
        // On any other response the status is reset to 0 only while billingReady is still true.
        if (inPurchase.billingReady) {
            PreferenceWriter.putIntPreference(inPurchase.preferences, "ad_in_app_prem_status", 0);
        }
        // encBilling runs again after a failure only when the list holds exactly one element; with
        // two elements, for example, nothing further happens.
        if (list.size() == 1) {
            inPurchase$2.inPurchase.encBilling();
        }
    }

    public TaskDispatcher(FacebookStoryClickListener facebookStoryClickListener, ConfigModel.SocialListFB socialListFB) {
        this(18, facebookStoryClickListener, socialListFB);
    }

    @Override // free.download.allvideodownloader.privatebrowser.custom.GGIAdListener
    public final void AdStatusListener(int i) {
        // The int status passed in is never read. Each case casts first and second to the types
        // its constructor accepted and hands both to an ActionRunnable run on the receiver's
        // activity UI thread.
        switch (this.kind) {
            case 18:
                FacebookStoryClickListener onItemClickListener = (FacebookStoryClickListener) this.first;
                ConfigModel.SocialListFB socialListFB = (ConfigModel.SocialListFB) this.second;
                onItemClickListener.activity.runOnUiThread(new ActionRunnable(onItemClickListener, socialListFB));
                return;
            case 19:
                InstagramStoryClickListener onItemClickListener2 = (InstagramStoryClickListener) this.first;
                ConfigModel.SocialListInsta socialListInsta = (ConfigModel.SocialListInsta) this.second;
                onItemClickListener2.activity.runOnUiThread(new ActionRunnable(onItemClickListener2, socialListInsta));
                return;
            case 20:
                PastedLinkResultListener pastedLinkResultListener = (PastedLinkResultListener) this.first;
                CopyOnWriteArrayList copyOnWriteArrayList = (CopyOnWriteArrayList) this.second;
                pastedLinkResultListener.activity.runOnUiThread(new ActionRunnable(pastedLinkResultListener, copyOnWriteArrayList));
                return;
            case 21:
                PastedLinkResultListener pastedLinkResultListener2 = (PastedLinkResultListener) this.first;
                ArrayList arrayList = (ArrayList) this.second;
                pastedLinkResultListener2.activity.runOnUiThread(new ActionRunnable(pastedLinkResultListener2, arrayList));
                return;
            case 24:
                MainFacebookItemClickListener onItemClickListener3 = (MainFacebookItemClickListener) this.first;
                ConfigModel.SocialListFB socialListFB2 = (ConfigModel.SocialListFB) this.second;
                onItemClickListener3.activity.runOnUiThread(new ActionRunnable(onItemClickListener3, socialListFB2));
                return;
            case 25:
                MainInstaItemClickListener onItemClickListener4 = (MainInstaItemClickListener) this.first;
                ConfigModel.SocialListInsta socialListInsta2 = (ConfigModel.SocialListInsta) this.second;
                onItemClickListener4.activity.runOnUiThread(new ActionRunnable(onItemClickListener4, socialListInsta2));
                return;
            // Kinds 26 and 27 read the receiver from second and the String from first, matching
            // the swapped order their constructors store.
            case 26:
                MainDownloadClickListener onClickListener = (MainDownloadClickListener) this.second;
                String str = (String) this.first;
                onClickListener.activity.runOnUiThread(new ActionRunnable(onClickListener, str));
                return;
            case 27:
                FragmentProgress fragmentProgress = (FragmentProgress) this.second;
                String str2 = (String) this.first;
                // The runnable is posted only while the fragment is attached to an activity that
                // is not finishing; otherwise it is silently dropped.
                if (fragmentProgress.getActivity() != null && !fragmentProgress.getActivity().isFinishing()) {
                    fragmentProgress.getActivity().runOnUiThread(new ActionRunnable(fragmentProgress, str2));
                    return;
                }
                return;
            // Kind 28 lands here. The fragment's context is cast to AppCompatActivity, so a
            // context of another type throws ClassCastException.
            default:
                LocalVideoItemClickListener onItemClickListener5 = (LocalVideoItemClickListener) this.first;
                MediaFilesCharacter mediaFilesCharacter = (MediaFilesCharacter) this.second;
                ((AppCompatActivity) onItemClickListener5.fragment.getContext()).runOnUiThread(new ActionRunnable(onItemClickListener5, mediaFilesCharacter));
                return;
        }
    }

    public TaskDispatcher(InstagramStoryClickListener instagramStoryClickListener, ConfigModel.SocialListInsta socialListInsta) {
        this(19, instagramStoryClickListener, socialListInsta);
    }

    public TaskDispatcher(PastedLinkResultListener pastedLinkResultListener, CopyOnWriteArrayList copyOnWriteArrayList) {
        this(20, pastedLinkResultListener, copyOnWriteArrayList);
    }

    public TaskDispatcher(PastedLinkResultListener pastedLinkResultListener, ArrayList arrayList) {
        this(21, pastedLinkResultListener, arrayList);
    }

    /**
     * Kind 22 instances serve as the purchase acknowledgement listener.
     */
    public TaskDispatcher(InPurchase$2 inPurchase$2, List list) {
        this(22, (Object) inPurchase$2, (Object) list);
    }

    public TaskDispatcher(MainFacebookItemClickListener listener, ConfigModel.SocialListFB socialListFB) {
        this(24, listener, socialListFB);
    }

    public TaskDispatcher(MainInstaItemClickListener listener, ConfigModel.SocialListInsta socialListInsta) {
        this(25, listener, socialListInsta);
    }

    public TaskDispatcher(MainDownloadClickListener listener, String str) {
        this(26, str, listener);
    }

    /**
     * Kind 23 instances serve as the native ad loaded listener.
     */
    public TaskDispatcher(MainActivity mainActivity, Dialog dialog) {
        this(23, mainActivity, dialog);
    }

    @Override // com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        MainActivity mainActivity = (MainActivity) this.first;
        Dialog dialog = (Dialog) this.second;
        // An ad arriving after the activity is destroyed, finishing or being recreated is
        // destroyed at once and never shown or stored.
        if (mainActivity.isDestroyed() || mainActivity.isFinishing() || mainActivity.isChangingConfigurations()) {
            nativeAd.destroy();
            return;
        }
        // Any previously held exit ad is destroyed before the new one replaces it, so exitNativeAd
        // holds at most one live ad.
        NativeAd nativeAd2 = mainActivity.exitNativeAd;
        if (nativeAd2 != null) {
            nativeAd2.destroy();
        }
        mainActivity.exitNativeAd = nativeAd;
        // Both lookups may return null when the dialog lacks these views, which is why each use
        // below is guarded.
        RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(R.id.place_ad);
        TextView textView = (TextView) dialog.findViewById(R.id.place_txt);
        NativeAdView nativeAdView = (NativeAdView) mainActivity.getLayoutInflater().inflate(R.layout.native_big_ad_exit, null);
        // 0 is View.VISIBLE and 8 is View.GONE: the ad container appears and the placeholder text
        // is removed.
        if (relativeLayout != null) {
            relativeLayout.setVisibility(0);
        }
        if (textView != null) {
            textView.setVisibility(8);
        }
        // An exception while binding asset views, such as a failed cast, is only logged;
        // setNativeAd and the attachment below still run with whatever was bound.
        try {
            nativeAdView.setMediaView((MediaView) nativeAdView.findViewById(R.id.ad_media));
            nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
            nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
            nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
            nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
            ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
            nativeAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());
            // A missing body or call to action uses INVISIBLE (4), which keeps its space in the
            // layout, while a missing icon below uses GONE (8), which frees it.
            if (nativeAd.getBody() == null) {
                nativeAdView.getBodyView().setVisibility(4);
            } else {
                nativeAdView.getBodyView().setVisibility(0);
                ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
            }
            if (nativeAd.getCallToAction() == null) {
                nativeAdView.getCallToActionView().setVisibility(4);
            } else {
                nativeAdView.getCallToActionView().setVisibility(0);
                ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }
            if (nativeAd.getIcon() == null) {
                nativeAdView.getIconView().setVisibility(8);
            } else {
                ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                nativeAdView.getIconView().setVisibility(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The container is emptied before the new view is added, so repeated loads replace the ad
        // rather than stacking views.
        nativeAdView.setNativeAd(nativeAd);
        if (relativeLayout != null) {
            relativeLayout.removeAllViews();
            relativeLayout.addView(nativeAdView);
        }
    }

    public TaskDispatcher(FragmentProgress fragmentProgress, String str) {
        // The String goes into first and the fragment into second, as case 27 expects.
        this(27, str, fragmentProgress);
    }

    /**
     * Kind 28 is not named in the switch and is served by its default branch.
     */
    public TaskDispatcher(LocalVideoItemClickListener listener, MediaFilesCharacter mediaFilesCharacter) {
        this(28, listener, mediaFilesCharacter);
    }
}
