/*
 * Subscription purchase screen where the user picks a monthly or yearly plan and buys it through
 * Play Billing. onCreate reads the two product IDs and a debug level from default shared
 * preferences, and closes at once if either ID is empty or there is no network. Otherwise it
 * connects a BillingClient, and BillingConnectionListener fills productDetailsMap, the price views
 * and productsLoaded. onClick tracks the chosen card in selectedPlanIndex; the buy button maps
 * that to selectedPlan, and startPurchase looks up the matching ProductDetails and launches the
 * billing flow. Results return to the listener set in initBillingClient, which acknowledges new
 * purchases, stores ad_in_app_prem_status and shows the success dialog.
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
import androidx.core.content.ContextCompat;

import billing.AcknowledgeResponseListener;

import app.listeners.SubscriptionClickListener;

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
import free.download.allvideodownloader.privatebrowser.model.LogModel;
import free.download.allvideodownloader.privatebrowser.server.ServerAPI;
import free.download.allvideodownloader.privatebrowser.server.ServerClient;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.dispatch.PreferenceWriter;

public class SubsciptionActivity extends AppCompatActivity implements View.OnClickListener {



    public static final int DEFAULT_CODE = 0;

    public BillingClient billingClient;
    public boolean purchaseInProgress = false;

    public RelativeLayout buyButton, monthView, yearView, monthSubLayout, yearSubLayout;

    /**
     * selectedPlan holds month or year and decides which product ID startPurchase uses. It
     * defaults to year to match selectedPlanIndex 1.
     */
    public String selectedPlan = "year",monthProductId="",yearProductId="";
    public ImageView yearCircle, monthCircle, backImage;

    public TextView buyText, monthPrice, yearPrice, yearlyOfferText;
    public TextView termsText, detailsText, policyText, yearTitle;
    public ProgressBar progressBar;
    /**
     * 0 means the month card is selected and 1 the year card. Only onClick changes it, and the buy
     * button turns it into selectedPlan.
     */
    public Integer selectedPlanIndex = 1;
    public boolean openedFromHome = false;
    public int premStatus = 0;
    /**
     * Set by BillingConnectionListener after a non-empty product query; until then startPurchase
     * only shows a loading toast.
     */
    public boolean productsLoaded = false;
    /**
     * Diagnostic toasts show whenever this is not 1. onCreate overwrites it from the pro_activity
     * preference, whose default is 0.
     */
    public int debugLevel=1;
    public String otherLink="";
    public SharedPreferences preferences;

    /**
     * Maps each configured product ID to the details Play returned. It is created empty in
     * onCreate and filled by BillingConnectionListener.
     */
    public HashMap<String, ProductDetails> productDetailsMap;
    /**
     * Details of the plan being bought, kept so the purchase-success path can report the product
     * ID and price after the flow ends.
     */
    public ProductDetails selectedProductDetails;



    /**
     * Builds the client with pending purchases enabled and a purchase listener, but does not
     * connect it, so callers must call startConnection afterwards.
     */
    public final void initBillingClient() {
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(
                        new AcknowledgeCallback(this) {
                            @Override
                            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    if (list != null) {

                                        // One flag shared by every purchase in this callback, so
                                        // the dialog and the status write happen at most once per
                                        // batch even when several purchases arrive.
                                        boolean[] successShown = {false};
                                        for (Purchase purchase : list) {
                                            // Purchases in any state other than PURCHASED, such as
                                            // pending, pass through the loop with no effect.
                                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                                if (!purchase.isAcknowledged()) {
                                                    // An unacknowledged purchase is acknowledged first,
                                                    // and success handling is left to the acknowledge
                                                    // listener, which receives the same flag. The
                                                    // continue skips the already-acknowledged branch.
                                                    billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                                                            .setPurchaseToken(purchase.getPurchaseToken())
                                                            .build(), new AcknowledgeResponseListener(this, successShown, purchase));
                                                    continue;
                                                } else if (purchase.isAcknowledged()) {
                                                    // An already acknowledged purchase needs no call, so
                                                    // its status and dialog are handled here directly,
                                                    // still guarded by the shared flag.
                                                    if (!successShown[0]) {
                                                        successShown[0] = true;
                                                        PreferenceWriter.putIntPreference(preferences, "ad_in_app_prem_status", 1);
                                                        showSuccessDialog();
                                                    }
                                                }

                                            }

                                        }

                                    }



                                } else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED){
                                    // A cancel also records an analytics event; every other
                                    // failure code gets only a generic toast.
                                    Utils.showToastMsg("Purchase Cancelled", SubsciptionActivity.this, false);
                                    AnalyticsUtil.setBasicEvent("purchase_cancelled");
                                } else{
                                    Utils.showToastMsg("Try Again", SubsciptionActivity.this, false);
                                }
                            }
                        }
                )
                .build();
    }


    /**
     * Launches the Play purchase for the plan named by selectedPlan once products have loaded.
     * Each failure path logs a server event named after its cause and plan, such as client_1_year
     * or error_sku_empty_month, so failures can be told apart.
     */
    public final void startPurchase() {
        if(productsLoaded) {

            logPurchaseEvent("purchase_click_" + selectedPlan, "");

            AnalyticsUtil.setBasicEvent("inapp_click");
            if (billingClient == null) {
                initBillingClient();
            }
            // If the connection dropped, a reconnect starts without waiting for it. The launch
            // below still uses the current map, which keeps the details from the earlier load.
            if (!billingClient.isReady()) {
                if (billingClient != null) {
                    billingClient.startConnection(new BillingConnectionListener(SubsciptionActivity.this));
                }
            }
            try {
                // The early return at the end of this block leaves the generic failure toast below
                // for the cases where the client or map is missing or the map is empty.
                if (billingClient != null && productDetailsMap!=null && productDetailsMap.size() > 0) {



                    // Reset so that a plan missing from the map cannot reuse details from an
                    // earlier attempt.
                    selectedProductDetails=null;

                    if(selectedPlan.equalsIgnoreCase("month")) {
                        selectedProductDetails =  productDetailsMap.get(monthProductId);
                    } else if(selectedPlan.equalsIgnoreCase("year")) {
                        selectedProductDetails =  productDetailsMap.get(yearProductId);
                    }


                    if(selectedProductDetails!=null) {

                        String offerToken="";

                        if (selectedProductDetails.getSubscriptionOfferDetails() != null) {
                            // Takes the first offer with a non-empty token; for tokens empty then
                            // abc, abc is used. With no offers the token stays empty.
                            for (int i = 0; i < selectedProductDetails.getSubscriptionOfferDetails().size(); i++) {
                                offerToken = selectedProductDetails.getSubscriptionOfferDetails().get(i).getOfferToken();
                                if (!offerToken.isEmpty()) {
                                    break;
                                }
                            }
                        }


                        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(selectedProductDetails)
                                        .setOfferToken(offerToken)
                                        .build());

                        // Launch the billing flow
                        BillingFlowParams billingFlowParamsBuilder = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build();


                        BillingResult billingResult = billingClient.launchBillingFlow(this, billingFlowParamsBuilder);


                        // Only the launch result is checked here; the purchase outcome arrives
                        // later in the listener set by initBillingClient.
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            logPurchaseEvent("sku_purchase_1_" + selectedPlan, "");
                            Utils.showToastMsg("Error Purchasing Subscription Plan", this, false);
                            return;
                        } else{
                            if(debugLevel!=1) {
                                Utils.showToastMsg("e7- "+selectedProductDetails.getProductId(), this, false);
                            }
                        }



                    } else{
                        logPurchaseEvent("sku_1", "");
                        Utils.showToastMsg("There is an issue in Purchase. Please try after sometime.", this, false);
                    }



                    // Reached after a launch that returned OK and after the missing-details toast.
                    // A launch result other than OK returns earlier and skips this event.
                    Vidapp.getInstance().sendFBEvent("click_inapp_btn");
                    return;
                }
                if (billingClient == null) {
                    logPurchaseEvent("client_1_" + selectedPlan, "");
                } else {
                    if (productDetailsMap == null) {
                        logPurchaseEvent("error_sku_2_" + selectedPlan, "");
                    } else {
                        logPurchaseEvent("error_sku_empty_" + selectedPlan, "");
                    }
                }
                Utils.showToastMsg("There is some issue in Purchase. Please try later.", this, false);
            } catch (Exception e) {
                // The exception message is logged under an event name carrying the plan, and the
                // user sees no toast in this case.
                logPurchaseEvent("error_catch_" + selectedPlan, e.getMessage());
                e.printStackTrace();
            }
        } else{
            Utils.showToastMsg("Loading Subscription Plans...", this, false);
        }
    }

    /**
     * Sends an asynchronous server log call and ignores both the response and any failure, so
     * logging never blocks or changes the purchase path.
     */
    public final void logPurchaseEvent(String event, String error_msg) {

        ServerAPI api = ServerClient.getAPIobject().create(ServerAPI.class);

        Call<LogModel> call = api.LogForPurchase(Utils.getAuthKey(event), event, error_msg);

        call.enqueue(new Callback<LogModel>() {
            @Override
            public void onResponse(Call<LogModel> call, Response<LogModel> response) {

            }

            @Override
            public void onFailure(Call<LogModel> call, Throwable t) {

            }
        });
    }
    /**
     * Equality that accepts null: two nulls are equal, and null never equals a non-null string.
     */
    public boolean isSame(String first, String second) { return first == null ? second == null : first.equals(second); }
    @Override
    public void onBackPressed() {
        // When opened from home, back returns to MainActivity and passes otherLink on. The
        // task-clearing flags are added only when otherLink is not empty.
        if (openedFromHome) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("other_link", otherLink);
            if (!otherLink.isEmpty()) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // The month and year cases change only the selection visuals and the index; only btn_buy
        // starts a purchase.
        switch (view.getId()) {
            case R.id.relative_main_month_view:
                selectedPlanIndex = 0;
                monthSubLayout.setBackground( ContextCompat.getDrawable(this,R.drawable.drawable_primium_selected));
                monthCircle.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.round_selected_color));
                buyText.setText("Continue");
                yearSubLayout.setBackground( ContextCompat.getDrawable(this,R.drawable.drawable_primium_unwselcted));
                yearCircle.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.round_un_selected_color));
                break;
            case R.id.relative_main_year_view:
                selectedPlanIndex = 1;
                buyText.setText("Continue");

                yearSubLayout.setBackground( ContextCompat.getDrawable(this,R.drawable.drawable_primium_selected));
                yearCircle.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.round_selected_color));

                monthSubLayout.setBackground( ContextCompat.getDrawable(this,R.drawable.drawable_primium_unwselcted));
                monthCircle.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.round_un_selected_color));
                break;
            case R.id.btn_buy:
                if (selectedPlanIndex == 0) {
                    selectedPlan = "month";
                    startPurchase();
                } else {
                    selectedPlan = "year";
                    startPurchase();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subciption_activity_view);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Bundle extras = getIntent().getExtras();
        if (extras!=null) {
            // Missing extras keep the defaults of an empty otherLink and openedFromHome false.
            otherLink = extras.getString("other_link","");
            openedFromHome = extras.getBoolean("gotoHome", false);
        }


        preferences = PreferenceManager.getDefaultSharedPreferences(Vidapp.getInstance());
        monthProductId = preferences.getString("pro_month", "");
        yearProductId = preferences.getString("pro_year", "");
        debugLevel = preferences.getInt("pro_activity",0);
        // Without both product IDs there is nothing to query, so the screen closes before any
        // views or billing are set up.
        if(monthProductId.isEmpty()||yearProductId.isEmpty()) {
            Utils.showToastMsg("Purchase Not Available!", this, false);
            finish();
        } else{

            premStatus = preferences.getInt("ad_in_app_prem_status", 0);
            monthView = (RelativeLayout) findViewById(R.id.relative_main_month_view);
            yearView = (RelativeLayout) findViewById(R.id.relative_main_year_view);
            monthPrice = (TextView) findViewById(R.id.txt_month_price);
            yearPrice = (TextView) findViewById(R.id.txt_year_today_price);
            yearCircle = (ImageView) findViewById(R.id.viewYearCircle);
            monthCircle = (ImageView) findViewById(R.id.viewMonthCircle);
            buyText = (TextView) findViewById(R.id.txt_buy);
            termsText = (TextView) findViewById(R.id.txtTermsCindition);
            detailsText = (TextView) findViewById(R.id.txtDetails);
            policyText = (TextView) findViewById(R.id.txtPolicy);
            backImage = (ImageView) findViewById(R.id.imgBack);
            progressBar = (ProgressBar) findViewById(R.id.progressbar);
            monthSubLayout = (RelativeLayout) findViewById(R.id.relativeSubMonth);
            yearlyOfferText = (TextView) findViewById(R.id.txt_yearly_offer);
            yearTitle = (TextView) findViewById(R.id.txtYearTitle);
            yearSubLayout = (RelativeLayout) findViewById(R.id.relativeSubYear);
            buyButton = (RelativeLayout) findViewById(R.id.btn_buy);

            progressBar.setVisibility(View.VISIBLE);
            // ORs a paint flag into each link text's existing flags, so the flags already set are
            // kept.
            this.policyText.setPaintFlags(this.policyText.getPaintFlags() | 8);
            this.termsText.setPaintFlags(this.termsText.getPaintFlags() | 8);
            this.detailsText.setPaintFlags(this.detailsText.getPaintFlags() | 8);

            this.monthView.setOnClickListener(this);
            this.yearView.setOnClickListener(this);
            this.buyButton.setOnClickListener(this);

            // A stored status of 1 disables both plan cards. The buy button stays clickable, and
            // selectedPlanIndex keeps its default of the year plan.
            if (this.premStatus == 1) {
                monthView.setEnabled(false);
                yearView.setEnabled(false);
                monthView.setClickable(false);
                yearView.setClickable(false);
            } else {
                monthView.setEnabled(true);
                yearView.setEnabled(true);
                monthView.setClickable(true);
                yearView.setClickable(true);
            }

            // Each link view gets its own listener instance, told apart by the int 0 to 3.
            this.backImage.setOnClickListener(new SubscriptionClickListener(this, 0));
            this.detailsText.setOnClickListener(new SubscriptionClickListener(this, 1));
            this.policyText.setOnClickListener(new SubscriptionClickListener(this, 2));
            this.termsText.setOnClickListener(new SubscriptionClickListener(this, 3));


            // Created before connecting, so the connection listener always has a map to fill.
            productDetailsMap = new HashMap<>();

            if (Utils.isNetworkAvailable(this)) {
                initBillingClient();
                if (billingClient != null) {
                    billingClient.startConnection(new BillingConnectionListener(SubsciptionActivity.this));
                }
            } else {
                Utils.showToastMsg("No Internet Connection!", this, false);
                finish();
            }
        }
    }


    @Override
    public void onDestroy() {
        try {
            if (billingClient != null) {
                // The connection is ended only when ready, and the catch keeps a failure here from
                // skipping super.onDestroy.
                if (billingClient.isReady()) {
                    billingClient.endConnection();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }




    public void showSuccessDialog() {

        try {
            // Purchase callbacks can arrive after the screen starts closing; this check avoids
            // showing a dialog on a finishing activity.
            if (isFinishing()) {
                return;
            }
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final View view = getLayoutInflater().inflate(R.layout.premium_member_layout, null);
            builder.setView(view);
            final AlertDialog dialog = builder.create();
            // Back presses and outside taps cannot dismiss the dialog. Only the button closes it,
            // and that button restarts from SplashActivity in a cleared task.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            view.findViewById(R.id.gotItBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Intent intent = new Intent(SubsciptionActivity.this, SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
