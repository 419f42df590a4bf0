package free.download.allvideodownloader.privatebrowser.activity;

import android.view.View;

/**
 * OK on the splash's no-internet card: tries the start-up again; without a network the card
 * simply shows again.
 */
public final class NoInternetRetryClickListener implements View.OnClickListener {
    public final SplashActivity activity;

    public NoInternetRetryClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Hidden before retrying so that a renewed failure can show the card again.
        activity.noInternetCard.setVisibility(View.GONE);
        activity.fetchConfig();
    }
}
