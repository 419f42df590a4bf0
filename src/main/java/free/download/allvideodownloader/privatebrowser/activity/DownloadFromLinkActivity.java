/*
 * Lets the user paste a video link and start a download, styling itself by the "type" extra and
 * prefilling the field from the "other_link" extra. onCreate reads ad and social-list settings
 * from the default SharedPreferences, parses the two social lists from JSON with Gson, and
 * attaches click listeners that are each given the activity. State other classes need sits in
 * public fields. PastedLinkResultListener, for one, reads currentLink and adEveryUse and toggles
 * checkLayout and errorLayout. Ads appear on back press and in a bottom native slot that onDestroy
 * tears down.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.DownloadLinkClickListener;
import app.listeners.SocialFbTypeToken;
import app.listeners.SocialInstaTypeToken;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.adapter.StoryAdapterFacebook;
import free.download.allvideodownloader.privatebrowser.adapter.StoryAdapterInsta;
import free.download.allvideodownloader.privatebrowser.model.ConfigModel;
import free.download.allvideodownloader.privatebrowser.utils.PrefUtility;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import callbacks.AdShowCallback;

public class DownloadFromLinkActivity extends BaseBottomNativeActivity {

    /**
     * Zero. It serves both as the "off" value of the back-press ad setting and as a cursor index
     * into linkInput.
     */
    public static final int DEFAULT_FLAG = 0;
    public EditText linkInput;
    public TextView pasteButton, downloadButton;
    public TextView headerText, tutorialText;
    public RelativeLayout checkLayout, errorLayout;
    public ImageView menuImage, backImage;
    public ClipboardManager clipboardManager;
    public PermissionListener permissionListener;
    /**
     * PastedLinkResultListener uses currentLink as the key into MainActivity.parsedLinksMap.
     * downloadType and otherLink come from the launch intent and stay empty when it has no extras.
     */
    public String currentLink = "", downloadType = "", otherLink = "";
    /**
     * Read from "ad_down_every_use" with a default of 1. PastedLinkResultListener passes
     * adEveryUse == 1 as the boolean argument of DisplayAd.
     */
    public int adEveryUse = DEFAULT_FLAG;
    public SharedPreferences prefs;
    public LinearLayout popularLayout, commonDataLayout;
    public RecyclerView popularRecycler;
    public ArrayList<ConfigModel.SocialListFB> facebookList = new ArrayList<>();
    public ArrayList<ConfigModel.SocialListInsta> instaList = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // A missing "is_back_press_ad" key or a stored 0 finishes at once. Any other value shows
        // an ad through Vidapp with an AdShowCallback, and finish is not called here.
        if (prefs.getInt("is_back_press_ad", DEFAULT_FLAG) == DEFAULT_FLAG) {
            finish();
        } else {
            Vidapp.getInstance().DisplayAd(DownloadFromLinkActivity.this, false, new AdShowCallback(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_from_link);
        linkInput = findViewById(R.id.edtLink);
        pasteButton = findViewById(R.id.btnPaste);
        checkLayout = findViewById(R.id.relativeCheck);
        errorLayout = findViewById(R.id.relativeError);
        downloadButton = findViewById(R.id.btnDownload);
        menuImage = findViewById(R.id.imgMenuItem);
        tutorialText = findViewById(R.id.tvStep);
        popularLayout = findViewById(R.id.cv_popular);
        popularRecycler = findViewById(R.id.rv_popular_bloggers);
        commonDataLayout = findViewById(R.id.cv_commondata);
        backImage = findViewById(R.id.imgBackPress);
        headerText = findViewById(R.id.txtHeaderName);

        Glide.with(this).load(R.drawable.img_all_d).into(menuImage);
        backImage.setOnClickListener(v -> onBackPressed());

        checkLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        // FROM_HTML_MODE_COMPACT exists only from API 24 (N). Older devices fall back to the
        // one-argument fromHtml with the same markup.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            tutorialText.setText(Html.fromHtml("<p><strong>Tutorial:-</strong></p>\n<p><br />1) Copy the link of your video from social sites<br />2) Paste copied the link and click the download button<br />3) Wait for link parsing and click on the download button<br />4) Watch video offline with a built-in video player</p>", Html.FROM_HTML_MODE_COMPACT));
        } else {
            tutorialText.setText(Html.fromHtml("<p><strong>Tutorial:-</strong></p>\n<p><br />1) Copy the link of your video from social sites<br />2) Paste copied the link and click the download button<br />3) Wait for link parsing and click on the download button<br />4) Watch video offline with a built-in video player</p>"));
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());
        // Read once per creation, so a changed pref takes effect the next time this screen is
        // created.
        adEveryUse = prefs.getInt("ad_down_every_use", 1);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            downloadType = b.getString("type", "");
            otherLink = b.getString("other_link", "");
            if (otherLink == null) otherLink = "";
            // A prefilled link gets the cursor at its start (index 0), and the download button
            // plays the shake animation.
            if (!otherLink.isEmpty()) {
                linkInput.setText(otherLink);
                linkInput.setSelection(DEFAULT_FLAG);
                downloadButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.btn_paste_shake));
            }

        }

        final var isSocial = prefs.getInt("app_is_social", 1);
        final var socialFb = prefs.getString("app_social_list_fb", "");
        final var socialInsta = prefs.getString("app_social_list_insta", "");

        // An empty string, the default when the pref is missing, keeps the initial empty list, so
        // Gson is never asked to parse "".
        if (!socialFb.isEmpty()) {
            facebookList = new Gson().fromJson(socialFb, new SocialFbTypeToken(this).getType());
        }

        if (!socialInsta.isEmpty()) {
            instaList = new Gson().fromJson(socialInsta, new SocialInstaTypeToken(this).getType());
        }
        // Both lists must be non-empty for either one to be used, and only the list matching
        // downloadType gets an adapter. The type block below sets popularLayout's visibility again
        // in every branch, so what lasts from here is whether an adapter was attached.
        if (isSocial == 1 && facebookList.size() > 0 && instaList.size() > 0) {
            popularLayout.setVisibility(View.VISIBLE);
            if (downloadType.equalsIgnoreCase("instagram")) {
                setInstaData();
            } else if (downloadType.equalsIgnoreCase("facebook")) {
                setFacebookData();
            }
        } else {
            popularLayout.setVisibility(View.GONE);

        }

        // Matching ignores case. For example, "Facebook" gives the "Facebook Downloader" header
        // and the fb button gradient, shows popularLayout and hides commonDataLayout. An empty or
        // unknown type gets the generic header and hides popularLayout.
        if (downloadType.equalsIgnoreCase("instagram")) {
            popularLayout.setVisibility(View.VISIBLE);
            commonDataLayout.setVisibility(View.GONE);
            headerText.setText("Instagram Downloader");
            downloadButton.setBackgroundResource(R.drawable.btn_grd_inta);
        } else if (downloadType.equalsIgnoreCase("facebook")) {
            popularLayout.setVisibility(View.VISIBLE);
            commonDataLayout.setVisibility(View.GONE);
            headerText.setText("Facebook Downloader");
            downloadButton.setBackgroundResource(R.drawable.btn_grd_fb);
        } else {
            popularLayout.setVisibility(View.GONE);
            commonDataLayout.setVisibility(View.VISIBLE);
            headerText.setText("Video URL Downloader");
            downloadButton.setBackgroundResource(R.drawable.btn_grd_all);
        }

        loadBottomNativeAd(PrefUtility.getInstance().getDefStr("pest_link_banner"), PrefUtility.getInstance().getDefStr("pest_link_native"), 1);

        // Kept in a public field; this class does not read it itself.
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        // One listener class serves both buttons, and the second argument tells them apart: 0 here
        // for paste, 1 for the download button.
        pasteButton.setOnClickListener(new DownloadLinkClickListener(this,0));

        // Only defined here, not requested. A grant opens VideoDownloadedActivity, and a denial is
        // ignored.
        permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                Intent intent = new Intent(DownloadFromLinkActivity.this, VideoDownloadedActivity.class);
                startActivity(intent);
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {

            }
        };

        menuImage.setOnClickListener(new DownloadsMenuClickListener(this));
        downloadButton.setOnClickListener(new DownloadLinkClickListener(this,1));


        Vidapp.getInstance().PreLoadInterAd(DownloadFromLinkActivity.this);
    }

    @Override
    public void onDestroy() {
        destroyBottomNativeAd();
        Utils.cancelRetroCall();
        super.onDestroy();
    }

    /**
     * Shows facebookList as a horizontal row. Each call builds a new adapter, and taps go to a
     * FacebookStoryClickListener holding this activity.
     */
    public void setFacebookData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(DownloadFromLinkActivity.this, LinearLayoutManager.HORIZONTAL, false);
        popularRecycler.setLayoutManager(layoutManager);
        StoryAdapterFacebook storyAdapterFacebook = new StoryAdapterFacebook(DownloadFromLinkActivity.this, facebookList);
        popularRecycler.setAdapter(storyAdapterFacebook);
        storyAdapterFacebook.setOnItemClickListener(new FacebookStoryClickListener(this));
    }

    /**
     * Same as setFacebookData, but over instaList with an InstagramStoryClickListener.
     */
    public void setInstaData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(DownloadFromLinkActivity.this, LinearLayoutManager.HORIZONTAL, false);
        popularRecycler.setLayoutManager(layoutManager);
        StoryAdapterInsta storyAdapterInsta = new StoryAdapterInsta(DownloadFromLinkActivity.this, instaList);
        popularRecycler.setAdapter(storyAdapterInsta);
        storyAdapterInsta.setOnItemClickListener(new InstagramStoryClickListener(this));
    }

}
