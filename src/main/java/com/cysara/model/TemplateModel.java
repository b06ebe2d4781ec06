/*
 * Pairs a template id with the list of MenuItemModel it contains, both read by Gson from the keys
 * "template" and "templateId". Either one stays null when its key is missing from the JSON.
 */
package com.cysara.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TemplateModel implements Serializable {

    @SerializedName("template")
    @Expose
    private List<MenuItemModel> template;

    @SerializedName("templateId")
    @Expose
    private String templateId;

    public List<MenuItemModel> getTemplate() {
        return template;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplate(List<MenuItemModel> template) {
        this.template = template;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}
