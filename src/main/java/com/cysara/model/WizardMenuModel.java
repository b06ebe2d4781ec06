/*
 * Gathers one wizard section's settings: a title, quantity bounds, a template id, two PP-related
 * values and the WizardStepModel it belongs to. No Gson annotations appear here, so the fields are
 * filled through setters rather than by JSON parsing. The string fields match those of
 * TemplateModelV2, with sectionTitle in the place of headerName.
 */
package com.cysara.model;

import java.io.Serializable;

public class WizardMenuModel implements Serializable {
    private String sectionTitle;

    /**
     * minQty and maxQty are strings, so callers must parse them before comparing quantities.
     */
    private String maxQty;

    private String minQty;

    private String templateId;

    private String isPPItem;

    /**
     * WizardStepModel is also Serializable, so the nested step travels with this object when it is
     * serialized.
     */
    private WizardStepModel wizardStepModel;

    private String toppingPP;

    public String getIsPPItem() {
        return isPPItem;
    }

    public String getMaxQty() {
        return maxQty;
    }

    public String getMinQty() {
        return minQty;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getToppingPP() {
        return toppingPP;
    }

    public WizardStepModel getWizardStepModel() {
        return wizardStepModel;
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

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setToppingPP(String toppingPP) {
        this.toppingPP = toppingPP;
    }

    public void setWizardStepModel(WizardStepModel wizardStepModel) {
        this.wizardStepModel = wizardStepModel;
    }
}
