/*
 * Holds one wizard step's settings as read by Gson: the text of its call-to-action, a header and
 * two template ids. Each field maps to the JSON key named in its @SerializedName and stays null if
 * that key is absent.
 */
package com.cysara.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WizardStepModel implements Serializable{
    /**
     * The JSON key is the uppercase "CTA", and the field uses the same name; the setter's
     * parameter, cTA, differs only in case.
     */
    @SerializedName("CTA")
    @Expose
    private String CTA;

    /**
     * customisationTemplateId and pizzaTemplateId are separate, independent fields, and either one
     * may be null on its own.
     */
    @SerializedName("customisationTemplateId")
    @Expose
    private String customisationTemplateId;

    @SerializedName("headerName")
    @Expose
    private String headerName;

    @SerializedName("pizzaTemplateId")
    @Expose
    private String pizzaTemplateId;

    /**
     *
     * @return
     *     The cTA
     */
    public String getCTA() {
        return CTA;
    }

    /**
     *
     * @param cTA
     *     The CTA
     */
    public void setCTA(String cTA) {
        this.CTA = cTA;
    }

    /**
     *
     * @return
     *     The customisationTemplateId
     */
    public String getCustomisationTemplateId() {
        return customisationTemplateId;
    }

    /**
     *
     * @param customisationTemplateId
     *     The customisationTemplateId
     */
    public void setCustomisationTemplateId(String customisationTemplateId) {
        this.customisationTemplateId = customisationTemplateId;
    }

    /**
     *
     * @return
     *     The headerName
     */
    public String getHeaderName() {
        return headerName;
    }

    /**
     *
     * @param headerName
     *     The headerName
     */
    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    /**
     *
     * @return
     *     The pizzaTemplateId
     */
    public String getPizzaTemplateId() {
        return pizzaTemplateId;
    }

    /**
     *
     * @param pizzaTemplateId
     *     The pizzaTemplateId
     */
    public void setPizzaTemplateId(String pizzaTemplateId) {
        this.pizzaTemplateId = pizzaTemplateId;
    }
}
