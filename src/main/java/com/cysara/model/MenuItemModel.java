/*
 * Carries one menu entry as parsed from JSON by Gson, with keys mapped through @SerializedName,
 * plus client-side state that the JSON mapping does not name: a view type, quantity bounds, a
 * selected quantity and shown/favourite flags. The same type nests inside itself through template,
 * variants and items, so one object can be the root of a tree of entries. getBaseViewType, from
 * ViewTypeProvider, returns the value stored by setCartViewType, not the viewType key from the
 * JSON, which lands in menuViewType instead. Almost every value, prices and counts included, is
 * kept as a String, so callers parse them themselves.
 */
package com.cysara.model;

import com.cysara.callback.ViewTypeProvider;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Being Serializable, the whole object graph goes through Java serialization, so TemplateModelV2,
 * WizardStepModel and every element reachable through the lists must also be serializable, or
 * writing the object fails with NotSerializableException.
 */
public class MenuItemModel implements Serializable, ViewTypeProvider {

    @SerializedName("availableFlag")
    @Expose
    private String availableFlag;
    @SerializedName("avgRating")
    @Expose
    private String avgRating;
    @SerializedName("cnt")
    @Expose
    private String cnt;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("createdBy")
    @Expose
    private String createdBy;
    @SerializedName("defaultId")
    @Expose
    private String defaultId;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("end_time")
    @Expose
    private String end_time;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("itemName")
    @Expose
    private String itemName;
    /**
     * mrp, sp and tax arrive as strings and nothing here converts them, so a malformed or missing
     * value only surfaces where a caller parses it.
     */
    @SerializedName("mrp")
    @Expose
    private String mrp;
    @SerializedName("packageValidityDays")
    @Expose
    private String packageValidityDays;
    @SerializedName("parentId")
    @Expose
    private String parentId;
    @SerializedName("searchString")
    @Expose
    private String searchString;
    @SerializedName("sectionId")
    @Expose
    private String sectionId;
    @SerializedName("sectionName")
    @Expose
    private String sectionName;
    @SerializedName("sp")
    @Expose
    private String sp;
    @SerializedName("start_time")
    @Expose
    private String start_time;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("tax")
    @Expose
    private String tax;
    /**
     * template, variants and items all hold MenuItemModel itself, so Gson parses nested entries
     * recursively with this same mapping, and each child keeps its own view type, quantity and
     * flags apart from its parent's.
     */
    @SerializedName("template")
    @Expose
    private List<MenuItemModel> template;
    @SerializedName("templateId")
    @Expose
    private String templateId;
    @SerializedName("templates")
    @Expose
    private List<TemplateModelV2> templates;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    @SerializedName("updatedBy")
    @Expose
    private String updatedBy;
    /**
     * The JSON key viewType maps here, not to homeViewType, so getMenuViewType and getBaseViewType
     * return different fields.
     */
    @SerializedName("viewType")
    @Expose
    private String menuViewType;
    /**
     * A primitive int, so a missing key leaves it at 0 rather than null, and 0 cannot be told
     * apart from an absent count.
     */
    @SerializedName("variant_count")
    @Expose
    private int variant_count;
    @SerializedName("variants")
    @Expose
    private List<MenuItemModel> variants;
    @SerializedName("variantsAvailable")
    @Expose
    private String variantsAvailable;
    @SerializedName("vegNonvegBoth")
    @Expose
    private String vegNonvegBoth;
    @SerializedName("wizardSteps")
    @Expose
    private List<WizardStepModel> wizardSteps;
    @SerializedName("items")
    @Expose
    private List<MenuItemModel> items;

    private String homeViewType;

    /**
     * Defaults to "0" rather than null; like mappingIdV2 it has no JSON annotation, so whether a
     * parsed payload overwrites it depends on how the Gson instance is configured.
     */
    private String isPPItem = "0";

    private String mappingIdV2 = "0";


    public String getAvailableFlag() {
        return availableFlag;
    }

    public String getAvgRating() {
        return avgRating;
    }

    @Override
    public String getBaseViewType() {
        return homeViewType;
    }

    public String getCnt() {
        return cnt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getDefaultId() {
        return defaultId;
    }

    public String getDescription() {
        return description;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getIsPPItem() {
        return isPPItem;
    }

    public String getItemName() {
        return itemName;
    }

    public List<MenuItemModel> getItems() {
        return items;
    }

    public String getMappingIdV2() {
        return mappingIdV2;
    }

    /**
     * Returns "-1" unless setMaxQty has stored something else, because of the initialiser further
     * down; callers compare against that string themselves.
     */
    public String getMaxQty() {
        return maxQty;
    }

    public String getMenuViewType() {
        return menuViewType;
    }

    public String getMinQty() {
        return minQty;
    }

    public String getMrp() {
        return mrp;
    }

    public String getPackageValidityDays() {
        return packageValidityDays;
    }

    public String getParentId() {
        return parentId;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSearchString() {
        return searchString;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getSp() {
        return sp;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStatus() {
        return status;
    }

    public String getTax() {
        return tax;
    }

    public List<MenuItemModel> getTemplate() {
        return template;
    }

    public String getTemplateId() {
        return templateId;
    }

    public List<TemplateModelV2> getTemplates() {
        return templates;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public int getVariant_count() {
        return variant_count;
    }

    public List<MenuItemModel> getVariants() {
        return variants;
    }

    public String getVariantsAvailable() {
        return variantsAvailable;
    }

    public String getVegNonvegBoth() {
        return vegNonvegBoth;
    }

    public List<WizardStepModel> getWizardSteps() {
        return wizardSteps;
    }

    public boolean isFav() {
        return isFav;
    }

    public boolean isItemsShown() {
        return isItemsShown;
    }

    public void setAvailableFlag(String availableFlag) {
        this.availableFlag = availableFlag;
    }

    public void setAvgRating(String avgRating) {
        this.avgRating = avgRating;
    }

    /**
     * Despite its name, stores into homeViewType, the value getBaseViewType returns; there is no
     * separate cart view type field.
     */
    public void setCartViewType(String cartViewType) {
        this.homeViewType = cartViewType;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setDefaultId(String defaultId) {
        this.defaultId = defaultId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsPPItem(String isPPItem) {
        this.isPPItem = isPPItem;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItems(List<MenuItemModel> items) {
        this.items = items;
    }

    public void setItemsShown(boolean itemsShown) {
        isItemsShown = itemsShown;
    }

    public void setMappingIdV2(String mappingIdV2) {
        this.mappingIdV2 = mappingIdV2;
    }

    public void setMaxQty(String maxQty) {
        this.maxQty = maxQty;
    }

    public void setMenuViewType(String menuViewType) {
        this.menuViewType = menuViewType;
    }

    public void setMinQty(String minQty) {
        this.minQty = minQty;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public void setPackageValidityDays(String packageValidityDays) {
        this.packageValidityDays = packageValidityDays;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public void setTemplate(List<MenuItemModel> template) {
        this.template = template;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setTemplates(List<TemplateModelV2> templates) {
        this.templates = templates;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setVariant_count(int variant_count) {
        this.variant_count = variant_count;
    }

    public void setVariants(List<MenuItemModel> variants) {
        this.variants = variants;
    }

    public void setVariantsAvailable(String variantsAvailable) {
        this.variantsAvailable = variantsAvailable;
    }

    public void setVegNonvegBoth(String vegNonvegBoth) {
        this.vegNonvegBoth = vegNonvegBoth;
    }

    public void setWizardSteps(List<WizardStepModel> wizardSteps) {
        this.wizardSteps = wizardSteps;
    }

    /**
     * These initialisers run in the constructor before Gson assigns any parsed field, even though
     * they sit after the methods, so a new or parsed object starts with maxQty and minQty at "-1",
     * quantity at 0 and both flags false unless something sets them later.
     */
    private String maxQty = "-1";

    private String minQty = "-1";

    private int quantity = 0;

    /**
     * isItemsShown starts false here, whereas MenuSectionModel starts its own flag of the same
     * name at true.
     */
    private boolean isItemsShown = false;
    private boolean isFav = false;
}
