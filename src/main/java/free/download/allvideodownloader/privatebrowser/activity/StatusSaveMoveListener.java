/*
 * Handles the result of saving a status for ImageViewerActivity. A result of 1 hands off to an ad
 * whose callback carries on; any other result hides the progress view and shows a failure toast.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.view.View;

import app.listeners.CallbackDispatcher;

import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.listener.MoveListener;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

/**
 * Result of saving the shown status into Downloads: on success an ad, then the "Status Saved"
 * toast (ActionRunnable kind 6).
 */
public class StatusSaveMoveListener implements MoveListener {
    public final ImageViewerActivity activity;

    public StatusSaveMoveListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMoved(int result, int fileIndex, String fileType) {
        // If the viewer is closing, the result is dropped: no ad, no toast and no view change.
        if(activity.isFinishing()){
            return;
        }
        // Only 1 counts as success; the progress view is not hidden on this branch.
        if(result==1){
            Vidapp.getInstance().DisplayAd(activity,false,new CallbackDispatcher(this));
        }else{
            activity.progressView.setVisibility(View.GONE);
            Utils.showToastMsg("Failed to Save status",activity,false);
        }
    }
}
