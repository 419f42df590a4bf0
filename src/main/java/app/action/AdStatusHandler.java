/*
 * Connects two callbacks to the download-progress fragment. The ad-status callback posts
 * FragmentTask mode 1 (play the selected download) on the UI thread. The task callback stores a
 * successful review request's ReviewInfo on the fragment, which FragmentTask mode 0 later uses.
 */
package app.action;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

import free.download.allvideodownloader.privatebrowser.custom.GGIAdListener;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;

import java.util.Objects;

public final class AdStatusHandler implements OnCompleteListener, GGIAdListener {
    public final FragmentProgress fragment;

    public AdStatusHandler(FragmentProgress fragmentProgress, int kind) {
        this.fragment = fragmentProgress;
    }

    @Override // free.download.allvideodownloader.privatebrowser.custom.GGIAdListener
    public void AdStatusListener(int status) {
        FragmentProgress fragmentProgress = this.fragment;
        // Skips the post when the fragment is detached or its activity is finishing, since
        // runOnUiThread needs a live activity.
        if (fragmentProgress.getActivity() != null && !fragmentProgress.getActivity().isFinishing()) {
            fragmentProgress.getActivity().runOnUiThread(new FragmentTask(fragmentProgress, 1));
        }
    }

    @Override
    public void onComplete(Task task) {
        FragmentProgress fragmentProgress = this.fragment;
        Objects.requireNonNull(fragmentProgress);
        // On failure reviewInfo keeps its old value; while it is null, FragmentTask mode 0 shows
        // the rate-us dialog instead.
        if (task.isSuccessful()) {
            fragmentProgress.reviewInfo = (ReviewInfo) task.getResult();
        }
    }
}
