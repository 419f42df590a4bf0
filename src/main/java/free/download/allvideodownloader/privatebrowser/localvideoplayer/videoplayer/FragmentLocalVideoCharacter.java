/*
 * Lists the device's videos from MediaStore in a RecyclerView, newest-modified first, once read
 * access to storage is granted. onViewCreated binds the views and wires the allow button. If
 * access is already granted it loads at once; otherwise the list waits for
 * onRequestPermissionsResult. loadVideos swaps the permission panel for the list, rebuilds videos,
 * shows or hides the host's ad and installs a fresh adapter. AudioExtractRunnable reads videos by
 * adapter position, so the list and the adapter must hold the same items in the same order.
 */
package free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listeners.CallbackDispatcher;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.activity.ActivityLocalVideoesClaim;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FragmentLocalVideoCharacter extends Fragment {


    public RecyclerView recyclerView;
    public Button allowAccessButton;
    public VideoFilesAdapterIndirect adapter;
    /**
     * Replaced as a whole by each load.
     */
    public List<MediaFilesCharacter> videos = new ArrayList<>();
    /**
     * Each load appends every scanned path to this list. Nothing in this class clears it or reads
     * it.
     */
    public List<String> paths = new ArrayList<>();
    public SwipeRefreshLayout swipeRefresh;
    public RelativeLayout permissionLayout;
    public RelativeLayout foldersLayout;
    /**
     * Passed to the adapter as its view type, which selects type 0.
     */
    public static final int ZERO = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_local_video_biology, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.folders_rv);
        allowAccessButton = view.findViewById(R.id.allow_access);
        permissionLayout = view.findViewById(R.id.relative_permission);
        foldersLayout = view.findViewById(R.id.relative_folders);
        swipeRefresh = view.findViewById(R.id.swipe_refresh_videos);

        allowAccessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runtime permission requests exist only from API 23. On older versions access is
                // granted at install, so loading goes ahead directly. Request code 999 must match
                // the check in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 999);
                } else {
                    loadVideos();
                }
            }
        });

        // The permission check and loadVideos both need a live activity, so a detached or
        // finishing host stops here.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Pull-to-refresh is attached whatever the permission: the list, and so the pull, only
        // shows once a grant (now or later through the dialog) has loaded it.
        swipeRefresh.setOnRefreshListener(new CallbackDispatcher(this));
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadVideos();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. The hours field appears only when it is
     * nonzero. For example, 3,723,000 gives hrs 1, mns 62 % 60 = 2 and scs 3, so "01:02:03";
     * 75,000 gives "01:15".
     */
    public String timeConversion(long value) {
        String songTime;
        int dur = (int) value;
        int hrs = (dur / 3600000);
        int mns = (dur / 60000) % 60;
        int scs = dur % 60000 / 1000;

        if (hrs > 0) {
            songTime = String.format(Locale.getDefault(), "%02d:%02d:%02d", hrs, mns, scs);
        } else {
            songTime = String.format(Locale.getDefault(), "%02d:%02d", mns, scs);
        }
        return songTime;
    }

    /**
     * Needs the views from onViewCreated to be bound already.
     */
    public final void loadVideos() {

        permissionLayout.setVisibility(View.GONE);
        foldersLayout.setVisibility(View.VISIBLE);

        Uri uri;
        Cursor cursor;
        Context context;
        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        List<MediaFilesCharacter> temp = new ArrayList<>();
        String orderBy = MediaStore.Video.Media.DATE_MODIFIED + " DESC";
        context = getActivity();

        // With no usable activity the query is skipped. The code below still installs an adapter,
        // so the screen shows an empty list.
        if (context != null && !((AppCompatActivity) context).isFinishing()) {
            cursor = context.getContentResolver().query(uri, null,
                    null, null, orderBy);

            // On a fresh cursor, moveToNext moves to the first row, and false means no results.
            // The do-while then reads that row before it advances, so the first row isn't skipped.
            if (cursor == null || !cursor.moveToNext()) {
                // No files found
            } else {
                do {
                    // A null projection returns every column, so each of these lookups finds its
                    // column.
                    String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                    String display_name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                    String size = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                    String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    String dateAdded = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

                    MediaFilesCharacter medaFiles = new MediaFilesCharacter(id, title, display_name, size, duration, path, dateAdded);
                    paths.add(path);
                    temp.add(medaFiles);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        // Building into temp first means a reload replaces the old items and doesn't add to them.
        videos = temp;
        // The ad shows for two or more videos and is hidden for zero or one. Either way, this
        // happens only when the host is ActivityLocalVideoesClaim.
        if (videos.size() >= 2) {
            // Show banner here
            if (getActivity() instanceof ActivityLocalVideoesClaim) {
                ((ActivityLocalVideoesClaim) getActivity()).showAd();
            }
        } else {
            if (getActivity() instanceof ActivityLocalVideoesClaim) {
                ((ActivityLocalVideoesClaim) getActivity()).hideAd();
            }
        }
        adapter = new VideoFilesAdapterIndirect(videos, getContext(), ZERO, "folder");
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter.notifyDataSetChanged();

        // Set after the adapter is created, because each load builds a new adapter that starts
        // with no listener.
        adapter.setOnItemClickListener(new LocalVideoItemClickListener(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 999) {
            // Only one permission was requested, so the first result decides.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadVideos();
            }
        }
    }
}
