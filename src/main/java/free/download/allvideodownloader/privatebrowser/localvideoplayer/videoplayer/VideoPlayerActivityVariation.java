/*
 * Plays one local video full screen with ExoPlayer under a custom layer of touch controls.
 * onCreate reads the title, path, type and list position from the intent. From the type and the
 * files in the status folders it picks which of the save, delete and share buttons to show, sets
 * orientation from the first frame's shape, builds the icon row and then calls preparePlayer. A
 * single touch listener turns a vertical drag into volume or brightness, a horizontal drag into
 * seeking, a tap into showing or hiding the controls, and a pinch into zoom, keeping the gesture
 * in progress in the public fields. The lifecycle callbacks pause, resume, enter
 * picture-in-picture and rebuild the player.
 */
package free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ButtonColorShowListener;
import app.listeners.CallbackDispatcher;
import app.listeners.DialogDismissClickListener;
import app.listeners.DialogWindowStyler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import app.video.VideoPlayerAdListener;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.Model.IconNuRow;
import free.download.allvideodownloader.privatebrowser.utils.PlayView;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import app.task2.ActionRunnable;
import sound.VolumeLevelListener;
import runnables.DelayedViewsRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class VideoPlayerActivityVariation extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Read from the "video_title" and "path" extras. videoPath is parsed as a Uri for playback,
     * metadata, sharing and the properties dialog, and the title also names the file looked up in
     * the status folders.
     */
    public String videoTitle, videoPath;
    /**
     * Set on each finger down: the origin sits widthmeasure pixels above the down point and the
     * range is their difference, so the range is minus that dimension (for 200 px, a down at y 800
     * gives origin 600 and range -200).
     */
    public float gestureOriginY, gestureRange;
    /**
     * Player position in ms at finger down; a horizontal drag seeks to this plus its offset.
     */
    public int seekStartPosition;
    public int currentIndex;
    /**
     * Offset of the last seek applied, so a move that yields the same offset does not seek again.
     */
    public int seekDelta;
    /**
     * Down point, compared exactly against the release point to tell a tap from a drag.
     */
    public float touchTapX, touchTapY;
    /**
     * Last finger position, rewritten after every move, so the move handler's diffX and diffY are
     * per-event steps, not totals since the down.
     */
    public float touchDownY, touchStartX;
    /**
     * X at finger down; the seek offset is measured from here, unlike the per-event steps.
     */
    public float seekTouchStartX;
    /**
     * Time of finger down; a tap must be released within 1000 ms of it.
     */
    public long touchDownTime;
    /**
     * Panel progress at finger down; a vertical drag adds its offset to these.
     */
    public int startVolume, startBrightness;
    /**
     * Set when a second finger lands, which shuts out the down and move handling; the next
     * one-pointer release only clears it.
     */
    public boolean pinchActive;
    /**
     * This flag and the two allow flags below are reset on each down; the first move that commits
     * to a gesture clears allowTap and one of the others.
     */
    public boolean allowTap = true;
    public boolean allowHorizontalSeek = true;
    public boolean allowVerticalAdjust = true;
    /**
     * 0 until the first move decides, then 1 for volume or brightness and 2 for seeking, kept
     * until the next down.
     */
    public int gestureMode = 0;
    public enum ControlsMode {LOCK, FULLSCREEN}
    // LOCK while the lock button hides the controls; a tap then leaves them hidden.
    public ControlsMode controlsMode = ControlsMode.FULLSCREEN;
    /**
     * Scale applied to both axes of playerView by pinching; 1.0 is unscaled.
     */
    public float zoomScale = 1.0f;
    public boolean pendingFlag = false;
    public boolean isScrubbing = false;
    /**
     * Whether the controls count as shown; a tap hides them when true and shows them when false.
     */
    public boolean controlsVisible;
    public boolean isSeeking = false;
    /**
     * Set when a seek drag paused a playing video, so the release plays it again.
     */
    public boolean resumeAfterSeek;
    /**
     * Static, so the chosen speed carries into later instances of this screen in the same process.
     * Speed is progress / 10 + 0.5, so 5 gives 1.0x and 15 gives 2.0x.
     */
    public static int playbackSpeedProgress = 5;
    public PlayerView playerView;
    public ExoPlayer player;
    public RelativeLayout rootLayout;
    public TextView titleView;
    public RecyclerView iconsRecycler;
    // Starts at the speed slider's last choice, which its label shows.
    public PlaybackParameters playbackParameters = new PlaybackParameters(playbackSpeedProgress / 10.0f + 0.5f);
    public float playbackSpeed;
    /**
     * Entries of the horizontal icon row, filled once in onCreate.
     */
    public ArrayList<IconNuRow> iconRows = new ArrayList<>();
    public PlaybackIconsAdapterConstruct iconsAdapter;
    public ImageView nextButton, prevButton;
    public ImageView saveButton, deleteButton, shareButton;
    public ImageView backButton, lockButton, unLockButton, moreButton;
    public View nightModeView;
    // States of the icon row: night overlay shown, sound muted, extra icons shown.
    public boolean nightModeOn, muted, iconsExpanded;
    // Shown while a status is saved; the save result hides it.
    public View progressView;
    public SeekBar dragSeekBar;
    public SharedPreferences preferences;
    /**
     * Wraps the single progressive source of the current video; preparePlayer replaces it on each
     * call.
     */
    public ConcatenatingMediaSource mediaSource;
    /**
     * "download" hides save, delete and share. "status" offers save. Any other value offers delete
     * and share when the file is in the auto status folder.
     */
    public String videoType = "";
    /**
     * Created in onCreate on the main thread; it schedules hiding the controls after a tap shows
     * them.
     */
    public Handler uiHandler;
    /**
     * Mirrors the last picture-in-picture change, so onStop knows whether playback was in the
     * small window.
     */
    public boolean inPictureInPicture;
    /**
     * Marks the controls hidden and puts the window in immersive full screen with the status and
     * navigation bars hidden. With IMMERSIVE rather than the sticky variant, an edge swipe brings
     * the bars back until this runs again. The LAYOUT_ flags lay content out as if the bars were
     * absent, so the video does not shift when they return.
     */
    public final void hideSystemUi()
    {
        controlsVisible = false;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }


    /**
     * Builds a new player for videoPath on every call, so callers release the previous one first.
     * It shows videoTitle, wraps one progressive source in a concatenating source and reapplies
     * the current speed. It then prepares, moves to the default start of the first item and plays
     * once ready.
     */
    public final void preparePlayer()
    {
        titleView.setText(videoTitle);
        player = new ExoPlayer.Builder(VideoPlayerActivityVariation.this).build();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(VideoPlayerActivityVariation.this, Util.getUserAgent(VideoPlayerActivityVariation.this, "app"));
        mediaSource = new ConcatenatingMediaSource();
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(videoPath)));
        mediaSource.addMediaSource(videoSource);
        playerView.setPlayer(player);
        playerView.setKeepScreenOn(true);
        // playbackParameters keeps the speed slider's choice, so a rebuilt player plays at the
        // same speed.
        if (playbackParameters != null) player.setPlaybackParameters(playbackParameters);
        player.setMediaSource(mediaSource);
        player.prepare();
        player.seekTo(0, C.TIME_UNSET);
        // Errors from this player reach the user as a toast through PlayerEventListener.
        player.addListener(new PlayerEventListener(VideoPlayerActivityVariation.this));
        player.setPlayWhenReady(true);
    }
    /**
     * Any broadcast with action "finish_activity" closes this screen. The filter admits only that
     * action. onDestroy unregisters it.
     */
    public BroadcastReceiver finishReceiver;
    public void registerFinishReceiver()
    {
        // Kept in a field so onDestroy unregisters this same instance; onCreate calls this once.
        finishReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if (intent.getAction().equals("finish_activity"))
                    finish();
            }
        };
        // From Android 14 an app targeting it must say whether other apps may send to the
        // receiver, or registering throws; the broadcast is the app's own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(finishReceiver, new IntentFilter("finish_activity"), Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(finishReceiver, new IntentFilter("finish_activity"));
    }

    /**
     * Formats a signed millisecond count as mm:ss, or as hh:mm:ss when the hour part is not zero,
     * with a leading minus for negatives; hours wrap at 24. For example 3725000 gives "01:02:05"
     * and -75000 gives "-01:15". The seek labels use it for both position and offset.
     */
    public String milltominute(long milliseconds)
    {
        String secondsString = "";

        long newmilliseconds = milliseconds;

        // Working on the absolute value keeps each % result non-negative; Java's % keeps the sign,
        // so -75000 would otherwise give -15 seconds.
        if (milliseconds < 0)
        {
            newmilliseconds = Math.abs(milliseconds);
        }

        int seconds = (int) (newmilliseconds / 1000) % 60;
        int minunites = (int) ((newmilliseconds / (1000 * 60)) % 60);
        int hours = (int) ((newmilliseconds / (1000 * 60 * 60)) % 24);

        // Prepending 0 to seconds if it is one digit
        if (hours == 0)
            secondsString = String.format(Locale.getDefault(), "%02d:%02d", minunites, seconds);
        else
            secondsString = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minunites, seconds);


        // return timer string
        return (milliseconds < 0) ? "-" + secondsString : secondsString;
    }

    /**
     * With "is_back_press_ad" at 0 or unset, back closes the screen at once. Otherwise an ad is
     * shown and VideoPlayerAdListener with code 2 takes over.
     */
    @Override
    public void onBackPressed()
    {
        if (preferences.getInt("is_back_press_ad", 0) == 0)
            finish();
        else
            Vidapp.getInstance().DisplayAd(VideoPlayerActivityVariation.this, false, new VideoPlayerAdListener(this, 2));

    }

    /**
     * Routes clicks from the next, previous, back, save, lock, unLock and more views; onCreate
     * registers this activity as their listener.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // The current player is released before preparePlayer builds another, and any
            // exception on the way shows "No Next Video". The previous case does the same with its
            // own message.
            case R.id.exo_next:
                try
                {
                    player.release();
                    currentIndex++;
                    preparePlayer();
                } catch (Exception e)
                {
                    Toast.makeText(VideoPlayerActivityVariation.this, "No Next Video", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.exo_prev:
                try
                {
                    player.release();
                    currentIndex--;
                    preparePlayer();
                    prevButton.setImageResource(R.drawable.ic_skip_previous_cli_construct);
                } catch (Exception e)
                {
                    Toast.makeText(VideoPlayerActivityVariation.this, "No Previous Video", Toast.LENGTH_SHORT).show();
                }
                break;
            // The back arrow does not finish directly; it shows an ad and VideoPlayerAdListener
            // with code 0 takes over.
            case R.id.video_back:
                Vidapp.getInstance().DisplayAd(VideoPlayerActivityVariation.this, false, new VideoPlayerAdListener(this, 0));

                break;
            // The progress view stays up until MoveStatusListener hears the result, and that
            // listener hides it only on failure.
            case R.id.img_save:
                    progressView.setVisibility(View.VISIBLE);
                    Utils.MoveToDownloads(this, videoTitle, Uri.parse(videoPath), true, -1, false, new MoveStatusListener(this));

                break;
            // unLock enters LOCK mode: the control layer goes invisible and only the lock view
            // stays. Taps on the video then leave the controls hidden.
            case R.id.unLock:
            {
                controlsMode = ControlsMode.LOCK;
                rootLayout.setVisibility(View.INVISIBLE);
                lockButton.setVisibility(View.VISIBLE);
                Toast.makeText(VideoPlayerActivityVariation.this, "Locked", Toast.LENGTH_SHORT).show();
                break;
            }
            // lock leaves LOCK mode, shows the control layer again and hides itself.
            case R.id.lock:
            {
                controlsMode = ControlsMode.FULLSCREEN;
                controlsVisible = true;
                rootLayout.setVisibility(View.VISIBLE);
                lockButton.setVisibility(View.INVISIBLE);
                Toast.makeText(VideoPlayerActivityVariation.this, "unlocked", Toast.LENGTH_SHORT).show();
                break;
            }
            // The popup's listener reacts to the info item only; any item click returns true as
            // handled.
            case R.id.video_more:
                PopupMenu popupMenu = new PopupMenu(VideoPlayerActivityVariation.this, moreButton);
                popupMenu.getMenuInflater().inflate(R.menu.videoplayer_menu, popupMenu.getMenu());
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                {
                    @Override
                    public boolean onMenuItemClick(MenuItem item)
                    {

                        if (item.getItemId() == R.id.info)
                        {


                            AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlayerActivityVariation.this);

                            builder.setTitle("Properties");
                            String name = "File: " + videoTitle;
                            // Shows the directory part: the text before the last slash.
                            String path = "path: " + videoPath.substring(0, videoPath.lastIndexOf("/"));
                            String length = "";
                            if (player != null)
                                length = "Length : " + timeConversion(player.getDuration());
                            else
                                length = "Length : Unknown";
                            // Text after the last dot; a title with no dot gives lastIndexOf -1,
                            // so the whole title is shown.
                            String format = "Format : " + videoTitle.substring(videoTitle.lastIndexOf(".") + 1);
                            builder.setMessage(name + "\n\n" + path + "\n\n" + length + "\n\n" + format);
                            builder.setPositiveButton("Ok", DialogDismissClickListener.dismissVideoPlayerDialog);
                            AlertDialog dialog = builder.create();
                            dialog.setOnShowListener(new ButtonColorShowListener(dialog, 2));
                            dialog.show();


                        }
                        return true;
                    }
                });
                break;

        }
     }


    /**
     * Formats a millisecond duration as mm:ss, or as hh:mm:ss from one hour up, with no sign
     * handling and no 24-hour wrap; it narrows to int first. For example 125000 gives "02:05" and
     * 3725000 gives "01:02:05". Only the properties dialog uses it.
     */
    public String timeConversion(long duration)
    {
        int durationMs = (int) duration;
        int hours = durationMs / 3600000;
        int minutes = durationMs / 60000 % 60;
        int seconds = durationMs % 60000 / 1000;
        String finalOut;
        if (hours > 0)
        {
            finalOut = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        } else
        {
            finalOut = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        }

        return finalOut;
    }

    /**
     * Its click listener is swapped on each press, cycling fill, zoom, fit and back to fill.
     * onCreate installs fullscreenClickListener, so the first press fills.
     */
    public ImageView scalingButton;
    public ImageView.OnClickListener fullscreenClickListener = new ImageView.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Each mode sets the view's resize mode, which decides the look, and keeps the
            // player's scaling mode at scale-to-fit; the listener then hands the button to the
            // next mode.
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            if (player != null)
                player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            scalingButton.setImageResource(R.drawable.fullscreen_indirect);
            Toast.makeText(VideoPlayerActivityVariation.this, "Full Screen", Toast.LENGTH_SHORT).show();
            scalingButton.setOnClickListener(zoomClickListener);

        }
    };

    public ImageView.OnClickListener zoomClickListener = new ImageView.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
            if (player != null)
                player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            scalingButton.setImageResource(R.drawable.zoom_award);
            Toast.makeText(VideoPlayerActivityVariation.this, "Zoom", Toast.LENGTH_SHORT).show();
            scalingButton.setOnClickListener(fitClickListener);
        }
    };

    public ImageView.OnClickListener fitClickListener = new ImageView.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            if (player != null)
                player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            scalingButton.setImageResource(R.drawable.fit_stick);
            Toast.makeText(VideoPlayerActivityVariation.this, "Fit", Toast.LENGTH_SHORT).show();
            scalingButton.setOnClickListener(fullscreenClickListener);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is why the window is set
        // up first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                .LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player_generate);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.dark_blue_bg_k));
        // setSystemUiVisibility replaces the whole flag set, and hideSystemUi a few steps on
        // replaces this one.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        playerView = findViewById(R.id.exoplayer_view);
        titleView = findViewById(R.id.video_title);
        nextButton = findViewById(R.id.exo_next);
        prevButton = findViewById(R.id.exo_prev);
        saveButton = findViewById(R.id.img_save);
        deleteButton = findViewById(R.id.ivDelete);
        shareButton = findViewById(R.id.ivShare);


        // Read by onBackPressed for the "is_back_press_ad" switch.
        preferences = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());
        // With nonRoot false, this moves the task to the back only when this activity is the
        // task's root; otherwise the call does nothing.
        moveTaskToBack(false);

        // Registered before playback starts, so a "finish_activity" broadcast closes the screen at
        // any point.
        registerFinishReceiver();

        final ImageView imageButton1 = findViewById(R.id.imageButton);
        final View vw = findViewById(R.id.bottomview);

        final View sl = findViewById(R.id.seeklay);
        final TextView st = findViewById(R.id.seektime);
        final TextView sd = findViewById(R.id.seekdelay);
        final View speedview = findViewById(R.id.speedview);



        controlsVisible = true;
        hideSystemUi();

        uiHandler = new Handler();
        backButton = findViewById(R.id.video_back);
        lockButton = findViewById(R.id.lock);
        unLockButton = findViewById(R.id.unLock);
        scalingButton = findViewById(R.id.exo_scaling);
        rootLayout = findViewById(R.id.root_layout);
        dragSeekBar = findViewById(R.id.dragseek);
        moreButton = findViewById(R.id.video_more);
        nightModeView = findViewById(R.id.night_mode);
        progressView = findViewById(R.id.progress);
        final ImageView mv = findViewById(R.id.volumeicon);
        final View mt = findViewById(R.id.muteview);
        final AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        final PlayView volumeView = findViewById(R.id.volumeview);
        final TextView vt = findViewById(R.id.progresstext);
        final View volumeContainer = findViewById(R.id.volumecontainer);
        final PlayView brightnessView = findViewById(R.id.brightview);
        final TextView bt = findViewById(R.id.brightprogresstext);
        final View brightnessContainer = findViewById(R.id.brightcontainer);
        final View touchl = findViewById(R.id.toucher);

        brightnessView.setOnsoundProgressChangeListner(new CallbackDispatcher(bt));
        volumeView.setOnsoundProgressChangeListner(new VolumeLevelListener(vt, mv, mt));

        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);

        // Posted 5 s after a tap brings the controls back.
        Runnable r = new ActionRunnable(this, vw);

        final Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {

            videoTitle = getIntent().getStringExtra("video_title");
            videoPath = getIntent().getStringExtra("path");
            videoType = getIntent().getStringExtra("type_");
            // Stored only so DeleteStatusClickListener can hand it back in its result.
            filePosition = bundle.getInt("file_pos");

        } else
            finish();


        if (videoType.equals("download"))
        {
            saveButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
        } else if (videoType.equals("status"))
        {
            saveButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);


            // A status is taken as saved when a regular file of the same name exists in
            // Download/DownloaderApp/SavedStatus on external storage, and then save stays hidden.
            // A directory of that name leaves it shown.
            File statusFile = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "Download" + File.separator + "DownloaderApp" + "/" + "SavedStatus" + "/" + videoTitle);
            if (statusFile.exists())
            {
                if (statusFile.isFile())
                    saveButton.setVisibility(View.GONE);
                else
                    saveButton.setVisibility(View.VISIBLE);
            } else
            {
                saveButton.setVisibility(View.VISIBLE);
            }

        } else
        {
            saveButton.setVisibility(View.GONE);
            // Declared final because the delete listener captures it; delete and share appear only
            // when this file exists.
            final File autostatusFile = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "Download" + File.separator + "AutoStatus" + "/" + videoTitle);
            if (autostatusFile.exists())
            {
                deleteButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
            } else
            {
                deleteButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
            }

            // Stops and releases the player first, but only if it is playing; a paused player is
            // left as is. Cancel just closes the dialog, and confirm goes to
            // DeleteStatusClickListener.
            deleteButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (player != null && player.isPlaying())
                    {
                        player.pause();
                        player.release();
                    }
                    Dialog dialog = new Dialog(VideoPlayerActivityVariation.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.auto_saver_delte_dialog);
                    DialogWindowStyler.applyWindowStyle(0, dialog.getWindow(), dialog, true, true);
                    TextView titleText = dialog.findViewById(R.id.tvTital);
                    TextView cancelText = dialog.findViewById(R.id.tvCancel);
                    TextView doneText = dialog.findViewById(R.id.tvDone);
                    titleText.setText("Do you want to delete this status?");
                    cancelText.setOnClickListener(new CancelDialogClickListener(VideoPlayerActivityVariation.this, dialog));
                    doneText.setOnClickListener(new DeleteStatusClickListener(VideoPlayerActivityVariation.this, autostatusFile, dialog));
                    dialog.show();
                    // Set after show; the dialog spans the screen width and is as tall as its
                    // content.
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                }
            });
            // Pauses a playing video while keeping the player, then opens a chooser to send the
            // file.
            shareButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (player != null && player.isPlaying())
                    {
                        player.pause();

                    }
                    try
                    {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(videoPath));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, videoTitle);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The read grant flag covers Uris in the intent's data and ClipData, so
                        // the stream Uri is also given as ClipData.
                        shareIntent.setClipData(ClipData.newUri(getContentResolver(), getString(R.string.app_name), Uri.parse(videoPath)));

                        startActivity(Intent.createChooser(shareIntent, "Share Status"));
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });


        }

        // Orientation follows the first frame: wider than tall locks sensor landscape, and
        // anything else gives portrait, so a square frame gives portrait. Any failure, such as a
        // null frame, leaves orientation as it was.
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try
        {
            mediaMetadataRetriever.setDataSource(VideoPlayerActivityVariation.this, Uri.parse(videoPath));
            Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();

            if (bitmap.getWidth() > bitmap.getHeight())
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e)
        {
        }
        // Released in its own try, so a failure here is ignored whatever the first try did.
        try
        {
            mediaMetadataRetriever.release();
        } catch (Exception e)
        {
        }

        iconsRecycler = findViewById(R.id.recyclerView_icon);

        // Three entries, the first with an empty label; clicks on them go to VideoPlayerAdListener
        // with code 1.
        iconRows.add(new IconNuRow(R.drawable.ic_right_courage, ""));
        iconRows.add(new IconNuRow(R.drawable.img_as_night_infect, "Night"));

        iconRows.add(new IconNuRow(R.drawable.img_as_rotation_infect, "Rotate"));
        iconsAdapter = new PlaybackIconsAdapterConstruct(iconRows, VideoPlayerActivityVariation.this);
        // reverseLayout true puts the first entry at the right end of a left-to-right row.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(VideoPlayerActivityVariation.this, LinearLayoutManager.HORIZONTAL, true);
        iconsRecycler.setLayoutManager(layoutManager);
        iconsRecycler.setAdapter(iconsAdapter);
        iconsAdapter.notifyDataSetChanged();
        iconsAdapter.setOnItemClickListener(new VideoPlayerAdListener(this, 1));
        backButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        unLockButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        scalingButton.setOnClickListener(fullscreenClickListener);

        // Playback starts only after every view and listener above is in place.
        preparePlayer();

        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(this, new MyOnScaleGestureListener());


        // Returning false lets the view's own touch handling run too; MOVE and UP events reach
        // this listener only while the view takes the DOWN.
        touchl.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, final MotionEvent event)
            {
                if (!isFinishing())
                {
                    // The scale detector sees every event first, so pinches are tracked even when
                    // the drag branches skip them.
                    scaleDetector.onTouchEvent(event);
                    // Compares the unmasked action, so it matches a second finger landing with
                    // pointer index 1.
                    if (event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN && event.getPointerCount() == 2)
                    { // Start of the second touch point
                        pinchActive = true; // Set the flag to indicate pinch gesture
                    }
                    // A new gesture: record the down point and time, the panels' levels and the
                    // player position, and reopen every gesture mode.
                    if (event.getAction() == MotionEvent.ACTION_DOWN && !pinchActive)
                    {
                        touchStartX = event.getX();
                        touchDownY = event.getY(); // Record the initial touch position
                        touchTapX = event.getX();
                        touchTapY = event.getY();
                        touchDownTime = System.currentTimeMillis();
                        gestureOriginY = touchDownY - getResources().getDimensionPixelSize(R.dimen.widthmeasure);
                        gestureRange = gestureOriginY - touchDownY;
                        startVolume = volumeView.getProgress();
                        startBrightness = brightnessView.getProgress();

                        allowTap = true;
                        allowHorizontalSeek = true;
                        allowVerticalAdjust = true;
                        gestureMode = 0;


                        resumeAfterSeek = false;
                        seekTouchStartX = event.getX();
                        if (player != null)
                            seekStartPosition = Math.toIntExact(player.getCurrentPosition());


                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE && !pinchActive)
                    {

                        // Steps since the previous event, since the end of this branch rewrites
                        // the start point.
                        float diffX = event.getX() - touchStartX;
                        float diffY = event.getY() - touchDownY;
                        // A move without displacement before any gesture started is ignored
                        if (!allowTap || Math.abs(diffX) != 0 || Math.abs(diffY) != 0)
                        {
                            // && binds before ||. The first move whose vertical step exceeds its
                            // horizontal one enters mode 1, and any other first move, equal steps
                            // included, enters mode 2; a first step of dx 3, dy 10 picks volume or
                            // brightness. Once set, the mode holds: mode 1 keeps this branch
                            // through gestureMode == 1, and mode 2 fails it because
                            // allowHorizontalSeek is false.
                            if (allowHorizontalSeek && Math.abs(diffX) < Math.abs(diffY) || gestureMode == 1)
                            {
                                if (gestureMode == 0)
                                {
                                    gestureMode = 1;
                                    allowTap = false;
                                    allowHorizontalSeek = true;
                                    allowVerticalAdjust = false;
                                    // The right half of the view drives volume and the left half
                                    // brightness; the visible container decides which one later
                                    // moves adjust.
                                    if (event.getX() > v.getWidth() / 2.0f)
                                        volumeContainer.setVisibility(View.VISIBLE);
                                    else
                                        brightnessContainer.setVisibility(View.VISIBLE);
                                }
                                // The offset reduces to (down y − current y) × max / widthmeasure,
                                // truncated toward zero. With widthmeasure 200 px and max 15, a
                                // finger 100 px above the down point gives 15 − 7.5 → 7, and 100
                                // px below gives 15 − 22.5 → −7.
                                float gestureValue = ((gestureOriginY - event.getY()) * volumeView.getMaxprogess() / gestureRange);
                                int gestureValueInt = (int) (volumeView.getMaxprogess() - gestureValue);
                                if (volumeContainer.getVisibility() == View.VISIBLE)
                                {
                                    // Out-of-range sums only pin the panel to its end; the audio
                                    // stream is set only for values inside 0..max.
                                    if (gestureValueInt + startVolume > volumeView.getMaxprogess())
                                        volumeView.setProgress(volumeView.getMaxprogess());
                                    else if (gestureValueInt + startVolume < 0)
                                        volumeView.setProgress(0);
                                    else
                                    {
                                        // Flags 0 changes the music stream without the system's
                                        // volume UI. The panel's max is the stream's max, so
                                        // progress maps one to one onto volume steps.
                                        mgr.setStreamVolume(AudioManager.STREAM_MUSIC, gestureValueInt + startVolume, 0);
                                        volumeView.setProgress(gestureValueInt + startVolume);
                                    }
                                } else
                                {
                                    if (gestureValueInt + startBrightness > brightnessView.getMaxprogess())
                                        brightnessView.setProgress(brightnessView.getMaxprogess());
                                    else if (gestureValueInt + startBrightness < 0)
                                        brightnessView.setProgress(0);
                                    else
                                    {
                                        WindowManager.LayoutParams layoutpars = getWindow().getAttributes();
                                        // Window brightness is progress / 15, so 15 gives 1.0 and
                                        // 7 about 0.47; the setup in onCreate maps the other way
                                        // with × 15.
                                        layoutpars.screenBrightness = (gestureValueInt + startBrightness) / 15f;
                                        getWindow().setAttributes(layoutpars);
                                        brightnessView.setProgress(gestureValueInt + startBrightness);
                                    }
                                }
                            } else if (allowVerticalAdjust || gestureMode == 2)
                            {
                                // Entering seek mode: a playing video is paused and marked for
                                // resume, and the controls and seek label are shown.
                                if (gestureMode == 0)
                                {
                                    if (player != null && player.isPlaying())
                                    {
                                        resumeAfterSeek = true;
                                        player.pause();
                                    }
                                    allowHorizontalSeek = false;
                                    allowTap = false;
                                    allowVerticalAdjust = true;
                                    gestureMode = 2;
                                    controlsVisible = true;
                                    imageButton1.setVisibility(View.GONE);
                                    rootLayout.setVisibility(View.VISIBLE);
                                    sl.setVisibility(View.VISIBLE);
                                }
                                // A drag across the full view width is one minute. On a 1080 px
                                // view, 540 px right of the down point gives 30000 ms and 270 px
                                // left gives -15000. The offset is measured from the down x, not
                                // from the last step.
                                int seekValue = (int) ((event.getX() - seekTouchStartX) * 60000 / v.getWidth());
                                if (seekDelta != seekValue)
                                {
                                    dragSeekBar.setProgress(seekStartPosition + seekValue);
                                    if (player != null)
                                    {
                                        player.seekTo(seekStartPosition + seekValue);
                                        // The label shows the position the player reports after
                                        // the seek.
                                        st.setText(milltominute(Math.toIntExact(player.getCurrentPosition())));

                                    }
                                    // Offset in brackets with its sign, so -15000 gives
                                    // "[-00:15]".
                                    sd.setText("[" + milltominute(seekValue) + "]");


                                }
                                seekDelta = seekValue;

                            }
                        }

                        // Update the last known finger position
                        touchStartX = event.getX();
                        touchDownY = event.getY();
                    } else if (event.getPointerCount() == 1 && event.getAction() == MotionEvent.ACTION_UP)
                    {

                        // A one-pointer release. After a pinch it only clears pinchActive;
                        // otherwise it ends any seek and decides between tap and drag.
                        if (pinchActive)
                            pinchActive = false;
                        else
                        {
                            // Hides the seek label and plays again if the seek paused the video.
                            sl.setVisibility(View.GONE);
                            if (player != null && resumeAfterSeek)
                                player.play();
                            resumeAfterSeek = false;
                            // A tap is a release at exactly the down coordinates within 1 s; any
                            // movement, even one pixel, sends the release to the delayed path
                            // below.
                            if (event.getX() == touchTapX && event.getY() == touchTapY && System.currentTimeMillis() - touchDownTime <= 1000)
                            {
//                   Check if it's a click based on the distance or time difference
                                speedview.setVisibility(View.GONE);
                                // Visible controls are hidden along with the system bars. Hidden
                                // ones come back only outside LOCK mode, and then r is scheduled
                                // to run 5 s later.
                                if (controlsVisible)
                                {
                                    hideSystemUi();
                                    vw.setVisibility(View.GONE);
                                    rootLayout.setVisibility(View.GONE);
                                } else if (controlsMode != ControlsMode.LOCK)
                                {
                                    controlsVisible = true;
                                    imageButton1.setVisibility(View.VISIBLE);
                                    rootLayout.setVisibility(View.VISIBLE);
                                    uiHandler.postDelayed(r, 5000);
                                }
                            } else
                            {
                                // After a drag, DelayedViewsRunnable gets the volume and
                                // brightness containers, the bottom view and the image button 500
                                // ms later.
                                Handler handler = new Handler();
                                handler.postDelayed(new DelayedViewsRunnable(VideoPlayerActivityVariation.this, volumeContainer, brightnessContainer, vw, imageButton1), 500);

                            }
                        }

                    }

                }
                return false;
            }
        });
        // The volume panel spans the music stream's range and starts at its current level.
        int maxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeView.setMaxprogress(maxVolume);
        volumeView.setProgress(curVolume);
        WindowManager.LayoutParams layoutpars = getWindow().getAttributes();
        float brightnessf = layoutpars.screenBrightness;
        // A negative screenBrightness means the window follows the system setting; it is shown as
        // 0.5, which × 15 gives progress 7.
        if (brightnessf < 0)
            brightnessf = 0.5f;
        int brightness = (int) (brightnessf * 15);
        // The brightness panel takes the volume panel's max, so it shares the music stream's step
        // count.
        brightnessView.setMaxprogress(volumeView.getMaxprogess());
        brightnessView.setProgress(brightness);


        final Button sb = findViewById(R.id.speedbtn);
        final SeekBar ss = findViewById(R.id.speedseekbar);
        final TextView st1 = findViewById(R.id.speedtextview);


        // Restores the slider to the last chosen speed, kept in the static field.
        ss.setProgress(playbackSpeedProgress);
        // The speed button opens the speed panel; a tap on the video or the slider's release
        // hides it again.
        sb.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                speedview.setVisibility(View.VISIBLE);
            }
        });
        // The arithmetic happens before the concatenation, so progress 5 shows "1.0X".
        sb.setText(playbackSpeedProgress / 10.0f + 0.5f + "X");
        st1.setText(playbackSpeedProgress / 10.0f + 0.5f + "X");
        // Adding listener to SeekBar

        ss.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Each change updates the static progress, rebuilds the parameters that later
                // players reuse, applies them and refreshes both labels; progress 0 gives 0.5x.
                playbackSpeedProgress = progress;
                playbackParameters = new PlaybackParameters(playbackSpeedProgress / 10.0f + 0.5f);
                player.setPlaybackParameters(playbackParameters);
                sb.setText(playbackSpeedProgress / 10.0f + 0.5f + "X");
                st1.setText(playbackSpeedProgress / 10.0f + 0.5f + "X");


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                Handler handler = new Handler();
                handler.postDelayed(new app.listeners.ActionRunnable(speedview), 4000);

            }
        });


    }

    /**
     * Filled from "file_pos" in onCreate and returned unchanged by DeleteStatusClickListener.
     */
    public int filePosition;


    /**
     * Each pinch restarts from the view's current scaleX and multiplies in the per-event factors;
     * the player view is scaled to zoomScale.
     */
    public class MyOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {
        @Override
        public void onScaleEnd(ScaleGestureDetector detector)
        {
            // The view's scale after the pinch becomes the base for the next one.
            zoomScale = playerView.getScaleX();
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector)
        {
            zoomScale = playerView.getScaleX();
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector)
        {
            float scaleFactor = detector.getScaleFactor();
            // Factors multiply: from 1.0, two events of 1.1 give 1.21. Nothing bounds the result.
            zoomScale *= scaleFactor;
            playerView.setScaleX(zoomScale);
            playerView.setScaleY(zoomScale);
            return true;
        }

    }

    @Override
    public void onDestroy()
    {
        // A live item is stopped first, and the surface is detached before the player is released.
        if (player != null)
        {
            if (player.isCurrentMediaItemLive()) player.stop();
            player.setVideoSurface(null);
            player.release();
        }
        // Pairs with registerFinishReceiver in onCreate.
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(final Intent intent)
    {
        super.onNewIntent(intent);
        final Bundle bundle = intent.getExtras();
        if (bundle != null)
        {
            // The buttons are not reworked here: save, delete and share keep the state onCreate
            // set, while preparePlayer shows the new title.
            videoTitle = intent.getStringExtra("video_title");
            videoPath = intent.getStringExtra("path");
            videoType = intent.getStringExtra("type_");
            // The old player is released and a new one plays the new video. filePosition keeps its
            // earlier value because "file_pos" is not reread.
            if (player != null)
            {
                player.stop();
                player.release();
                player = null;
            }
            preparePlayer();

        } else
            finish();
    }

    @Override
    public void onPause()
    {
        // On API 24+ the video keeps playing in picture-in-picture and pauses otherwise; onResume
        // plays it again.
        if (player != null)
        {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                if (isInPictureInPictureMode())
                {
                    player.setPlayWhenReady(true);
                } else
                {
                    player.setPlayWhenReady(false);
                    player.getPlaybackState();
                }
            }
        }

        super.onPause();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig)
    {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // Stored for onStop, which ends the screen when it stops in picture-in-picture.
        inPictureInPicture = isInPictureInPictureMode;
        if (isInPictureInPictureMode)
        {
            playerView.hideController();
            if (getSupportActionBar() != null) getSupportActionBar().hide();
            // Hides the navigation and status bars inside the small window.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        } else
        {
            // Leaving picture-in-picture builds a new player and restarts the video from the
            // start; the old one is let go first so two players don't play at once.
            player.release();
            preparePlayer();
            playerView.showController();
            if (getSupportActionBar() != null) getSupportActionBar().show();
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    /**
     * Home pressed while watching: the video goes on in a small window. onPictureInPictureModeChanged
     * and onStop take it from there.
     */
    @Override
    public void onUserLeaveHint()
    {
        super.onUserLeaveHint();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            enterPictureInPictureMode();
    }

    @Override
    public void onRestart()
    {
        // Coming back from stopped sets play-when-ready, which onResume repeats.
        super.onRestart();
        if (player != null)
        {

            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Playback resumes on every return to the foreground, including right after onCreate's
        // preparePlayer.
        if (player != null)
        {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }


    }

    @Override
    public void onStop()
    {
        // A stop while in picture-in-picture stops and releases the player and finishes the
        // activity, so the screen does not come back paused.
        super.onStop();
        if (inPictureInPicture)
        {
            player.stop();
            player.release();
            finish();
        }
    }


}
