/*
 * Activity that closes itself as soon as it is created, without showing any layout of its own.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ThankYouActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
