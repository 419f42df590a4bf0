/*
 * Shows one filtered view of the download task list in a RecyclerView, with the filter chosen by
 * the fragment arguments. Type "progess" shows unfinished tasks, other types show finished tasks
 * not tagged private, and source "private" shows finished tasks tagged private. loadList builds
 * downloadList and an adapter that shares it and holderInfoMap. Each bind stores the row holder as
 * the task's extra data, so downloadListener can push progress back into the matching row. Rows
 * pause or resume tasks, and opening a finished file goes through the storage permission check,
 * the review prompt and an ad. Whether the list is empty toggles the error layout and the host
 * activity's ad flag.
 */
package free.download.allvideodownloader.privatebrowser.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AdStatusHandler;
import app.action.DownloadItemClickListener;
import app.action.FragmentTask;
import app.dispatch.TaskDispatcher;
import app.listeners.DialogClickListener;
import app.task2.ActionRunnable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.activity.VideoDownloadedActivity;
import free.download.allvideodownloader.privatebrowser.activity.VideoProgessActivity;
import free.download.allvideodownloader.privatebrowser.custom.AnalyticsUtil;
import free.download.allvideodownloader.privatebrowser.huxq17.download.Pump;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo.Status;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadListener;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.color.RemoveItemRunnable;

public class FragmentProgress extends Fragment {

    /**
     * Maps each bound row holder to the task it last showed. A recycled holder's entry is
     * overwritten when it is rebound, which is how downloadListener tells stale progress events
     * from current ones.
     */
    public final HashMap<DownloadViewHolder, DownloadInfo> holderInfoMap = new HashMap<>();
    /**
     * The same list object is handed to the adapter, so a removal here changes what the adapter
     * sees at once.
     */
    public List<DownloadInfo> downloadList = new ArrayList<>();
    public HashMap<String, String> movedFilePaths = new HashMap<>();
    public RecyclerView recyclerView;
    public RelativeLayout errorLayout;
    /**
     * The task whose file the user last chose to open. It is set before the permission, review and
     * ad steps so that later callbacks and showVideoPlayDialog can read its name and URL.
     */
    public DownloadInfo selectedInfo  = null;
    public AdapterProgressList adapter;
    /**
     * Read from the arguments "type_" and "from_". A type equal to "progess", ignoring case,
     * selects pending mode throughout the holder and the adapter.
     */
    public String type = "", source = "normal";
    /**
     * The kind of file last shown in the play dialog, as set by showVideoPlayDialog.
     */
    public int playType = 0;
    public PermissionListener permissionListener;
    public ReviewInfo reviewInfo;
    public ReviewManager reviewManager;

    /**
     * Updates only rows that are on screen. Each progress event is matched back to its row through
     * the task's extra data.
     */
    public DownloadListener downloadListener = new DownloadListener(this) {
        @Override
        public void onProgress(int progress) {
            DownloadInfo info = getDownloadInfo();
            Object data = info.getExtraData();
            // A task that has never been bound to a row carries no holder as extra data, so its
            // events are dropped.
            if (!(data instanceof DownloadViewHolder)) {
                return;
            }
            DownloadViewHolder holder = (DownloadViewHolder) data;
            DownloadInfo oldInfo = holderInfoMap.get(holder);
            // The holder may have been recycled for another task since it was bound. Binding only
            // when the map still pairs it with this task's id keeps one task's progress out of
            // another task's row.
            if (oldInfo != null && oldInfo.getId().equals(info.getId())) {
                holder.bindData(info);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_progressview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments the defaults stay: type "" and source "normal", which select the
        // finished, non-private list.
        if (getArguments() != null) {
            type = getArguments().getString("type_");
            source = getArguments().getString("from_");
        }

        recyclerView = view.findViewById(R.id.recyclerView);
        errorLayout = view.findViewById(R.id.relative_error);

        TextView tvHeader = view.findViewById(R.id.txtHeadetText);

        // Sets the header text shown with the error layout when the list is empty.
        if (type.equalsIgnoreCase("progess")) {
            tvHeader.setText("No Pending Downloads");
        } else {
            tvHeader.setText("No Downloaded Videos");
        }

        // Turns on delivery of progress events to downloadListener before the first bind in
        // loadList.
        downloadListener.enable();
        recyclerView.setLayoutManager(new FragmentProgress.WrapContentLinearLayoutManager(getActivity()));

        // Shared by checkStoragePermission and the row's FINISHED click. A grant continues to the
        // review prompt and the ad. A denial does nothing, so the file is not opened.
        permissionListener = new PermissionListener(){

            @Override
            public void onPermissionGranted() {
                requestReviewAndAd();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {

            }
        };

        loadList();
    }

    /**
     * Rebuilds downloadList from every task on each call and installs a fresh adapter over it.
     */
    public final void loadList() {
        downloadList.clear();

        List<DownloadInfo> taskList = Pump.getAllDownloadList();

        for (DownloadInfo task : taskList) {
            // Private mode ignores type. For example, a finished task whose tag contains "private"
            // appears here but never in the normal finished list.
            if (source.equalsIgnoreCase("private")) {
                //only add finished tasks
                if (task.isFinished() && task.getTag().contains("private")) {
                    downloadList.add(task);
                }
            } else {
                // Pending mode keeps every unfinished task, whatever its tag.
                if (type.equalsIgnoreCase("progess")) {
                    if (!task.isFinished()) {
                        downloadList.add(task);
                    }
                } else {
                    if (task.isFinished() && !task.getTag().contains("private")) {
                        downloadList.add(task);
                    }
                }
            }
        }

        adapter = new AdapterProgressList(holderInfoMap, downloadList);
        recyclerView.setAdapter(adapter);

        // A non-empty list hides the error layout and calls showAd(false) on whichever of the two
        // host activities this is. An empty list shows the layout and calls showAd(true). Any
        // other host gets only the layout change.
        if (downloadList.size() > 0) {
            if ((getActivity() instanceof VideoDownloadedActivity)) {
                ((VideoDownloadedActivity) getActivity()).showAd(false);
            } else if ((getActivity() instanceof VideoProgessActivity)) {
                ((VideoProgessActivity) getActivity()).showAd(false);
            }
            errorLayout.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            if ((getActivity() instanceof VideoDownloadedActivity)) {
                ((VideoDownloadedActivity) getActivity()).showAd(true);
            } else if ((getActivity() instanceof VideoProgessActivity)) {
                ((VideoProgessActivity) getActivity()).showAd(true);
            }
        }

    }

    /**
     * Static so that helper classes holding the fragment can drop a row. It removes the task from
     * downloadList and posts RemoveItemRunnable, so the view update runs on a later message rather
     * than inside a bind that may have called this method.
     */
    public static void removeDownloadAt(FragmentProgress progress, final int position) {
        // Returns without touching the list or the views once the host is gone or finishing.
        if (progress.getActivity() == null || progress.getActivity().isFinishing()) {
            return;
        }

        // Positions past the end are skipped, and so is a negative one such as NO_POSITION (-1).
        if (progress.downloadList != null && position >= 0 && position < progress.downloadList.size()) {
            // Any exception from the removal is swallowed, and the row update is still posted.
            try {
                progress.downloadList.remove(position);
            } catch (Exception e) {

            }

            progress.recyclerView.post(new RemoveItemRunnable(progress, position));
        }

        // Refreshes the empty state the same way loadList does, even when nothing was removed. For
        // example, removing the only task leaves size 0, which shows the error layout and calls
        // showAd(true).
        if (progress.downloadList != null && progress.downloadList.size() > 0) {

            if ((progress.getActivity() instanceof VideoDownloadedActivity)) {
                ((VideoDownloadedActivity) progress.getActivity()).showAd(false);
            } else if ((progress.getActivity() instanceof VideoProgessActivity)) {
                ((VideoProgessActivity) progress.getActivity()).showAd(false);
            }
            progress.errorLayout.setVisibility(View.GONE);
        } else {

            if ((progress.getActivity() instanceof VideoDownloadedActivity)) {
                ((VideoDownloadedActivity) progress.getActivity()).showAd(true);
            } else if ((progress.getActivity() instanceof VideoProgessActivity)) {
                ((VideoProgessActivity) progress.getActivity()).showAd(true);
            }
            progress.errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows an ad through Vidapp.DisplayAd and passes filePath to a TaskDispatcher as its
     * callback. Any failure, including a host that is not an AppCompatActivity, is only logged.
     */
    public final void showAdThenOpen(String filePath) {
        try {
            Vidapp.getInstance().DisplayAd((AppCompatActivity) getActivity(), false, new TaskDispatcher(this, filePath)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens path in another app through a chooser titled "View File". The MIME type comes from
     * Utils.getMimeType on the parsed path.
     */
    public final void openFile(String path) {
        try {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            String fileMIME = Utils.getMimeType(Uri.parse(path));
            Intent intent = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Uri uri = FileProvider.getUriForFile(getActivity(), "free.download.allvideodownloader.privatebrowser.provider", new File(path));
                intent.setDataAndType(uri, fileMIME);
            } else {
                intent.setDataAndType(Uri.fromFile(new File(path)), fileMIME);
            }

            // Failures, such as no app that can view the file or a path outside the provider's
            // roots, are logged and ignored.
            startActivity(Intent.createChooser(intent, "View File"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides from two stored preferences whether to ask for an in-app review, then always asks
     * Vidapp to display an ad with AdStatusHandler mode 1 as its callback.
     */
    public final void requestReviewAndAd(){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());
        boolean isRateUs = sharedPreferences.getBoolean("app_user_rated_app", false);
        int rateDialogCount = sharedPreferences.getInt("app_rate_dialog_open", 0);
        boolean isAllowed = false;

        if(isRateUs){
            isAllowed = false;
        }else{
            // A user who has not rated is prompted when the stored count is a multiple of 5,
            // including 0. Counts 0, 5 and 10 allow the prompt and 3 does not. This method never
            // changes the count.
            if(rateDialogCount % 5 == 0){
                isAllowed = true;
            }
        }

        if(getActivity() != null && !getActivity().isFinishing()){
            if(isAllowed){
                reviewManager = ReviewManagerFactory.create(getActivity());
                // The review flow request completes asynchronously, and AdStatusHandler mode 0
                // handles its result.
                reviewManager.requestReviewFlow().addOnCompleteListener(new AdStatusHandler(this, 0));
            }
        }

        // Runs whether or not a review was requested, and even when the host is gone.
        Vidapp.getInstance().DisplayAd((AppCompatActivity) getActivity(), false, new AdStatusHandler(this, 1));
    }

    /**
     * Up to Android 10 (Q), the legacy read and write storage permissions are requested through
     * TedPermission, and a grant continues in permissionListener. Later versions skip the request
     * and call requestReviewAndAd directly.
     */
    public final void checkStoragePermission() {
        if (Build.VERSION.SDK_INT <=  Build.VERSION_CODES.Q) {
            if (getActivity() == null) {
                return;
            }

            if (getActivity().isFinishing()) {
                return;
            }

            TedPermission.create()
                    .setPermissionListener(permissionListener)
                    .setRationaleTitle("Storage Permission")
                    .setRationaleMessage("Please allow storage permission to play your video")
                    .setDeniedTitle("Permission denied")
                    .setDeniedMessage("If you reject permission,you can not play video in app\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setGotoSettingButtonText("Settings")
                    .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .check();
        } else {
            requestReviewAndAd();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Handles only request code 7841 with RESULT_OK, which schedules FragmentTask mode 0 on
        // the UI thread.
        if (requestCode == 7841) {
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                getActivity().runOnUiThread(new FragmentTask(this, 0));
            }
        }
    }
    /**
     * Shows a bottom sheet for a just-downloaded file in pending mode only; other modes return at
     * once. selectedInfo must already be set, because its URL is the thumbnail fallback and its
     * name is the title.
     */
    public void showVideoPlayDialog(String newPath) {
        try {
            if (!type.equalsIgnoreCase("progess")) {
                return;
            } else {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                final Dialog sheetDialog = new Dialog(getActivity(), R.style.SheetDialog);
                sheetDialog.setContentView(R.layout.bottom_for_video_play);
                sheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                sheetDialog.setCanceledOnTouchOutside(true);
                sheetDialog.setCancelable(true);

                ImageView imgThumb = sheetDialog.findViewById(R.id.imgThumb);
                TextView txtTitle = sheetDialog.findViewById(R.id.txtTitle);
                TextView txtPlay = sheetDialog.findViewById(R.id.txtPlay);
                TextView txt2 = sheetDialog.findViewById(R.id.txt2);

                // The label and playType follow the file kind. An image gives VIEW and 1, a video
                // gives PLAY and 2, and any other file gives VIEW and leaves playType unchanged.
                if (Utils.isImageFile(newPath)) {
                    txt2.setText("Downloaded Image");
                    txtPlay.setText("VIEW");
                    playType = 1;
                } else if (Utils.isVideoFile(newPath)) {
                    txt2.setText("Downloaded Video");
                    txtPlay.setText("PLAY");
                    playType = 2;
                } else {
                    txt2.setText("Downloaded File");
                    txtPlay.setText("VIEW");
                }

                if (imgThumb != null) {
                    // Loads the local file first and falls back to the original download URL. The
                    // image is decoded at 200x200 in RGB_565, which takes half the memory per
                    // pixel of ARGB_8888.
                    Glide.with(this)
                            .load(newPath)
                            .placeholder(R.drawable.def_placeholder)
                            .error(selectedInfo.getUrl())
                            .apply(new RequestOptions()
                                    .dontAnimate()
                                    .fitCenter()
                                    .override(200, 200)
                                    .format(DecodeFormat.PREFER_RGB_565))
                            .into(imgThumb);
                }

                if (txtTitle != null) {
                    txtTitle.setText(selectedInfo.getName());
                }

                // The play button's listener gets the dialog and the path, so it can close the
                // sheet and act on the file.
                txtPlay.setOnClickListener(new DialogClickListener(this, sheetDialog, newPath));

                sheetDialog.setCancelable(true);
                sheetDialog.setCanceledOnTouchOutside(true);
                sheetDialog.show();
                // Set after show so that the sheet spans the full screen width.
                sheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                Handler handler = new Handler();
                // After 2000 ms an ActionRunnable receives the dialog.
                handler.postDelayed(new ActionRunnable(this, sheetDialog), 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Download ViewHolder
     *
     *
     */
    public class DownloadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public static final int FLAG_NONE = 0;

        public ImageView thumb;
        public ImageView optionsButton;
        public ProgressBar progressBar;
        public TextView titleView;
        public TextView speedView, sizeView, lengthView;
        public ImageView closeButton, playPauseButton;

        /**
         * Play/pause state: 0 at first, 1 after a stopped, paused or failed status, and 2 after
         * pausing, waiting or running. A running task swaps the icon only when the state is not
         * already 2, so repeated progress binds don't reset the image each time.
         */
        public int state = FLAG_NONE;
        // Lets the row's helper listeners reach the list they belong to.
        public final FragmentProgress fragment = FragmentProgress.this;
        public Status status;
        /**
         * The status and task from the most recent bindData, which onClick acts on.
         */
        public DownloadInfo info;

        public DownloadViewHolder(View view, AdapterProgressList adapter) {
            super(view);

            thumb = view.findViewById(R.id.imgThumb);
            optionsButton = view.findViewById(R.id.imgOptions);
            progressBar = view.findViewById(R.id.progress);
            titleView = view.findViewById(R.id.txtTitle);

            closeButton = view.findViewById(R.id.imgClose);
            playPauseButton = view.findViewById(R.id.imgPlayPause);

            // Finished lists show a two-line title and the options button. Pending lists show a
            // single-line title with the close and play/pause buttons.
            if (!type.equalsIgnoreCase("progess")) {
                titleView.setMaxLines(2);
                titleView.setLines(2);

                optionsButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                playPauseButton.setVisibility(View.GONE);
            } else {
                titleView.setMaxLines(1);
                titleView.setLines(1);
                titleView.setSingleLine(true);

                optionsButton.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
                playPauseButton.setVisibility(View.VISIBLE);
            }

            speedView = view.findViewById(R.id.tv_speed);
            sizeView = view.findViewById(R.id.tv_download);
            lengthView = view.findViewById(R.id.txtVidLength);

            playPauseButton.setOnClickListener(this);
            view.setOnClickListener(this);

            // This listener replaces the one set on the row just above. In finished mode a tap on
            // the row is forwarded to playPauseButton, whose listener is this holder's onClick, so
            // the tap takes the open-file branch. In pending mode a tap on the row does nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!type.equalsIgnoreCase("progess")) {
                        getAdapterPosition();
                        playPauseButton.callOnClick();
                    }
                }
            });

            // The options and close buttons go to DownloadItemClickListener with modes 0 and 1.
            optionsButton.setOnClickListener(new DownloadItemClickListener(this, 0));
            closeButton.setOnClickListener(new DownloadItemClickListener(this, 1));
        }

        /**
         * Refreshes a row from info and also drives side effects: a finished task is passed to
         * Utils.MoveToDownloads, and in pending mode a finished task is removed from the list.
         * Null info or a null status returns with the row unchanged, and a missing host returns
         * after the title and progress are set.
         */
        public void bindData(DownloadInfo info) {
            if (info == null)
                return;
            if (info.getStatus() == null)
                return;
            this.info = info;

            // A one-element array lets DownloadMoveListener and the removal check below share one
            // mutable flag. It is created per call, so each bind starts with false.
            final boolean[] isRemoved = {false};

            status = info.getStatus();
            titleView.setText(info.getName());
            int progress = info.getProgress();
            progressBar.setProgress(progress);

            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }

            if(getActivity() == null){
                return;
            }

            if(getActivity().isFinishing()){
                return;
            }

            // In pending mode, or for an unfinished task, the thumbnail loads from the task URL
            // only while the view has no drawable, so progress rebinds don't restart the load. A
            // finished task in the finished list loads the saved file, with the URL as the
            // fallback.
            if (type.equalsIgnoreCase("progess") || !info.isFinished()) {
                if (thumb.getDrawable() == null) {
                    Glide.with(getActivity())
                            .load(info.getUrl())
                            .placeholder(R.drawable.def_placeholder)
                            .error(info.getFilePath())
                            .apply(new RequestOptions()
                                    .dontAnimate()
                                    .fitCenter()
                                    .override(200, 200)
                                    .format(DecodeFormat.PREFER_RGB_565))
                            .into(thumb);
                }
            } else {
                Glide.with(getActivity())
                        .load(info.getFilePath())
                        .placeholder(R.drawable.def_placeholder)
                        .error(info.getUrl())
                        .apply(new RequestOptions()
                                .dontAnimate()
                                .fitCenter()
                                .override(200, 200)
                                .format(DecodeFormat.PREFER_RGB_565))
                        .into(thumb);
            }
            // Stays empty unless the task is running, so the speed line below reads "paused" for
            // every other status.
            String speed = "";

            if (status == Status.STOPPED || status == Status.PAUSED || status == Status.FAILED) {
                playPauseButton.setImageResource(R.drawable.icon_download);
                state = 1;
            } else if (status == Status.PAUSING || status == Status.WAIT) {
                playPauseButton.setImageResource(R.drawable.icon_pause);
                state = 2;
            } else if (status == Status.RUNNING) {
                if (state != 2) {
                    state = 2;
                    playPauseButton.setImageResource(R.drawable.icon_pause);
                }
                speed = info.getSpeed();
            } else if (status == Status.FINISHED) {
                // A finished task is handed to Utils.MoveToDownloads with this row's position and
                // a DownloadMoveListener that shares isRemoved.
                Utils.MoveToDownloads(getActivity(), info.getName(), null, false, getAdapterPosition(), true, new DownloadMoveListener(this, info, isRemoved));
            }

            // At 100 only the total size is shown, formatted by Utils.getStringSizeLengthFile.
            // Below 100 the line joins completed and total sizes through the download_speed_str
            // string.
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
                speedView.setVisibility(View.GONE);
                long totalSize = info.getContentLength();
                sizeView.setText(Utils.getStringSizeLengthFile(totalSize));
                sizeView.setTextColor(ContextCompat.getColor(getActivity(), R.color.dark_text_color));
                sizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._11sdp));
            } else {
                progressBar.setVisibility(View.VISIBLE);
                sizeView.setTextColor(ContextCompat.getColor(getActivity(), R.color.background));
                sizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._9sdp));
                speedView.setVisibility(View.VISIBLE);
                if (speed.isEmpty()) {
                    speedView.setText("paused");
                } else {
                    speedView.setText(speed);
                }


                long writeSize = info.getCompletedSize();
                long totalSize = info.getContentLength();

                sizeView.setText(getString(R.string.download_speed_str, Utils.getStringSizeLengthFile(writeSize), Utils.getStringSizeLengthFile(totalSize)));
            }

            // In pending mode a finished task leaves the list once per bind, unless isRemoved has
            // already been set by then.
            if (type.equalsIgnoreCase("progess") && info.isFinished()) {
                if (!isRemoved[0]) {
                    removeDownloadAt(FragmentProgress.this, getAdapterPosition());
                    isRemoved[0] = true;
                }
            }
        }

        /**
         * In pending mode only the play/pause button reacts, by status. Stopped, paused or failed
         * resumes the task, running pauses it, and finished records selectedInfo and goes through
         * the storage permission (up to Q) before the review and ad. Pausing and waiting are
         * ignored. In the other mode, images show an ad and then open, videos go through
         * checkStoragePermission, and other files open directly.
         */
        @Override
        public void onClick(View view) {
            if (type.equalsIgnoreCase("progess")) {
                switch (view.getId()) {
                    case R.id.imgPlayPause:
                        switch (status) {
                            case STOPPED:
                            case PAUSED:
                            case FAILED:
                                Pump.resume(info.getId());
                                break;

                            case RUNNING:
                                Pump.pause(info.getId());
                                break;

                            case FINISHED:
                                selectedInfo = info;
                                if (Build.VERSION.SDK_INT <=  Build.VERSION_CODES.Q) {
                                    if (getActivity() == null) {
                                        return;
                                    }

                                    if (getActivity().isFinishing()) {
                                        return;
                                    }

                                    TedPermission.create()
                                            .setPermissionListener(permissionListener)
                                            .setRationaleTitle("Storage Permission")
                                            .setRationaleMessage("Please allow storage permission to play your video")
                                            .setDeniedTitle("Permission denied")
                                            .setDeniedMessage("If you reject permission,you can not use this feature\n\nPlease turn on permissions at [Setting] > [Permission]")
                                            .setGotoSettingButtonText("Settings")
                                            .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            .check();
                                } else {
                                    requestReviewAndAd();
                                }
                                break;
                        }
                        break;
                }
            } else {
                selectedInfo = info;

                if (Utils.isImageFile(selectedInfo.getFilePath())) {
                    showAdThenOpen(selectedInfo.getFilePath());
                } else if (Utils.isVideoFile(selectedInfo.getFilePath())) {
                    checkStoragePermission();
                } else {
                    openFile(selectedInfo.getFilePath());
                }
            }
        }
    }

    /**
     * Download List Adapter
     *
     */
    public class AdapterProgressList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The same list and map objects as the fragment's, passed in by loadList, so removals made
         * on the fragment side are seen here.
         */
        public List<DownloadInfo> downloadList;
        public HashMap<DownloadViewHolder, DownloadInfo> holderInfoMap;

        public AdapterProgressList(HashMap<DownloadViewHolder, DownloadInfo> holderInfoMap, List<DownloadInfo> downloadList) {
            this.downloadList = downloadList;
            this.holderInfoMap = holderInfoMap;
        }

        // Gives helper runnables access to the enclosing fragment
        FragmentProgress getFragment() {
            return FragmentProgress.this;
        }

        @Override
        public int getItemCount() {
            return downloadList.size();
        }


        /**
         * Links task and holder both ways, through the task's extra data and through
         * holderInfoMap, which downloadListener needs to route progress.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
            DownloadInfo info = downloadList.get(i);
            info.setExtraData(holder);
            holderInfoMap.put((DownloadViewHolder) holder, info);

            if (type.equalsIgnoreCase("progess")) {
                ((DownloadViewHolder) holder).lengthView.setVisibility(View.GONE);
            } else {
                // In the finished modes the length is read on a background thread only while the
                // text is still empty, so rebinding a row that is already filled skips the work.
                if (((DownloadViewHolder) holder).lengthView.getText().toString().isEmpty()) {
                    Thread thread = new Thread(new DownloadLengthReader(this, info, holder));
                    thread.start();
                }
            }

            ((DownloadViewHolder) holder).bindData(info);
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same layout, so there is a single view type.
            return 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View vi = inflater.inflate(R.layout.row_progressy_list, viewGroup, false);
            return new DownloadViewHolder(vi, this);
        }
    }

    /**
     * Swallows any exception thrown while laying out children, so a failed layout pass leaves the
     * rows as they are instead of ending the app.
     */
    public static class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {

            }
        }
    }
}
