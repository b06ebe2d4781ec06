/*
 * Holds one template section's settings as Gson reads them: a header, quantity bounds, the
 * template id and two PP-related values. All of these stay strings, flags included, so no numeric
 * or boolean parsing happens here. WizardMenuModel carries the same fields apart from headerName,
 * which there is called sectionTitle.
 */
package com.cysara.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TemplateModelV2 implements Serializable {

    @SerializedName("headerName")
    @Expose
    private String headerName;

    @SerializedName("isPPItem")
    @Expose
    private String isPPItem;

    /**
     * minQty and maxQty are kept as strings, so nothing here checks that they are numbers or that
     * minQty is not greater than maxQty.
     */
    @SerializedName("maxQty")
    @Expose
    private String maxQty;

    @SerializedName("minQty")
    @Expose
    private String minQty;

    @SerializedName("templateId")
    @Expose
    private String templateId;

    @SerializedName("toppingPP")
    @Expose
    private String toppingPP;

    public String getHeaderName() {
        return headerName;
    }

    public String getIsPPItem() {
        return isPPItem;
    }

    public String getMaxQty() {
        return maxQty;
    }

    public String getMinQty() {
        return minQty;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getToppingPP() {
        return toppingPP;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    public void setIsPPItem(String isPPItem) {
        this.isPPItem = isPPItem;
    }

    public void setMaxQty(String maxQty) {
        this.maxQty = maxQty;
    }

    public void setMinQty(String minQty) {
        this.minQty = minQty;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setToppingPP(String toppingPP) {
        this.toppingPP = toppingPP;
    }
}
