/*
 * Decides where the user goes next when leaving this screen. Launched from a service, it goes to
 * the status saver. With PREMSHOW set, it opens a subscription screen. Otherwise it opens
 * MainActivity, and it finishes itself in every case. onCreate reads the extras and the
 * ad_in_app_prem_status preference, then passes that value and the activity to the continue
 * button's InterstitialAdClickListener. The loadingDialog and interstitialAd fields are public so
 * that IdeaScreenInterstitialLoadCallback can dismiss and store them.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.InterstitialAdClickListener;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.custom.AnalyticsUtil;

import java.util.Objects;

public class ActivityVideoIdeaScreen extends AppCompatActivity {
    public Button continueButton;
    public TextView policyText;

    public Dialog loadingDialog;
    public SharedPreferences prefs;
    public String otherLink = "";
    public boolean premiumShow = false;
    public InterstitialAd interstitialAd;
    public boolean fromService = false;

    public static final int zeroFlag = 0;

    /**
     * requireNonNull sits outside the try, so a null screen throws. After that, the dialog is
     * dismissed only when the screen is not finishing and the dialog exists and is showing, and
     * any exception is only printed.
     */
    public static void hideLoadingDialog(ActivityVideoIdeaScreen activityVideoIdeaScreen) {
        Objects.requireNonNull(activityVideoIdeaScreen);
        try {
            if (!activityVideoIdeaScreen.isFinishing() && activityVideoIdeaScreen.loadingDialog != null && activityVideoIdeaScreen.loadingDialog.isShowing()) {
                activityVideoIdeaScreen.loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The checks run in order, so a service launch wins even if PREMSHOW is also set.
        if (this.fromService) {
            Intent intent = new Intent(getApplicationContext(), AutoStatuesSaverActivity.class);
            intent.putExtra("GoDash", true);
            startActivity(intent);
        } else if (this.premiumShow) {
            AnalyticsUtil.setBasicEvent("pro_open_splash");
            Intent intent2;
            // A stored 0 or a missing key picks the old subscription screen, and any other value
            // picks the newer one.
            if (this.prefs.getInt("pro_activity", 0) == 0) {
                intent2 = new Intent(this, OldSubsciptionActivity.class);
            } else {
                intent2 = new Intent(this, SubsciptionActivity.class);
            }
            intent2.putExtra("other_link", this.otherLink);
            intent2.putExtra("gotoHome", true);
            startActivity(intent2);
        } else {
            Intent i = new Intent(this, MainActivity.class);
            i.putExtra("other_link", this.otherLink);
            // The task-clearing flags are added only when an other_link was passed.
            if (!this.otherLink.isEmpty()) {
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            startActivity(i);
        }
        // Runs after every branch, so this screen never stays on the stack.
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_idea);
        this.continueButton = findViewById(R.id.btn_continue);
        this.policyText = findViewById(R.id.txtPolicy);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());
        // Read once here; later changes to the preference are not seen by the listener built
        // below.
        int i = this.prefs.getInt("ad_in_app_prem_status", 0);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.otherLink = extras.getString("other_link", "");
            this.premiumShow = extras.getBoolean("PREMSHOW", false);
            this.fromService = extras.getBoolean("isFromService", false);
        }
        this.continueButton.setOnClickListener(new InterstitialAdClickListener(this, i));
        this.policyText.setOnClickListener(new OpenScreenClickListener(this));
    }


}
