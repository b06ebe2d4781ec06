/*
 * Groups the parts of one order payload that Gson reads from JSON: order summaries, item lines,
 * promo codes, suggested menu items and a validation result, each bound to its @SerializedName
 * key. Each list is null rather than empty when its key is absent, so callers check before
 * iterating. The view type is held outside the JSON and set after parsing.
 */
package com.cysara.model.response.order_action;

import com.cysara.callback.ViewTypeProvider;
import com.cysara.model.MenuItemModel;
import com.cysara.model.response.BaseResponseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderRows implements ViewTypeProvider {

    /**
     * Not annotated, so it is not bound to a JSON key and stays null until setCartViewType is
     * called; getBaseViewType returns it as is.
     */
    private String cartViewType;

    @Expose
    @SerializedName("orderDetails")
    private List<OrderDetailsModel> orderDetails;

    @Expose
    @SerializedName("orderItemDetails")
    private List<OrderItemDetails> orderItemDetails;

    @Expose
    @SerializedName("promoCodes")
    private List<PromoModel> promoCodes;

    @Expose
    @SerializedName("suggestions")
    private List<MenuItemModel> suggestions;

    /**
     * Reuses the shared response model to carry a nested validation result.
     */
    @Expose
    @SerializedName("validation")
    private BaseResponseModel validation;

    @Override
    public String getBaseViewType() {
        return cartViewType;
    }

    public List<OrderDetailsModel> getOrderDetails() {
        return orderDetails;
    }

    public List<OrderItemDetails> getOrderItemDetails() {
        return orderItemDetails;
    }

    public List<PromoModel> getPromoCodes() {
        return promoCodes;
    }

    public List<MenuItemModel> getSuggestions() {
        return suggestions;
    }

    public BaseResponseModel getValidation() {
        return validation;
    }

    public void setCartViewType(String cartViewType) {
        this.cartViewType = cartViewType;
    }

    public void setOrderDetails(List<OrderDetailsModel> orderDetails) {
        this.orderDetails = orderDetails;
    }

    public void setOrderItemDetails(List<OrderItemDetails> orderItemDetails) {
        this.orderItemDetails = orderItemDetails;
    }

    public void setPromoCodes(List<PromoModel> promoCodes) {
        this.promoCodes = promoCodes;
    }

    public void setSuggestions(List<MenuItemModel> suggestions) {
        this.suggestions = suggestions;
    }

    public void setValidation(BaseResponseModel validation) {
        this.validation = validation;
    }
}
