/*
 * Runs one of several actions against a MainActivity, chosen by the mode given at construction, so
 * one class can be posted as different tasks. Most modes start another screen, and some of these
 * ask for a result under a request code. Mode 1 fills the shared domain and regex tables only if
 * they are missing. Modes 0 and 11 post a new instance with mode 9 or 12 through runOnUiThread,
 * and both of those targets end in updateUi.
 */
package app.listeners;

import android.content.Intent;

import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.activity.AutoStatuesSaverActivity;
import free.download.allvideodownloader.privatebrowser.activity.DownloadFromLinkActivity;
import free.download.allvideodownloader.privatebrowser.activity.MainActivity;
import free.download.allvideodownloader.privatebrowser.activity.VideoDownloadedActivity;
import free.download.allvideodownloader.privatebrowser.activity.WhatsStatusActivity;
import free.download.allvideodownloader.privatebrowser.proxy.ActivityProxy;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.Objects;

public final class MainActionRunnable implements Runnable {
    public final int mode;

    public MainActionRunnable(MainActivity activity, int mode) {
        this.mode = mode;

        // Every branch stores the activity in the same way, so the listed modes and the default
        // end in the same state here.
        switch (mode) {
            default:
                this.activity = activity;
                break;

            case 0:
            case 3:
            case 7:
            case 8:
            case 10:
            case 11:
                this.activity = activity;
                break;
        }


    }

    /**
     * Declared after the constructor but assigned inside it; every run branch reads it.
     */
    public final MainActivity activity;

    @Override
    public final void run() {
        switch (mode) {
            // Any mode without its own case, such as 12, calls updateUi directly. This is the
            // branch that mode 11's posted instance reaches.
            default: {
                MainActivity activity = this.activity;
                activity.updateUi();
                break;
            }
            // runOnUiThread runs the new instance at once when called on the main thread and
            // queues it otherwise, so this mode may be started from any thread.
            case 0: {
                MainActivity mainActivity = activity;
                // Runs mode 9 on the UI thread
                mainActivity.runOnUiThread(new MainActionRunnable(activity, 9));
                break;
            }

            case 1: {
                MainActivity activity = this.activity;
                Objects.requireNonNull(activity);
                // Each table is built only while it is still null, so repeated runs leave tables
                // that already exist untouched.
                if (Vidapp.ytDomains == null) {
                    Utils.InitYTDomains();
                }
                if (Vidapp.regexUrls == null) {
                    Utils.InitRegexUrl();
                }
                break;
            }

            case 2: {
                MainActivity activity = this.activity;
                Objects.requireNonNull(activity);
                Intent intent = new Intent(activity, AutoStatuesSaverActivity.class);
                activity.startActivity(intent);
                break;
            }

            case 3: {
                MainActivity activity = this.activity;
                Objects.requireNonNull(activity);
                Intent intent = new Intent(activity, DownloadFromLinkActivity.class);
                intent.putExtra("type", "main");
                activity.startActivity(intent);
                break;
            }

            case 4: {
                MainActivity activity = this.activity;
                Objects.requireNonNull(activity);
                Intent mediaPickerIntent = new Intent(activity, ActivityProxy.class);
                // The request code comes back to the activity's onActivityResult when the started
                // screen finishes. This lets the activity tell this launch apart from the 2121
                // launches of modes 6 and 7.
                activity.startActivityForResult(mediaPickerIntent, 5057);
                break;
            }

            case 5: {
                MainActivity activity = this.activity;
                Objects.requireNonNull(activity);
                Intent mediaPickerIntent = new Intent(activity, ActivityProxy.class);
                activity.startActivityForResult(mediaPickerIntent, 5057);
                break;
            }

            case 6: {
                MainActivity activity = this.activity;
                Objects.requireNonNull(activity);
                Intent intent = new Intent(activity, DownloadFromLinkActivity.class);
                // The type extra tells DownloadFromLinkActivity which source it serves. Modes 3, 6
                // and 7 differ only in this string and in whether a result is requested.
                intent.putExtra("type", "facebook");
                activity.startActivityForResult(intent, 2121);
                break;
            }

            case 7: {
                MainActivity activity = this.activity;
                Objects.requireNonNull(activity);
                Intent intent = new Intent(activity, DownloadFromLinkActivity.class);
                intent.putExtra("type", "instagram");
                activity.startActivityForResult(intent, 2121);
                break;
            }

            case 8: {
                MainActivity activity = this.activity;
                Objects.requireNonNull(activity);
                Intent intent = new Intent(activity, VideoDownloadedActivity.class);
                activity.startActivity(intent);
                break;
            }

            case 9: {
                MainActivity mainActivity = activity;
                mainActivity.updateUi();
                break;
            }

            case 10: {
                MainActivity mainActivity = activity;
                Objects.requireNonNull(mainActivity);
                Intent intent = new Intent(mainActivity, WhatsStatusActivity.class);
                mainActivity.startActivity(intent);
                break;
            }

            case 11: {
                MainActivity runnable = activity;
                // Runs mode 12 (the default branch) on the UI thread
                runnable.runOnUiThread(new MainActionRunnable(activity, 12));
                break;
            }
        }
    }
}
