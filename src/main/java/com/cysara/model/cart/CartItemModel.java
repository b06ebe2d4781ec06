/*
 * Holds one cart line as both a JSON shape and a DBFlow row. The @Expose fields (item id,
 * quantity, parent id and the nested subItems list) carry the JSON keys. CartItemModel_Table
 * stores every scalar field as a column keyed on itemId, including the transient ones. Transient
 * fields are dropped by Java serialization and by Gson's default rules, so price, tax, subtotal,
 * business id, status and actualParent are meant to live in memory and in the database.
 */
package com.cysara.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

public class CartItemModel extends BaseModel implements Serializable {

    @Expose
    @SerializedName("itemId")
    private String itemId;

    @Expose
    @SerializedName("qty")
    private String qty;

    @Expose
    @SerializedName("parentItemId")
    private String parentItemId;

    /**
     * Transient keeps this out of Java serialization and default Gson output, but the table
     * adapter still reads and writes it through the getter and setter.
     */
    private transient String businessId;

    /**
     * Starts at 0 and is stored in an INTEGER column. Being a primitive, it is never null when
     * bound.
     */
    private transient int status = 0;

    private transient String itemPrice;

    private transient String subtotal;

    private transient String tax;

    private transient String actualParent;

    /**
     * Neither exposed nor transient, so Java serialization keeps it. It is also persisted as a
     * column.
     */
    private String mappingId;

    /**
     * A new instance carries the string "0" until a setter or cursor load replaces it.
     */
    private String isHnh = "0";

    /**
     * Nests items of the same type to any depth. It has no table column and no initializer, so
     * rows loaded from the database leave it null.
     */
    @Expose
    @SerializedName("subItems")
    private List<CartItemModel> subItems;

    /**
     * Needed by the table adapter's newInstance, which builds an empty model before filling it
     * from a cursor.
     */
    public CartItemModel() {
    }

    public String getActualParent() {
        return actualParent;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getIsHnh() {
        return isHnh;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public String getMappingId() {
        return mappingId;
    }

    public String getParentItemId() {
        return parentItemId;
    }

    public String getQty() {
        return qty;
    }

    public int getStatus() {
        return status;
    }

    public List<CartItemModel> getSubItems() {
        return subItems;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getTax() {
        return tax;
    }

    public void setActualParent(String actualParent) {
        this.actualParent = actualParent;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setIsHnh(String isHnh) {
        this.isHnh = isHnh;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public void setMappingId(String mappingId) {
        this.mappingId = mappingId;
    }

    public void setParentItemId(String parentItemId) {
        this.parentItemId = parentItemId;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubItems(List<CartItemModel> subItems) {
        this.subItems = subItems;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    /**
     * Leaves status at 0, isHnh at "0", and mappingId, actualParent and subItems null.
     */
    public CartItemModel(String itemId, String qty, String parentItemId, String businessId, String itemPrice, String subtotal, String tax) {
        this.itemId = itemId;
        this.qty = qty;
        this.parentItemId = parentItemId;
        this.businessId = businessId;
        this.itemPrice = itemPrice;
        this.tax = tax;
        this.subtotal = subtotal;
    }
}
