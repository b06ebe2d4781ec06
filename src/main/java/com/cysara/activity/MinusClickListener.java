package com.cysara.activity;

import android.content.Intent;
import android.view.View;

import com.cysara.callback.ResultCallback;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;

/**
 * The detail screen's minus button: one less of the shown item, the same steps as the home
 * rows' minus. One of an item chosen with options (variants or templates) is taken out in the
 * cart, where each line chosen has its own minus, as the home rows' dialog for several variants
 * leads.
 */
class MinusClickListener implements View.OnClickListener {

    final MenuItemDetailActivity activity;

    MinusClickListener(MenuItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final MenuItemModel item = activity.menuItem;
        // An item with variants or templates can have several cart lines, so the detail screen
        // closes with the cart result instead of guessing which line to reduce.
        if (MenuItemDetailActivity.choosesOptions(item)) {
            Intent intent = new Intent();
            intent.putExtra("cart", true);
            activity.setResult(122, intent);
            activity.finish();
            return;
        }
        ParentChildModel pModel = activity.getParentChild(item.getId());
        // The parent-child entry holds the count last recorded for the item; without one the
        // item's own quantity is used.
        int qty = pModel != null ? Integer.parseInt(pModel.getQty()) : item.getQuantity();
        // Never below 0. Example: 3 becomes 2, and 1 or 0 becomes 0.
        item.setQuantity(qty > 1 ? qty - 1 : 0);

        // The in-memory cart line takes the new count (0 takes the item out), as the plus sets it.
        activity.setCartLine(item);
        update(item);
    }

    private void update(final MenuItemModel item) {
        // The parent-child entry, the cached item and the shown count change only after the cart
        // call succeeds. On failure nothing more is done.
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
