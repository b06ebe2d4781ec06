/*
 * Collects a star rating and a comment for one order and sends them to the rating API. The order
 * comes from the serialized RatingOrderData in the "rating_model" intent extra, and its id, name
 * and locality fill the header. Submitting needs a non-zero rating and an order. A successful
 * "rate" reply thanks the user and closes the screen, first offering a rate-us dialog for ratings
 * of 3 or more.
 */
package com.cysara.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cysara.R;
import com.cysara.helper.AppUtil;
import com.cysara.helper.MaterialDialogUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.model.response.rating.RatingOrderData;
import com.cysara.model.response.rating.RatingResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RatingActivity extends BaseActivity {

    private TextView submitText;
    private RatingBar ratingBar;
    private EditText commentEdit;
    private TextView orderText;
    private TextView nameText;
    private TextView localityText;
    private ProgressBar progress;
    private UenPreferences prefs;
    /**
     * Its id is what a submit sends; a "pending" reply's order data replaces it.
     */
    private RatingOrderData orderData;

    /**
     * Despite the name, this binds the views and the submit handler; it must run after
     * setContentView and before bindOrder, which writes into these views.
     */
    private void setupActionBar() {
        submitText = findViewById(R.id.submit_txt);
        progress = findViewById(R.id.progressBar);
        ratingBar = findViewById(R.id.rating_bar_new);
        commentEdit = findViewById(R.id.cmt_edt);
        orderText = findViewById(R.id.order_rating_txt);
        nameText = findViewById(R.id.name_rating_txt);
        localityText = findViewById(R.id.loc_rating_txt);
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rating of 0 means no star is selected; with a rating but no order, the tap
                // does nothing.
                if (ratingBar.getRating() == 0f) {
                    AppUtil.showToast(RatingActivity.this, "Please select rating to submit feedback");
                } else {
                    if (orderData != null) {
                        submitRating("rate", orderData.getId());
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new UenPreferences(this);
        // Read before the layout is set; it is null when the extra is missing, and then the header
        // keeps its layout text and submits are ignored.
        orderData = (RatingOrderData) getIntent().getSerializableExtra("rating_model");
        setContentView(R.layout.activity_rating);
        setupActionBar();
        bindOrder(orderData);
    }

    private void bindOrder(RatingOrderData orderData) {
        if (orderData != null) {
            // Stored so that an order from a "pending" reply becomes the one the next submit
            // sends.
            this.orderData = orderData;
            orderText.setText("Order: #" + orderData.getId());
            nameText.setText(orderData.getName());
            localityText.setText(AppUtil.capitalizeFirstLetter(orderData.getLocality()) + ", " + AppUtil.capitalizeFirstLetter(orderData.getCity()));
        }
    }

    /**
     * actionType selects what a successful reply does: "pending" rebinds the header from the
     * returned order data, and "rate" reports success. The rating and comment are read from the
     * views at call time.
     */
    public void submitRating(final String actionType, String orderId) {
        if (!AppUtil.check_internet(this, true, false)) return;

        progress.setVisibility(View.VISIBLE);
        // The rating is sent as text from String.valueOf, so 4 stars go as "4.0"; the business id
        // comes from the stored current business.
        UenApiClient
                .create()
                .getOrderRating(prefs.getCurrentBusiness().getId(),
                        prefs.getUserData().getContactMappingId(),
                        prefs.getUserData().getToken(),
                        actionType,
                        String.valueOf(ratingBar.getRating()),
                        commentEdit.getText().toString(),
                        orderId)
                .enqueue(new Callback<RatingResponse>() {
                    @Override
                    public void onFailure(Call<RatingResponse> call, Throwable t) {
                        progress.setVisibility(View.GONE);
                        AppUtil.showToast(RatingActivity.this, getString(R.string.something_went_wrong));
                    }

                    @Override
                    public void onResponse(Call<RatingResponse> call, Response<RatingResponse> response) {
                        progress.setVisibility(View.GONE);
                        if (response != null && response.body() != null) {
                            RatingResponse ratingResponse = response.body();
                            if (ratingResponse != null && ratingResponse.getStatus() == 1) {
                                if (actionType.equals("pending")) {
                                    if (ratingResponse.getOrder_data() != null)
                                        bindOrder(ratingResponse.getOrder_data());
                                } else if (actionType.equals("rate")) {
                                    AppUtil.showToast(RatingActivity.this, "Feedback Submitted!");
                                    // Example: a rating of 3.0 or 4.5 opens the rate-us dialog,
                                    // and finishing waits for its button; 2.5 finishes at once.
                                    if (ratingBar.getRating() >= 3f) {
                                        MaterialDialogUtil.showRateUsDialog(RatingActivity.this, new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                finish();
                                            }
                                        });
                                    } else finish();
                                }
                            } else if (ratingResponse != null && ratingResponse.getStatus() != 1) {
                                // Any status other than 1 shows the server's message and leaves
                                // the screen open for another try.
                                AppUtil.showToast(RatingActivity.this, ratingResponse.getMsg());
                            }
                        } else
                            AppUtil.showToast(RatingActivity.this, getString(R.string.something_went_wrong));
                    }
                });
    }
}
