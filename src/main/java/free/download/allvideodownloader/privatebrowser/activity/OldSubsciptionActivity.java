/*
 * Sells a monthly or yearly subscription through Play Billing. onCreate reads both product ids and
 * closes the screen at once if either is empty or there is no network. Otherwise it connects
 * billing, and the listener chain loads prices into productDetailsMap and sets productsLoaded. Buy
 * launches Play's flow for the selected plan using its first non-empty offer token. The result
 * comes back to onPurchasesUpdated, which acknowledges the purchase where needed, writes the
 * premium flag and shows a dialog that restarts the app from the splash.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.dispatch.PreferenceWriter;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.common.collect.ImmutableList;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.custom.AnalyticsUtil;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.HashMap;
import java.util.List;

/**
 * The older paywall (pref "pro_activity" 0): monthly or yearly subscription ("pro_month",
 * "pro_year"), paid through Play Billing; a purchase sets "ad_in_app_prem_status". The billing
 * connection goes through OldSubsciptionActivity$7 and its nested steps, the last of which asks
 * for existing purchases. Listeners in here are lambdas so no anonymous class takes those names.
 */
public class OldSubsciptionActivity extends AppCompatActivity {
    /**
     * Stays null when onCreate leaves early or finds no network; onDestroy checks for that.
     */
    public BillingClient billingClient;
    // Set when Play reports a purchase the user already owns.
    public boolean purchaseFlowActive = false;
    public SharedPreferences prefs;
    /**
     * Product ids are replaced from prefs in onCreate. selectedPlan is set only through selectPlan
     * and starts as the yearly plan.
     */
    public String monthProductId = "", yearProductId = "", selectedPlan = "year", otherLink = "";
    /**
     * Taken from the "gotoHome" extra; it decides whether leaving this screen opens MainActivity.
     */
    public boolean openedFromHome = false;
    public boolean productsLoaded = false;
    /**
     * Keyed by the activity's own spelling of each product id and filled on the main thread by the
     * details step.
     */
    public final HashMap<String, ProductDetails> productDetailsMap = new HashMap<>();
    public RelativeLayout monthView, yearView;
    public TextView monthPrice, yearPrice, buyButton;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_subscription);
        Bundle extras = getIntent().getExtras();
        // Without extras the defaults stay: no link is passed on and back does not open the home
        // screen.
        if (extras != null) {
            otherLink = extras.getString("other_link", "");
            openedFromHome = extras.getBoolean("gotoHome", false);
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());
        monthProductId = prefs.getString("pro_month", "");
        yearProductId = prefs.getString("pro_year", "");
        // Both ids are needed before any view is bound. The return stops onCreate, so no listeners
        // or billing client are set up on a finishing screen.
        if (monthProductId.isEmpty() || yearProductId.isEmpty()) {
            Utils.showToastMsg("Purchase Not Available!", this, false);
            finish();
            return;
        }
        ImageView backButton = findViewById(R.id.imgBack);
        monthView = findViewById(R.id.relMonthPlan);
        yearView = findViewById(R.id.relYearPlan);
        monthPrice = findViewById(R.id.txtMonthPrice);
        yearPrice = findViewById(R.id.txtYearPrice);
        buyButton = findViewById(R.id.btnBuyPlan);
        progressBar = findViewById(R.id.progressPlans);
        // Stays visible until product details arrive, and keeps showing if setup or the query
        // fails.
        progressBar.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(view -> onBackPressed());
        monthView.setOnClickListener(view -> selectPlan("month"));
        yearView.setOnClickListener(view -> selectPlan("year"));
        buyButton.setOnClickListener(view -> startPurchase());
        selectPlan("year");

        if (Utils.isNetworkAvailable(this)) {
            // Purchase updates from Play are delivered to onPurchasesUpdated through this
            // listener.
            billingClient = BillingClient.newBuilder(this)
                    .enablePendingPurchases()
                    .setListener(this::onPurchasesUpdated)
                    .build();
            billingClient.startConnection(new OldSubsciptionActivity$7(this));
        } else {
            // Without a network the screen closes right after the toast, and billingClient stays
            // null.
            Utils.showToastMsg("No Internet Connection!", this, false);
            finish();
        }
    }

    public final void selectPlan(String plan) {
        selectedPlan = plan;
        // The chosen plan's view gets the first color and the other view gets the second. A value
        // that is neither "month" nor "year" gives both views the second color.
        monthView.setBackgroundColor(plan.equals("month") ? 0xFFBBDEFB : 0xFFF5F5F5);
        yearView.setBackgroundColor(plan.equals("year") ? 0xFFBBDEFB : 0xFFF5F5F5);
    }

    public final void startPurchase() {
        // Buying waits for the price query; until then the toast is the only response.
        if (!productsLoaded) {
            Utils.showToastMsg("Loading Subscription Plans...", this, false);
            return;
        }
        AnalyticsUtil.setBasicEvent("inapp_click");
        // Null when the selected plan did not come back with offers, because the details step
        // never stored it.
        ProductDetails details = productDetailsMap.get(selectedPlan.equals("month") ? monthProductId : yearProductId);
        if (details == null) {
            Utils.showToastMsg("There is an issue in Purchase. Please try after sometime.", this, false);
            return;
        }
        // Walks the offers and stops at the first non-empty token. If every token is empty, or
        // there are no offers, an empty token is sent.
        String offerToken = "";
        if (details.getSubscriptionOfferDetails() != null) {
            for (int i = 0; i < details.getSubscriptionOfferDetails().size(); i++) {
                offerToken = details.getSubscriptionOfferDetails().get(i).getOfferToken();
                if (!offerToken.isEmpty()) {
                    break;
                }
            }
        }
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(details)
                        .setOfferToken(offerToken)
                        .build()))
                .build();
        // This only opens Play's purchase screen, and the outcome arrives later in
        // onPurchasesUpdated. A non-OK code here means the screen did not open.
        BillingResult result = billingClient.launchBillingFlow(this, params);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Utils.showToastMsg("Error Purchasing Subscription Plan", this, false);
        }
        // The event is sent whether or not the purchase screen opened.
        Vidapp.getInstance().sendFBEvent("click_inapp_btn");
    }

    /**
     * A bought subscription is acknowledged first when Play has not yet been told; premium is set
     * once it is acknowledged. The success dialog shows once per update.
     */
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (list == null) {
                return;
            }
            // A one-element array so the acknowledgement lambdas can change it. It limits the
            // premium write and the dialog to once per call; for example, two owned purchases in
            // one update give one dialog.
            final boolean[] successShown = {false};
            for (Purchase purchase : list) {
                // Pending purchases are skipped here and only count once Play reports them as
                // purchased.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                if (!purchase.isAcknowledged()) {
                    // The acknowledgement answer may arrive off the main thread, so prefs and the
                    // dialog are only touched inside runOnUiThread. Premium is granted only if
                    // Play accepts it.
                    billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build(), ackResult -> runOnUiThread(() -> {
                                if (ackResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !successShown[0]) {
                                    successShown[0] = true;
                                    PreferenceWriter.putIntPreference(prefs, "ad_in_app_prem_status", 1);
                                    showSuccessDialog();
                                }
                            }));
                } else if (!successShown[0]) {
                    successShown[0] = true;
                    PreferenceWriter.putIntPreference(prefs, "ad_in_app_prem_status", 1);
                    showSuccessDialog();
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Utils.showToastMsg("Purchase Cancelled", this, false);
            AnalyticsUtil.setBasicEvent("purchase_cancelled");
        } else {
            // Any other response code only shows a retry toast and leaves premium unchanged.
            Utils.showToastMsg("Try Again", this, false);
        }
    }

    @Override
    public void onBackPressed() {
        // Opened from the start flow, leaving goes on to the home screen with the shared link.
        if (openedFromHome) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("other_link", otherLink);
            // Only when a link is present does the intent clear the activities above an existing
            // MainActivity and start it in a new task.
            if (!otherLink.isEmpty()) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            startActivity(intent);
        }
        // Finishes in both cases, so back never returns to this screen.
        finish();
    }

    @Override
    public void onDestroy() {
        // A client that is not ready is left alone, and so is a null one from an early exit in
        // onCreate.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
        super.onDestroy();
    }

    /**
     * Same dialog as the newer paywall; its button restarts the app from the splash so the
     * premium state applies everywhere.
     */
    public void showSuccessDialog() {
        // No dialog appears on a finishing activity, for example when the acknowledgement answer
        // arrives after the user has left.
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.premium_member_layout, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // Back and outside taps cannot close it, so only the button dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // A transparent window lets the inflated layout's own background and shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // The button starts SplashActivity with NEW_TASK and CLEAR_TOP but does not finish this
        // activity itself.
        view.findViewById(R.id.gotItBtn).setOnClickListener(v -> {
            dialog.dismiss();
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
    }
}
