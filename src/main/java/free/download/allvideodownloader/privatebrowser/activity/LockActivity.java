/*
 * Runs a PIN screen with an on-screen digit pad. onCreate wires each pad button to a
 * LockPinClickListener that carries this activity and an integer code. It then picks lockMode from
 * the saved PIN and the "actType" extra, and gives the pin field a CallbackDispatcher for
 * completed entries. handleDigit edits the field's text, adding a digit or deleting the last one.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.listeners.CallbackDispatcher;
import app.listeners.LockPinClickListener;

import com.poovam.pinedittextfield.CirclePinField;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;

public class LockActivity extends AppCompatActivity {

    /**
     * Set in onCreate: 0 when no PIN is saved, 1 when a saved PIN exists and actType is "open_it",
     * 2 for any other case with a saved PIN; -1 only before that.
     */
    public int lockMode = -1;
    public SharedPreferences preferences;
    public String actType = "";
    public String pin = "";
    public ImageView backButton;
    public CirclePinField pinField;
    public TextView pinGuide, forgetPinText, headerName;
    public int attemptCount = 0;

    /**
     * -1 acts as backspace: "123" becomes "12", and an empty field is left alone; any other value
     * is appended as decimal text, so 7 adds "7".
     */
    public final void handleDigit(int digit) {
        if (digit == -1) {
            String currentPin = pinField.getText().toString();
            if (currentPin.length() > 0) {
                pinField.setText(currentPin.substring(0, currentPin.length() - 1));
            }
        } else {
            pinField.append(String.valueOf(digit));
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to VideoDownloadedActivity rather than the previous screen, and the
        // flags clear or reorder any existing instance; overridePendingTransition(0, 0) removes
        // the exit animation.
        Intent in = new Intent(LockActivity.this, VideoDownloadedActivity.class);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(in);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_activity);

        backButton = (ImageView) findViewById(R.id.imgBackPress);
        headerName = (TextView) findViewById(R.id.txtHeaderName);
        headerName.setText("Settings");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        pinGuide = (TextView) findViewById(R.id.txtPinGuide);
        forgetPinText = (TextView) findViewById(R.id.txtForgetPin);

        Button digi1 = (Button) findViewById(R.id.digipad1);
        Button digi2 = (Button) findViewById(R.id.digipad2);
        Button digi3 = (Button) findViewById(R.id.digipad3);
        Button digi4 = (Button) findViewById(R.id.digipad4);
        Button digi5 = (Button) findViewById(R.id.digipad5);
        Button digi6 = (Button) findViewById(R.id.digipad6);
        Button digi7 = (Button) findViewById(R.id.digipad7);
        Button digi8 = (Button) findViewById(R.id.digipad8);
        Button digi9 = (Button) findViewById(R.id.digipad9);
        Button digi0 = (Button) findViewById(R.id.digipad0);
        ConstraintLayout digiRemove = (ConstraintLayout) findViewById(R.id.digipadRight);

        // The second argument is a code read by LockPinClickListener, not the digit on the button:
        // digipad2 passes 3 and digipad0 passes 11, while the remove key passes 2 and the forget
        // text passes 0.
        digi1.setOnClickListener(new LockPinClickListener(this,1));
        digi2.setOnClickListener(new LockPinClickListener(this,3));
        digi3.setOnClickListener(new LockPinClickListener(this,4));
        digi4.setOnClickListener(new LockPinClickListener(this,5));
        digi5.setOnClickListener(new LockPinClickListener(this,6));
        digi6.setOnClickListener(new LockPinClickListener(this,7));
        digi7.setOnClickListener(new LockPinClickListener(this,8));
        digi8.setOnClickListener(new LockPinClickListener(this,9));
        digi9.setOnClickListener(new LockPinClickListener(this,10));
        digi0.setOnClickListener(new LockPinClickListener(this,11));
        digiRemove.setOnClickListener(new LockPinClickListener(this,2));

        Bundle intentData = getIntent().getExtras();
        if (intentData != null) {
            actType = intentData.getString("actType");
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());
        // An empty string, the default when the key is absent, means no PIN has been set yet.
        pin = preferences.getString("private_lock_key", "");
        // This check comes first, so a user without a PIN is sent to set one even when actType
        // asks to open private files.
        if (pin.isEmpty()) {
            //Must Create a Pin
            lockMode = 0;
            headerName.setText("Set PIN");
            pinGuide.setText("Set your PIN");
        } else if (actType.equalsIgnoreCase("open_it")) {
            //Ask For Pin only
            lockMode = 1;
            headerName.setText("Private Files");
            pinGuide.setText("Enter your PIN");
        } else {
            //Ask For PIN
            lockMode = 2;
            headerName.setText("Change PIN");
            pinGuide.setText("Enter Current PIN");
        }

        pinField = (CirclePinField) findViewById(R.id.circleField);
        // Completed entries go to CallbackDispatcher; pinField is only assigned here, and
        // handleDigit depends on it.
        pinField.setOnTextCompleteListener(new CallbackDispatcher(this));
        forgetPinText.setOnClickListener(new LockPinClickListener(this,0));
    }
}
