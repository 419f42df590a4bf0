/*
 * Shows the finished-downloads list, or the private folder when started with the extra "from_" set
 * to "private". onCreate stores that extra in launchFrom, which picks the header text and which
 * controls are visible. The same value is passed to the single FragmentProgress page and later
 * decides where onBackPressed goes. The view pager holds only that one progress fragment, and the
 * tabs and header icons pass their clicks to listener objects built with this activity.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.bundle.BundleUtils;


import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;
import free.download.allvideodownloader.privatebrowser.utils.PrefUtility;

import java.util.ArrayList;
import java.util.List;

public class VideoDownloadedActivity extends BaseBottomNativeActivity {
    public RelativeLayout tab2Container;
    public RelativeLayout tab3Container;
    public ImageView lockIcon;
    public ImageView musicIcon;
    public ViewPager viewPager;
    /**
     * Stays "1" when the activity starts without extras, which takes the non-private path in both
     * onCreate and onBackPressed.
     */
    public String launchFrom = "1";
    public ImageView backButton;
    public TextView headerText;
    public FragmentProgress progressFragment;
    public TextView changePinText;
    public LinearLayout linearLayout;
    public static final int DEFAULT_TAB = 0;
    /**
     * Set on the first showAd call, so ads load at most once per activity instance.
     */
    public boolean adShown = false;
    @Override
    public void onBackPressed() {

        Vidapp.getInstance().UseSpecialA();
        if(launchFrom.equals("private")){
            // The relaunch carries no extras, so the reopened screen keeps launchFrom "1" and
            // shows the finished list. overridePendingTransition(0, 0) after finish suppresses the
            // swap animation.
            Intent i = new Intent(VideoDownloadedActivity.this,VideoDownloadedActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
            finish();
            overridePendingTransition(0, 0);
        }else if(launchFrom.equals("service")){
            // When the screen was launched from a service, back starts MainActivity before
            // closing, instead of just finishing.
            startActivity(new Intent(VideoDownloadedActivity.this, MainActivity.class));
            finish();
        }else{
            finish();
        }


    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        setContentView(R.layout.activity_downloaded_list);
        linearLayout = findViewById(R.id.lineara);
        viewPager = findViewById(R.id.viewPagerSub);
        tab2Container = findViewById(R.id.realtiveTab2);
        tab3Container = findViewById(R.id.realtiveTab3);
        changePinText = findViewById(R.id.txtChangePin);
        lockIcon = findViewById(R.id.imgLock);
        musicIcon = findViewById(R.id.imgMusic);

        backButton = findViewById(R.id.imgBackPress);
        headerText = findViewById(R.id.txtHeaderName);
        // The header arrow runs the same routing as the system back action.
        backButton.setOnClickListener(v -> onBackPressed());

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // Only the "from_" extra is read, and any other extras are ignored.
            launchFrom = bundle.getString("from_");
        }


        // Private mode hides the lock and music icons and the tab strip, and shows the change-pin
        // text.
        if(launchFrom.equals("private")){
            headerText.setText("Private Folder");

            lockIcon.setVisibility(View.GONE);
            musicIcon.setVisibility(View.GONE);
            changePinText.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
        }else{
            headerText.setText("Finished");
            lockIcon.setVisibility(View.VISIBLE);
            musicIcon.setVisibility(View.VISIBLE);
            changePinText.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
        }

        changePinText.setOnClickListener(new OpenScreenClickListener(VideoDownloadedActivity.this));
        tab2Container.setOnClickListener(new DownloadedProgressTabListener(this));
        tab3Container.setOnClickListener(new DownloadedLocalTabListener(this));
        lockIcon.setOnClickListener(new DownloadedLockClickListener(this));
        musicIcon.setOnClickListener(new DownloadedMusicClickListener(this));
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        if (progressFragment == null) {
            progressFragment = new FragmentProgress();
            // The fragment receives "type_" set to "downloaded" plus the same launch source, so it
            // can apply the private or finished mode too.
            Bundle bundle1 = BundleUtils.createStringBundle("type_", "downloaded");
            bundle1.putString("from_",launchFrom);
            progressFragment.setArguments(bundle1);
        }
        // The lists are filled before setAdapter, because the adapter takes its page count from
        // the fragments list size.
        viewPagerAdapter.fragments.add(progressFragment);
        viewPagerAdapter.titles.add("Progress");
        viewPager.setAdapter(viewPagerAdapter);
    }



    @Override
    public void onDestroy() {
        // Releases the bottom ad before the activity's own teardown in super.onDestroy.
        destroyBottomNativeAd();
        super.onDestroy();
    }

    public void showAd(boolean showBanner) {
        if (!adShown) {
            adShown = true;
            String bannerId = PrefUtility.getInstance().getDefStr("d_manager_banner");
            String nativeId = PrefUtility.getInstance().getDefStr("d_manager_native");
            // A non-empty banner id with showBanner true loads with an empty second id. Otherwise
            // both ids are passed, even when the banner id is empty.
            if (!bannerId.isEmpty() && showBanner) {
                loadBottomNativeAd(bannerId, "", 0);
            } else {
                loadBottomNativeAd(bannerId, nativeId, 0);
            }
        }
    }

    /**
     * Serves pages directly from the public fragments list, which the caller fills, and position i
     * maps to index i of that list.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            return this.fragments.get(i);
        }


    }

}
