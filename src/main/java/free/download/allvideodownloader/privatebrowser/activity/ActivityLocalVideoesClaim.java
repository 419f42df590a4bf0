/*
 * Hosts the local video list screen by binding a header, back and menu buttons and two tab rows,
 * then placing a FragmentLocalVideoCharacter into the frame container. The ad holder is hidden
 * during onCreate. showAd makes it visible and loads the bottom native ad only once per instance,
 * guarded by adshow, and onDestroy releases that ad. Each tab and menu listener receives this
 * activity, so it can reach these public fields.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.FragmentLocalVideoCharacter;
import free.download.allvideodownloader.privatebrowser.utils.PrefUtility;

public class ActivityLocalVideoesClaim extends BaseBottomNativeActivity {
    public RelativeLayout secondTab;
    public RelativeLayout firstTab;
    public ImageView backBtn, menuImageButton;


    /**
     * Set on the first showAd call and never cleared here, so later calls neither show the holder
     * again nor reload the ad.
     */
    public boolean adshow = false;

    public void hideAd() {
        View adView;

        adView = findViewById(R.id.ad_holder);

        if (adView != null) {
            adView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        // Finishes outright instead of popping the fragment back stack, so the entry added in
        // onCreate is never unwound on its own.
        finish();
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_localvideo_list_conviction);

        LinearLayout linearLayout = findViewById(R.id.lineara);
        firstTab = findViewById(R.id.realtiveTab1);
        secondTab = findViewById(R.id.realtiveTab2);
        backBtn = findViewById(R.id.imgBackPress);
        menuImageButton = findViewById(R.id.imgMenuItem);


        TextView textView = findViewById(R.id.txtHeaderName);
        textView.setText(R.string.t_Local_Video);

        backBtn.setOnClickListener(view -> onBackPressed());

        menuImageButton.setOnClickListener(new LocalVideoMusicClickListener(this));

        // The ad holder stays hidden until showAd runs.
        hideAd();
        firstTab.setOnClickListener(new LocalVideoFinishedTabListener(this));

        secondTab.setOnClickListener(new LocalVideoProgressTabListener(this));


        FragmentLocalVideoCharacter sm = new FragmentLocalVideoCharacter();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes any fragment already in the container, so only one list fragment sits in
        // the frame.
        ft.replace(R.id.frame_local_video, sm);
        // Add this transaction to the back stack
        ft.addToBackStack(null);
        // Commit the transaction
        ft.commit();
    }


    @Override
    public void onDestroy()
    {
        destroyBottomNativeAd();
        super.onDestroy();
    }

    public void showAd()
    {
        if(!adshow)
        {
            adshow=true;
            View adView = findViewById(R.id.ad_holder);

            if (adView != null) {

                adView.setVisibility(View.VISIBLE);
            }
            // Both ad unit values come from PrefUtility defaults under these keys. The last
            // argument here is 1, while ActivityMusic passes 0 to the same method.
            loadBottomNativeAd(PrefUtility.getInstance().getDefStr("d_manager_banner"), PrefUtility.getInstance().getDefStr("d_manager_native"),1);

        }
    }

}
