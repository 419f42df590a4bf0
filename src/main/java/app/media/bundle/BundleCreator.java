package app.media.bundle;

import android.os.Bundle;
import android.preference.PreferenceManager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.datatransport.Transformer;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverrides;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.BundleableUtil;
import com.google.android.exoplayer2.video.ColorInfo;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.primitives.Ints;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.inject.Deferred$DeferredHandler;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.activity.AutoStatuesSaverActivity;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;
import free.download.allvideodownloader.privatebrowser.listener.ApiResListener;
import free.download.allvideodownloader.privatebrowser.parse.PaserResultHandler;
import free.download.allvideodownloader.privatebrowser.utils.Utils;
import free.download.allvideodownloader.privatebrowser.utils.autoFileSaveListener;

import app.dispatch.AnalyticsLogger;
import app.media.track.TrackGroupCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared class whose behaviour for each interface is chosen by the kind number passed to the
 * constructor.
 */
public final class BundleCreator implements Bundleable.Creator, LibraryVersionComponent.VersionExtractor, ComponentRegistrarProcessor, Deferred$DeferredHandler, Continuation, Transformer, autoFileSaveListener, PurchasesUpdatedListener, OnCompleteListener, PaserResultHandler {
    /**
     * Each constant fixes a kind; only kinds 0 to 5 take their own branch in fromBundle, and every
     * other kind reads a VideoSize.
     */
    public static final BundleCreator SELECTION_OVERRIDE = new BundleCreator(1);
    public static final BundleCreator TRACK_SELECTION_OVERRIDES = new BundleCreator(2);
    public static final BundleCreator TRACK_SELECTION_OVERRIDE = new BundleCreator(3);
    public static final BundleCreator COLOR_INFO = new BundleCreator(5);
    public static final BundleCreator VIDEO_SIZE = new BundleCreator(7);
    public static final BundleCreator VARIANT_8 = new BundleCreator(8);
    public static final BundleCreator VARIANT_9 = new BundleCreator(9);
    public static final BundleCreator VARIANT_10 = new BundleCreator(10);
    public static final BundleCreator VARIANT_11 = new BundleCreator(11);
    public static final BundleCreator VARIANT_12 = new BundleCreator(12);
    public static final BundleCreator VARIANT_13 = new BundleCreator(13);
    public static final BundleCreator VARIANT_14 = new BundleCreator(14);
    public static final BundleCreator VARIANT_15 = new BundleCreator(15);
    public static final BundleCreator VARIANT_16 = new BundleCreator(16);
    public static final BundleCreator VARIANT_17 = new BundleCreator(17);
    public static final BundleCreator VARIANT_18 = new BundleCreator(18);
    public static final BundleCreator VARIANT_19 = new BundleCreator(19);
    public static final BundleCreator VARIANT_20 = new BundleCreator(20);
    public static final BundleCreator VARIANT_21 = new BundleCreator(21);
    public final int kind;

    public BundleCreator(int id) {
        this.kind = id;
    }

    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public Bundleable fromBundle(Bundle bundle) {
        // Cleared below when the selection override has a negative group or type.
        boolean z = true;
        int i = 0;
        // Kinds 0 and 4 have no named constant here but are still handled if an instance is built
        // with them.
        switch (this.kind) {
            case 0:
                DefaultTrackSelector.Parameters parameters = DefaultTrackSelector.Parameters.R;
                return new DefaultTrackSelector.ParametersBuilder(bundle, null).build();
            case 1:
                // Missing group index and type read as -1, which the check below rejects; a
                // missing track array fails the null check.
                int i3 = bundle.getInt(DefaultTrackSelector.SelectionOverride.a(0), -1);
                int[] intArray = bundle.getIntArray(DefaultTrackSelector.SelectionOverride.a(1));
                int i4 = bundle.getInt(DefaultTrackSelector.SelectionOverride.a(2), -1);
                if (i3 < 0 || i4 < 0) {
                    z = false;
                }
                Assertions.checkArgument(z);
                Assertions.checkNotNull(intArray);
                return new DefaultTrackSelector.SelectionOverride(i3, intArray, i4);
            case 2:
                TrackSelectionOverrides trackSelectionOverrides = TrackSelectionOverrides.d;
                // A missing override list becomes an empty list, giving an override set with no
                // entries.
                List<? extends TrackSelectionOverrides.TrackSelectionOverride> fromBundleNullableList = BundleableUtil.fromBundleNullableList(TrackSelectionOverrides.TrackSelectionOverride.f, bundle.getParcelableArrayList(Integer.toString(0, 36)), ImmutableList.of());
                ImmutableMap.Builder builder = new ImmutableMap.Builder();
                while (i < fromBundleNullableList.size()) {
                    TrackSelectionOverrides.TrackSelectionOverride trackSelectionOverride = (TrackSelectionOverrides.TrackSelectionOverride) fromBundleNullableList.get(i);
                    // Keyed by the override's c field; ImmutableMap.Builder.build throws if two
                    // overrides share a key.
                    builder.put(trackSelectionOverride.c, trackSelectionOverride);
                    i++;
                }
                return new TrackSelectionOverrides(builder.build());
            case 3:
                // The track group bundle is required; its absence fails the null check before any
                // parsing.
                Bundle bundle2 = bundle.getBundle(TrackSelectionOverrides.TrackSelectionOverride.a(0));
                Assertions.checkNotNull(bundle2);
                TrackGroup fromBundle = (TrackGroup) ((TrackGroupCreator) TrackGroup.g).fromBundle(bundle2);
                int[] intArray2 = bundle.getIntArray(TrackSelectionOverrides.TrackSelectionOverride.a(1));
                // With no track index array the override is built from the group alone; otherwise
                // the indices are wrapped as a list.
                return intArray2 == null ? new TrackSelectionOverrides.TrackSelectionOverride(fromBundle) : new TrackSelectionOverrides.TrackSelectionOverride(fromBundle, Ints.asList(intArray2));
            case 4:
                TrackSelectionParameters trackSelectionParameters = TrackSelectionParameters.D;
                return new TrackSelectionParameters.Builder(bundle).build();
            case 5:
                // Missing integer fields read as -1 and a missing byte array as null.
                return new ColorInfo(bundle.getInt(ColorInfo.a(0), -1), bundle.getInt(ColorInfo.a(1), -1), bundle.getInt(ColorInfo.a(2), -1), bundle.getByteArray(ColorInfo.a(3)));
            default:
                // Missing sizes read as 0 and the float field defaults to 1.0.
                int i5 = bundle.getInt(VideoSize.a(0), 0);
                int i6 = bundle.getInt(VideoSize.a(1), 0);
                int i7 = bundle.getInt(VideoSize.a(2), 0);
                float f = bundle.getFloat(VideoSize.a(3), 1.0f);
                return new VideoSize(i5, i6, i7, f);
        }
    }

    @Override
    public void onComplete(Task task) {
        int position = FragmentProgress.DEFAULT_POSITION;
        // Completing the task records in the default preferences that the user rated the app,
        // whether or not the task succeeded.
        PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance()).edit().putBoolean("app_user_rated_app", true).apply();
    }

    @Override
    public void parseData(ArrayList arrayList) {
        // Null and empty result lists are both reported as a failed local extraction and nothing
        // is delivered.
        if (arrayList == null || arrayList.size() <= 0) {
            Utils.onLocalExtractFailed();
            return;
        }
        ApiResListener apiResListener = Utils.apiResListener;
        // Results are passed on only when a listener is registered, but the success event is
        // logged either way.
        if (apiResListener != null) {
            apiResListener.onResGet(2, null, arrayList, "in4");
        }
        AnalyticsLogger.logEvent("type", "in", "extract_local_success");
    }

    @Override
    public Object then(Task task) {
        Object fcmBroadcastProcessor = FcmBroadcastProcessor.c;
        // Always returns 403 whatever the task result.
        return 403;
    }

    @Override
    public List processRegistrar(ComponentRegistrar componentRegistrar) {
        // Passes the registrar's components through unchanged.
        return componentRegistrar.getComponents();
    }

    public void handleStatusEvent(int i, String str) {
        switch (this.kind) {
            case 15:
                int index = AutoStatuesSaverActivity.DEFAULT_INDEX;
                return;
            case 16:
                int index2 = AutoStatuesSaverActivity.DEFAULT_INDEX;
                return;
            default:
        }
    }

    @Override // com.android.billingclient.api.PurchasesUpdatedListener
    public void onPurchasesUpdated(BillingResult iInAppBillingResAlias, List list) {
    }
}
