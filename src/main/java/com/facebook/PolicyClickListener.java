package com.facebook;

import android.view.View;

import free.download.allvideodownloader.privatebrowser.activity.SplashActivity;

/**
 * OK on the splash's no-internet card: tries the start-up again; without a network the card
 * simply shows again.
 */
public final class PolicyClickListener implements View.OnClickListener {
    public final SplashActivity activity;

    public PolicyClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.noInternetCard.setVisibility(View.GONE);
        activity.fetchConfig();
    }
}
