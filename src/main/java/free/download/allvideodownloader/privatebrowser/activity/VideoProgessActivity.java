package free.download.allvideodownloader.privatebrowser.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;
import free.download.allvideodownloader.privatebrowser.utils.PrefUtility;

/**
 * Downloads still in progress, listed by FragmentProgress with type "progess". Its two tabs go to
 * the finished downloads (ProgressFinishedTabListener) and to the local videos
 * (ProgressLocalTabListener), each after an ad.
 */
public class VideoProgessActivity extends BaseBottomNativeActivity {
    public ImageView backButton;
    public TextView headerText;
    public RelativeLayout finishedTab;
    public RelativeLayout localTab;
    public FragmentProgress progressFragment;
    /**
     * Guards showAd so that repeated list updates do not load the bottom ad again.
     */
    public boolean adShown = false;

    @Override
    public void onBackPressed() {
        // Unlike the two tabs, back shows no ad before closing.
        Vidapp.getInstance().UseSpecialA();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_progess);
        backButton = findViewById(R.id.imgBackPress);
        headerText = findViewById(R.id.txtHeaderName);
        finishedTab = findViewById(R.id.realtiveTab1);
        localTab = findViewById(R.id.realtiveTab3);
        headerText.setText("In Progress");
        backButton.setOnClickListener(view -> onBackPressed());
        finishedTab.setOnClickListener(new ProgressFinishedTabListener(this));
        localTab.setOnClickListener(new ProgressLocalTabListener(this));

        // After a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // progressFragment stays null after a re-creation, since only this branch assigns it.
            progressFragment = new FragmentProgress();
            Bundle bundle = new Bundle();
            // FragmentProgress compares against this exact spelling; "from_" must not be null.
            bundle.putString("type_", "progess");
            bundle.putString("from_", "normal");
            progressFragment.setArguments(bundle);
            // replace, not add, so the container holds one progress list at a time.
            getSupportFragmentManager().beginTransaction().replace(R.id.progressContainer, progressFragment).commit();
        }
    }

    @Override
    public void onDestroy() {
        destroyBottomNativeAd();
        super.onDestroy();
    }

    /**
     * Same as the finished-downloads screen: the bottom ad loads at most once; an empty list
     * (showBanner) asks for the banner only when a banner id exists.
     */
    public void showAd(boolean showBanner) {
        if (!adShown) {
            adShown = true;
            String bannerId = PrefUtility.getInstance().getDefStr("d_manager_banner");
            String nativeId = PrefUtility.getInstance().getDefStr("d_manager_native");
            // With showBanner and a banner id, the native id is passed empty. Otherwise both ids
            // go through as stored, and either may be empty.
            if (!bannerId.isEmpty() && showBanner) {
                loadBottomNativeAd(bannerId, "", 0);
            } else {
                loadBottomNativeAd(bannerId, nativeId, 0);
            }
        }
    }
}
