/*
 * One click listener class serves five dialog and list buttons. Each constructor stores an owner,
 * an argument and an extra in untyped fields along with a kind number, and onClick casts them back
 * according to kind. Kinds 0 and 1 handle the rating dialog on the main activity, and kind 2
 * forwards a status item tap to the auto-status fragment after an ad. Kind 3 chooses how a
 * downloaded file is opened, and kind 4 starts a video-to-audio conversion behind a loading
 * dialog. The casts only work when kind and the three fields come from the same constructor.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.activity.AppFeedbackActivity;
import free.download.allvideodownloader.privatebrowser.activity.MainActivity;
import free.download.allvideodownloader.privatebrowser.activity.ThankYouActivity;
import free.download.allvideodownloader.privatebrowser.adapter.AutoSaverAdapter;
import free.download.allvideodownloader.privatebrowser.custom.AnalyticsUtil;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;
import free.download.allvideodownloader.privatebrowser.fragment.VideoToMp3Task;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentWAAutoStatus;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo;
import free.download.allvideodownloader.privatebrowser.model.MainStatusItem;
import app.action.AutoStatusListener;

import java.util.Objects;

public final class DialogClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: values 0 to 3 have their own cases, and 4 runs the default
     * branch.
     */
    public final int kind;
    public final Object owner;
    /**
     * arg and extra hold different types for each kind, for example a Dialog and an int[] for kind
     * 0, or an ImageItem and a ViewHolder for kind 2.
     */
    public final Object arg;
    public final Object extra;

    public DialogClickListener(MainActivity mainActivity, Dialog dialog, int[] iArr) {
        this.kind = 0;
        this.owner = mainActivity;
        this.arg = dialog;
        this.extra = iArr;
    }

    public DialogClickListener(MainActivity mainActivity, Dialog dialog, boolean[] zArr) {
        this.kind = 1;
        this.owner = mainActivity;
        this.arg = dialog;
        this.extra = zArr;
    }

    public DialogClickListener(AutoSaverAdapter autoSaverAdapter, MainStatusItem.ImageItem imageItem, AutoSaverAdapter.ViewHolder viewHolder) {
        this.kind = 2;
        this.owner = autoSaverAdapter;
        this.arg = imageItem;
        this.extra = viewHolder;
    }

    public DialogClickListener(FragmentProgress fragmentProgress, Dialog dialog, String str) {
        this.kind = 3;
        this.owner = fragmentProgress;
        this.arg = dialog;
        this.extra = str;
    }

    public DialogClickListener(FragmentProgress.DownloadViewHolder downloadViewHolder, Dialog dialog, String str) {
        this.kind = 4;
        this.owner = downloadViewHolder;
        this.arg = dialog;
        this.extra = str;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MainActivity m = (MainActivity) this.owner;
                Dialog d = (Dialog) this.arg;
                int[] rate = (int[]) this.extra;
                Objects.requireNonNull(m);
                d.dismiss();
                try {
                    // rate[0] is read at click time, so the array must be filled before the button
                    // is pressed. Above 3 (say 4 or 5), the user is sent to the store page and
                    // marked as having rated.
                    if (rate[0] > 3) {
                        m.sharedPreferences.edit().putBoolean("app_user_rated_app", true).apply();
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse("market://details?id=" + m.getPackageName()));
                        m.startActivity(intent);
                        return;
                    }
                    // A rating of 3 or less opens the feedback screen, tagged for example
                    // "user_rating_2" for a rating of 2.
                    Intent intent2 = new Intent(m, AppFeedbackActivity.class);
                    intent2.putExtra("page_url", "user_rating_" + rate[0]);
                    m.startActivity(intent2);
                    return;
                } catch (Exception e) {
                    try {
                        // If either launch above throws, for example when no app handles the
                        // market link, the web store page is tried instead; a second failure is
                        // ignored.
                        m.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + m.getPackageName())));
                        return;
                    } catch (Exception exception) {
                        return;
                    }
                }
            case 1:
                MainActivity m2 = (MainActivity) this.owner;
                Dialog d2 = (Dialog) this.arg;
                boolean[] hasUserRated = (boolean[]) this.extra;
                Objects.requireNonNull(m2);
                d2.dismiss();
                // Written through the array, so any code holding the same boolean[] sees the flag
                // set.
                hasUserRated[0] = true;
                Intent intent3 = new Intent(m2, ThankYouActivity.class);
                intent3.setFlags(268468224);
                m2.startActivity(intent3);
                // Passing 0 for both animations opens the thank-you screen without a transition.
                m2.overridePendingTransition(0, 0);
                return;
            case 2:
                AutoSaverAdapter autoSaverAdapter = (AutoSaverAdapter) this.owner;
                MainStatusItem.ImageItem item = (MainStatusItem.ImageItem) this.arg;
                AutoSaverAdapter.ViewHolder viewHolder = (AutoSaverAdapter.ViewHolder) this.extra;
                AutoSaverAdapter.OnItemClickListener onItemClickListener = autoSaverAdapter.itemClickListener;
                if (onItemClickListener != null) {
                    // -1 is RecyclerView.NO_POSITION, meaning the holder has no adapter position;
                    // the check below drops such a tap.
                    int position = viewHolder.getAdapterPosition();
                    // The adapter's listener is expected to be a CallbackDispatcher aimed at the
                    // auto-status fragment; any other listener type makes these casts throw
                    // ClassCastException.
                    CallbackDispatcher callbackDispatcher = (CallbackDispatcher) onItemClickListener;
                    FragmentWAAutoStatus fragmentWAAutoStatus = (FragmentWAAutoStatus) callbackDispatcher.target;
                    Objects.requireNonNull(fragmentWAAutoStatus);
                    if (position != -1) {
                        if (fragmentWAAutoStatus.statusType.equals("image")) {
                            // An ad is shown first. The AutoStatusListener gets mode 0 for image
                            // statuses and 1 for anything else.
                            Vidapp.getInstance().DisplayAd((AppCompatActivity) fragmentWAAutoStatus.getActivity(), false, new AutoStatusListener(fragmentWAAutoStatus, item, position, 0));
                            return;
                        } else {
                            Vidapp.getInstance().DisplayAd((AppCompatActivity) fragmentWAAutoStatus.getActivity(), false, new AutoStatusListener(fragmentWAAutoStatus, item, position, 1));
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 3:
                FragmentProgress fragmentProgress = (FragmentProgress) this.owner;
                Dialog dialog = (Dialog) this.arg;
                String fileLocation = (String) this.extra;
                Objects.requireNonNull(fragmentProgress);
                dialog.dismiss();
                int playType = fragmentProgress.playType;
                // playType 1 shows an ad before opening the file. 2 only runs the storage
                // permission check and ignores the path. Any other value opens the file at once.
                if (playType == 1) {
                    fragmentProgress.showAdThenOpen(fileLocation);
                    return;
                } else if (playType == 2) {
                    fragmentProgress.checkStoragePermission();
                    return;
                } else {
                    fragmentProgress.openFile(fileLocation);
                    return;
                }
            default:
                FragmentProgress.DownloadViewHolder downloadViewHolder = (FragmentProgress.DownloadViewHolder) this.owner;
                Dialog dialog2 = (Dialog) this.arg;
                String fileLocation2 = (String) this.extra;
                Objects.requireNonNull(downloadViewHolder);
                dialog2.dismiss();
                FragmentProgress fragmentProgress2 = downloadViewHolder.fragment;
                DownloadInfo info = downloadViewHolder.info;
                // The conversion starts only while the fragment's activity exists and is not
                // finishing, because the loading dialog needs it as its context. The analytics
                // event below is logged in either case.
                if (fragmentProgress2.getActivity() != null && !fragmentProgress2.getActivity().isFinishing()) {
                    Dialog dialog1 = new Dialog(fragmentProgress2.getActivity());
                    dialog1.setContentView(R.layout.dialog_for_loading);
                    dialog1.setCancelable(false);
                    dialog1.show();
                    // Handler() with no looper uses the current thread's looper, so the task runs
                    // on that thread 100 ms after the non-cancelable loading dialog is shown. The
                    // task receives that dialog.
                    new Handler().postDelayed(new VideoToMp3Task(fragmentProgress2, info, fileLocation2, dialog1), 100L);
                }
                AnalyticsUtil.setBasicEvent("click_video_2_music");
                return;
        }
    }
}
