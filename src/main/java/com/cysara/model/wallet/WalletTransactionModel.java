/*
 * Describes one wallet transaction row as Gson reads it from the response. All seven values,
 * including amount and createdAt, are kept as raw Strings, so callers do any numeric or date
 * parsing and must expect null where the JSON omits a key. The @Expose marks only take effect with
 * a Gson built to exclude fields without that annotation. Otherwise every field is bound by its
 * @SerializedName key. Serializable lets a row be passed between screens, such as inside an Intent
 * extra.
 */
package com.cysara.model.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WalletTransactionModel implements Serializable {

    @Expose
    @SerializedName("amount")
    private String amount;

    @Expose
    @SerializedName("businessId")
    private String businessId;


    @Expose
    @SerializedName("createdAt")
    private String createdAt;

    @Expose
    @SerializedName("orderId")
    private String orderId;

    @Expose
    @SerializedName("parentBusinessId")
    private String parentBusinessId;

    /**
     * The field and getter names keep the snake_case JSON keys, so getTxn_name and getTxn_type are
     * the accessors callers use.
     */
    @Expose
    @SerializedName("txn_name")
    private String txn_name;

    @Expose
    @SerializedName("txn_type")
    private String txn_type;


    public String getAmount() {
        return amount;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getParentBusinessId() {
        return parentBusinessId;
    }

    public String getTxn_name() {
        return txn_name;
    }

    public String getTxn_type() {
        return txn_type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setParentBusinessId(String parentBusinessId) {
        this.parentBusinessId = parentBusinessId;
    }

    public void setTxn_name(String txn_name) {
        this.txn_name = txn_name;
    }

    public void setTxn_type(String txn_type) {
        this.txn_type = txn_type;
    }
}
