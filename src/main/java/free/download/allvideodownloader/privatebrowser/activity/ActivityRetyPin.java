/*
 * Runs in one of two modes, chosen by the IS_SET_EMAIL extra. In setting mode, the verify button
 * saves the entered email and the PASSWORD extra as the private lock email and key in default
 * SharedPreferences. It then opens VideoDownloadedActivity for private content. Otherwise it hides
 * the keyboard and compares the entered email with the stored one, ignoring case. On a match it
 * shows the stored PIN in a dialog. Both modes first require a non-empty address that matches the
 * platform email pattern.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.listeners.ButtonTintShowListener;
import app.listeners.KeyboardHideRunnable;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.Locale;

public class ActivityRetyPin extends AppCompatActivity implements View.OnClickListener {
    public EditText emailInput;
    public String enteredEmail = "";
    public ProgressBar progressBar;
    public SharedPreferences prefs;
    public ImageView backButton;
    public Button verifyButton;
    public boolean isSettingEmail = false;
    public static final int zeroFlag = 0;

    /**
     * The focused view is captured now, and hiding is posted with a 1 ms delay so it runs after
     * the current click finishes. A null activity passes a null view.
     */
    public void hideKeyboard(AppCompatActivity appCompatActivity) {
        View view2;
        if (appCompatActivity != null) {
            view2 = appCompatActivity.getCurrentFocus();
        } else {
            view2 = null;
        }
        new Handler().postDelayed(new KeyboardHideRunnable(view2, appCompatActivity, zeroFlag), 1);
    }

    /**
     * The TextUtils check makes null and empty input false before the pattern is tried.
     */
    public boolean isValidEmail(CharSequence charSequence) {
        return !TextUtils.isEmpty(charSequence) && Patterns.EMAIL_ADDRESS.matcher(charSequence).matches();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnVerify) {
            String trim = emailInput.getText().toString().trim();
            this.enteredEmail = trim;
            if (!trim.isEmpty()) {
                if (!isValidEmail(this.enteredEmail)) {
                    Utils.showToastMsg("Please enter valid email", this, false);
                } else if (this.isSettingEmail) {
                    // The two values are written by separate editors, each applied without waiting
                    // for the disk write.
                    this.prefs.edit().putString("private_lock_email", this.enteredEmail).apply();
                    // Per the Editor contract, a null value from a missing PASSWORD extra removes
                    // the stored key instead of writing one.
                    this.prefs.edit().putString("private_lock_key", getIntent().getStringExtra("PASSWORD")).apply();
                    Intent intent = new Intent(this, VideoDownloadedActivity.class);
                    intent.putExtra("from_", "private");
                    startActivity(intent);
                    finish();
                    overridePendingTransition(0, 0);
                } else {
                    hideKeyboard(this);
                    String string = this.prefs.getString("private_lock_key", "");
                    if (this.prefs.getString("private_lock_email", "").trim().toLowerCase(Locale.ROOT).equals(this.enteredEmail.toLowerCase(Locale.ROOT))) {
                        // The button and progress states change only on a match; a mismatch leaves
                        // them untouched and shows a toast.
                        this.verifyButton.setVisibility(View.VISIBLE);
                        this.progressBar.setVisibility(View.GONE);
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("PIN RETRIEVE");
                        builder.setMessage("Your Pin is " + string);
                        builder.setPositiveButton("OK", new DialogButtonClickListener(this));
                        AlertDialog create = builder.create();
                        // Attached before show so the listener runs when the dialog first appears.
                        create.setOnShowListener(new ButtonTintShowListener(create, zeroFlag));
                        create.show();
                    } else {
                        Toast.makeText(this, "Email Does Not Match", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Utils.showToastMsg("Please enter email first", this, false);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_retry_pin);
        this.verifyButton = findViewById(R.id.btnVerify);
        this.progressBar = findViewById(R.id.progress);
        this.emailInput = findViewById(R.id.edtTitle);
        this.backButton = findViewById(R.id.imgBackPress);

        TextView textView = findViewById(R.id.txtHeaderName);
        textView.setText("Retrieving PIN");
        this.backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.isSettingEmail = extras.getBoolean("IS_SET_EMAIL");
        }
        // Read through the application instance, so this screen shares its preference store with
        // the rest of the app.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());
        this.verifyButton.setOnClickListener(this);
        Vidapp.getInstance().PreLoadInterAd(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
