/*
 * Shows one image passed in through intent extras and lets the user share it or save it, with a
 * bottom native ad underneath. onCreate reads the extras into fields, chooses which of the share
 * and save rows are visible, and loads fileUri into the zoomable view with Glide. A save click
 * takes one of two paths. When isDownloaderVisible is true, startDownload fetches the image over
 * the network, after a storage-permission check on API 29 and below. Otherwise
 * Utils.MoveToDownloads copies the file from fileUri, while a progress view stays on screen.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.custom.AnalyticsUtil;
import free.download.allvideodownloader.privatebrowser.huxq17.download.Pump;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo;
import free.download.allvideodownloader.privatebrowser.screenshot.editimage.view.imagezoom.ImageViewTouch;
import free.download.allvideodownloader.privatebrowser.utils.PrefUtility;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

public class ImageViewerActivity extends BaseBottomNativeActivity implements View.OnClickListener {

    public ImageView backButton;
    public ImageView shareButton;
    public ImageView saveButton;
    public ImageViewTouch mainImage;
    /**
     * Serves as the download URL handed to Pump, as the stream URI for sharing and as the source
     * Glide loads.
     */
    public String fileUri;
    public String fileName;
    public String sourceType;
    public RelativeLayout shareLayout;
    public RelativeLayout saveLayout;
    /**
     * Read from the "isDownloaderVisible" extra and false without it; true sends save clicks to
     * startDownload and hides the share row.
     */
    public boolean isDownloaderVisible;
    /**
     * Handed to TedPermission on save clicks; only the granted callback acts, by starting the
     * download, while denial does nothing.
     */
    public PermissionListener permissionListener;
    public boolean interstitialShown = false;
    public View progressView;
    /**
     * Returns at once when fileUri is null or empty; a missing file name becomes "Image-" plus the
     * current millisecond time plus ".jpg".
     */
    public final void startDownload() {
        if (fileUri != null && !fileUri.isEmpty()) {
            if (fileName == null || fileName.isEmpty())
                fileName = "Image-" + System.currentTimeMillis() + ".jpg";
            interstitialShown = false;
            // If Pump already has a finished download for this URL, no request is made:
            // VideoDownloadedActivity opens instead, and this screen also closes when
            // isDownloaderVisible is set.
            DownloadInfo dlObj = Pump.hasDownloadSucceedByUrl(fileUri);
            if(dlObj != null && dlObj.isFinished()){
                if(!interstitialShown) {
                    interstitialShown = true;
                    Intent in = new Intent(ImageViewerActivity.this, VideoDownloadedActivity.class);
                    startActivity(in);
                    if(isDownloaderVisible){
                        finish();
                    }
                }
                return;
            }
            try {
                // The target file sits in the app's external cache directory under fileName, and
                // ImageDownloadListener receives the download's callbacks.
                File file = new File(getExternalCacheDir(),fileName);
                Pump.newRequest(fileUri, file.getPath()).
                        setRequestBuilder(new Request.Builder())
                        .setDownloadTaskExecutor(Vidapp.getInstance().downloadTaskExecutor)
                        .listener(new ImageDownloadListener(this))
                        .forceReDownload(true)
                        .threadNum(2)
                        .setRetry(2, 500)
                        .submit();
                // The analytics event is sent only after submit returns; if building or submitting
                // the request throws, the stack trace is printed and nothing is logged.
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "dp");
                map.put("src", "auto");
                AnalyticsUtil.setCustomEvent("download_start", map);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.realtiveShare || v.getId() == R.id.imgShare) {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                // The read-URI flag together with the ClipData entry lets the receiving app open
                // fileUri.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(fileUri));
                shareIntent.putExtra(Intent.EXTRA_TEXT, fileName);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setClipData(ClipData.newUri(getContentResolver(), getString(R.string.app_name), Uri.parse(fileUri)));
                startActivity(Intent.createChooser(shareIntent, "Share Status"));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.realtiveShave || v.getId() == R.id.imgSave) {
            if(isDownloaderVisible){
                // On Android 10 (API 29) and below, the download waits for the storage permissions
                // to be granted through permissionListener; newer versions start it directly.
                if (Build.VERSION.SDK_INT <= 29) {
                    TedPermission.Builder permissionBuilder = TedPermission.create()
                            .setPermissionListener(permissionListener)
                            .setRationaleTitle("Storage Permission")
                            .setRationaleMessage("Please allow storage permission to save your file")
                            .setDeniedTitle("Permission denied")
                            .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                            .setGotoSettingButtonText("Settings")
                            .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    permissionBuilder.check();

                } else {
                    startDownload();
                }
            }else{
                // Shown while the file is copied; the save result hides it again.
                progressView.setVisibility(View.VISIBLE);
                // The copy result goes to StatusSaveMoveListener, which the existing comment
                // expects to hide progressView again.
                Utils.MoveToDownloads(ImageViewerActivity.this,fileName,Uri.parse(fileUri),true,-1,false,new StatusSaveMoveListener(this));
            }
        } else if (v.getId() == R.id.imgBack) {
            onBackPressed();
        }

    }

    @Override
    public void onDestroy() {
        // The bottom ad is released before the base class tears the activity down.
        destroyBottomNativeAd();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_viewer);

        backButton = findViewById(R.id.imgBack);
        mainImage = findViewById(R.id.imgMainImage);
        shareLayout = findViewById(R.id.realtiveShare);
        saveLayout = findViewById(R.id.realtiveShave);
        shareButton = findViewById(R.id.imgShare);
        saveButton = findViewById(R.id.imgSave);
        progressView = findViewById(R.id.progress);

        backButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                startDownload();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {

            }
        };

        // Without extras, every field read here stays null or false.
        Bundle intentData = getIntent().getExtras();
        if (intentData != null) {
            fileUri = intentData.getString("file_uri");
            fileName = intentData.getString("file_name");
            sourceType = intentData.getString("type_");
            isDownloaderVisible = intentData.getBoolean("isDownloaderVisible",false);
        }
        // The save row starts visible only for a "status" source, compared without regard to case.
        if (sourceType.equalsIgnoreCase("status")) {
            saveLayout.setVisibility(View.VISIBLE);
        } else {
            saveLayout.setVisibility(View.GONE);
        }
        // A file with the same name already under Download/DownloaderApp/SavedStatus on external
        // storage hides the save row, overriding the choice just made.
        File localfile = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "Download" + File.separator + "DownloaderApp" + "/" + "SavedStatus" + "/" + fileName);
        if (localfile.exists() && localfile.isFile()) {
            saveLayout.setVisibility(View.GONE);
        } else {
            if (sourceType.equalsIgnoreCase("status")) {
                saveLayout.setVisibility(View.VISIBLE);
            }
        }

        if(isDownloaderVisible){
            shareLayout.setVisibility(View.GONE);
        }else{
            shareLayout.setVisibility(View.VISIBLE);
        }
        // Ad unit ids come from the stored preference keys "whatsapp_banner" and
        // "whatsapp_native".
        String banneradid = PrefUtility.getInstance().getDefStr("whatsapp_banner");
        String nativeadid = PrefUtility.getInstance().getDefStr("whatsapp_native");

        loadBottomNativeAd(banneradid,nativeadid, 0);
        Glide.with(this).load(fileUri).into(mainImage);
        // An interstitial ad is preloaded while the image is on screen.
        Vidapp.getInstance().PreLoadInterAd(this);
    }
}
