/*
 * Runnable that acts on FragmentProgress. Mode 0 starts the Play in-app review when the fragment
 * holds both a ReviewManager and a ReviewInfo, and otherwise falls back to the app's rate-us
 * dialog. Any other mode opens the fragment's selected download in the video player;
 * AdStatusHandler posts it as mode 1 on the UI thread.
 */
package app.action;

import android.content.Intent;

import com.google.android.play.core.review.ReviewManager;

import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.VideoPlayerActivityVariation;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import app.media.bundle.BundleCreator;

import java.util.HashMap;

public final class FragmentTask implements Runnable {
    public final int mode;
    public final FragmentProgress fragment;

    public FragmentTask(FragmentProgress fragmentProgress, int i) {
        this.mode = i;
        this.fragment = fragmentProgress;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                FragmentProgress fragmentProgress = this.fragment;
                ReviewManager reviewManager = fragmentProgress.reviewManager;
                // reviewInfo is filled in by AdStatusHandler.onComplete after a successful
                // request; while either value is null, the rate-us dialog shows instead.
                if (reviewManager == null || fragmentProgress.reviewInfo == null) {
                    Utils.showRateUsDialog(fragmentProgress.getActivity(), true, true);
                    return;
                } else {
                    // When the flow completes, BundleCreator writes the rated-app flag to the
                    // default shared preferences.
                    reviewManager.launchReviewFlow(fragmentProgress.getActivity(), fragmentProgress.reviewInfo).addOnCompleteListener(BundleCreator.MARK_RATED_ON_REVIEW_DONE);
                    return;
                }
            default:
                FragmentProgress fragmentProgress2 = this.fragment;
                String filePath = fragmentProgress2.selectedInfo.getFilePath();
                // A moved path stored under the item's id overrides the recorded path only when
                // present and non-empty; a null map or an empty entry keeps the original.
                HashMap<String, String> hashMap = fragmentProgress2.movedFilePaths;
                if (hashMap != null) {
                    String str = hashMap.get(fragmentProgress2.selectedInfo.getId());
                    if (str != null && !str.isEmpty()) {
                        filePath = str;
                    }
                }
                Intent intent = new Intent(fragmentProgress2.getContext(), VideoPlayerActivityVariation.class);
                intent.putExtra("path", filePath);
                intent.putExtra("type_", "download");
                intent.putExtra("video_title", fragmentProgress2.selectedInfo.getName());
                fragmentProgress2.startActivity(intent);
                return;
        }
    }
}
