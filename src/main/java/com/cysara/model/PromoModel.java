/*
 * Bundles a list of promo entries, an OrderDetailsModel, an entered promo code and an applied flag
 * with a view type, so the group can appear wherever ViewTypeProvider objects are expected and
 * travel through Java serialization.
 */
package com.cysara.model;

import com.cysara.callback.ViewTypeProvider;
import com.cysara.model.response.order_action.OrderDetailsModel;

import java.io.Serializable;
import java.util.List;

public class PromoModel implements ViewTypeProvider, Serializable {
    private String cartViewType;

    /**
     * The element type is written with its full package because it shares the simple name
     * PromoModel with this class, which would otherwise shadow it.
     */
    private List<com.cysara.model.response.order_action.PromoModel> promoModelList;

    private OrderDetailsModel orderDetailsModel;

    private String promoCode;

    /**
     * Starts false and changes only through setApplied; nothing in this class ties it to
     * promoCode.
     */
    private boolean isApplied;

    @Override
    public String getBaseViewType() {
        return cartViewType;
    }

    /**
     * Returns the same field as getBaseViewType.
     */
    public String getCartViewType() {
        return cartViewType;
    }

    public OrderDetailsModel getOrderDetailsModel() {
        return orderDetailsModel;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public List<com.cysara.model.response.order_action.PromoModel> getPromoModelList() {
        return promoModelList;
    }

    public boolean isApplied() {
        return isApplied;
    }

    public void setApplied(boolean applied) {
        isApplied = applied;
    }

    public void setCartViewType(String cartViewType) {
        this.cartViewType = cartViewType;
    }

    public void setOrderDetailsModel(OrderDetailsModel orderDetailsModel) {
        this.orderDetailsModel = orderDetailsModel;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setPromoModelList(List<com.cysara.model.response.order_action.PromoModel> promoModelList) {
        this.promoModelList = promoModelList;
    }
}
