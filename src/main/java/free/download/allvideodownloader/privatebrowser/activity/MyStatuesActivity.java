/*
 * Lists the status images and videos saved on external storage and shows them in two pager tabs
 * with custom tab headers. onCreate first fills both lists from the folder, then builds one
 * WaWabFragment per list and hands it the list, a type and the source "saved" as arguments.
 * Headers and pager are kept in step both ways. A header click goes to StatusTabClickListener with
 * the tab index. A swipe goes to the page listener, which calls selectTab.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import app.listeners.StatusTabClickListener;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.fragment.WaWabFragment;
import free.download.allvideodownloader.privatebrowser.model.WaWabModel;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * The statuses the user saved (Download/DownloaderApp/SavedStatus), in an Images and a Videos tab.
 * The files are handed out as FileProvider URIs so the viewers can also share them.
 */
public class MyStatuesActivity extends AppCompatActivity {
    /**
     * Public so listeners that are given only this activity can reach the tab views.
     */
    public TextView tab1Text, tab2Text;
    public RelativeLayout tab1Layout, tab2Layout;
    public ViewPager viewPager;
    /**
     * Filled once in onCreate before newTab hands them to the fragments, so each list is complete
     * when its tab is built.
     */
    public final ArrayList<WaWabModel> imageFiles = new ArrayList<>();
    public final ArrayList<WaWabModel> videoFiles = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_statues);
        ImageView backButton = findViewById(R.id.imgBackPress);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView headerName = findViewById(R.id.txtHeaderName);
        headerName.setText("My Statuses");
        tab1Text = findViewById(R.id.txtTba1Text);
        tab2Text = findViewById(R.id.txtTba2Text);
        tab1Layout = findViewById(R.id.realtiveTab1);
        tab2Layout = findViewById(R.id.realtiveTab2);
        viewPager = findViewById(R.id.viewPagerSub);

        // Has to run before the fragments are created below, because the lists go into their
        // arguments there.
        loadSavedStatuses();

        // Reuses the pager adapter of the WhatsApp status screen, with its second argument passed
        // as 0. Fragments and titles are added in matching order, so index 0 is Images and index 1
        // is Videos, the same indices selectTab and the tab listeners use.
        StatusForWaWabActivity.ViewPagerAdapter pagerAdapter = new StatusForWaWabActivity.ViewPagerAdapter(getSupportFragmentManager(), 0);
        pagerAdapter.fragments.add(newTab(imageFiles, "image"));
        pagerAdapter.titles.add("Images");
        pagerAdapter.fragments.add(newTab(videoFiles, "video"));
        pagerAdapter.titles.add("Videos");
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        tab1Layout.setOnClickListener(new StatusTabClickListener(this, 0));
        tab2Layout.setOnClickListener(new StatusTabClickListener(this, 1));
        // Styles the Images tab as selected at start, to match the pager's first page.
        selectTab(0);
    }

    /**
     * Each tab built here is marked with from_ "saved"; only the list and the "image" or "video"
     * type differ between the two calls.
     */
    public final WaWabFragment newTab(ArrayList<WaWabModel> files, String type) {
        WaWabFragment fragment = new WaWabFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("files_list", files);
        bundle.putString("type_", type);
        bundle.putString("from_", "saved");
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sorts the saved files into the two lists by extension; anything else in the folder is
     * skipped. A missing folder simply leaves both tabs empty.
     */
    public final void loadSavedStatuses() {
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Download" + File.separator + "DownloaderApp" + File.separator + "SavedStatus");
        // listFiles also returns null when the path is not a directory or cannot be read, not only
        // when it is missing.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            // A file counted as an image is never tested as a video, so a name both helpers accept
            // ends up only in the image tab.
            boolean isImage = Utils.isImageFile(file.getPath());
            if (!isImage && !Utils.isVideoFile(file.getPath())) {
                continue;
            }
            String uri;
            // The FileProvider URI is preferred. getUriForFile throws when the folder is not among
            // the provider's paths, and then a plain file URI is stored instead.
            try {
                uri = FileProvider.getUriForFile(this, "free.download.allvideodownloader.privatebrowser.provider", file).toString();
            } catch (Exception e) {
                uri = Uri.fromFile(file).toString();
            }
            if (isImage) {
                // Entries keep the listFiles order, which the platform does not guarantee to be
                // sorted.
                imageFiles.add(new WaWabModel(file.getName(), uri));
            } else {
                videoFiles.add(new WaWabModel(file.getName(), uri));
            }
        }
    }

    /**
     * Same two-tab switch as the WhatsApp status screen: restyle the tabs, then move the pager,
     * whose page callback comes back here once and stops.
     */
    public void selectTab(int position) {
        // Any position other than 0 styles the second tab, which fits a pager with exactly two
        // pages.
        if (position == 0) {
            tab1Text.setTextColor(getResources().getColor(R.color.app_white));
            tab2Text.setTextColor(getResources().getColor(R.color.subTextColor));
            tab1Layout.setBackgroundResource(R.drawable.drawable_tab_select);
            // Resource id 0 removes the background drawable from the unselected tab.
            tab2Layout.setBackgroundResource(0);
        } else {
            tab1Text.setTextColor(getResources().getColor(R.color.subTextColor));
            tab2Text.setTextColor(getResources().getColor(R.color.app_white));
            tab1Layout.setBackgroundResource(0);
            tab2Layout.setBackgroundResource(R.drawable.drawable_tab_select);
        }
        // Smooth-scrolls the pager; if the page is already current it stays put.
        viewPager.setCurrentItem(position, true);
    }
}
