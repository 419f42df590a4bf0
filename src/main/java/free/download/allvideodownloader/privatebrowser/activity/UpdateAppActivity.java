/*
 * Shows an app-update prompt whose message, target package and force flag come from intent extras.
 * The update button opens that package's store page, and the skip link continues to MainActivity.
 * When is_force_update is 1 the skip link is hidden, so the only ways out are updating or leaving,
 * since back closes the whole task. With no extras the screen closes at once.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import free.download.allvideodownloader.privatebrowser.R;

public class UpdateAppActivity extends AppCompatActivity implements View.OnClickListener {


    public TextView messageText, skipText;
    public Button updateButton;

    public String message = "",packageName;
    public int forceUpdate=0;

    @Override
    public void onBackPressed() {
        finishAffinity();
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.txtSkip){
            Intent  mainIntent = new Intent(this, MainActivity.class);
            startActivity(mainIntent);
            finish();
        } else if(view.getId()==R.id.btnAppUpdate){
            try {

                Intent i = new Intent(Intent.ACTION_VIEW);
                // The market scheme is tried first; if starting it throws, the same page is opened
                // as a web address, and a second failure is only printed.
                i.setData(Uri.parse("market://details?id=" + packageName));
                startActivity(i);

            } catch (Exception anfe) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_update);

        messageText = (TextView) findViewById(R.id.txtMsg);
        skipText = (TextView) findViewById(R.id.txtSkip);
        updateButton = (Button) findViewById(R.id.btnAppUpdate);

        Bundle b = getIntent().getExtras();

        if (b != null) {
            // getInt returns 0 when the key is missing, so a missing flag still allows skipping.
            forceUpdate=b.getInt("is_force_update");
            packageName=b.getString("update_pkg");
            message=b.getString("update_msg");
            updateButton.setOnClickListener(this);
            skipText.setOnClickListener(this);
            messageText.setText(message);
            if(forceUpdate==1) {
                skipText.setVisibility(View.GONE);
            }
        } else {
            // With no extras the listeners are never set, and back's finishAffinity closes this
            // activity together with those below it in the task.
            onBackPressed();
        }
    }
}
