/*
 * Pulls the sound track of one listed video out into an .mp3 file under the shared Download
 * folder, then tells the media scanner about it, closes the progress dialog and passes control to
 * the app's ad display. The fragment's videos list must still hold an item at position when run()
 * executes, because the title, path and duration are all read from it by that index.
 */
package free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.CallbackDispatcher;

import com.facebook.FacebookSdk;

import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.custom.AnalyticsUtil;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.io.File;
import java.io.IOException;

public class AudioExtractRunnable implements Runnable {
     /**
      * Supplies the video list and the host activity used for the ad call and the failure toast.
      */
     public final FragmentLocalVideoCharacter fragment;
     public final int position;
     public final Dialog dialog;

    public AudioExtractRunnable(FragmentLocalVideoCharacter fragment, int position, Dialog dialog) {
        this.fragment = fragment;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        AudioExtractor audioExtractor;
        try {
            // Handed to the extractor as the start value, with the stored duration as the end
            // value.
            int startMs = 1;
            // mkdir creates one level only, so the app folder is made before its Music subfolder.
            // Both branches end with the same check on Music.
            File file = new File(Environment.getExternalStorageDirectory() + "/Download/DownloaderApp/");
            if (!file.exists()) {
                file.mkdir();
                file = new File(Environment.getExternalStorageDirectory() + "/Download/DownloaderApp/Music/");
                if (!file.exists()) {
                    file.mkdir();
                }
            } else {
                file = new File(Environment.getExternalStorageDirectory() + "/Download/DownloaderApp/Music/");
                if (!file.exists()) {
                    file.mkdir();
                }
            }
            // Adding the current time in milliseconds keeps repeated extractions of the same video
            // from overwriting each other. For example, title "Clip" at 12345 ms gives
            // "Clip12345.mp3".
            String mp3Path = Environment.getExternalStorageDirectory() + "/Download/DownloaderApp/Music/" +
                    fragment.videos.get(position).getTitle() + System.currentTimeMillis() + ".mp3";


            audioExtractor = new AudioExtractor();
            // A missing or empty stored duration gives an end of 0, which copies the sound to the
            // end of the file.
            String duration = fragment.videos.get(position).getDuration();
            if (audioExtractor.genVideoUsingMuxer(fragment.videos.get(position).getPath(),mp3Path,startMs,duration == null || duration.isEmpty() ? 0 : Integer.valueOf(duration),true,false)) {
                File mp3File = new File(mp3Path);
                if (mp3File.exists()) {
                    // The scan request is sent only for a file that really exists, so that other
                    // apps querying media can see the new track.
                    Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    scanIntent.setData(Uri.fromFile(mp3File));
                    FacebookSdk.getApplicationContext().sendBroadcast(scanIntent);
                }

                dialog.dismiss();
                // The cast requires the fragment's host to be an AppCompatActivity.
                Vidapp.getInstance().DisplayAd((AppCompatActivity) fragment.getActivity(),false,new CallbackDispatcher(this));

                AnalyticsUtil.setBasicEvent("done_video_2_music");
            }
            // Also runs when the extractor returns false, so the dialog closes on every outcome
            // that doesn't throw.
            dialog.dismiss();
        } catch (IOException e) {
            e.printStackTrace();
            // The loading dialog can't be cancelled, so a failed extraction must close it too.
            dialog.dismiss();
            Utils.showToastMsg("Audio Extraction Failed", fragment.getActivity(), false);
        }
    }
}
