package free.download.allvideodownloader.privatebrowser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.CallbackDispatcher;

import com.bumptech.glide.Glide;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;

/**
 * One profile picture ("dp_url", of user "dp_name") at full size. Download hands it to the image
 * viewer in downloader mode; leaving shows an ad first, after which CallbackDispatcher (mode 2)
 * and ActionRunnable (kind 5) close the screen.
 */
public class DpProfileAcitivity extends AppCompatActivity {
    /**
     * Stay "" when an extra is missing, since only non-null extras are copied in.
     */
    public String pictureUrl = "";
    public String userName = "";

    @Override
    public void onBackPressed() {
        // Back only shows the ad. The screen closes from the ad callback, not through
        // super.onBackPressed.
        Vidapp.getInstance().DisplayAd(this, false, new CallbackDispatcher(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_profile);
        ImageView backButton = findViewById(R.id.imgBackPress);
        ImageView pictureView = findViewById(R.id.imgDpLarge);
        TextView nameText = findViewById(R.id.txtDpName);
        TextView downloadButton = findViewById(R.id.btnDpDownload);
        if (getIntent().getStringExtra("dp_url") != null) {
            pictureUrl = getIntent().getStringExtra("dp_url");
        }
        if (getIntent().getStringExtra("dp_name") != null) {
            userName = getIntent().getStringExtra("dp_name");
        }
        nameText.setText(userName);
        Glide.with(this).load(pictureUrl).into(pictureView);
        // The back icon takes the same ad path as the system back.
        backButton.setOnClickListener(view -> onBackPressed());
        downloadButton.setOnClickListener(view -> {
            // The viewer shows its save action only for type "status"; in downloader mode that
            // action downloads the URL.
            Intent intent = new Intent(this, ImageViewerActivity.class);
            intent.putExtra("file_uri", pictureUrl);
            // User "abc" gives "abc-<millis>.jpg", and no name gives "profile-<millis>.jpg". The
            // time keeps repeated saves apart.
            intent.putExtra("file_name", (userName.isEmpty() ? "profile" : userName) + "-" + System.currentTimeMillis() + ".jpg");
            intent.putExtra("type_", "status");
            intent.putExtra("isDownloaderVisible", true);
            startActivity(intent);
        });
    }
}
