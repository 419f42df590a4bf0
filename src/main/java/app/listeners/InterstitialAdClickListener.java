/*
 * Handles leaving the video idea screen, possibly after an interstitial ad. Action 1 leaves at
 * once. Otherwise it reads the ad unit id from PrefUtility and also leaves if none is stored. With
 * an id, it shows a non-cancelable full-screen loading dialog stored on the activity and starts
 * InterstitialAd.load, passing the activity to IdeaScreenInterstitialLoadCallback, which receives
 * the load outcome.
 */
package app.listeners;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.activity.ActivityVideoIdeaScreen;
import free.download.allvideodownloader.privatebrowser.activity.IdeaScreenInterstitialLoadCallback;
import free.download.allvideodownloader.privatebrowser.custom.AnalyticsUtil;
import free.download.allvideodownloader.privatebrowser.utils.PrefUtility;

import java.util.Objects;

public final class InterstitialAdClickListener implements View.OnClickListener {
    public final ActivityVideoIdeaScreen activity;
    public final int action;

    public InterstitialAdClickListener(ActivityVideoIdeaScreen activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        ActivityVideoIdeaScreen activity = this.activity;
        int i = this.action;
        Objects.requireNonNull(activity);
        if (i == 1) {
            activity.onBackPressed();
            return;
        }
        PrefUtility instance = PrefUtility.getInstance();
        String defStr = instance.getDefStr("id_idea_act_ad");
        // With no stored id there is nothing to load, so the screen closes without an ad request.
        if (defStr.isEmpty()) {
            activity.onBackPressed();
            return;
        }
        AnalyticsUtil.setBasicEvent("idea_ad_call");
        activity.loadingDialog = new Dialog(activity);
        activity.loadingDialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.ad_load_dialog, null));
        // Neither the back key nor an outside tap can dismiss the loading dialog, so it stays
        // until other code closes it.
        activity.loadingDialog.setCancelable(false);
        activity.loadingDialog.setCanceledOnTouchOutside(false);
        activity.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.white)));
        InterstitialAd.load(activity, defStr, new AdRequest.Builder().build(), new IdeaScreenInterstitialLoadCallback(activity));
        activity.loadingDialog.show();
        // -1 is MATCH_PARENT for both width and height, so the white loading window covers the
        // screen. It is applied to the window after show.
        activity.loadingDialog.getWindow().setLayout(-1, -1);
    }
}
