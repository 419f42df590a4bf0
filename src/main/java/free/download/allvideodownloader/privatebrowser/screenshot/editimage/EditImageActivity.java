package free.download.allvideodownloader.privatebrowser.screenshot.editimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.CallbackDispatcher;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.screenshot.editimage.view.imagezoom.ImageViewTouch;
import free.download.allvideodownloader.privatebrowser.screenshot.utils.BitmapUtils;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

/**
 * Shows a screenshot (the PNG at extra "file_path") zoomable, and saves it to the public
 * Downloads. Save shows an ad first; CallbackDispatcher (mode 26) and ActionRunnable (kind 22)
 * then run SaveTask on the bitmap.
 */
public class EditImageActivity extends AppCompatActivity {
    public Bitmap bitmap;
    /**
     * onDestroy cancels this when it is set, so no result arrives for a screen that has gone.
     */
    public AsyncTask saveTask;
    public ImageViewTouch imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        ImageView backButton = findViewById(R.id.imgBackPress);
        TextView saveButton = findViewById(R.id.btnSaveImage);
        imageView = findViewById(R.id.imgEditImage);
        String filePath = getIntent().getStringExtra("file_path");
        if (filePath != null) {
            // decodeFile gives null for a missing or undecodable file, and the check below catches
            // that.
            bitmap = BitmapFactory.decodeFile(filePath);
        }
        // Nothing to show or save without a readable picture.
        if (bitmap == null) {
            Utils.showToastMsg("Screenshot not found", this, false);
            finish();
            return;
        }
        imageView.setImageBitmap(bitmap);
        backButton.setOnClickListener(view -> finish());
        // The save is not started here. It starts only once the ad step calls back through
        // CallbackDispatcher.
        saveButton.setOnClickListener(view -> Vidapp.getInstance().DisplayAd(this, false, new CallbackDispatcher(this)));
    }

    @Override
    public void onDestroy() {
        if (saveTask != null) {
            // cancel(true) interrupts the background write. A cancelled AsyncTask gets
            // onCancelled, never onPostExecute.
            saveTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Writes the bitmap through BitmapUtils (a PNG in the cache, then moved to Downloads) off the
     * main thread, and reports the outcome.
     */
    public final class SaveTask extends AsyncTask<Bitmap, Void, Boolean> {
        // ActionRunnable builds it as new SaveTask(null); nothing is handed in.
        public SaveTask(Void unused) {
        }

        @Override
        public Boolean doInBackground(Bitmap... bitmaps) {
            // This gives false without a bitmap, so a run with no arguments reports failure
            // instead of throwing.
            return bitmaps.length > 0 && bitmaps[0] != null && BitmapUtils.saveBitmap(EditImageActivity.this, bitmaps[0]);
        }

        @Override
        public void onPostExecute(Boolean saved) {
            // The task can finish after the user has left; no toast or finish then.
            if (isFinishing()) {
                return;
            }
            if (saved) {
                Utils.showToastMsg("Screenshot Saved", EditImageActivity.this, false);
                // The screen closes only on success. After a failure the user stays and can save
                // again.
                finish();
            } else {
                Utils.showToastMsg("Failed to save the screenshot", EditImageActivity.this, false);
            }
        }
    }
}
