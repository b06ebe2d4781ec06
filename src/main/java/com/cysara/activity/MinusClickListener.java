package com.cysara.activity;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cysara.callback.ResultCallback;
import com.cysara.database.DatabaseUtil;
import com.cysara.helper.MaterialDialogUtil;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemModel;

import java.util.List;

/**
 * The detail screen's minus button: one less of the shown item, the same steps as the home
 * rows' minus. With several variants of the item in the cart it asks first: go to the cart, or
 * remove them all.
 */
class MinusClickListener implements View.OnClickListener {

    final MenuItemDetailActivity activity;

    MinusClickListener(MenuItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final MenuItemModel item = activity.menuItem;
        ParentChildModel pModel = activity.getParentChild(item.getId());
        int qty = pModel != null ? Integer.parseInt(pModel.getQty()) : item.getQuantity();
        item.setQuantity(qty > 1 ? qty - 1 : 0);

        // The in-memory cart line takes the new count (0 takes the item out), as the plus sets it.
        activity.setCartLine(item);

        List<CartItemModel> variantRows = DatabaseUtil.getCartItemByActualParent(item.getId());
        if (variantRows != null && variantRows.size() > 1) {
            MaterialDialogUtil.showMultipleVariantRemovalDialog(activity,
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            Intent intent = new Intent();
                            intent.putExtra("cart", true);
                            activity.setResult(122, intent);
                            activity.finish();
                        }
                    },
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            item.setQuantity(0);
                            update(item);
                        }
                    });
        } else {
            update(item);
        }
    }

    private void update(final MenuItemModel item) {
        activity.addCartItem(item, item.getId(), String.valueOf(item.getQuantity()), "", "0", new ResultCallback() {
            @Override
            public void onSuccess() {
                activity.showParentChild(item.getId(), new ParentChildModel(item.getParentId(), String.valueOf(item.getQuantity())));
                activity.updateCachedItem(item);
                activity.updateQuantityView(item);
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
