/*
 * Converts a downloaded video into an MP3 under Download/DownloaderApp/Music on external storage
 * and then opens ActivityMusic. It reads the video's duration with MediaMetadataRetriever and
 * passes it to AudioExtractor.genVideoUsingMuxer. On success it asks the media scanner to index
 * the new file and logs an analytics event. The dialog is dismissed on every path, and any
 * exception ends in a failure toast.
 */
package free.download.allvideodownloader.privatebrowser.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import com.facebook.FacebookSdk;

import free.download.allvideodownloader.privatebrowser.activity.ActivityMusic;
import free.download.allvideodownloader.privatebrowser.custom.AnalyticsUtil;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.AudioExtractor;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.io.File;

public class VideoToMp3Task implements Runnable {

    public final FragmentProgress fragment;
    public final Dialog dialog;
    public final DownloadInfo info;
    public final String fileName;

    public VideoToMp3Task(FragmentProgress fragment, DownloadInfo info, String fileName, Dialog sheetDialog) {
        this.fragment = fragment;
        this.info = info;
        this.fileName = fileName;
        this.dialog = sheetDialog;
    }

    @Override
    public void run() {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(info.getFilePath());
            // The duration in milliseconds as a string, or null when the file has no such
            // metadata.
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            File fileM = new File(Environment.getExternalStorageDirectory() + "/Download/DownloaderApp/Music/");

            if (!fileM.exists()) {
                // mkdirs also creates Download/DownloaderApp when it is missing.
                fileM.mkdirs();
            }

            String filePath = Environment.getExternalStorageDirectory() + "/Download/DownloaderApp/Music/" + fileName;
            // Appends the current millisecond time to the name before the extension, so repeated
            // conversions don't overwrite each other. For example, name "clip" at time 12345
            // becomes clip12345.mp3.
            filePath += System.currentTimeMillis();
            // Throws when the duration is missing, and the catch below then ends the task with
            // nothing written and tells the user.
            int timeInt = Integer.parseInt(time);

            // Only a true result leads to the media scan, the new activity and the analytics
            // event.
            boolean result = new AudioExtractor().genVideoUsingMuxer(info.getFilePath(), filePath + ".mp3", 1, timeInt, true, false);
            if (result) {
                dialog.dismiss();

                File file = new File(filePath + ".mp3");
                if (file.exists()) {
                    // Broadcasts a scan request through the FacebookSdk application context so
                    // that the file shows up in media apps.
                    Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    i.setData(Uri.fromFile(file));
                    FacebookSdk.getApplicationContext().sendBroadcast(i);
                }


                Intent intent = new Intent(fragment.requireContext(), ActivityMusic.class);
                fragment.startActivity(intent);

                AnalyticsUtil.setBasicEvent("done_video_2_music");
            }
            // Dismisses the dialog here as well, so a false result also closes it, with no message
            // shown.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            dialog.dismiss();
            Utils.showToastMsg("Failed to convert to MP3", fragment.getActivity(), false);
        }
    }
}
