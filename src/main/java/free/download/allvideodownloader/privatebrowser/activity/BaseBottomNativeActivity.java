/*
 * Base activity that fills a bottom ad slot with either a native ad or an adaptive banner, trying
 * the other format once when the first fails. loadBottomNativeAd is the entry point. It hides the
 * holder when the "ad_in_app_prem_status" preference is 1 or both unit ids are empty; otherwise it
 * tries native first with the secondary id and keeps the primary id for a banner fallback. Each
 * loader passes isReturn=false on the fallback call, so a second failure or empty id just hides
 * R.id.ad_holder. The lifecycle overrides pause and resume the banner, and destroyBottomNativeAd
 * releases the loaded ads.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.custom.AnalyticsUtil;

import callbacks.AdThenOpenStatusCallback;

public class BaseBottomNativeActivity extends AppCompatActivity {

    public static final int ZERO_VALUE = 0;
    /**
     * Latest banner created by loadBannerAd. onPause, onResume and destroyBottomNativeAd act on
     * it.
     */
    public AdView adView;
    /**
     * Released by destroyBottomNativeAd when it is non-null.
     */
    public NativeAd nativeAd;
    public SharedPreferences preferences;

    /**
     * AdPrimary is the banner unit to load. AdsTry is the native unit used as a fallback only when
     * isReturn is true. AdType passes through to that fallback to pick the placeholder height.
     */
    public final void loadBannerAd(String AdPrimary, String AdsTry, boolean isReturn, int AdType) {
        if (!AdPrimary.isEmpty()) {
            adView = new AdView(BaseBottomNativeActivity.this);

            AdSize adSize = null;
            try {
                // Adaptive width in dp is the slot width divided by density. For example, if
                // place_ad is not yet laid out (width 0), a 1080 px screen at density 2.75 gives
                // 392 dp. Any exception here leaves adSize null, and the standard BANNER size is
                // used instead.
                RelativeLayout adsLayout = this.findViewById(R.id.place_ad);
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                // The density turns pixels into dp for the adaptive size.
                float density = outMetrics.density;

                float adWidthPixels = adsLayout.getWidth();

                // A view reports width 0 before its first layout pass, so the full screen width is
                // used instead.
                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }
                int adWidth = (int) (adWidthPixels / density);
                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(BaseBottomNativeActivity.this, adWidth);
            } catch (Exception ignored) {
            }

            if (adSize != null) {
                adView.setAdSize(adSize);
            } else {
                adView.setAdSize(AdSize.BANNER);
            }

            adView.setAdUnitId(AdPrimary);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    // The analytics label is the activity's local class name. It is "unknown" when
                    // the activity is finishing or the name is empty.
                    String className = "";
                    try {
                        if (!isFinishing()) {
                            className = getLocalClassName();
                        }
                        if (className.isEmpty()) {
                            className = "unknown";
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AnalyticsUtil.setAdClick("banner", className);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    if (isFinishing()) {
                        return;
                    }

                    // Only the first attempt in a chain has isReturn true, so the native retry is
                    // called with isReturn false and cannot bounce back again.
                    if (isReturn) {
                        loadNativeAd(AdsTry, AdPrimary, false, AdType);
                    } else {
                        View adHolder = findViewById(R.id.ad_holder);
                        if (adHolder != null) {
                            adHolder.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    String className = "";
                    try {
                        if (!isFinishing()) {
                            className = getLocalClassName();
                        }
                        if (className.isEmpty()) {
                            className = "unknown";
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AnalyticsUtil.setAdImpression("banner", className);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (isFinishing()) {
                        return;
                    }
                    // On success the container is resized to 49sdp and the placeholder text is
                    // hidden. removeAllViews drops any earlier ad before this banner is attached.
                    RelativeLayout adsLayout = BaseBottomNativeActivity.this.findViewById(R.id.place_ad);
                    TextView textView = BaseBottomNativeActivity.this.findViewById(R.id.place_txt);
                    adsLayout.getLayoutParams().height = (int) getResources().getDimension(R.dimen._49sdp);
                    adsLayout.requestLayout();
                    textView.setVisibility(View.GONE);
                    adsLayout.setVisibility(View.VISIBLE);
                    adsLayout.removeAllViews();
                    adsLayout.addView(adView);
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            // An empty banner id is handled like a load failure, but without sending a request.
            if (isFinishing()) {
                return;
            }

            if (isReturn) {
                loadNativeAd(AdsTry, AdPrimary, false, AdType);
            } else {
                View adHolder = findViewById(R.id.ad_holder);
                if (adHolder != null) {
                    adHolder.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * AdType sets the placeholder height before the request: 0 gives 60sdp, 1 gives 95sdp, and any
     * other value gives 100sdp. The same AdType goes to AdThenOpenStatusCallback, which receives
     * the loaded native ad.
     */
    public final void loadNativeAd(String AdId, String AdsTry, boolean isReturn, int AdType) {
        if (!AdId.isEmpty()) {
            if (AdType == 0) {
                TextView text = findViewById(R.id.place_txt);
                if (text != null) {
                    text.getLayoutParams().height = (int) getResources().getDimension(R.dimen._60sdp);
                    text.requestLayout();
                }
            } else if (AdType == 1) {
                TextView text = findViewById(R.id.place_txt);
                if (text != null) {
                    text.getLayoutParams().height = (int) getResources().getDimension(R.dimen._95sdp);
                    text.requestLayout();
                }
            } else {
                TextView text = findViewById(R.id.place_txt);
                if (text != null) {
                    text.getLayoutParams().height = (int) getResources().getDimension(R.dimen._100sdp);
                    text.requestLayout();
                }
            }


            AdLoader.Builder adLoader = new AdLoader.Builder(this, AdId);
            adLoader.forNativeAd(new AdThenOpenStatusCallback(this, AdType));

            AdLoader adLoader1 = adLoader.withAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    String className = "";
                    try {
                        if (!isFinishing()) {
                            className = getLocalClassName();
                        }
                        if (className.isEmpty()) {
                            className = "unknown";
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AnalyticsUtil.setAdClick("native_small", className);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    if (isFinishing()) {
                        return;
                    }
                    // The ids swap roles on fallback: the banner loads AdsTry and keeps AdId as
                    // its own unused fallback, because isReturn is false.
                    if (isReturn) {
                        loadBannerAd(AdsTry, AdId, false, AdType);
                    } else {
                        View adHolder = findViewById(R.id.ad_holder);
                        if (adHolder != null) {
                            adHolder.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    String className = "";
                    try {
                        if (!isFinishing()) {
                            className = getLocalClassName();
                        }
                        if (className.isEmpty()) {
                            className = "unknown";
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AnalyticsUtil.setAdImpression("native_small", className);
                }
            }).build();

            AdRequest adRequest = new AdRequest.Builder().build();
            adLoader1.loadAd(adRequest);
        } else {
            // An empty native id skips the request and goes straight to the fallback, or hides the
            // holder.
            if (isFinishing()) {
                return;
            }

            if (isReturn) {
                loadBannerAd(AdsTry, AdId, false, AdType);
            } else {
                View adHolder = findViewById(R.id.ad_holder);
                if (adHolder != null) {
                    adHolder.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * None of the lifecycle overrides here call this, so it must be invoked explicitly to release
     * the ads.
     */
    public void destroyBottomNativeAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    public void loadBottomNativeAd(String primaryAdUnit, String secondaryAdUnit, int AdType) {
        View adHolder = findViewById(R.id.ad_holder);

        // Loaded lazily, so a subclass that has already set preferences keeps its own instance.
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());
        }

        // A value of 1 in "ad_in_app_prem_status" hides the slot and skips every ad request.
        if (preferences.getInt("ad_in_app_prem_status", 0) == 1) {
            if (adHolder != null) {
                adHolder.setVisibility(View.GONE);
            }
            return;
        }
        if (secondaryAdUnit.isEmpty() && primaryAdUnit.isEmpty()) {
            if (adHolder != null) {
                adHolder.setVisibility(View.GONE);
            }
            return;
        }

        // Native is tried first with the secondary unit, and the primary unit becomes the banner
        // fallback.
        loadNativeAd(secondaryAdUnit, primaryAdUnit, true, AdType);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause, mirroring onResume, which resumes it after
        // super.onResume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }
}
