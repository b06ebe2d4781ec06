/*
 * Shows one order's id, total and item count, taken from the serialized OpenOrderModel passed in
 * the launch intent under "open_order_model". onCreate reads the extra, then finds the views, then
 * binds, in that order because binding needs both the order and the views.
 */
package com.cysara.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.cysara.R;
import com.cysara.helper.UenPreferences;
import com.cysara.model.OpenOrderModel;

public class OrderStatusActivity extends BaseActivity {

    private TextView statusIdView;
    private TextView priceView;
    private TextView qtyView;

    private OpenOrderModel order;

    /**
     * Despite the name, this only reads the order from the intent extras; order stays null when
     * there are no extras.
     */
    private void setupActionBar() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            order = (OpenOrderModel) extras.getSerializable("open_order_model");
        }
    }

    private void setupViews() {
        setActionBarTitle("Order status");
        setHomeUpEnabled(true);
        setElevationDp(1);
        statusIdView = findViewById(R.id.order_status_id);
        priceView = findViewById(R.id.order_status_price_txt);
        qtyView = findViewById(R.id.order_status_qty_txt);

    }

    /**
     * With a null order, the three views keep their layout text.
     */
    private void bindOrder() {
        if (order != null) {
            statusIdView.setText("#" + order.getId());
            priceView.setText(getString(R.string.rupee_symbol) + order.getTotal());
            qtyView.setText(order.getQty() + " item(s)");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_status);

        new UenPreferences(this);

        setupActionBar();
        setupViews();
        bindOrder();

    }

}
