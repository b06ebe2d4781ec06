/*
 * Builds the RecyclerView holder for each kind of cart row. create switches on the
 * CartViewTypeUtil value, asks inflateCard for that kind's layout, and wraps the view in the
 * matching holder with the activity and, for most kinds, the CartFragment. Both switches list the
 * same constants, so a new row kind needs a case in each. A value missing from both ends up as a
 * CartMenuViewHolder around a bare View.
 */
package com.cysara.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.fragment.CartFragment;
import com.cysara.helper.cart.CartViewTypeUtil;

/**
 * Holds no state; all work is done in static methods.
 */
public class CartViewHolderFactory {

    /**
     * Returns a new holder for one row kind and caches nothing, so every call inflates a fresh
     * layout. The payment-mode and customer-info holders get only the activity, not the fragment.
     */
    public static RecyclerView.ViewHolder create(Activity activity, ViewGroup parent, CartViewTypeUtil cartViewTypeUtil, CartFragment fragment) {
        switch (cartViewTypeUtil) {
            case LAYOUT_CART_MENU_ITEM_CARD:
                return new CartMenuViewHolder(inflateCard(parent, cartViewTypeUtil), activity, fragment);
            case LAYOUT_CART_PRICING_CARD:
                return new CartTotalsHolder(inflateCard(parent, cartViewTypeUtil), activity, fragment);
            case LAYOUT_CART_ADDRESS_CARD:
                return new CartDeliveryViewHolder(inflateCard(parent, cartViewTypeUtil), activity, fragment);
            case LAYOUT_CART_PROMO_CARD:
                return new CartPromoHolder(inflateCard(parent, cartViewTypeUtil), activity, fragment);
            case LAYOUT_CART_SPECIAL_INSTRUCTION:
                return new SpecialInstructionViewHolder(inflateCard(parent, cartViewTypeUtil), activity, fragment);
            case LAYOUT_CART_ORDER_TYPE:
                return new CartOrderTypeHolder(inflateCard(parent, cartViewTypeUtil), activity, fragment);
            case LAYOUT_CART_PAYMENT_MODE:
                return new CartPaymentModeHolder(inflateCard(parent, cartViewTypeUtil), activity);
            case LAYOUT_CART_CUSTOMER_INFO:
                return new OrderDetailsViewHolder(inflateCard(parent, cartViewTypeUtil), activity);
            case LAYOUT_CART_SIMILAR_CARD:
                return new CartSuggestionsHolder(inflateCard(parent, cartViewTypeUtil), activity,fragment);
            case LAYOUT_CART_WALLET_CARD:
                return new WalletViewHolder(inflateCard(parent, cartViewTypeUtil), activity, fragment);
            case LAYOUT_CART_SLOT_CARD:
                return new SlotViewHolder(inflateCard(parent, cartViewTypeUtil), activity, fragment);
            // Any unlisted kind still gets a CartMenuViewHolder, built over whatever inflateCard
            // returns for that value.
            default:
                return new CartMenuViewHolder(inflateCard(parent, cartViewTypeUtil), activity,fragment);
        }
    }


    /**
     * Maps each row kind to its layout resource and inflates it with attachToRoot false. The view
     * picks up the parent's layout params but is left for the RecyclerView to attach.
     */
    private static View inflateCard(ViewGroup parent, CartViewTypeUtil cartViewTypeUtil) {
        View view;
        switch (cartViewTypeUtil) {
            case LAYOUT_CART_MENU_ITEM_CARD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_menu_card, parent, false);
                break;
            case LAYOUT_CART_PRICING_CARD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_pricing_card, parent, false);
                break;
            case LAYOUT_CART_ADDRESS_CARD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_address_layout, parent, false);
                break;
            case LAYOUT_CART_PROMO_CARD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_promo_layout, parent, false);
                break;
            case LAYOUT_CART_SPECIAL_INSTRUCTION:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_special_instruction_layout, parent, false);
                break;
            case LAYOUT_CART_ORDER_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_dine_takeaway_layout, parent, false);
                break;
            case LAYOUT_CART_PAYMENT_MODE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_payment_mode_layout, parent, false);
                break;
            case LAYOUT_CART_CUSTOMER_INFO:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_customer_info_layout, parent, false);
                break;
            case LAYOUT_CART_SIMILAR_CARD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_similar_layout, parent, false);
                break;
            case LAYOUT_CART_WALLET_CARD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_wallet_layout, parent, false);
                break;
            case LAYOUT_CART_SLOT_CARD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_slot_layout, parent, false);
                break;
            default:
                // A kind with no layout gets an empty View in the parent's context rather than
                // null.
                view = new View(parent.getContext());
                break;
        }
        return view;
    }
}
