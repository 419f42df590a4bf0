/*
 * Lists audio files stored under a Download/DownloaderApp/Music path and shows them in a
 * RecyclerView. onCreate connects an AdepterMusic to the musicFiles list and prepares a loading
 * dialog that cannot be cancelled. It then schedules an ActionRunnable 1500 ms later. On API
 * levels above 29 this happens directly; on older levels it happens only after TedPermission
 * grants storage access. loadMusicFiles queries MediaStore and refills the shared list in place.
 * It then sets list and ad visibility and dismisses the dialog. Swipe-to-refresh is handed to an
 * AdShowCallback. onDestroy releases the native ad and calls Utils.cancelRetroCall before the
 * superclass teardown.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listeners.ActionRunnable;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.AdepterMusic;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.MediaFilesCharacter;
import free.download.allvideodownloader.privatebrowser.utils.PrefUtility;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import callbacks.AdShowCallback;

public class ActivityMusic extends BaseBottomNativeActivity {

    /**
     * The adapter holds this same list object, so loadMusicFiles clears and refills it instead of
     * reassigning it; a new list would leave the adapter showing stale rows.
     */
    public List<MediaFilesCharacter> musicFiles = new ArrayList<>();
    public RecyclerView musicList;

    public PermissionListener permissionListener;
    public AdepterMusic adapter;
    public Dialog loadingDialog;
    public Button helpButton;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Set the first time two or more files are found, so later refreshes do not load the bottom ad
     * again.
     */
    public boolean adLoaded = false;
    public static final int zeroFlag = 0;

    public final void loadMusicFiles() {
        List<MediaFilesCharacter> fetchedFiles = new ArrayList<>();
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // DATA holds the file path. The pattern below is bound to the "?", and each "%" matches
        // any run of characters. As a result, any path containing the Download/DownloaderApp/Music
        // folder matches, including files in its subfolders.
        String selection = MediaStore.Audio.Media.DATA + " like?";
        String[] selectionArgs = {"%/Download/DownloaderApp/Music/%"};

        Cursor cursor = getContentResolver().query(musicUri, null, selection, selectionArgs, null);
        // On a fresh cursor, moveToNext moves to the first row and returns false when there are no
        // rows, so an empty result skips the loop.
        if (cursor != null && cursor.moveToNext()) {
            do {
                // Every column is read as a string; size, duration and date added reach
                // MediaFilesCharacter unparsed.
                String id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                String size = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                String data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                String dateAdded = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED));
                fetchedFiles.add(new MediaFilesCharacter(id, title, name, size, duration, data, dateAdded));
            } while (cursor.moveToNext());
        }
        // Closed whether or not any rows were read.
        if (cursor != null) cursor.close();
        musicFiles.clear();
        musicFiles.addAll(fetchedFiles);
        // One file shows the list but hides the ad holder, and two or more files show the holder
        // and load the ad once. Zero files hide the list and leave the ad holder as it was.
        if (musicFiles.size() > 0) {
            musicList.setVisibility(View.VISIBLE);
            if (musicFiles.size() >= 2) {
                    if(!adLoaded)
                    {
                        adLoaded = true;

                        View adView = findViewById(R.id.ad_holder);

                        if (adView != null) {

                            adView.setVisibility(View.VISIBLE);
                        }
                        loadBottomNativeAd(PrefUtility.getInstance().getDefStr("d_manager_banner"), PrefUtility.getInstance().getDefStr("d_manager_native"),0);
                    }

                }
             else {

                View adView = findViewById(R.id.ad_holder);

                if (adView != null) {

                    adView.setVisibility(View.GONE);
                }
            }
            // Reached only when files exist; in the empty case the RecyclerView is hidden without
            // notifying the adapter.
            adapter.notifyDataSetChanged();
        } else {
            musicList.setVisibility(View.GONE);
        }
        // The dialog is not touched once the activity is finishing.
        if (!isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);

        swipeRefresh = findViewById(R.id.swipe_refresh_videos);
        helpButton = findViewById(R.id.btn_help);
        musicList = findViewById(R.id.music_rv);
        final ImageView imageView = findViewById(R.id.imgBackPress);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent helpIntent = new Intent(ActivityMusic.this, HelpMusicScreen.class);
                startActivity(helpIntent);


            }
        });

        adapter = new AdepterMusic(this, musicFiles);
        musicList.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        musicList.setLayoutManager(linearLayoutManager);

        adapter.setOnItemClickListener(new MusicItemClickListener(this));

        // The ad holder stays hidden until loadMusicFiles finds at least two files.
        View adView = findViewById(R.id.ad_holder);

        if (adView != null) {
            adView.setVisibility(View.GONE);
        }


        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.dialog_for_loading);
        TextView textView = loadingDialog.findViewById(R.id.txtCloseAllTabs);
        textView.setText("Fetching List...");
        // With both flags off, the dialog stays up until loadMusicFiles dismisses it.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        swipeRefresh.setOnRefreshListener(new AdShowCallback(this));

        permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
                // The 1500 ms delay keeps the loading dialog on screen before ActionRunnable runs
                // with this activity.
                new Handler().postDelayed(new ActionRunnable(ActivityMusic.this), 1500);
            }

            // A denial does nothing here, so no dialog is shown and the list stays empty.
            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {

            }
        };


        // From API 30 upward, the storage permission request is skipped and the same
        // dialog-then-delayed-load path runs immediately.
        if (Build.VERSION.SDK_INT > 29) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            new Handler().postDelayed(new ActionRunnable(ActivityMusic.this), 1500);
        } else {
            TedPermission.create()
                    .setPermissionListener(permissionListener)
                    .setRationaleTitle("Storage Permission")
                    .setRationaleMessage("Please allow storage permission to view music")
                    .setDeniedTitle("Permission denied")
                    .setDeniedMessage("If you reject permission,you can not use this feature\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setGotoSettingButtonText("Settings")
                    .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .check();
        }


    }



    @Override
    public void onDestroy() {
        destroyBottomNativeAd();

        Utils.cancelRetroCall();
        super.onDestroy();
    }


}
