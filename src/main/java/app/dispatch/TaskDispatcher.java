package app.dispatch;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.core.util.Function;
import androidx.room.AutoClosingRoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteProgram;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.facebook.appevents.codeless.CodelessManager;
import com.facebook.appevents.codeless.ViewIndexingTrigger;
import com.facebook.internal.FetchedAppSettings;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.ExoPlayerImpl;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackInfo;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.TracksInfo;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.EnhancedIntentService;
import com.google.firebase.messaging.FcmBroadcastProcessor;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.activity.DownloadFromLinkActivity$5;
import free.download.allvideodownloader.privatebrowser.activity.DownloadFromLinkActivity$6;
import free.download.allvideodownloader.privatebrowser.activity.DownloadFromLinkActivity$7;
import free.download.allvideodownloader.privatebrowser.activity.InPurchase;
import free.download.allvideodownloader.privatebrowser.activity.InPurchase$2;
import free.download.allvideodownloader.privatebrowser.activity.MainActivity;
import free.download.allvideodownloader.privatebrowser.activity.MainActivity$14;
import free.download.allvideodownloader.privatebrowser.activity.MainActivity$15;
import free.download.allvideodownloader.privatebrowser.activity.MainActivity$2;
import free.download.allvideodownloader.privatebrowser.custom.AnalyticsUtil;
import free.download.allvideodownloader.privatebrowser.custom.GGIAdListener;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.FragmentLocalVideoCharacter$2;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.MediaFilesCharacter;
import free.download.allvideodownloader.privatebrowser.model.ConfigModel;

import app.media.bundle.BundleCreator;
import app.task2.ActionRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import requests.ExecutorHolder;
import requests.TaskRegistry;

/**
 * A single class implements many unrelated callbacks. The constructor overload stores a kind, and
 * each callback casts first and second by that kind. Calling a callback that does not match the
 * kind will fail with a ClassCastException or do the wrong work.
 */
public final class TaskDispatcher implements Function, ViewIndexingTrigger.OnShakeListener, SynchronizationGuard.CriticalSection, ListenerSet.Event, ListenerSet.IterationFinishedEvent, OnCompleteListener, Continuation, GGIAdListener, AcknowledgePurchaseResponseListener, NativeAd.OnNativeAdLoadedListener {
    // Selects which callback body runs; each constructor sets its own kind
    public final int kind;
    /**
     * The meaning depends on kind. For kinds 17, 26 and 27 the String is stored here and the owner
     * object goes in second, which is the reverse of the usual order.
     */
    public final Object first;
    public final Object second;

    /**
     * Only the typed constructors call this one, so kind and the runtime types of first and second
     * always match.
     */
    private TaskDispatcher(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    public TaskDispatcher(FetchedAppSettings fetchedAppSettings, String str) {
        // The argument order is swapped: first holds the String and second holds the settings.
        // onShake reads them back in that order.
        this(2, (Object) str, (Object) fetchedAppSettings);
    }

    @Override // com.facebook.appevents.codeless.ViewIndexingTrigger.OnShakeListener
    public final void onShake() {
        CodelessManager.b((FetchedAppSettings) this.second, (String) this.first);
    }

    public TaskDispatcher(Uploader uploader, Iterable iterable) {
        this(3, (Object) uploader, (Object) iterable);
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        // Kind 3 records success for the whole batch. Every other kind, in practice kind 4, treats
        // second as a map from log source name to dropped count.
        switch (this.kind) {
            case 3:
                Uploader uploader = (Uploader) this.first;
                Iterable iterable = (Iterable) this.second;
                uploader.c.recordSuccess(iterable);
                return null;
            default:
                Uploader uploader2 = (Uploader) this.first;
                Map map = (Map) this.second;
                Objects.requireNonNull(uploader2);
                // Each entry records its Integer count as dropped with reason INVALID_PAYLOD. An
                // empty map records nothing.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    uploader2.i.recordLogEventDropped(((Integer) entry.getValue()).intValue(), LogEventDropped.Reason.INVALID_PAYLOD, (String) entry.getKey());
                }
                return null;
        }
    }

    public TaskDispatcher(Uploader uploader, Map map) {
        this(4, (Object) uploader, (Object) map);
    }

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object obj) {
        // Kind 0 runs raw SQL with bound arguments. Every other kind compiles the statement held
        // in first and binds its saved arguments.
        switch (this.kind) {
            case 0:
                String str = (String) this.first;
                Object[] objArr = (Object[]) this.second;
                ((SupportSQLiteDatabase) obj).execSQL(str, objArr);
                return null;
            default:
                AutoClosingRoomOpenHelper.AutoClosingSupportSqliteStatement autoClosingSupportSqliteStatement = (AutoClosingRoomOpenHelper.AutoClosingSupportSqliteStatement) this.first;
                Function function = (Function) this.second;
                SupportSQLiteProgram compileStatement = ((SupportSQLiteDatabase) obj).compileStatement(autoClosingSupportSqliteStatement.c);
                // SQLite bind indexes start at 1, so list element i binds to index i + 1. For
                // example, arguments [5L, null] bind 5 at index 1 and null at index 2.
                for (int i = 0; i < autoClosingSupportSqliteStatement.d.size(); i++) {
                    Object obj2 = autoClosingSupportSqliteStatement.d.get(i);
                    int i2 = i + 1;
                    if (obj2 == null) {
                        compileStatement.bindNull(i2);
                    } else if (obj2 instanceof Long) {
                        compileStatement.bindLong(i2, ((Long) obj2).longValue());
                    } else if (obj2 instanceof Double) {
                        compileStatement.bindDouble(i2, ((Double) obj2).doubleValue());
                    } else if (obj2 instanceof String) {
                        compileStatement.bindString(i2, (String) obj2);
                    } else if (obj2 instanceof byte[]) {
                        compileStatement.bindBlob(i2, (byte[]) obj2);
                    }
                }
                // The caller's function receives the fully bound statement and its result is
                // returned.
                return function.apply(compileStatement);
        }
    }

    public TaskDispatcher(PlaybackInfo playbackInfo, TrackSelectionArray trackSelectionArray) {
        this(5, (Object) playbackInfo, (Object) trackSelectionArray);
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object obj) {
        // Kind 7 is not an Event and has its own invoke(Object, FlagSet). The default branch is
        // reached by kind 14, which passes downstream format changes.
        switch (this.kind) {
            case 5:
                PlaybackInfo playbackInfo = (PlaybackInfo) this.first;
                TrackSelectionArray trackSelectionArray = (TrackSelectionArray) this.second;
                Player.EventListener eventListener = (Player.EventListener) obj;
                int i = ExoPlayerImpl.H;
                eventListener.onTracksChanged(playbackInfo.h, trackSelectionArray);
                return;
            case 6:
                AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.first;
                Metadata metadata = (Metadata) this.second;
                ((AnalyticsListener) obj).onMetadata(eventTime, metadata);
                return;
            default:
                AnalyticsListener.EventTime eventTime2 = (AnalyticsListener.EventTime) this.first;
                MediaLoadData mediaLoadData = (MediaLoadData) this.second;
                ((AnalyticsListener) obj).onDownstreamFormatChanged(eventTime2, mediaLoadData);
                return;
            case 8:
                AnalyticsListener.EventTime eventTime3 = (AnalyticsListener.EventTime) this.first;
                PlaybackException playbackException = (PlaybackException) this.second;
                ((AnalyticsListener) obj).onPlayerError(eventTime3, playbackException);
                return;
            case 9:
                AnalyticsListener.EventTime eventTime4 = (AnalyticsListener.EventTime) this.first;
                VideoSize videoSize = (VideoSize) this.second;
                AnalyticsListener analyticsListener = (AnalyticsListener) obj;
                analyticsListener.onVideoSizeChanged(eventTime4, videoSize);
                // Both the object form and the older split-argument form of onVideoSizeChanged are
                // sent, so listeners that override either one are notified.
                analyticsListener.onVideoSizeChanged(eventTime4, videoSize.c, videoSize.d, videoSize.f, videoSize.g);
                return;
            case 10:
                AnalyticsListener.EventTime eventTime5 = (AnalyticsListener.EventTime) this.first;
                TracksInfo tracksInfo = (TracksInfo) this.second;
                ((AnalyticsListener) obj).onTracksInfoChanged(eventTime5, tracksInfo);
                return;
            case 11:
                AnalyticsListener.EventTime eventTime6 = (AnalyticsListener.EventTime) this.first;
                MediaMetadata mediaMetadata = (MediaMetadata) this.second;
                ((AnalyticsListener) obj).onMediaMetadataChanged(eventTime6, mediaMetadata);
                return;
            case 12:
                AnalyticsListener.EventTime eventTime7 = (AnalyticsListener.EventTime) this.first;
                PlaybackParameters playbackParameters = (PlaybackParameters) this.second;
                ((AnalyticsListener) obj).onPlaybackParametersChanged(eventTime7, playbackParameters);
                return;
            case 13:
                AnalyticsListener.EventTime eventTime8 = (AnalyticsListener.EventTime) this.first;
                Player.Commands commands = (Player.Commands) this.second;
                ((AnalyticsListener) obj).onAvailableCommandsChanged(eventTime8, commands);
                return;
        }
    }

    public TaskDispatcher(AnalyticsCollector analyticsCollector, Player player) {
        this(7, (Object) analyticsCollector, (Object) player);
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.IterationFinishedEvent
    public final void invoke(Object obj, FlagSet flagSet) {
        AnalyticsCollector analyticsCollector = (AnalyticsCollector) this.first;
        Player player = (Player) this.second;
        ((AnalyticsListener) obj).onEvents(player, new AnalyticsListener.Events(flagSet, analyticsCollector.h));
    }

    @Override // com.android.billingclient.api.AcknowledgePurchaseResponseListener
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        InPurchase$2 inPurchase$2 = (InPurchase$2) this.first;
        List list = (List) this.second;
        Objects.requireNonNull(inPurchase$2);
        if (billingResult.getResponseCode() == 0) {
            // On success the premium status is stored as 1, an event is logged, billingReady is
            // cleared, and billing is ended.
            inPurchase$2.purchaseActivity.preferences.edit().putInt("ad_in_app_prem_status", 1).apply();
            AnalyticsUtil.setBasicEvent("inapp_ok_3");
            inPurchase$2.purchaseActivity.billingReady = false;
            inPurchase$2.purchaseActivity.encBilling();
            return;
        }
        InPurchase inPurchase = inPurchase$2.purchaseActivity;
        // On failure the stored status is reset to 0 only while billingReady is true. Billing ends
        // here only when exactly one purchase was passed in.
        if (inPurchase.billingReady) {
            PreferenceWriter.putIntPreference(inPurchase.preferences, "ad_in_app_prem_status", 0);
        }
        if (list.size() == 1) {
            inPurchase$2.purchaseActivity.encBilling();
        }
    }

    public TaskDispatcher(AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {
        this(12, (Object) eventTime, (Object) playbackParameters);
    }

    public TaskDispatcher(AnalyticsListener.EventTime eventTime, Metadata metadata) {
        this(6, (Object) eventTime, (Object) metadata);
    }

    public TaskDispatcher(AnalyticsListener.EventTime eventTime, TracksInfo tracksInfo) {
        this(10, (Object) eventTime, (Object) tracksInfo);
    }

    public TaskDispatcher(AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata) {
        this(11, (Object) eventTime, (Object) mediaMetadata);
    }

    public TaskDispatcher(AnalyticsListener.EventTime eventTime, Player.Commands commands) {
        this(13, (Object) eventTime, (Object) commands);
    }

    public TaskDispatcher(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
        this(14, (Object) eventTime, (Object) mediaLoadData);
    }

    public TaskDispatcher(AnalyticsListener.EventTime eventTime, PlaybackException playbackException) {
        this(8, (Object) eventTime, (Object) playbackException);
    }

    public TaskDispatcher(AnalyticsListener.EventTime eventTime, VideoSize videoSize) {
        this(9, (Object) eventTime, (Object) videoSize);
    }

    public TaskDispatcher(EnhancedIntentService enhancedIntentService, Intent intent) {
        this(15, (Object) enhancedIntentService, (Object) intent);
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        EnhancedIntentService enhancedIntentService = (EnhancedIntentService) this.first;
        Intent intent = (Intent) this.second;
        int i = EnhancedIntentService.i;
        enhancedIntentService.a(intent);
    }

    public TaskDispatcher(Context context, Intent intent) {
        this(16, (Object) context, (Object) intent);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        // Kind 16 handles the FCM broadcast continuation. Kind 17 drops the pending request entry
        // once the task is done.
        switch (this.kind) {
            case 16:
                Context context = (Context) this.first;
                Intent intent = (Intent) this.second;
                Object obj = FcmBroadcastProcessor.c;
                // A second delivery attempt happens only on Android O and later, and only when the
                // first result was 402. Otherwise the original task is returned unchanged.
                return (PlatformVersion.isAtLeastO() && ((Integer) task.getResult()).intValue() == 402) ? FcmBroadcastProcessor.a(context, intent).continueWith(ExecutorHolder.executor, BundleCreator.VARIANT_13) : task;
            default:
                TaskRegistry taskRegistry = (TaskRegistry) this.second;
                String str = (String) this.first;
                // The registry itself is the lock, so the removal is serialized with other code
                // that locks on it.
                synchronized (taskRegistry) {
                    taskRegistry.pendingRequests.remove(str);
                }
                return task;
        }
    }

    public TaskDispatcher(DownloadFromLinkActivity$5 downloadFromLinkActivity$5, ConfigModel.SocialListFB socialListFB) {
        this(18, (Object) downloadFromLinkActivity$5, (Object) socialListFB);
    }

    @Override // free.download.allvideodownloader.privatebrowser.custom.GGIAdListener
    public final void AdStatusListener(int i) {
        switch (this.kind) {
            case 18:
                DownloadFromLinkActivity$5 onItemClickListener = (DownloadFromLinkActivity$5) this.first;
                ConfigModel.SocialListFB socialListFB = (ConfigModel.SocialListFB) this.second;
                onItemClickListener.this$0.runOnUiThread(new ActionRunnable(onItemClickListener, socialListFB));
                return;
            case 19:
                DownloadFromLinkActivity$6 onItemClickListener2 = (DownloadFromLinkActivity$6) this.first;
                ConfigModel.SocialListInsta socialListInsta = (ConfigModel.SocialListInsta) this.second;
                onItemClickListener2.this$0.runOnUiThread(new ActionRunnable(onItemClickListener2, socialListInsta));
                return;
            case 20:
                DownloadFromLinkActivity$7 downloadFromLinkActivity$7 = (DownloadFromLinkActivity$7) this.first;
                CopyOnWriteArrayList copyOnWriteArrayList = (CopyOnWriteArrayList) this.second;
                downloadFromLinkActivity$7.activity.runOnUiThread(new ActionRunnable(downloadFromLinkActivity$7, copyOnWriteArrayList));
                return;
            case 21:
                DownloadFromLinkActivity$7 downloadFromLinkActivity$72 = (DownloadFromLinkActivity$7) this.first;
                ArrayList arrayList = (ArrayList) this.second;
                downloadFromLinkActivity$72.activity.runOnUiThread(new ActionRunnable(downloadFromLinkActivity$72, arrayList));
                return;
            case 24:
                MainActivity$14 onItemClickListener3 = (MainActivity$14) this.first;
                ConfigModel.SocialListFB socialListFB2 = (ConfigModel.SocialListFB) this.second;
                onItemClickListener3.this$0.runOnUiThread(new ActionRunnable(onItemClickListener3, socialListFB2));
                return;
            case 25:
                MainActivity$15 onItemClickListener4 = (MainActivity$15) this.first;
                ConfigModel.SocialListInsta socialListInsta2 = (ConfigModel.SocialListInsta) this.second;
                onItemClickListener4.this$0.runOnUiThread(new ActionRunnable(onItemClickListener4, socialListInsta2));
                return;
            case 26:
                MainActivity$2 onClickListener = (MainActivity$2) this.second;
                String str = (String) this.first;
                onClickListener.this$0.runOnUiThread(new ActionRunnable(onClickListener, str));
                return;
            case 27:
                FragmentProgress fragmentProgress = (FragmentProgress) this.second;
                String str2 = (String) this.first;
                int i2 = FragmentProgress.DEFAULT_POSITION;
                // The post is skipped when the fragment is detached or its activity is finishing,
                // so no work runs against a closing screen.
                if (fragmentProgress.getActivity() != null && !fragmentProgress.getActivity().isFinishing()) {
                    fragmentProgress.getActivity().runOnUiThread(new ActionRunnable(fragmentProgress, str2));
                    return;
                }
                return;
            default:
                // Kind 28. This assumes the fragment's context is an AppCompatActivity; if it is
                // not, the cast throws.
                FragmentLocalVideoCharacter$2 onItemClickListener5 = (FragmentLocalVideoCharacter$2) this.first;
                MediaFilesCharacter mediaFilesCharacter = (MediaFilesCharacter) this.second;
                ((AppCompatActivity) onItemClickListener5.this$0.getContext()).runOnUiThread(new ActionRunnable(onItemClickListener5, mediaFilesCharacter));
                return;
        }
    }

    public TaskDispatcher(DownloadFromLinkActivity$6 downloadFromLinkActivity$6, ConfigModel.SocialListInsta socialListInsta) {
        this(19, (Object) downloadFromLinkActivity$6, (Object) socialListInsta);
    }

    public TaskDispatcher(DownloadFromLinkActivity$7 downloadFromLinkActivity$7, CopyOnWriteArrayList copyOnWriteArrayList) {
        this(20, (Object) downloadFromLinkActivity$7, (Object) copyOnWriteArrayList);
    }

    public TaskDispatcher(DownloadFromLinkActivity$7 downloadFromLinkActivity$7, ArrayList arrayList) {
        this(21, (Object) downloadFromLinkActivity$7, (Object) arrayList);
    }

    public TaskDispatcher(InPurchase$2 inPurchase$2, List list) {
        this(22, (Object) inPurchase$2, (Object) list);
    }

    public TaskDispatcher(MainActivity$14 r2, ConfigModel.SocialListFB socialListFB) {
        this(24, (Object) r2, (Object) socialListFB);
    }

    public TaskDispatcher(MainActivity$15 r2, ConfigModel.SocialListInsta socialListInsta) {
        this(25, (Object) r2, (Object) socialListInsta);
    }

    public TaskDispatcher(MainActivity$2 r2, String str) {
        // The String is stored in first and the listener in second, the reverse of the parameter
        // order. Case 26 reads them back in that order.
        this(26, (Object) str, (Object) r2);
    }

    public TaskDispatcher(MainActivity mainActivity, Dialog dialog) {
        this(23, (Object) mainActivity, (Object) dialog);
    }

    @Override // com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        MainActivity mainActivity = (MainActivity) this.first;
        Dialog dialog = (Dialog) this.second;
        int i = MainActivity.DEFAULT_STATE;
        // An ad that arrives after the activity has begun to close is destroyed straight away and
        // is never shown or kept.
        if (mainActivity.isDestroyed() || mainActivity.isFinishing() || mainActivity.isChangingConfigurations()) {
            nativeAd.destroy();
            return;
        }
        // Only one exit ad is held at a time, and the previous one is destroyed before being
        // replaced.
        NativeAd nativeAd2 = mainActivity.exitNativeAd;
        if (nativeAd2 != null) {
            nativeAd2.destroy();
        }
        mainActivity.exitNativeAd = nativeAd;
        RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(R.id.place_ad);
        TextView textView = (TextView) dialog.findViewById(R.id.place_txt);
        NativeAdView nativeAdView = (NativeAdView) mainActivity.getLayoutInflater().inflate(R.layout.native_big_ad_exit, null);
        // The dialog layout may lack either view, so each is null-checked. The value 0 means
        // VISIBLE and 8 means GONE.
        if (relativeLayout != null) {
            relativeLayout.setVisibility(0);
        }
        if (textView != null) {
            textView.setVisibility(8);
        }
        // A failure while binding the asset views is only printed. The ad view is still registered
        // and attached after it.
        try {
            nativeAdView.setMediaView((MediaView) nativeAdView.findViewById(R.id.ad_media));
            nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
            nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
            nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
            nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
            ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
            nativeAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());
            if (nativeAd.getBody() == null) {
                // The value 4 means INVISIBLE, so a missing body or call to action keeps its space
                // in the layout, while a missing icon uses GONE and takes none.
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
        // The ad is registered on the view after the asset views are set, and the container's old
        // content is cleared before the new view is added.
        nativeAdView.setNativeAd(nativeAd);
        if (relativeLayout != null) {
            relativeLayout.removeAllViews();
            relativeLayout.addView(nativeAdView);
        }
    }

    public TaskDispatcher(FragmentProgress fragmentProgress, String str) {
        this(27, (Object) str, (Object) fragmentProgress);
    }

    public TaskDispatcher(FragmentLocalVideoCharacter$2 fragmentLocalVideoCharacter$2, MediaFilesCharacter mediaFilesCharacter) {
        this(28, (Object) fragmentLocalVideoCharacter$2, (Object) mediaFilesCharacter);
    }

    public TaskDispatcher(TaskRegistry taskRegistry, String str) {
        // The String is stored in first and the registry in second, matching how kind 17 in then()
        // reads them.
        this(17, (Object) str, (Object) taskRegistry);
    }
}
