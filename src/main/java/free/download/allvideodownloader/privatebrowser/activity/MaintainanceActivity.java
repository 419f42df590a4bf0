/*
 * Shows the maintenance message from the "maintenance_msg" extra; the close button and the back
 * key both call finishAffinity, which finishes this activity and the ones below it in the task
 * that share its affinity.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import free.download.allvideodownloader.privatebrowser.R;

public class MaintainanceActivity extends AppCompatActivity implements View.OnClickListener {

    public TextView messageText;
    public Button closeButton;

    @Override
    public void onBackPressed() {
        finishAffinity();
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.btnCloseApp){
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_maintenance);
        messageText = findViewById(R.id.txtMsg);
        closeButton = findViewById(R.id.btnCloseApp);

        // Without extras the screen closes at once, and the close button gets its listener only
        // when extras exist.
        Bundle inData = getIntent().getExtras();
        if(inData!=null){
            String mMsg = inData.getString("maintenance_msg");
            messageText.setText(mMsg);
            closeButton.setOnClickListener(this);
        }else{
            onBackPressed();
        }
    }

}
