package free.download.allvideodownloader.privatebrowser.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.VideoLinksListener;

import com.bumptech.glide.Glide;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.adapter.AdapterVideoLink;
import free.download.allvideodownloader.privatebrowser.custom.AnalyticsUtil;
import free.download.allvideodownloader.privatebrowser.huxq17.download.Pump;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo;
import free.download.allvideodownloader.privatebrowser.model.NVideoModel;
import free.download.allvideodownloader.privatebrowser.utils.PrefUtility;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * The links found for one page ("d_url"), one row per quality, under a preview with the title and
 * length. A pasted link ("type_" = "paste_link") brings its links in MainActivity.parsedLinksMap;
 * a browser page ("natural") is looked up here. Download starts the chosen link in Pump, whose
 * listener is VideoLinksDownloadListener.
 */
public class VideoLinksActivity extends BaseBottomNativeActivity {
    public AdapterVideoLink adapter;
    public ArrayList<NVideoModel.LinksList> linkList = new ArrayList<>();
    /**
     * Index into linkList of the row to download. It starts at 0 even with no links, so
     * startDownload checks the range.
     */
    public int selectedIndex = 0;
    // Set by the row click to the file name the row resolved (null until it resolved one).
    public String downloadFileName = "";
    public String pendingThumb = "";
    public String url = "";
    public String title = "";
    public String type = "";
    public boolean isFacebook = false;
    // True while a browser page is being looked up.
    public boolean isNatural = false;
    // True while the list already shows the links cached for this page; a Facebook lookup result
    // is then not merged into them.
    public boolean titleShown = false;
    public boolean thumbShown = false;
    public ImageView backButton;
    public ImageView thumbImage;
    public TextView titleText;
    public TextView durationText;
    public TextView emptyText;
    public TextView downloadButton;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;

    @Override
    public void onBackPressed() {
        // The ad callback (mode 0) closes the screen with RESULT_OK.
        Vidapp.getInstance().DisplayAd(this, false, new VideoLinksListener(this, 0));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_links);
        backButton = findViewById(R.id.imgBackPress);
        thumbImage = findViewById(R.id.imgVideoThumb);
        titleText = findViewById(R.id.txtVideoTitle);
        durationText = findViewById(R.id.txtVideoDuration);
        emptyText = findViewById(R.id.txtNoLinks);
        downloadButton = findViewById(R.id.btnDownloadLink);
        progressBar = findViewById(R.id.progressLinks);
        recyclerView = findViewById(R.id.recyclerLinks);
        backButton.setOnClickListener(view -> onBackPressed());
        downloadButton.setOnClickListener(view -> startDownload());

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString("d_url", "");
            title = extras.getString("d_title", "");
            type = extras.getString("type_", "");
        }
        if (url == null) {
            url = "";
        }
        if (title == null) {
            title = "";
        }
        // This is a substring test, so the strings count anywhere in the URL, including its path
        // or query.
        isFacebook = url.contains("facebook.com") || url.contains("fb.watch");
        titleText.setText(title);

        adapter = new AdapterVideoLink(this, linkList);
        adapter.setOnItemClickListener(new VideoLinksListener(this, 0));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // The lookup uses the exact d_url string; any other spelling of the same URL misses the
        // cache.
        List<NVideoModel.LinksList> cached = MainActivity.parsedLinksMap.get(url);
        if (cached != null && cached.size() > 0) {
            for (NVideoModel.LinksList link : cached) {
                // The cached objects are the ones stored in the map, so selection flags left from
                // an earlier screen are cleared.
                link.setIs_selected(false);
                checkThumb(link.getN_link_image());
                linkList.add(link);
            }
            // The first link starts selected, as after a lookup.
            selectedIndex = 0;
            linkList.get(0).setIs_selected(true);
            titleShown = true;
            adapter.notifyDataSetChanged();
        }
        // A browser page is looked up even when cached links were found; the result comes back
        // through VideoLinksListener.
        if (type.equals("natural")) {
            isNatural = true;
            progressBar.setVisibility(View.VISIBLE);
            Utils.checkVideoLink(this, url, title, type, new VideoLinksListener(this, 0));
        }
        // While a browser page lookup runs with nothing cached, the spinner stays instead of
        // showing "no links" at once.
        if (!isNatural || linkList.size() > 0) {
            updateEmptyState();
        }
        loadBottomNativeAd(PrefUtility.getInstance().getDefStr("download_resolution_banner"), PrefUtility.getInstance().getDefStr("download_resolution_native"), 1);
    }

    /**
     * Called whenever the list may have changed: the loading spinner goes, and either the list with
     * its Download button or the "no links" text shows.
     */
    public void updateEmptyState() {
        progressBar.setVisibility(View.GONE);
        if (linkList.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first usable image of the links becomes the preview; later ones are ignored.
     */
    public void checkThumb(String imageUrl) {
        // Glide refuses loads for a destroyed activity, so a late call while closing is skipped.
        if (!thumbShown && imageUrl != null && !imageUrl.isEmpty() && !isFinishing()) {
            thumbShown = true;
            Glide.with(this).load(imageUrl).into(thumbImage);
        }
    }

    /**
     * A row's size lookup reports here: its length text, its preview (a decoded frame, or an image
     * or video URL) and its file name. The header keeps the first of each it gets.
     */
    public void LoadImageAndSize(String duration, String thumb, String fileName, Bitmap frame) {
        if (isFinishing()) {
            return;
        }
        // Only an empty label is filled, so the first duration reported wins.
        if (duration != null && !duration.isEmpty() && durationText.getText().length() == 0) {
            durationText.setText(duration);
        }
        // A decoded frame takes priority over a URL only while no preview is shown yet.
        if (!thumbShown && frame != null) {
            thumbShown = true;
            thumbImage.setImageBitmap(frame);
        } else {
            checkThumb(thumb);
        }
        // The file name fills the title only when no d_title was passed, because onCreate set the
        // text to that title.
        if (titleText.getText().length() == 0 && fileName != null) {
            titleText.setText(fileName);
        }
    }

    /**
     * Downloads the selected link into the external cache, where FragmentProgress picks finished
     * files up. A link that already finished opens the downloaded list instead (after an ad).
     */
    public final void startDownload() {
        if (selectedIndex < 0 || selectedIndex >= linkList.size()) {
            return;
        }
        NVideoModel.LinksList link = linkList.get(selectedIndex);
        // An earlier finished download of the same URL is not fetched again; mode 1 opens the
        // downloaded list after the ad.
        DownloadInfo done = Pump.hasDownloadSucceedByUrl(link.getN_link_url());
        if (done != null && done.isFinished()) {
            Vidapp.getInstance().DisplayAd(this, false, new VideoLinksListener(this, 1));
            return;
        }
        // Same naming as the row's own lookup: the URL's file name, else the title, else a
        // timestamp; an extension is added when the name has none.
        String fileName = downloadFileName;
        if (fileName == null || fileName.isEmpty()) {
            fileName = URLUtil.guessFileName(link.getN_link_url(), null, null);
            // With no MIME type and no name in the URL, guessFileName gives "downloadfile.bin".
            if (fileName.equalsIgnoreCase("downloadfile.bin")) {
                fileName = Utils.VerifyTitle(title);
                // An empty cleaned title falls back to "Video_" followed by the current epoch
                // milliseconds.
                if (fileName.isEmpty()) {
                    fileName = "Video_" + System.currentTimeMillis();
                }
            }
        }
        // Any dot counts as an extension, so "clip.v2" gets no ".mp4" added, while "clip" becomes
        // "clip.mp4".
        if (!fileName.contains(".")) {
            String extension = link.getN_link_extension();
            fileName += "." + (extension == null || extension.isEmpty() ? "mp4" : extension);
        }
        // The link's own headers (a JSON object) go with the request, as they do for the size
        // lookup.
        Request.Builder requestBuilder = new Request.Builder();
        if (!link.getnHeaders().isEmpty()) {
            try {
                JSONObject json = new JSONObject(link.getnHeaders());
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = json.optString(key);
                    // Empty header values are dropped instead of being sent blank.
                    if (!value.isEmpty()) {
                        requestBuilder.addHeader(key, value);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            File file = new File(getExternalCacheDir(), fileName);
            Pump.newRequest(link.getN_link_url(), file.getPath())
                    .setRequestBuilder(requestBuilder)
                    .setDownloadTaskExecutor(Vidapp.getInstance().downloadTaskExecutor)
                    .listener(new VideoLinksDownloadListener(this))
                    .forceReDownload(true)
                    .threadNum(3)
                    .setRetry(2, 500)
                    .submit();
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "video");
            // src records the screen's type_ extra, such as "natural" or "paste_link".
            map.put("src", type);
            AnalyticsUtil.setCustomEvent("download_start", map);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showToastMsg("Failed to start the download", this, false);
        }
    }

    @Override
    public void onDestroy() {
        // A page lookup still running must not report into a closed screen.
        if (isNatural) {
            Utils.cancelRetroCall();
        }
        destroyBottomNativeAd();
        super.onDestroy();
    }
}
