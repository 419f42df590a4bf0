// Stand-in for Play In-App Review's ReviewManager: there is no Play Store here, so every flow fails.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager {
    ReviewManager() {
    }

    // Fails, so the app keeps no ReviewInfo and shows its own rating dialog instead.
    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forException(new IllegalStateException("In-app review is not available"));
    }

    /**
     * Always fails; the real flow completes regardless.
     */
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return Tasks.forException(new IllegalStateException("In-app review is not available"));
    }
}
