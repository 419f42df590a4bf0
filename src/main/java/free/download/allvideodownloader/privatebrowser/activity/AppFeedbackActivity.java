/*
 * Collects a feedback reason from a radio group and free text, then posts them with a JSON
 * description of the device and an optional page URL to a server endpoint through Retrofit.
 * onCreate binds the views, reads the "page_url" extra and wires the listeners; the radio listener
 * updates the shared reason field that onClick reads later. onClick validates the text, checks
 * connectivity, swaps the submit button for a progress bar and enqueues the call, and showStatus
 * restores the button and toasts the outcome. The pending call is kept in a field so onDestroy can
 * cancel it, and onFailure stays silent for cancelled calls.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.model.FeedbackModel;
import free.download.allvideodownloader.privatebrowser.server.ServerAPI;
import free.download.allvideodownloader.privatebrowser.server.ServerClient;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppFeedbackActivity extends AppCompatActivity implements View.OnClickListener {

    public RadioGroup reasonGroup;
    /**
     * Sent as-is when the user never selects a radio button; the listener in onCreate overwrites
     * it on selection.
     */
    public String reason = "No downlaod";

    public String feedbackText = "";
    public String deviceInfo = "";
    /**
     * Keeps "none" only when the launching intent carries no extras at all; with extras but no
     * "page_url" key, getString sets this field to null.
     */
    public String pageUrl = "none";

    public EditText feedbackEdit;
    public Button submitButton;
    public ImageView backButton;
    public ProgressBar progressBar;
    /**
     * Held in a field so onDestroy can cancel a request still in flight.
     */
    public Call<FeedbackModel> feedbackCall;

    /**
     * Static, so the activity is passed explicitly; it undoes the loading state set in onClick so
     * the user can submit again, then toasts the message.
     */
    public static void showStatus(AppFeedbackActivity context, String message) {
        context.submitButton.setVisibility(View.VISIBLE);
        context.progressBar.setVisibility(View.GONE);
        Utils.showToastMsg(message, context,false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnVerify) {
            feedbackText = feedbackEdit.getText().toString().trim();

            // The text was trimmed first, so input made only of whitespace counts as empty and is
            // rejected here.
            if (feedbackText.equalsIgnoreCase("")) {
                Utils.showToastMsg("Please write feedback", this,false);
                return;
            }

            if (Utils.isNetworkAvailable(this)) {
                JSONObject data = new JSONObject();
                // If any put throws, deviceInfo keeps its previous value (empty on the first
                // submit) and the request is still sent.
                try {
                    String manufacturer = Build.MANUFACTURER;
                    String model = Build.MODEL;
                    String name = Build.BOARD;
                    String version = Build.VERSION.RELEASE;
                    String api = "" + Build.VERSION.SDK_INT;
                    data.put("Manufacturer", manufacturer);
                    data.put("Model", model);
                    data.put("Board", name);
                    data.put("Version", version);
                    data.put("API", api);

                    deviceInfo = data.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Hiding the button blocks a second submit while this request is pending.
                submitButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

                // The key is computed from the feedback text concatenated with the current reason,
                // for example "Slow" followed by the selected reason string; both values are also
                // sent as separate parameters.
                feedbackCall = ServerClient.getAPIobject().create(ServerAPI.class).
                        SaveFeedback(Utils.getAuthKey(feedbackText + reason), reason, feedbackText, deviceInfo, pageUrl, "3.9");
                feedbackCall.enqueue(new Callback<FeedbackModel>() {
                    @Override
                    public void onResponse(Call<FeedbackModel> call, Response<FeedbackModel> response) {
                        try {
                            if (response.isSuccessful()) {
                                // Code 1 counts as accepted: the server message is shown and the
                                // screen closes. Any other code shows the message but keeps the
                                // form open. A null body throws here and is handled by the catch
                                // below.
                                if (response.body().getCode() == 1) {
                                    showStatus(AppFeedbackActivity.this, response.body().getMsg());
                                    finish();
                                } else {
                                    showStatus(AppFeedbackActivity.this, response.body().getMsg());
                                }
                            } else {
                                showStatus(AppFeedbackActivity.this, "Failed to submit feedback");
                            }
                        } catch (Exception ex) {
                             ex.printStackTrace();
                            showStatus(AppFeedbackActivity.this, "Failed to submit feedback");
                        }
                    }

                    @Override
                    public void onFailure(Call<FeedbackModel> call, Throwable t) {
                        // Cancellation is requested only from onDestroy, when the screen is gone,
                        // so no UI update is attempted for it.
                        if (!call.isCanceled()) {
                            t.printStackTrace();
                            showStatus(AppFeedbackActivity.this, "Failed to submit feedback");
                        }
                    }
                });
            } else {
                Utils.showToastMsg("No Internet Connection Available", this,false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedbackclas);

        reasonGroup = findViewById(R.id.radioRerasonType);
        submitButton = findViewById(R.id.btnVerify);
        progressBar = findViewById(R.id.progress);
        feedbackEdit = findViewById(R.id.edtTitle);
        backButton = findViewById(R.id.imgBackPress);
        ((TextView) findViewById(R.id.txtHeaderName)).setText("App Feedback");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Overrides the "none" default for any intent that has extras.
            pageUrl = extras.getString("page_url");
        }

        submitButton.setOnClickListener(this);
        reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id that matches none of the eight buttons leaves reason unchanged.
                if (checkedId == R.id.radio1) {
                    reason = getResources().getString(R.string.reason_1);
                } else if (checkedId == R.id.radio2) {
                    reason = getResources().getString(R.string.reason_2);
                } else if (checkedId == R.id.radio3) {
                    reason = getResources().getString(R.string.reason_3);
                } else if (checkedId == R.id.radio4) {
                    reason = getResources().getString(R.string.reason_4);
                } else if (checkedId == R.id.radio5) {
                    reason = getResources().getString(R.string.reason_5);
                } else if (checkedId == R.id.radio6) {
                    reason = getResources().getString(R.string.reason_6);
                } else if (checkedId == R.id.radio7) {
                    reason = getResources().getString(R.string.reason_7);
                } else if (checkedId == R.id.radio8) {
                    reason = getResources().getString(R.string.reason_8);
                }
            }
        });

        // Asks the application singleton to preload an interstitial ad; the feedback flow does not
        // depend on it.
        Vidapp.getInstance().PreLoadInterAd(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null until the first valid submit, so the check avoids cancelling a call that was never
        // created.
        if (feedbackCall != null) {
            feedbackCall.cancel();
        }
    }
}
