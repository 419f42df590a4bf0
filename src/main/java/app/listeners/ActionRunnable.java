/*
 * Packs many small UI actions into one Runnable. Each constructor stores the object the action
 * works on in target and a matching number in kind, and run switches on kind to cast target back
 * and carry out that action. Most actions open another screen from the owner's activity, and some
 * also play a swipe transition and close the current screen. Others only finish an activity, hide
 * a view, show a toast or restart an image save. The cast in run is only valid because kind and
 * target are final and are always set together by one constructor.
 */
package app.listeners;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;

import free.download.allvideodownloader.privatebrowser.activity.ActivityLocalVideoesClaim;
import free.download.allvideodownloader.privatebrowser.activity.LocalVideoFinishedTabListener;
import free.download.allvideodownloader.privatebrowser.activity.LocalVideoProgressTabListener;
import free.download.allvideodownloader.privatebrowser.activity.LocalVideoMusicClickListener;
import free.download.allvideodownloader.privatebrowser.activity.ActivityMusic;
import free.download.allvideodownloader.privatebrowser.activity.AutoStatuesSaverActivity;
import free.download.allvideodownloader.privatebrowser.activity.DownloadFromLinkActivity;
import free.download.allvideodownloader.privatebrowser.activity.DownloadsMenuClickListener;
import free.download.allvideodownloader.privatebrowser.activity.DpProfileAcitivity;
import free.download.allvideodownloader.privatebrowser.activity.ImageViewerActivity;
import free.download.allvideodownloader.privatebrowser.activity.StatusSaveMoveListener;
import free.download.allvideodownloader.privatebrowser.activity.ImageDownloadListener;
import free.download.allvideodownloader.privatebrowser.activity.LockActivity;
import free.download.allvideodownloader.privatebrowser.activity.MainDownloadsPermissionListener;
import free.download.allvideodownloader.privatebrowser.activity.MyStatuesActivity;
import free.download.allvideodownloader.privatebrowser.activity.StatusForWaWabActivity;
import free.download.allvideodownloader.privatebrowser.activity.StatusPermissionListener;
import free.download.allvideodownloader.privatebrowser.activity.VideoDownloadedActivity;
import free.download.allvideodownloader.privatebrowser.activity.DownloadedProgressTabListener;
import free.download.allvideodownloader.privatebrowser.activity.DownloadedLocalTabListener;
import free.download.allvideodownloader.privatebrowser.activity.DownloadedLockClickListener;
import free.download.allvideodownloader.privatebrowser.activity.DownloadedMusicClickListener;
import free.download.allvideodownloader.privatebrowser.activity.VideoLinksDownloadListener;
import free.download.allvideodownloader.privatebrowser.activity.VideoProgessActivity;
import free.download.allvideodownloader.privatebrowser.activity.ProgressFinishedTabListener;
import free.download.allvideodownloader.privatebrowser.activity.ProgressLocalTabListener;
import free.download.allvideodownloader.privatebrowser.activity.WhatsStatusActivity;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.AudioExtractRunnable;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.MoveStatusListener;
import free.download.allvideodownloader.privatebrowser.screenshot.editimage.EditImageActivity;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.Objects;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch of run. Each constructor sets a different value from 0 to 24, and 22 has
     * no case label, so it runs the default branch.
     */
    public final int kind;
    /**
     * The object the action acts on. Its real type is fixed by the constructor that also set kind,
     * and run casts it back to that type.
     */
    public final Object target;

    /**
     * Kind 20: run only hides this view.
     */
    public ActionRunnable(View view) {
        this.kind = 20;
        this.target = view;
    }

    public ActionRunnable(LocalVideoMusicClickListener localVideoMusicClickListener) {
        this.kind = 0;
        this.target = localVideoMusicClickListener;
    }

    public ActionRunnable(ActivityMusic activityMusic) {
        this.kind = 1;
        this.target = activityMusic;
    }

    public ActionRunnable(AutoStatuesSaverActivity autoStatuesSaverActivity) {
        this.kind = 2;
        this.target = autoStatuesSaverActivity;
    }

    public ActionRunnable(DownloadsMenuClickListener downloadsMenuClickListener) {
        this.kind = 4;
        this.target = downloadsMenuClickListener;
    }

    public ActionRunnable(DownloadFromLinkActivity downloadFromLinkActivity) {
        this.kind = 3;
        this.target = downloadFromLinkActivity;
    }

    public ActionRunnable(DpProfileAcitivity dpProfileAcitivity) {
        this.kind = 5;
        this.target = dpProfileAcitivity;
    }

    public ActionRunnable(StatusSaveMoveListener statusSaveMoveListener) {
        this.kind = 6;
        this.target = statusSaveMoveListener;
    }

    public ActionRunnable(ImageDownloadListener imageDownloadListener) {
        this.kind = 7;
        this.target = imageDownloadListener;
    }

    public ActionRunnable(MainDownloadsPermissionListener mainDownloadsPermissionListener) {
        this.kind = 8;
        this.target = mainDownloadsPermissionListener;
    }

    public ActionRunnable(StatusForWaWabActivity statusForWaWabActivity) {
        this.kind = 9;
        this.target = statusForWaWabActivity;
    }

    public ActionRunnable(DownloadedProgressTabListener downloadedProgressTabListener) {
        this.kind = 10;
        this.target = downloadedProgressTabListener;
    }

    public ActionRunnable(DownloadedLocalTabListener downloadedLocalTabListener) {
        this.kind = 11;
        this.target = downloadedLocalTabListener;
    }

    public ActionRunnable(DownloadedLockClickListener downloadedLockClickListener) {
        this.kind = 12;
        this.target = downloadedLockClickListener;
    }

    public ActionRunnable(DownloadedMusicClickListener downloadedMusicClickListener) {
        this.kind = 13;
        this.target = downloadedMusicClickListener;
    }

    public ActionRunnable(VideoLinksDownloadListener videoLinksDownloadListener) {
        this.kind = 14;
        this.target = videoLinksDownloadListener;
    }

    public ActionRunnable(ProgressFinishedTabListener progressFinishedTabListener) {
        this.kind = 15;
        this.target = progressFinishedTabListener;
    }

    public ActionRunnable(ProgressLocalTabListener progressLocalTabListener) {
        this.kind = 16;
        this.target = progressLocalTabListener;
    }

    public ActionRunnable(StatusPermissionListener statusPermissionListener) {
        this.kind = 18;
        this.target = statusPermissionListener;
    }

    public ActionRunnable(WhatsStatusActivity whatsStatusActivity) {
        this.kind = 17;
        this.target = whatsStatusActivity;
    }

    public ActionRunnable(AudioExtractRunnable audioExtractRunnable) {
        this.kind = 19;
        this.target = audioExtractRunnable;
    }

    public ActionRunnable(MoveStatusListener moveStatusListener) {
        this.kind = 21;
        this.target = moveStatusListener;
    }

    /**
     * Kind 22 has no case in run, so this object is handled by the default branch.
     */
    public ActionRunnable(EditImageActivity editImageActivity) {
        this.kind = 22;
        this.target = editImageActivity;
    }

    public ActionRunnable(LocalVideoFinishedTabListener localVideoFinishedTabListener) {
        this.kind = 23;
        this.target = localVideoFinishedTabListener;
    }

    public ActionRunnable(LocalVideoProgressTabListener localVideoProgressTabListener) {
        this.kind = 24;
        this.target = localVideoProgressTabListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Every branch returns, so nothing runs after the switch. A target whose type does not
        // match kind would fail at the cast with ClassCastException.
        switch (this.kind) {
            case 0:
                LocalVideoMusicClickListener localVideoMusicClickListener = (LocalVideoMusicClickListener) this.target;
                // Fails fast with NullPointerException if the constructor was given null, before
                // the activity field is read.
                Objects.requireNonNull(localVideoMusicClickListener);
                // Opens the music screen, with the listener's activity as both context and
                // launcher.
                Intent intent = new Intent(localVideoMusicClickListener.activity, ActivityMusic.class);
                localVideoMusicClickListener.activity.startActivity(intent);
                return;
            case 1:
                ActivityMusic activityMusic = (ActivityMusic) this.target;
                int i = activityMusic.zeroFlag;
                // Reloads the music list on the activity itself.
                activityMusic.loadMusicFiles();
                return;
            case 2:
                ((AutoStatuesSaverActivity) this.target).finish();
                return;
            case 3:
                ((DownloadFromLinkActivity) this.target).finish();
                return;
            case 4:
                DownloadsMenuClickListener downloadsMenuClickListener = (DownloadsMenuClickListener) this.target;
                Objects.requireNonNull(downloadsMenuClickListener);
                // Opens the downloaded-videos screen; case 8 does the same from another listener
                // type.
                downloadsMenuClickListener.activity.startActivity(new Intent(downloadsMenuClickListener.activity, VideoDownloadedActivity.class));
                return;
            case 5:
                ((DpProfileAcitivity) this.target).finish();
                return;
            case 6:
                StatusSaveMoveListener statusSaveMoveListener = (StatusSaveMoveListener) this.target;
                // Hides the progress view and then confirms with a short toast; case 21 does the
                // same for MoveStatusListener.
                statusSaveMoveListener.activity.progressView.setVisibility(8);
                Utils.showToastMsg("Status Saved", statusSaveMoveListener.activity, false);
                return;
            case 7:
                ImageDownloadListener imageDownloadListener = (ImageDownloadListener) this.target;
                Objects.requireNonNull(imageDownloadListener);
                // Opens the progress screen first. The image viewer is closed afterwards only
                // while its isDownloaderVisible flag is set; otherwise it stays beneath the new
                // screen.
                imageDownloadListener.activity.startActivity(new Intent(imageDownloadListener.activity, VideoProgessActivity.class));
                ImageViewerActivity imageViewerActivity = imageDownloadListener.activity;
                if (imageViewerActivity.isDownloaderVisible) {
                    imageViewerActivity.finish();
                    return;
                }
                return;
            case 8:
                MainDownloadsPermissionListener mainDownloadsPermissionListener = (MainDownloadsPermissionListener) this.target;
                Objects.requireNonNull(mainDownloadsPermissionListener);
                mainDownloadsPermissionListener.activity.startActivity(new Intent(mainDownloadsPermissionListener.activity, VideoDownloadedActivity.class));
                return;
            case 9:
                ((StatusForWaWabActivity) this.target).finish();
                return;
            case 10:
                DownloadedProgressTabListener downloadedProgressTabListener = (DownloadedProgressTabListener) this.target;
                Objects.requireNonNull(downloadedProgressTabListener);
                Intent intent2 = new Intent(downloadedProgressTabListener.activity, VideoProgessActivity.class);
                // Every tab switch in run (cases 10, 11, 15, 16, 23 and 24) uses this same flag
                // value, so each switch treats an existing instance of the target screen in the
                // same way.
                intent2.setFlags(67239936);
                downloadedProgressTabListener.activity.startActivity(intent2);
                // Uses a left swipe here; the switches to the finished list (15 and 23) and from
                // local videos to progress (24) use a right swipe instead.
                Animatoo.animateSwipeLeft(downloadedProgressTabListener.activity);
                // Closing the source screen after starting the target leaves only the target tab
                // where the source used to be.
                downloadedProgressTabListener.activity.finish();
                return;
            case 11:
                DownloadedLocalTabListener downloadedLocalTabListener = (DownloadedLocalTabListener) this.target;
                Objects.requireNonNull(downloadedLocalTabListener);
                Intent intent3 = new Intent(downloadedLocalTabListener.activity, ActivityLocalVideoesClaim.class);
                intent3.setFlags(67239936);
                downloadedLocalTabListener.activity.startActivity(intent3);
                Animatoo.animateSwipeLeft(downloadedLocalTabListener.activity);
                downloadedLocalTabListener.activity.finish();
                return;
            case 12:
                DownloadedLockClickListener downloadedLockClickListener = (DownloadedLockClickListener) this.target;
                Objects.requireNonNull(downloadedLockClickListener);
                Intent intent4 = new Intent(downloadedLockClickListener.activity, LockActivity.class);
                // The "actType" extra tells LockActivity which mode to open in, and this path
                // sends "open_it".
                intent4.putExtra("actType", "open_it");
                downloadedLockClickListener.activity.startActivity(intent4);
                return;
            case 13:
                DownloadedMusicClickListener downloadedMusicClickListener = (DownloadedMusicClickListener) this.target;
                Objects.requireNonNull(downloadedMusicClickListener);
                downloadedMusicClickListener.activity.startActivity(new Intent(downloadedMusicClickListener.activity, ActivityMusic.class));
                return;
            case 14:
                VideoLinksDownloadListener videoLinksDownloadListener = (VideoLinksDownloadListener) this.target;
                Objects.requireNonNull(videoLinksDownloadListener);
                Intent intent5 = new Intent(videoLinksDownloadListener.activity, VideoProgessActivity.class);
                // Unlike the tab switches, this launch adds no flags, animation or finish, so the
                // link screen stays in the back stack beneath the progress screen.
                videoLinksDownloadListener.activity.startActivity(intent5);
                return;
            case 15:
                ProgressFinishedTabListener progressFinishedTabListener = (ProgressFinishedTabListener) this.target;
                Objects.requireNonNull(progressFinishedTabListener);
                Intent intent6 = new Intent(progressFinishedTabListener.activity, VideoDownloadedActivity.class);
                intent6.setFlags(67239936);
                progressFinishedTabListener.activity.startActivity(intent6);
                Animatoo.animateSwipeRight(progressFinishedTabListener.activity);
                progressFinishedTabListener.activity.finish();
                return;
            case 16:
                ProgressLocalTabListener progressLocalTabListener = (ProgressLocalTabListener) this.target;
                Objects.requireNonNull(progressLocalTabListener);
                Intent intent7 = new Intent(progressLocalTabListener.activity, ActivityLocalVideoesClaim.class);
                intent7.setFlags(67239936);
                progressLocalTabListener.activity.startActivity(intent7);
                Animatoo.animateSwipeLeft(progressLocalTabListener.activity);
                progressLocalTabListener.activity.finish();
                return;
            case 17:
                WhatsStatusActivity whatsStatusActivity = (WhatsStatusActivity) this.target;
                Objects.requireNonNull(whatsStatusActivity);
                // The activity is its own target here, so it serves as both context and launcher.
                whatsStatusActivity.startActivity(new Intent(whatsStatusActivity, MyStatuesActivity.class));
                return;
            case 18:
                StatusPermissionListener statusPermissionListener = (StatusPermissionListener) this.target;
                // Goes to the same destination as case 17, through the listener's activity.
                statusPermissionListener.activity.startActivity(new Intent(statusPermissionListener.activity, MyStatuesActivity.class));
                return;
            case 19:
                AudioExtractRunnable audioExtractRunnable = (AudioExtractRunnable) this.target;
                // requireContext throws IllegalStateException when the fragment is not attached,
                // so this branch works only while the fragment is attached to an activity.
                audioExtractRunnable.fragment.startActivity(new Intent(audioExtractRunnable.fragment.requireContext(), ActivityMusic.class));
                return;
            case 20:
                ((View) this.target).setVisibility(8);
                return;
            case 21:
                MoveStatusListener moveStatusListener = (MoveStatusListener) this.target;
                // Takes the same steps as case 6, for a different listener type.
                moveStatusListener.activity.progressView.setVisibility(8);
                Utils.showToastMsg("Status Saved", moveStatusListener.activity, false);
                return;
            case 23:
                // From the local videos tab back to the finished list, the way the other tab
                // switches go: reuse, swipe, close this screen.
                LocalVideoFinishedTabListener localVideoFinishedTabListener = (LocalVideoFinishedTabListener) this.target;
                Intent intent8 = new Intent(localVideoFinishedTabListener.activity, VideoDownloadedActivity.class);
                intent8.setFlags(67239936);
                localVideoFinishedTabListener.activity.startActivity(intent8);
                Animatoo.animateSwipeRight(localVideoFinishedTabListener.activity);
                localVideoFinishedTabListener.activity.finish();
                return;
            case 24:
                LocalVideoProgressTabListener localVideoProgressTabListener = (LocalVideoProgressTabListener) this.target;
                // Goes from local videos to the progress screen, with the same flags and finish as
                // the other switches and a right swipe.
                Intent intent9 = new Intent(localVideoProgressTabListener.activity, VideoProgessActivity.class);
                intent9.setFlags(67239936);
                localVideoProgressTabListener.activity.startActivity(intent9);
                Animatoo.animateSwipeRight(localVideoProgressTabListener.activity);
                localVideoProgressTabListener.activity.finish();
                return;
            default:
                // Reached by kind 22, which only the EditImageActivity constructor sets, because
                // no case 22 exists.
                EditImageActivity editImageActivity = (EditImageActivity) this.target;
                AsyncTask asyncTask = editImageActivity.saveTask;
                // Any earlier save still held in the field is asked to cancel, interrupting it if
                // it is running, so saveTask only ever refers to the newest task.
                if (asyncTask != null) {
                    asyncTask.cancel(true);
                }
                // The new task is stored before execute so that a later run can find it and cancel
                // it. It saves the activity's current bitmap.
                EditImageActivity.SaveTask saveTask = editImageActivity.new SaveTask(null);
                editImageActivity.saveTask = saveTask;
                saveTask.execute(editImageActivity.bitmap);
                return;
        }
    }
}
