package free.download.allvideodownloader.privatebrowser.activity;

import free.download.allvideodownloader.privatebrowser.Vidapp;

/**
 * The splash app-open ad is over (shown or not): move on.
 */
public class SplashActivity$5 implements Vidapp.OnShowAdCompleteListener {
    public final SplashActivity activity;

    public SplashActivity$5(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowAdComplete() {
        activity.openNextScreen();
    }
}
