/*
 * Handles several kinds of callbacks for MainActivity, each instance holding the activity and a
 * mode. When a native ad loads, it replaces the ad in dashboardNativeAd, is bound into a small or
 * big layout chosen by nativeAdLayoutType, placed in the place_ad container, and the activity's
 * load flags and timestamp are set. Ad status callbacks ignore their argument and post an action
 * number, picked by mode, to UiThreadRunner. Tab list callbacks close a tab while keeping
 * currentTabIndex inside the tab list, or switch tabs. A WorkInfo change starts a
 * MainActionRunnable on a new thread, only while Vidapp.statusSaverStarted is set.
 */
package app.listeners;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.activity.MainActivity;
import free.download.allvideodownloader.privatebrowser.adapter.AdaptrSubTabList;
import free.download.allvideodownloader.privatebrowser.custom.GGIAdListener;

import java.util.Objects;

// Callbacks for MainActivity: native ad loading, ad status, tab list actions and background work.
// mode selects the ad status action.
public final class MainActivityListener implements MainActivity.SearchAutocompleteAdapter.OnSearchCommitListener, NativeAd.OnNativeAdLoadedListener, GGIAdListener, Observer<WorkInfo>, AdaptrSubTabList.OnItemClickListener {
    public final int mode;
    public final MainActivity activity;

    /**
     * Only a default branch exists, so the activity is stored for every mode.
     */
    public MainActivityListener(MainActivity activity, int mode) {
        this.mode = mode;
        switch (mode) {
            default:
                this.activity = activity;
                break;
        }
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        MainActivity mainActivity=this.activity;
        // Layout work is done only while the activity is alive and not being recreated. Otherwise
        // the new ad is destroyed in the else branch below, so nothing holds it.
        if (!mainActivity.isDestroyed() && !mainActivity.isFinishing() && !mainActivity.isChangingConfigurations()) {
            // The earlier ad is destroyed before the field is overwritten, so the activity holds
            // only the newest ad.
            if (mainActivity.dashboardNativeAd != null) {
                mainActivity.dashboardNativeAd.destroy();
            }
            mainActivity.dashboardNativeAd = nativeAd;
            RelativeLayout frameLayout = (RelativeLayout) mainActivity.findViewById(R.id.place_ad);
            TextView textView = (TextView) mainActivity.findViewById(R.id.place_txt);
            NativeAdView adView;
            // Type 2 picks the small layout, which has no media view; any other value picks the
            // big layout.
            if (mainActivity.nativeAdLayoutType == 2) {
                adView = (NativeAdView) mainActivity.getLayoutInflater().inflate(R.layout.native_small_dashboard_ad, null);
            } else {
                adView = (NativeAdView) mainActivity.getLayoutInflater().inflate(R.layout.native_big_dashboard_ad, null);
            }
            // The container is shown and the placeholder text hidden before binding, so both
            // changes stay even if a binding step below throws.
            frameLayout.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            if (mainActivity.nativeAdLayoutType == 2) {
                try {
                    adView.setIconView(adView.findViewById(R.id.ad_icon));
                    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                    adView.setBodyView(adView.findViewById(R.id.ad_body));
                    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                    ((TextView) Objects.requireNonNull(adView.getHeadlineView())).setText(nativeAd.getHeadline());
                    // A missing body or call to action is hidden with INVISIBLE, so it keeps its
                    // space. A missing icon uses GONE, so it takes no space.
                    if (nativeAd.getBody() == null) {
                        Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
                    } else {
                        Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
                        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                    }
                    if (nativeAd.getCallToAction() == null) {
                        Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.INVISIBLE);
                    } else {
                        Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
                        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                    }
                    if (nativeAd.getIcon() == null) {
                        adView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }
                    // In this small-layout branch, the ad is registered only if every binding step
                    // above succeeded, because the call sits inside the try.
                    adView.setNativeAd(nativeAd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {

                    // Only the big layout binds a MediaView and feeds it the ad's media content.
                    adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
                    adView.setIconView(adView.findViewById(R.id.ad_icon));
                    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                    adView.setBodyView(adView.findViewById(R.id.ad_body));
                    ((TextView) Objects.requireNonNull(adView.getHeadlineView())).setText(nativeAd.getHeadline());
                    ((MediaView) adView.getMediaView()).setMediaContent(nativeAd.getMediaContent());


                    if (nativeAd.getBody() == null) {
                        Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
                    } else {
                        adView.getBodyView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                    }

                    if (nativeAd.getCallToAction() == null) {
                        Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.INVISIBLE);
                    } else {
                        Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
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
                // In the big-layout branch, registration runs after the catch, so the ad is
                // attached to the view even when a binding step threw.
                adView.setNativeAd(nativeAd);
            }
            // Clearing first keeps exactly one ad view in the container when ads load repeatedly.
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
            // The timestamp and flags record that an ad is now shown and that no load is in
            // progress.
            mainActivity.nativeAdLoadedAt = System.currentTimeMillis();
            mainActivity.nativeAdLoaded = true;
            mainActivity.nativeAdLoading = false;
            // The banner is destroyed once the native ad is displayed; the bannerAdView field
            // itself is not cleared.
            if (mainActivity.bannerAdView != null) {
                mainActivity.bannerAdView.destroy();
            }
        } else {
            nativeAd.destroy();
        }
    }

    @Override
    public void AdStatusListener(int status) {
        // The status argument is never read. For example, mode 2 posts 7, mode 5 posts 2, and
        // modes 0, 1 or any unlisted value post 5.
        switch (mode) {
            case 2:
                UiThreadRunner.postToUiThread(this.activity, 7);
                break;
            case 3:
                UiThreadRunner.postToUiThread(this.activity, 6);
                break;
            case 4:
                UiThreadRunner.postToUiThread(this.activity, 8);
                break;
            case 5:
                UiThreadRunner.postToUiThread(this.activity, 2);
                break;
            case 6:
                UiThreadRunner.postToUiThread(this.activity, 10);
                break;
            case 7:
                UiThreadRunner.postToUiThread(this.activity, 3);
                break;
            case 8:
                UiThreadRunner.postToUiThread(this.activity, 4);
                break;
            default:
                UiThreadRunner.postToUiThread(this.activity, 5);
                break;
        }
    }

    // action 1 closes the tab at selectedPos, 0 switches to it.
    @Override
    public void onTabClosed(int selectedPos, int action, String url) {

        // -1 means no tab is selected, so neither action runs.
        if (selectedPos == -1) {
            return;
        }

        if (action == 1) {
            // Returns without change when there is no tab list or when selectedPos is at or past
            // its end.
            if (activity.tabs == null) {
                return;
            }
            if (activity.tabs.size() <= selectedPos) {
                return;
            }
            ((FrameLayout) activity.findViewById(R.id.webviews)).removeView(activity.tabs.get(selectedPos).webView);
            activity.tabs.get(selectedPos).webView.destroy();
            activity.tabs.remove(selectedPos);
            // A tab closed before the current one shifts the current tab down by one.
            if (selectedPos < activity.currentTabIndex) {
                activity.currentTabIndex--;
            }

            // Clamps the index after closing the last tab while it was current. For example, with
            // 3 tabs and current 2, closing tab 2 gives size 2 and current 2, which becomes 1. If
            // the list is now empty, the index becomes -1.
            if (activity.currentTabIndex >= activity.tabs.size()) {
                int value=activity.tabs.size() - 1;
                activity.currentTabIndex = value;
            }

            // No tab left: open a fresh empty one.
            if (activity.currentTabIndex == -1) {
                activity.currentTabIndex=0;
                WebView ww = activity.createWebView(null);
                activity.showWebView(ww);
                activity.loadUrl("", ww, true);
            }


            // Shows the tab that is now current and copies its URL into the address bar and URL
            // state, so the UI matches the remaining tab.
            activity.getCurrentWebView().setVisibility(View.VISIBLE);
            activity.urlInput.setText(activity.getCurrentWebView().getUrl());
            activity.updateUrlState(activity.getCurrentWebView().getUrl());
            activity.updateTabCount(activity.tabs.size());

            // The current page's URL is checked again for downloads, and the tab list is redrawn
            // to drop the closed entry.
            activity.getCurrentWebView().requestFocus();

            activity.checkUrlForDownload(activity.getCurrentWebView().getUrl(), activity.getCurrentWebView());
            activity.refreshTabList();
        } else if (action == 0) {
            // The list is refreshed before the switch. This path does no range check beyond the -1
            // test above.
            activity.refreshTabList();
            activity.switchToTab(selectedPos);
        }


    }

    @Override
    public void onChanged(WorkInfo workn) {
        // The static flag is cleared before the thread starts, so each time the flag is set,
        // further WorkInfo updates start at most one runnable.
        if(Vidapp.statusSaverStarted) {
        Vidapp.statusSaverStarted = false;
        new Thread(new MainActionRunnable(activity,11)).start();
    }
    }
}
