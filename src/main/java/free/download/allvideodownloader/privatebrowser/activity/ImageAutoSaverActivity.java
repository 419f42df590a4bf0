/*
 * Shows one saved status image full screen in a zoomable view and lets the user share or delete
 * it. onCreate reads the image URI, file name and list position from the launching intent's
 * extras, then builds a local path for that name under the public Download/AutoStatus folder.
 * Share and delete are hidden unless that file exists and its canonical path lies inside the
 * folder. A confirmed delete sends the position back to the caller with RESULT_OK and finishes.
 * The bottom native ad is loaded in onCreate and released in onDestroy.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.listeners.DialogWindowStyler;

import com.bumptech.glide.Glide;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.screenshot.editimage.view.imagezoom.ImageViewTouch;
import free.download.allvideodownloader.privatebrowser.utils.PrefUtility;

import java.io.File;
import java.io.IOException;

public class ImageAutoSaverActivity extends BaseBottomNativeActivity implements View.OnClickListener {

    public ImageView backButton, shareImage;
    public ImageViewTouch mainImage;
    public RelativeLayout shareLayout, deleteLayout;

    /**
     * fileUri is what gets displayed and shared, fileName only builds the local path, and filePos
     * is echoed back after a delete; without extras they keep null, null and 0.
     */
    public String fileUri, fileName;
    public int filePos;
    /**
     * Local copy that delete acts on, set once in onCreate.
     */
    public File file;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.realtiveShare || v.getId() == R.id.imgShare) {
            try {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/*");
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(fileUri));
                sendIntent.putExtra(Intent.EXTRA_TEXT, fileName);
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The ClipData carries the same URI so the read-permission flag also covers it for
                // the app that receives it.
                sendIntent.setClipData(ClipData.newUri(getContentResolver(), getString(R.string.app_name), Uri.parse(fileUri)));
                startActivity(Intent.createChooser(sendIntent, "Share Status"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (v.getId() == R.id.realtiveDelete) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.auto_saver_delte_dialog);
            DialogWindowStyler.applyWindowStyle(0, dialog.getWindow(), dialog, true, true);

            TextView tvTital = dialog.findViewById(R.id.tvTital);
            TextView tvCancel = dialog.findViewById(R.id.tvCancel);
            TextView tvDone = dialog.findViewById(R.id.tvDone);
            tvTital.setText("Do you want to delete this status?");
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            tvDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stays false if delete throws, so a failure always falls through to the error
                    // toast.
                    boolean isDeleted = false;
                    try {
                        isDeleted = file.delete();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (isDeleted) {
                        Toast.makeText(ImageAutoSaverActivity.this, "Status Deleted", Toast.LENGTH_SHORT).show();
                        Intent returnIntent = new Intent();
                        // The caller gets back the position it passed in, so it can tell which
                        // item was removed.
                        returnIntent.putExtra("file_pos", filePos);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    } else {
                        Toast.makeText(ImageAutoSaverActivity.this, "Can't Deleted this Status !!!", Toast.LENGTH_SHORT).show();
                    }
                    // Runs in both branches, including after finish, so the dialog window is
                    // closed before the activity goes away.
                    dialog.dismiss();
                }
            });
            dialog.show();
            // Called after show so the full-width, content-height size applies to the created
            // window.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (v.getId() == R.id.imgBack) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_viewer_auto_saver);

        backButton = findViewById(R.id.imgBack);
        mainImage = findViewById(R.id.imgMainImage);
        shareLayout = findViewById(R.id.realtiveShare);
        deleteLayout = findViewById(R.id.realtiveDelete);
        shareImage = findViewById(R.id.imgShare);

        backButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        shareImage.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fileUri = bundle.getString("file_uri");
            fileName = bundle.getString("file_name");
            filePos = bundle.getInt("file_pos");
        }

        StringBuilder s = new StringBuilder();
        // With external storage at /storage/emulated/0 this gives
        // /storage/emulated/0/Download/AutoStatus.
        s.append(Environment.getExternalStorageDirectory().toString()).append(File.separator)
                .append("Download").append(File.separator)
                .append("AutoStatus");

        // Share and delete only apply to a status saved locally
        File statusFolder = new File(s.toString());
        // The same builder is extended here, so statusFolder must be built from it first or it
        // would include the file name.
        file = new File(s.append("/").append(fileName).toString());
        // Comparing canonical paths catches names that resolve elsewhere: a name of ../x.jpg
        // resolves to Download/x.jpg, fails the prefix test, and the buttons are hidden.
        if (!file.exists() || !isInsideFolder(file, statusFolder)) {
            deleteLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
        }

        loadBottomNativeAd(
                PrefUtility.getInstance().getDefStr("whatsapp_banner"),
                PrefUtility.getInstance().getDefStr("whatsapp_native"), 2
        );

        // The image loads from fileUri whatever the local check decided, so a status with no local
        // copy can still be viewed.
        Glide.with(this).load(fileUri).into(mainImage);

        Vidapp.getInstance().PreLoadInterAd(this);
    }

    @Override
    public void onDestroy() {
        destroyBottomNativeAd();
        super.onDestroy();
    }

    private static boolean isInsideFolder(File child, File folder) {
        try {
            // The trailing separator stops a sibling such as AutoStatusOld from matching the
            // prefix. An IOException counts as outside the folder.
            String folderPath = folder.getCanonicalPath() + File.separator;
            return child.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }
}
