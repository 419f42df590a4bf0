package app.task2;

import android.app.Dialog;
import android.content.Intent;
import android.os.StrictMode;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.Player;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.concurrent.CustomThreadFactory;
import com.google.firebase.concurrent.DelegatingScheduledFuture;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.messaging.FcmLifecycleCallbacks;
import com.google.firebase.messaging.ImageDownload;

import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.Vidapp$2;
import free.download.allvideodownloader.privatebrowser.activity.DownloadFromLinkActivity$5;
import free.download.allvideodownloader.privatebrowser.activity.DownloadFromLinkActivity$6;
import free.download.allvideodownloader.privatebrowser.activity.DownloadFromLinkActivity$7;
import free.download.allvideodownloader.privatebrowser.activity.ImageViewerActivity;
import free.download.allvideodownloader.privatebrowser.activity.MainActivity;
import free.download.allvideodownloader.privatebrowser.activity.MainActivity$14;
import free.download.allvideodownloader.privatebrowser.activity.MainActivity$15;
import free.download.allvideodownloader.privatebrowser.activity.MainActivity$2;
import free.download.allvideodownloader.privatebrowser.activity.VideoLinksActivity;
import free.download.allvideodownloader.privatebrowser.custom.AnalyticsUtil;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.FragmentLocalVideoCharacter$2;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.MediaFilesCharacter;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.VideoPlayerActivityVariation;
import free.download.allvideodownloader.privatebrowser.model.ConfigModel;
import free.download.allvideodownloader.privatebrowser.model.NVideoModel;
import free.download.allvideodownloader.privatebrowser.utils.PrefUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/*
 * Shared Runnable for several deferred actions; "kind" selects which action
 * run() performs on the two stored arguments.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Both arguments are kept as Object and cast back in run(), so type safety rests on the
     * constructor/kind pairing.
     */
    public final Object first, second;
    public final int kind;

    public ActionRunnable(Vidapp vidapp, AppCompatActivity activity) {
        kind = 5;
        this.first = vidapp;
        this.second = activity;
    }

    /**
     * The handler is taken from the entry's key; the entry's value is not used here.
     */
    public ActionRunnable(Map.Entry entry, Event event) {
        kind = 0;
        this.first = entry;
        this.second = event;
    }

    public ActionRunnable(MainActivity mainActivity, String url) {
        kind = 10;
        this.first = mainActivity;
        this.second = url;
    }

    public ActionRunnable(FcmLifecycleCallbacks callbacks, Intent intent) {
        kind = 3;
        this.first = callbacks;
        this.second = intent;
    }

    public ActionRunnable(FragmentLocalVideoCharacter$2 listener, MediaFilesCharacter o) {
        kind = 16;
        this.first = listener;
        this.second = o;
    }

    public ActionRunnable(FragmentProgress fragment, String uri) {
        kind = 15;
        this.first = fragment;
        this.second = uri;
    }

    public ActionRunnable(DownloadFromLinkActivity$6 listener, ConfigModel.SocialListInsta b) {
        kind = 7;
        this.first = listener;
        this.second = b;
    }

    /**
     * Wraps a task so it runs with the factory's thread settings applied first.
     */
    public ActionRunnable(CustomThreadFactory factory, Runnable b) {
        kind = 1;
        this.first = factory;
        this.second = b;
    }

    public ActionRunnable(VideoPlayerActivityVariation activity, View back_btn_tap) {
        kind = 17;
        this.first = activity;
        this.second = back_btn_tap;
    }

    public ActionRunnable(DownloadFromLinkActivity$5 listener, ConfigModel.SocialListFB b) {
        kind = 6;
        this.first = listener;
        this.second = b;
    }

    /**
     * The copy-on-write and ArrayList link-list variants share identical behaviour under separate
     * kinds, 8 and 9.
     */
    public ActionRunnable(DownloadFromLinkActivity$7 callback, CopyOnWriteArrayList b) {
        kind = 8;
        this.first = callback;
        this.second = b;
    }

    public ActionRunnable(MainActivity$14 listener, ConfigModel.SocialListFB socialListFB) {
        kind = 11;
        this.first = listener;
        this.second = socialListFB;
    }

    public ActionRunnable(MainActivity$2 listener, String str) {
        kind = 13;
        this.first = listener;
        this.second = str;
    }

    public ActionRunnable(MainActivity$15 listener, ConfigModel.SocialListInsta socialListInsta) {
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
     * Runs the callable once and reports its outcome through the completer.
     */
    public ActionRunnable(Callable callable, DelegatingScheduledFuture.Completer completer) {
        kind = 2;
        this.first = callable;
        this.second = completer;
    }

    public ActionRunnable(ImageDownload imageDownload, TaskCompletionSource b) {
        kind = 4;
        this.first = imageDownload;
        this.second = b;
    }

    public ActionRunnable(DownloadFromLinkActivity$7 callback, ArrayList arrayList) {
        kind = 9;
        this.first = callback;
        this.second = arrayList;
    }

    @Override
    public final void run() {
        // The kind fixed by the constructor alone picks the branch, so each constructor's number
        // must match its case below; every cast assumes the argument types that constructor took.
        switch (this.kind) {
            case 0:
                ((EventHandler) ((Map.Entry) this.first).getKey()).handle((Event) this.second);
                return;
            case 1:
                CustomThreadFactory customThreadFactory = (CustomThreadFactory) this.first;
                Runnable runnable = (Runnable) this.second;
                // Priority and the optional thread policy are applied on the worker thread itself,
                // before the wrapped task runs, so they govern that task; a null policy leaves the
                // thread's current one in place.
                android.os.Process.setThreadPriority(customThreadFactory.c);
                if (customThreadFactory.d != null) {
                    StrictMode.setThreadPolicy(customThreadFactory.d);
                }
                runnable.run();
                return;
            case 2:
                Callable callable = (Callable) this.first;
                DelegatingScheduledFuture.Completer completer = (DelegatingScheduledFuture.Completer) this.second;
                try {
                    // Any exception from the callable is routed to the completer instead of being
                    // thrown, so the thread running this never sees task failures.
                    completer.set(callable.call());
                    return;
                } catch (Exception e) {
                    completer.setException(e);
                    return;
                }
            case 3:
                FcmLifecycleCallbacks fcmLifecycleCallbacks = (FcmLifecycleCallbacks) this.first;
                Intent intent = (Intent) this.second;
                fcmLifecycleCallbacks.a(intent);
                return;
            case 4:
                ImageDownload imageDownload = (ImageDownload) this.first;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.second;
                Objects.requireNonNull(imageDownload);
                try {
                    // The download blocks the current thread; its result or its exception always
                    // ends up in the task source, so waiting callers are released either way.
                    taskCompletionSource.setResult(imageDownload.blockingDownload());
                    return;
                } catch (Exception e2) {
                    taskCompletionSource.setException(e2);
                    return;
                }
            case 5: {
                Vidapp vidapp = (Vidapp) this.first;
                AppCompatActivity activity = (AppCompatActivity) this.second;
                // A lastAdTime of zero counts as "no ad shown yet", so the interval check is
                // skipped and the first load is never held back.
                boolean hasLastAdTime = vidapp.lastAdTime != 0;
                // Load a new interstitial only when none is pending and the configured interval has passed
                if (vidapp.interstitialAd == null && vidapp.canLoadAd && (!hasLastAdTime || TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - vidapp.lastAdTime) >= ((long) vidapp.prefs.getInt("ad_load_ad_interval", 8)))) {
                    // The flag is cleared before the asynchronous load starts, so a second run
                    // queued meanwhile cannot start a duplicate request. The callback object
                    // receives vidapp, so any reset of the flag has to come from there.
                    vidapp.canLoadAd = false;
                    InterstitialAd.load(activity, PrefUtility.getInstance().getDefStr("id_app_inter"), new AdRequest.Builder().build(), new Vidapp$2(vidapp));
                    return;
                } else {
                    return;
                }
            }
            case 6:
                DownloadFromLinkActivity$5 listener5 = (DownloadFromLinkActivity$5) this.first;
                ConfigModel.SocialListFB listFB = (ConfigModel.SocialListFB) this.second;
                Objects.requireNonNull(listener5);
                Intent play_facebook = new Intent();
                play_facebook.putExtra("video_url", listFB.getS_url());
                // Result code -1 equals Activity.RESULT_OK; the caller reads the chosen link from
                // the "video_url" extra.
                listener5.this$0.setResult(-1, play_facebook);
                listener5.this$0.finish();
                return;
            case 7:
                DownloadFromLinkActivity$6 listener6 = (DownloadFromLinkActivity$6) this.first;
                ConfigModel.SocialListInsta listInsta = (ConfigModel.SocialListInsta) this.second;
                Objects.requireNonNull(listener6);
                Intent play_insta = new Intent();
                play_insta.putExtra("video_url", listInsta.getS_url());
                listener6.this$0.setResult(-1, play_insta);
                listener6.this$0.finish();
                return;
            case 8: {
                DownloadFromLinkActivity$7 linksCallback = (DownloadFromLinkActivity$7) this.first;
                CopyOnWriteArrayList listFBList = (CopyOnWriteArrayList) this.second;
                Objects.requireNonNull(linksCallback);
                Intent intent1 = new Intent(linksCallback.activity, VideoLinksActivity.class);
                intent1.putExtra("d_url", linksCallback.activity.pastedUrl);
                // Only the first list entry supplies the title, so an empty list makes get(0)
                // throw before the activity starts.
                intent1.putExtra("d_title", ((NVideoModel.LinksList) listFBList.get(0)).getN_link_title());
                intent1.putExtra("type_", "paste_link");
                linksCallback.activity.startActivity(intent1);
                return;
            }
            case 9: {
                DownloadFromLinkActivity$7 linksCallback1 = (DownloadFromLinkActivity$7) this.first;
                ArrayList<NVideoModel.LinksList> linksList1 = (ArrayList<NVideoModel.LinksList>) this.second;
                Objects.requireNonNull(linksCallback1);
                Intent intent1 = new Intent(linksCallback1.activity, VideoLinksActivity.class);
                intent1.putExtra("d_url", linksCallback1.activity.pastedUrl);
                // Same precondition as the copy-on-write branch above: the list must hold at least
                // one entry.
                intent1.putExtra("d_title", linksList1.get(0).getN_link_title());
                intent1.putExtra("type_", "paste_link");
                linksCallback1.activity.startActivity(intent1);
                return;
            }
            case 10:
                MainActivity mainActivity = (MainActivity) this.first;
                String url = (String) this.second;
                Objects.requireNonNull(mainActivity);
                // The exact string "about:blank" returns to the home screen; other non-http values
                // leave the layout unchanged.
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
                    // The overlay is hidden here but not shown again in the blank branch, so it
                    // stays hidden after a return to home.
                    mainActivity.homeLayout.setVisibility(View.GONE);
                    mainActivity.homeOverlay.setVisibility(View.GONE);
                    mainActivity.homeHeader.setVisibility(View.GONE);
                    mainActivity.homeContent.setVisibility(View.GONE);
                    mainActivity.homeFooter.setVisibility(View.GONE);
                    mainActivity.showBrowserNavigation();
                    mainActivity.webContainer.setVisibility(View.VISIBLE);
                    mainActivity.browserBar.setVisibility(View.VISIBLE);
                    // The download check uses the current tab's WebView, so a tab must exist when
                    // this runs.
                    mainActivity.checkUrlForDownload(url, mainActivity.getCurrentTab().webView);
                    return;
                } else {
                    return;
                }
            case 11:
                MainActivity$14 listener14 = (MainActivity$14) this.first;
                ConfigModel.SocialListFB listFB1 = (ConfigModel.SocialListFB) this.second;
                listener14.this$0.openUrl(listFB1.getS_url());
                return;
            case 12:
                MainActivity$15 listener15 = (MainActivity$15) this.first;
                ConfigModel.SocialListInsta listInsta1 = (ConfigModel.SocialListInsta) this.second;
                listener15.this$0.openUrl(listInsta1.getS_url());
                return;
            case 13:
                MainActivity$2 listener2 = (MainActivity$2) this.first;
                String save_dialog = (String) this.second;
                // The WebView is paused before the links screen opens so it does not keep playing
                // behind it; with no current WebView the screen still opens.
                if (listener2.this$0.getCurrentWebView() != null) {
                    listener2.this$0.getCurrentWebView().onPause();
                }
                Intent linksvideo = new Intent(listener2.this$0, VideoLinksActivity.class);
                linksvideo.putExtra("d_url", listener2.this$0.currentUrl);
                linksvideo.putExtra("d_title", save_dialog);
                linksvideo.putExtra("type_", "natural");
                // Request code 1591 identifies this launch when the result comes back to the
                // activity.
                listener2.this$0.startActivityForResult(linksvideo, 1591);
                HashMap<String, String> parms_click = new HashMap<>();
                parms_click.put("type", "normal");
                // The analytics event is sent after the start request whether or not the new
                // screen opens.
                AnalyticsUtil.setCustomEvent("home_down_click", parms_click);
                return;
            case 14:
                FragmentProgress progressFragment = (FragmentProgress) this.first;
                Dialog dialog = (Dialog) this.second;
                // Dismissing is skipped when the fragment is detached, its activity is finishing,
                // or the dialog is already closed, so a late run does not touch a window that is
                // going away.
                if (progressFragment.getActivity() != null && !progressFragment.getActivity().isFinishing() && dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            case 15:
                FragmentProgress fragment = (FragmentProgress) this.first;
                String uri = (String) this.second;
                Objects.requireNonNull(fragment);
                Intent intent3 = new Intent(fragment.getActivity(), ImageViewerActivity.class);
                intent3.putExtra("file_uri", uri);
                // The file name is passed as an empty string rather than left out.
                intent3.putExtra("file_name", "");
                intent3.putExtra("type_", "download");
                fragment.startActivity(intent3);
                return;
            case 16:
                FragmentLocalVideoCharacter$2 videoClickListener = (FragmentLocalVideoCharacter$2) this.first;
                MediaFilesCharacter DirectC = (MediaFilesCharacter) this.second;
                Objects.requireNonNull(videoClickListener);
                Intent i_2 = new Intent(videoClickListener.this$0.getContext(), VideoPlayerActivityVariation.class);
                i_2.putExtra("type_", "download");
                i_2.putExtra("path", DirectC.getPath());
                i_2.putExtra("video_title", DirectC.getDisplayName());
                videoClickListener.this$0.startActivity(i_2);
                return;
            // Only the VideoPlayerActivityVariation constructor sets kind 17, so the default
            // branch is reached for it alone; any new kind without its own case would fall here
            // and fail the cast.
            default: {
                VideoPlayerActivityVariation activity = (VideoPlayerActivityVariation) this.first;
                View back_tap_btn = (View) this.second;
                Player player = activity.player;
                // Controls and the back button are hidden only while a player exists and is
                // playing; when paused or absent they stay visible.
                if (player != null) {
                    if (player.isPlaying()) {
                        activity.hideControls();
                        back_tap_btn.setVisibility(View.GONE);
                        activity.controlsView.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
