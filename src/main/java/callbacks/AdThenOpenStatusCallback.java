/*
 * This callback handles two ad events for two screens. After an interstitial it opens the status
 * screen for a request code, and when a native ad loads it binds the ad's assets into a freshly
 * inflated layout inside the screen's ad slot. Neither callback checks kind, so AdStatusListener
 * assumes a WhatsStatusActivity target and onNativeAdLoaded a BaseBottomNativeActivity, and each
 * instance must be registered only for the event that matches its constructor.
 */
package callbacks;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.color.RemoveItemRunnable;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.activity.BaseBottomNativeActivity;
import free.download.allvideodownloader.privatebrowser.activity.WhatsStatusActivity;
import free.download.allvideodownloader.privatebrowser.custom.GGIAdListener;

/**
 * Kind 0: after the interstitial the status screen of the chosen app opens (RemoveItemRunnable
 * kind 3). Kind 1: a loaded bottom native ad is placed in the screen's ad slot, small for
 * AdType 0 and with media otherwise.
 */
public final class AdThenOpenStatusCallback implements GGIAdListener, NativeAd.OnNativeAdLoadedListener {
    public final int kind;
    public final Object target;
    // The request code (641 WhatsApp, 971 Business) for kind 0, the AdType for kind 1
    public final int value;

    /**
     * Builds kind 0, for use as the interstitial's GGIAdListener.
     */
    public AdThenOpenStatusCallback(WhatsStatusActivity whatsStatusActivity, int requestCode) {
        this.kind = 0;
        this.target = whatsStatusActivity;
        this.value = requestCode;
    }

    /**
     * Builds kind 1, for use as the native ad loader's listener; adType 0 picks the small layout.
     */
    public AdThenOpenStatusCallback(BaseBottomNativeActivity activity, int adType) {
        this.kind = 1;
        this.target = activity;
        this.value = adType;
    }

    @Override
    public void AdStatusListener(int status) {
        // The ad status is ignored, so the status screen opens on the UI thread whatever the ad's
        // outcome.
        WhatsStatusActivity whatsStatusActivity = (WhatsStatusActivity) this.target;
        whatsStatusActivity.runOnUiThread(new RemoveItemRunnable(whatsStatusActivity, this.value));
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        BaseBottomNativeActivity activity = (BaseBottomNativeActivity) this.target;
        // An ad that arrives after the screen began to close is destroyed and never shown.
        if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
            nativeAd.destroy();
            return;
        }
        // Only one bottom ad is held; the previous one is released.
        if (activity.nativeAd != null) {
            activity.nativeAd.destroy();
        }
        // Kept on the activity so the next loaded ad can destroy this one.
        activity.nativeAd = nativeAd;
        // Either view may be missing from the screen's layout, so both are null-checked before use
        // below.
        RelativeLayout adsLayout = activity.findViewById(R.id.place_ad);
        TextView textView = activity.findViewById(R.id.place_txt);
        NativeAdView adView;
        if (this.value == 0) {
            // The small layout gets no media view, so getMediaView stays null and the media step
            // below is skipped.
            adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_small_dashboard_ad, null);
        } else {
            adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_big_dashboard_ad, null);
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        }
        // A layout that lacks one of these views leads to a NullPointerException or
        // ClassCastException, which is only logged; the ad is still attached and shown with
        // whatever was filled.
        try {
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            if (adView.getMediaView() != null) {
                adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
            }
            // A missing body or call to action is hidden with INVISIBLE and keeps its space, while
            // a missing icon uses GONE and gives its space up.
            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }
            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is called after every asset view is registered, so the SDK can map clicks and
        // impressions to those views.
        adView.setNativeAd(nativeAd);
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
        if (adsLayout != null) {
            adsLayout.setVisibility(View.VISIBLE);
            // Clearing first keeps the slot to one ad view when ads load again.
            adsLayout.removeAllViews();
            adsLayout.addView(adView);
        }
    }
}
