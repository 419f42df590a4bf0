/*
 * Bundles thirteen deferred UI and ad actions into one Runnable so that each can be posted and run
 * later. Each constructor fixes a numeric kind and stores its two arguments in first and second.
 * run() switches on kind, casts the pair back to the types that constructor accepted, and performs
 * the matching action: loading an interstitial, returning a story URL as an activity result,
 * launching link, image or video screens, switching the main screen between home and browser,
 * dismissing a dialog, or hiding player controls. All three fields are final, so the action and
 * its targets are fixed at construction.
 */
package app.task2;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.Player;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.InterstitialLoadCallback;
import free.download.allvideodownloader.privatebrowser.activity.FacebookStoryClickListener;
import free.download.allvideodownloader.privatebrowser.activity.InstagramStoryClickListener;
import free.download.allvideodownloader.privatebrowser.activity.PastedLinkResultListener;
import free.download.allvideodownloader.privatebrowser.activity.ImageViewerActivity;
import free.download.allvideodownloader.privatebrowser.activity.MainActivity;
import free.download.allvideodownloader.privatebrowser.activity.MainFacebookItemClickListener;
import free.download.allvideodownloader.privatebrowser.activity.MainInstaItemClickListener;
import free.download.allvideodownloader.privatebrowser.activity.MainDownloadClickListener;
import free.download.allvideodownloader.privatebrowser.activity.VideoLinksActivity;
import free.download.allvideodownloader.privatebrowser.custom.AnalyticsUtil;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.LocalVideoItemClickListener;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.MediaFilesCharacter;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.VideoPlayerActivityVariation;
import free.download.allvideodownloader.privatebrowser.model.ConfigModel;
import free.download.allvideodownloader.privatebrowser.model.NVideoModel;
import free.download.allvideodownloader.privatebrowser.utils.PrefUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/*
 * Shared Runnable for several deferred actions; "kind" selects which action
 * run() performs on the two stored arguments.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Untyped holders for the constructor arguments; run() relies on kind to know their real
     * types, so the two must only ever be set together by a constructor.
     */
    public final Object first, second;
    /**
     * Action selector, assigned only by the constructors to a value from 5 through 17; the
     * constructors cover every value in that range exactly once.
     */
    public final int kind;

    public ActionRunnable(Vidapp vidapp, AppCompatActivity activity) {
        kind = 5;
        this.first = vidapp;
        this.second = activity;
    }

    public ActionRunnable(MainActivity mainActivity, String url) {
        kind = 10;
        this.first = mainActivity;
        this.second = url;
    }

    public ActionRunnable(LocalVideoItemClickListener listener, MediaFilesCharacter o) {
        kind = 16;
        this.first = listener;
        this.second = o;
    }

    public ActionRunnable(FragmentProgress fragment, String uri) {
        kind = 15;
        this.first = fragment;
        this.second = uri;
    }

    public ActionRunnable(InstagramStoryClickListener listener, ConfigModel.SocialListInsta b) {
        kind = 7;
        this.first = listener;
        this.second = b;
    }

    public ActionRunnable(VideoPlayerActivityVariation activity, View back_btn_tap) {
        kind = 17;
        this.first = activity;
        this.second = back_btn_tap;
    }

    public ActionRunnable(FacebookStoryClickListener listener, ConfigModel.SocialListFB b) {
        kind = 6;
        this.first = listener;
        this.second = b;
    }

    public ActionRunnable(PastedLinkResultListener callback, CopyOnWriteArrayList b) {
        kind = 8;
        this.first = callback;
        this.second = b;
    }

    public ActionRunnable(MainFacebookItemClickListener listener, ConfigModel.SocialListFB socialListFB) {
        kind = 11;
        this.first = listener;
        this.second = socialListFB;
    }

    public ActionRunnable(MainDownloadClickListener listener, String str) {
        kind = 13;
        this.first = listener;
        this.second = str;
    }

    public ActionRunnable(MainInstaItemClickListener listener, ConfigModel.SocialListInsta socialListInsta) {
        kind = 12;
        this.first = listener;
        this.second = socialListInsta;
    }

    public ActionRunnable(FragmentProgress fragment, Dialog dialog) {
        kind = 14;
        this.first = fragment;
        this.second = dialog;
    }

    /**
     * The ArrayList counterpart of the CopyOnWriteArrayList constructor; both feed the same launch
     * logic under different kinds because the list types differ.
     */
    public ActionRunnable(PastedLinkResultListener callback, ArrayList arrayList) {
        kind = 9;
        this.first = callback;
        this.second = arrayList;
    }

    @Override
    public final void run() {
        // Each case casts first and second back to its constructor's parameter types, so the
        // kind-to-type pairing set by the constructors must hold or the casts throw
        // ClassCastException.
        switch (this.kind) {
            case 5: {
                Vidapp vidapp = (Vidapp) this.first;
                AppCompatActivity activity = (AppCompatActivity) this.second;
                // A stored time of 0 means no failure has been recorded, which lets a load proceed
                // without any interval check.
                boolean hasLastAdTime = vidapp._lastadfailtime != 0;
                // Load a new interstitial only when none is pending and the configured interval has passed
                if (vidapp.interstitialAd == null && vidapp._ready && (!hasLastAdTime || TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - vidapp._lastadfailtime) >= ((long) vidapp.preferences.getInt("ad_load_ad_interval", 8)))) {
                    // Clearing _ready before the load starts means a later run of this kind skips
                    // loading until something sets the flag again, so overlapping requests are not
                    // started.
                    vidapp._ready = false;
                    // The ad unit id is read from PrefUtility, and the InterstitialLoadCallback
                    // receives vidapp so the load result can be handed back to the application
                    // object.
                    InterstitialAd.load(activity, PrefUtility.getInstance().getDefStr("id_app_inter"), new AdRequest.Builder().build(), new InterstitialLoadCallback(vidapp));
                    return;
                } else {
                    return;
                }
            }
            // Hands the chosen Facebook story URL back to whichever activity started the
            // listener's activity, then closes it.
            case 6:
                FacebookStoryClickListener listener5 = (FacebookStoryClickListener) this.first;
                ConfigModel.SocialListFB listFB = (ConfigModel.SocialListFB) this.second;
                Objects.requireNonNull(listener5);
                Intent play_facebook = new Intent();
                play_facebook.putExtra("video_url", listFB.getS_url());
                // -1 is Activity.RESULT_OK, so the caller sees a successful result carrying the
                // video_url extra.
                listener5.activity.setResult(-1, play_facebook);
                listener5.activity.finish();
                return;
            // Same return-result flow as the Facebook case, using the Instagram story URL.
            case 7:
                InstagramStoryClickListener listener6 = (InstagramStoryClickListener) this.first;
                ConfigModel.SocialListInsta listInsta = (ConfigModel.SocialListInsta) this.second;
                Objects.requireNonNull(listener6);
                Intent play_insta = new Intent();
                play_insta.putExtra("video_url", listInsta.getS_url());
                listener6.activity.setResult(-1, play_insta);
                listener6.activity.finish();
                return;
            // Opens the link list screen for a pasted link; the title comes from the first entry,
            // so an empty list throws IndexOutOfBoundsException before anything launches.
            case 8: {
                PastedLinkResultListener linksCallback = (PastedLinkResultListener) this.first;
                CopyOnWriteArrayList listFBList = (CopyOnWriteArrayList) this.second;
                Objects.requireNonNull(linksCallback);
                Intent intent1 = new Intent(linksCallback.activity, VideoLinksActivity.class);
                // The URL comes from the activity's currentLink, not from the list, so the list
                // only supplies the title.
                intent1.putExtra("d_url", linksCallback.activity.currentLink);
                intent1.putExtra("d_title", ((NVideoModel.LinksList) listFBList.get(0)).getN_link_title());
                intent1.putExtra("type_", "paste_link");
                linksCallback.activity.startActivity(intent1);
                return;
            }
            // Same launch as the previous case, but typed for a plain ArrayList, with the same
            // failure on an empty list.
            case 9: {
                PastedLinkResultListener linksCallback1 = (PastedLinkResultListener) this.first;
                ArrayList<NVideoModel.LinksList> linksList1 = (ArrayList<NVideoModel.LinksList>) this.second;
                Objects.requireNonNull(linksCallback1);
                Intent intent1 = new Intent(linksCallback1.activity, VideoLinksActivity.class);
                intent1.putExtra("d_url", linksCallback1.activity.currentLink);
                intent1.putExtra("d_title", linksList1.get(0).getN_link_title());
                intent1.putExtra("type_", "paste_link");
                linksCallback1.activity.startActivity(intent1);
                return;
            }
            // Switches the main screen according to the URL that was loaded.
            case 10:
                MainActivity mainActivity = (MainActivity) this.first;
                String url = (String) this.second;
                Objects.requireNonNull(mainActivity);
                // For example, "about:blank" restores the home header, content and footer and
                // hides the web container and browser bar.
                if (url.equals("about:blank")) {
                    mainActivity.showAd();
                    mainActivity.homeLayout.setVisibility(View.VISIBLE);
                    mainActivity.refreshHome();
                    mainActivity.homeHeader.setVisibility(View.VISIBLE);
                    mainActivity.homeContent.setVisibility(View.VISIBLE);
                    mainActivity.homeFooter.setVisibility(View.VISIBLE);
                    mainActivity.showHomeNavigation();
                    mainActivity.webContainer.setVisibility(View.GONE);
                    mainActivity.browserBar.setVisibility(View.GONE);
                    return;
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    mainActivity.hideAd();
                    mainActivity.homeLayout.setVisibility(View.GONE);
                    // homeOverlay is hidden here, but the about:blank branch never makes it
                    // visible again.
                    mainActivity.homeOverlay.setVisibility(View.GONE);
                    mainActivity.homeHeader.setVisibility(View.GONE);
                    mainActivity.homeContent.setVisibility(View.GONE);
                    mainActivity.homeFooter.setVisibility(View.GONE);
                    mainActivity.showBrowserNavigation();
                    mainActivity.webContainer.setVisibility(View.VISIBLE);
                    mainActivity.browserBar.setVisibility(View.VISIBLE);
                    mainActivity.checkUrlForDownload(url, mainActivity.getCurrentTab().webView);
                    return;
                } else {
                    return;
                }
            // Opens the configured Facebook shortcut URL inside the main activity's browser.
            case 11:
                MainFacebookItemClickListener listener14 = (MainFacebookItemClickListener) this.first;
                ConfigModel.SocialListFB listFB1 = (ConfigModel.SocialListFB) this.second;
                listener14.activity.openUrl(listFB1.getS_url());
                return;
            // Opens the configured Instagram shortcut URL inside the main activity's browser.
            case 12:
                MainInstaItemClickListener listener15 = (MainInstaItemClickListener) this.first;
                ConfigModel.SocialListInsta listInsta1 = (ConfigModel.SocialListInsta) this.second;
                listener15.activity.openUrl(listInsta1.getS_url());
                return;
            // Download button action: the string argument becomes the d_title extra shown on the
            // link list screen.
            case 13:
                MainDownloadClickListener listener2 = (MainDownloadClickListener) this.first;
                String save_dialog = (String) this.second;
                // Pausing the current WebView before leaving stops it while the link screen is in
                // front; the null check covers the case where no page is open.
                if (listener2.activity.getCurrentWebView() != null) {
                    listener2.activity.getCurrentWebView().onPause();
                }
                Intent linksvideo = new Intent(listener2.activity, VideoLinksActivity.class);
                linksvideo.putExtra("d_url", listener2.activity.currentUrl);
                linksvideo.putExtra("d_title", save_dialog);
                linksvideo.putExtra("type_", "natural");
                // Started for a result, so the main activity gets control back under request code
                // 1591 when the link screen closes.
                listener2.activity.startActivityForResult(linksvideo, 1591);
                // Logs a home_down_click analytics event of type normal after the launch.
                HashMap<String, String> parms_click = new HashMap<>();
                parms_click.put("type", "normal");
                AnalyticsUtil.setCustomEvent("home_down_click", parms_click);
                return;
            // Dismisses the progress dialog only if the fragment is still attached, its activity
            // is not finishing, and the dialog is still showing; otherwise it does nothing.
            case 14:
                FragmentProgress progressFragment = (FragmentProgress) this.first;
                Dialog dialog = (Dialog) this.second;
                if (progressFragment.getActivity() != null && !progressFragment.getActivity().isFinishing() && dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            // Opens the image viewer for a downloaded file, passing the URI as given and an empty
            // file name.
            case 15:
                FragmentProgress fragment = (FragmentProgress) this.first;
                String uri = (String) this.second;
                Objects.requireNonNull(fragment);
                Intent intent3 = new Intent(fragment.getActivity(), ImageViewerActivity.class);
                intent3.putExtra("file_uri", uri);
                intent3.putExtra("file_name", "");
                intent3.putExtra("type_", "download");
                // The activity is started from the fragment rather than its host activity, so a
                // detached fragment would fail here.
                fragment.startActivity(intent3);
                return;
            // Plays a local media file: its path and display name are passed to the player
            // activity with type "download".
            case 16:
                LocalVideoItemClickListener videoClickListener = (LocalVideoItemClickListener) this.first;
                MediaFilesCharacter DirectC = (MediaFilesCharacter) this.second;
                Objects.requireNonNull(videoClickListener);
                Intent i_2 = new Intent(videoClickListener.fragment.getContext(), VideoPlayerActivityVariation.class);
                i_2.putExtra("type_", "download");
                i_2.putExtra("path", DirectC.getPath());
                i_2.putExtra("video_title", DirectC.getDisplayName());
                videoClickListener.fragment.startActivity(i_2);
                return;
            // Reached only by kind 17, since no constructor sets any other value outside the
            // listed cases.
            default: {
                VideoPlayerActivityVariation activity = (VideoPlayerActivityVariation) this.first;
                View back_tap_btn = (View) this.second;
                // Controls are hidden only while playback is active; with no player, or when
                // paused, the back button and root layout stay as they are.
                Player player = activity.player;
                if (player != null) {
                    if (player.isPlaying()) {
                        activity.hideSystemUi();
                        back_tap_btn.setVisibility(View.GONE);
                        activity.rootLayout.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
