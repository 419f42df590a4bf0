/*
 * Settings screen for automatic status saving. A switch turns the four retention choices (7, 14,
 * 30 or 90 days) on or off, and tapping a row or its radio button stores the chosen period in
 * autoDeleteDays. Tapping the enable text shows the progress overlay and calls
 * checkForFileIFDeleteNeeded. That method asks Utils how many saved files would be removed, then
 * either shows a confirm dialog or goes straight to enableAutoSave or disableAutoSave. Those two
 * write the shared preferences, schedule or cancel background work through Utils, hide the overlay
 * and open the next screen.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.DialogWindowStyler;

import com.github.angads25.toggle.widget.LabeledSwitch;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.utils.AppCustomBootReceiver;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import app.dispatch.PreferenceWriter;

public class AutoStatusSettingActivity extends AppCompatActivity {

    /**
     * Passed as the first argument to DialogWindowStyler.applyWindowStyle in showConfirmDialog.
     */
    public static final int ZERO_VALUE = 0;
    public ImageView backButton;
    public LabeledSwitch autoSaveSwitch;
    public LinearLayout layout7Days, layout14Days, layout30Days, layout90Days;
    public TextView enableAutoSaveText;
    public RadioButton radio7Days, radio14Days, radio30Days, radio90Days;
    public LinearLayout progressLayout;
    public SharedPreferences preferences;
    /**
     * Chosen retention period in days. It starts at 7, is replaced in onCreate by the stored
     * "delete_file_time_diff", changes on each row or radio click, and is persisted only by
     * enableAutoSave.
     */
    public int autoDeleteDays = 7;
    /**
     * Follows the switch and decides which branch checkForFileIFDeleteNeeded takes. It stays true
     * until the switch is toggled off.
     */
    public boolean autoSaveOn = true;
    /**
     * Forwarded to StatusForWaWabActivity by disableAutoSave. It stays 0 when there are no extras,
     * and becomes 641 when extras exist but lack "request_code".
     */
    public int requestCode = 0;

    /**
     * Back returns RESULT_OK to the caller. The on-screen back button only calls finish(), so the
     * caller then gets Android's default RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_status_setting);

        preferences = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());

        Bundle bundle1 = getIntent().getExtras();
        if (bundle1 != null) {
            bundle1.getString("From");
            requestCode = bundle1.getInt("request_code", 641);
        }

        backButton = findViewById(R.id.imgBackPress);
        autoSaveSwitch = findViewById(R.id.SwitchAutoSaverOn);
        layout7Days = findViewById(R.id.lin7Days);
        layout14Days = findViewById(R.id.lin14Days);
        layout30Days = findViewById(R.id.lin30Days);
        layout90Days = findViewById(R.id.lin90Days);
        enableAutoSaveText = findViewById(R.id.tvEnableAutoSave);

        radio7Days = findViewById(R.id.rb7Days);
        radio14Days = findViewById(R.id.rb14Days);
        radio30Days = findViewById(R.id.rb30Days);
        radio90Days = findViewById(R.id.rb_90Days);

        progressLayout = findViewById(R.id.linProgress);

        // Consumes clicks while the progress overlay is shown
        progressLayout.setOnClickListener(v -> {
        });

        // The replay block at the end of onCreate matches only 7, 14, 30 and 90. Any other stored
        // value keeps its number in autoDeleteDays but leaves no radio button checked.
        autoDeleteDays = preferences.getInt("delete_file_time_diff", 7);


        backButton.setOnClickListener(v -> finish());

        // Each period has two identical listeners, one on its row and one on its radio button.
        // Each listener sets autoDeleteDays and checks only its own button, so the four buttons
        // act as one exclusive group without a RadioGroup. The isEnabled guard ignores taps while
        // the switch has the buttons disabled.
        layout7Days.setOnClickListener(v -> {
            if (radio7Days.isEnabled()) {
                autoDeleteDays = 7;
                radio7Days.setChecked(true);
                radio14Days.setChecked(false);
                radio30Days.setChecked(false);
                radio90Days.setChecked(false);
            }
        });
        radio7Days.setOnClickListener(v -> {
            if (radio7Days.isEnabled()) {
                autoDeleteDays = 7;
                radio7Days.setChecked(true);
                radio14Days.setChecked(false);
                radio30Days.setChecked(false);
                radio90Days.setChecked(false);
            }
        });
        layout14Days.setOnClickListener(v -> {
            if (radio14Days.isEnabled()) {
                autoDeleteDays = 14;
                radio7Days.setChecked(false);
                radio14Days.setChecked(true);
                radio30Days.setChecked(false);
                radio90Days.setChecked(false);
            }
        });
        radio14Days.setOnClickListener(v -> {
            if (radio14Days.isEnabled()) {
                autoDeleteDays = 14;
                radio7Days.setChecked(false);
                radio14Days.setChecked(true);
                radio30Days.setChecked(false);
                radio90Days.setChecked(false);
            }
        });
        layout30Days.setOnClickListener(v -> {
            if (radio30Days.isEnabled()) {
                autoDeleteDays = 30;
                radio7Days.setChecked(false);
                radio14Days.setChecked(false);
                radio30Days.setChecked(true);
                radio90Days.setChecked(false);
            }
        });
        radio30Days.setOnClickListener(v -> {
            if (radio30Days.isEnabled()) {
                autoDeleteDays = 30;
                radio7Days.setChecked(false);
                radio14Days.setChecked(false);
                radio30Days.setChecked(true);
                radio90Days.setChecked(false);
            }
        });
        layout90Days.setOnClickListener(v -> {
            if (radio90Days.isEnabled()) {
                autoDeleteDays = 90;
                radio7Days.setChecked(false);
                radio14Days.setChecked(false);
                radio30Days.setChecked(false);
                radio90Days.setChecked(true);
            }
        });

        radio90Days.setOnClickListener(v -> {
            if (radio90Days.isEnabled()) {
                autoDeleteDays = 90;
                radio7Days.setChecked(false);
                radio14Days.setChecked(false);
                radio30Days.setChecked(false);
                radio90Days.setChecked(true);
            }

        });


        // The switch enables or disables only the radio buttons, but the row listeners check the
        // same isEnabled flag, so rows are locked too. Turning it off does not change
        // autoDeleteDays; that period is dropped only when disableAutoSave resets the stored value
        // to 7.
        autoSaveSwitch.setOnToggledListener((toggleableView, isOn) -> {
            try {
                if (isOn) {
                    radio7Days.setEnabled(true);
                    radio14Days.setEnabled(true);
                    radio14Days.setEnabled(true);
                    radio30Days.setEnabled(true);
                    radio90Days.setEnabled(true);
                    autoSaveOn = true;

                } else {
                    radio7Days.setEnabled(false);
                    radio14Days.setEnabled(false);
                    radio14Days.setEnabled(false);
                    radio30Days.setEnabled(false);
                    radio90Days.setEnabled(false);
                    autoSaveOn = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        enableAutoSaveText.setOnClickListener(v -> {
            // The overlay stays up until enableAutoSave or disableAutoSave hides it, or the
            // confirm dialog is cancelled.
            progressLayout.setVisibility(View.VISIBLE);
            checkForFileIFDeleteNeeded();
        });

        // Runs after the listeners are attached, so performClick goes through the normal handler
        // and checks the matching radio. It has an effect only if that radio is enabled at this
        // point.
        if (autoDeleteDays == 7) {
            layout7Days.performClick();
        } else if (autoDeleteDays == 14) {
            layout14Days.performClick();
        } else if (autoDeleteDays == 30) {
            layout30Days.performClick();
        } else if (autoDeleteDays == 90) {
            layout90Days.performClick();
        }
    }


    /**
     * The period is written before Utils.setAlarm and Utils.setWorkM run. Any exception ends the
     * method silently, and the remaining steps are skipped.
     */
    public final void enableAutoSave() {
        try {
            preferences.edit().putInt("delete_file_time_diff", autoDeleteDays).apply();
            Utils.setAlarm(this);
            Utils.setWorkM(this);
            Toast.makeText(this, "Auto Status Saver successfully stared", Toast.LENGTH_SHORT).show();
            preferences.edit().putBoolean("auto_save_is_on", true).apply();
            progressLayout.setVisibility(View.GONE);

            Intent intent = new Intent(AutoStatusSettingActivity.this, AutoStatuesSaverActivity.class);
            intent.putExtra("GoDash", true);
            startActivity(intent);


            //Boot
            ComponentName receiver = new ComponentName(this, AppCustomBootReceiver.class);
            PackageManager pm = getPackageManager();

            // Enables the AppCustomBootReceiver component so it can receive broadcasts.
            // DONT_KILL_APP keeps the running process alive while the component state changes.
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);

        } catch (Exception e) {
        }
    }

    /**
     * Cancels the alarm and resets the stored state: "last_long_file" and "work_run_t" go to 0,
     * "date_for_auto_delete" to an empty string, the period back to 7, and "auto_save_is_on" to
     * false.
     */
    public final void disableAutoSave() {
        Utils.cancelAlarm(this);
        preferences.edit().putLong("last_long_file", 0L).apply();
        PreferenceWriter.putIntPreference(preferences, "delete_file_time_diff", 7);
        preferences.edit().putLong("work_run_t", 0L).apply();
        PreferenceWriter.putStringPreference(preferences, "date_for_auto_delete", "");
        preferences.edit().putBoolean("auto_save_is_on", false).apply();
        progressLayout.setVisibility(View.GONE);

        Intent intent = new Intent(this, StatusForWaWabActivity.class);
        intent.putExtra("request_code", requestCode);
        intent.putExtra("GoDash", true);
        startActivity(intent);

    }


    /**
     * Type 1 labels the button "Continue"; on Done it deletes items older than autoDeleteDays and
     * then enables. Type 2 deletes all items and then disables. Any other type shows "Disable",
     * but Done then does nothing.
     */
    public final void showConfirmDialog(String mess, int type) {

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.auto_saver_delte_dialog);
        Window window = dialog.getWindow();
        DialogWindowStyler.applyWindowStyle(ZERO_VALUE, window, dialog, true, true);

        TextView tvTitle = dialog.findViewById(R.id.tvTital);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        TextView tvDone = dialog.findViewById(R.id.tvDone);

        if (type == 1) {
            tvDone.setText("Continue");
        } else {
            tvDone.setText("Disable");
        }


        tvTitle.setText(mess);
        // Cancel, back or a tap outside changes nothing, so the overlay goes with the dialog.
        dialog.setOnCancelListener(d -> progressLayout.setVisibility(View.GONE));
        // Cancel goes through dialog.cancel() rather than dismiss() so that the cancel listener
        // also hides the overlay.
        tvCancel.setOnClickListener(v -> dialog.cancel());
        tvDone.setOnClickListener(v -> {
            if (type == 1) {
                dialog.dismiss();
                Utils.CheckAreDeleteOldSavedItems(autoDeleteDays);
                enableAutoSave();
            } else if (type == 2) {
                dialog.dismiss();
                Utils.CheckAreDeleteAll();
                disableAutoSave();
            }
        });

        dialog.show();
        // Called after show() so the full-width layout is applied to the window once it exists.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * With the switch on, files older than the chosen period are counted. For example, with 30
     * days and 5 older files, the type 1 dialog says the last 30 days will be saved; with 0 older
     * files, it enables at once. With the switch off, Utils counts with 0 days, and that count
     * appears in the type 2 message, for example "You have 12 ...".
     */
    public void checkForFileIFDeleteNeeded() {
        if (autoSaveOn) {
            int needToDel = Utils.checkHowManyFileDoWeHaveToDelete(autoDeleteDays);
            if (needToDel > 0) {
                showConfirmDialog("Old statuses deleted, last " + autoDeleteDays + " days will be saved.", 1);
            } else {
                enableAutoSave();
            }
        } else {
            int needToDel = Utils.checkHowManyFileDoWeHaveToDelete(0);
            if (needToDel > 0) {
                showConfirmDialog("You have " + needToDel + " WhatsApp statuses saved on your local storage. If you disable the auto-save feature, those statuses will be deleted. Would you like to disable auto-save?", 2);
            } else {
                disableAutoSave();
            }
        }
    }
}
