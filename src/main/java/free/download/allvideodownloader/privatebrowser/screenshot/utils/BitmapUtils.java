/*
 * Saves a bitmap as a PNG in the app's external cache directory under a timestamped name, then
 * passes that name to Utils.MoveToDownloads with a listener that ignores the outcome. It returns
 * true once the file is written and the move call returns without throwing, and false on any
 * exception along the way.
 */
package free.download.allvideodownloader.privatebrowser.screenshot.utils;

import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatActivity;

import free.download.allvideodownloader.privatebrowser.listener.MoveListener;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {
    public static boolean saveBitmap(final AppCompatActivity context, Bitmap bitmap) {

        // The millisecond timestamp keeps names apart between saves; a leftover file with the same
        // name is deleted before writing.
        String imageName = "ss-VideoDownloader-" + System.currentTimeMillis() + ".png";

        File imageFile = new File(context.getExternalCacheDir(), imageName);


        if(imageFile.exists())
            imageFile.delete();
        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            // Closed even when compress or flush throws, so the file handle is not left open.
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                out.flush();
            } finally {
                out.close();
            }


            MoveListener moveListener = new MoveListener() {
                @Override
                public void onMoved(int status, int position, String path) {
                }
            };

            Utils.MoveToDownloads(context,imageName,null,false,-1,true,moveListener);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
