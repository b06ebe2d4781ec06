/*
 * Extends BaseResponseModel with the wallet payload: the wallet name, a list of transaction rows
 * (WalletTransactionModel) and a list of balance entries (WalletDetailsModel). Gson fills the
 * lists from "txnDetails" and "walletDetails". An absent key leaves the list null rather than
 * empty, so callers must check before iterating.
 */
package com.cysara.model.wallet;

import com.cysara.model.response.BaseResponseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WalletResponseModel extends BaseResponseModel {

    @Expose
    @SerializedName("txnDetails")
    private List<WalletTransactionModel> txnDetails;

    @Expose
    @SerializedName("walletDetails")
    private List<WalletDetailsModel> walletDetails;

    @Expose
    @SerializedName("walletName")
    private String walletName;

    public List<WalletTransactionModel> getTxnDetails() {
        return txnDetails;
    }

    public List<WalletDetailsModel> getWalletDetails() {
        return walletDetails;
    }

    public String getWalletName() {
        return walletName;
    }

    public void setTxnDetails(List<WalletTransactionModel> txnDetails) {
        this.txnDetails = txnDetails;
    }

    public void setWalletDetails(List<WalletDetailsModel> walletDetails) {
        this.walletDetails = walletDetails;
    }

    public void setWalletName(String walletName) {
        this.walletName = walletName;
    }
}
