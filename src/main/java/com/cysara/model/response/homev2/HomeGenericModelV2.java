/*
 * Holds one home feed row as Gson maps it from JSON. Each @SerializedName field takes the value
 * under that key, and a key absent from the payload leaves its field null, lists included. Every
 * non-list field is a String, while the lists hold banners, menu sections, menu items, orders,
 * safety entries and locations. Two view type values sit side by side: viewType comes from the
 * payload, while homeViewType is set by setCartViewType and read back by getBaseViewType for
 * ViewTypeProvider.
 */
package com.cysara.model.response.homev2;

import com.cysara.callback.ViewTypeProvider;
import com.cysara.model.LocationModel;
import com.cysara.model.MenuItemModel;
import com.cysara.model.MenuSectionModel;
import com.cysara.model.SafetyMeasuresImagesModel;
import com.cysara.model.SafetyMeasuresModel;
import com.cysara.model.response.feed.FeedBannersModel;
import com.cysara.model.response.order_action.OrderDetailsModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class is Serializable, writing an instance also writes the elements of every
 * non-null list, so those element types must be serializable too or writeObject throws
 * NotSerializableException.
 */
public class HomeGenericModelV2 implements ViewTypeProvider, Serializable {
    @SerializedName("id")
    private String id;

    @SerializedName("business_id")
    private String business_id;

    @SerializedName("parent_business_id")
    private String parent_business_id;

    @SerializedName("contact_mapping_id")
    private String contact_mapping_id;

    @SerializedName("title")
    private String title;

    @SerializedName("icons")
    private String icons;

    @SerializedName("description")
    private String description;

    @SerializedName("banner")
    private String banner;

    @SerializedName("cta_name")
    private String cta_name;

    @SerializedName("action_type")
    private String action_type;

    @SerializedName("action_value")
    private String action_value;

    @SerializedName("status")
    private String status;

    /**
     * The banner, section and popular-item lists each come from their own key, and any of them is
     * null rather than empty when its key is missing.
     */
    @SerializedName("items_banners")
    private List<FeedBannersModel> items_banners;

    @SerializedName("items_section")
    private List<MenuSectionModel> items_section;

    @SerializedName("items_popular")
    private List<MenuItemModel> items_popular;

    /**
     * This list has the same element type as items_section but is filled from the separate items
     * key, so the two lists are independent and either can be set while the other is null.
     */
    @SerializedName("items")
    private List<MenuSectionModel> items;

    /**
     * Read from the payload key viewType and returned by getViewType; it has no link to
     * getBaseViewType.
     */
    @SerializedName("viewType")
    private String viewType;

    private String homeViewType;

    /**
     * Stores the value in homeViewType, the field that getBaseViewType returns. For example, after
     * setCartViewType("banner"), getBaseViewType yields "banner" while getViewType still returns
     * the payload value.
     */
    public void setCartViewType(String cartViewType) {
        this.homeViewType = cartViewType;
    }

    public String getViewType() {
        return viewType;
    }

    public List<MenuSectionModel> getItems() {
        return items;
    }

    public void setItems(List<MenuSectionModel> items) {
        this.items = items;
    }

    @SerializedName("isExternal")
    private String isExternal;

    public String getTitle() {
        return title;
    }

    public String getIcons() {
        return icons;
    }

    public void setIcons(String icons) {
        this.icons = icons;
    }

    public String getDescription() {
        return description;
    }

    public String getBanner() {
        return banner;
    }

    public String getCta_name() {
        return cta_name;
    }

    public String getAction_type() {
        return action_type;
    }

    public String getAction_value() {
        return action_value;
    }

    public String getStatus() {
        return status;
    }

    public String getIsExternal() {
        return isExternal;
    }

    public List<FeedBannersModel> getItems_banners() {
        return items_banners;
    }

    public List<MenuSectionModel> getItems_section() {
        return items_section;
    }

    public List<MenuItemModel> getItems_popular() {
        return items_popular;
    }

    public String getId() {
        return id;
    }

    public String getBusiness_id() {
        return business_id;
    }

    public String getParent_business_id() {
        return parent_business_id;
    }

    public void setItems_banners(List<FeedBannersModel> items_banners) {
        this.items_banners = items_banners;
    }

    public void setItems_section(List<MenuSectionModel> items_section) {
        this.items_section = items_section;
    }

    public void setItems_popular(List<MenuItemModel> items_popular) {
        this.items_popular = items_popular;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public void setParent_business_id(String parent_business_id) {
        this.parent_business_id = parent_business_id;
    }

    public void setContact_mapping_id(String contact_mapping_id) {
        this.contact_mapping_id = contact_mapping_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setCta_name(String cta_name) {
        this.cta_name = cta_name;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public void setAction_value(String action_value) {
        this.action_value = action_value;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setIsExternal(String isExternal) {
        this.isExternal = isExternal;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getContact_mapping_id() {
        return contact_mapping_id;
    }

    /**
     * The featured, active order and favourite lists are handed out by reference through their
     * getters, so a caller that edits a returned list changes this row.
     */
    @SerializedName("featured_item")
    private List<MenuItemModel> featured_item;

    @SerializedName("active_orders")
    private List<OrderDetailsModel> active_orders;

    @SerializedName("fav_items")
    private List<MenuItemModel> fav_items;

    public List<OrderDetailsModel> getActive_orders() {
        return active_orders;
    }

    public void setActive_orders(List<OrderDetailsModel> active_orders) {
        this.active_orders = active_orders;
    }

    public void setFav_items(List<MenuItemModel> fav_items) {
        this.fav_items = fav_items;
    }

    public List<MenuItemModel> getFav_items() {
        return fav_items;
    }

    public List<MenuItemModel> getFeatured_item() {
        return featured_item;
    }

    public void setFeatured_item(List<MenuItemModel> featured_item) {
        this.featured_item = featured_item;
    }

    @SerializedName("rowElements")
    private String rowElements;

    @SerializedName("safety_images")
    private List<SafetyMeasuresImagesModel> safety_images;

    @SerializedName("safety_measure")
    private List<SafetyMeasuresModel> safety_measure;

    @SerializedName("new_launch")
    private List<LocationModel> new_launch;

    @SerializedName("promotext")
    private String promotext;

    /**
     * Held as text, like rowElements, so a caller that needs a number must parse it and cope with
     * null or non-numeric input.
     */
    @SerializedName("complete_pct")
    private String complete_pct;

    public String getPromotext() {
        return promotext;
    }

    public void setPromotext(String promotext) {
        this.promotext = promotext;
    }

    public String getComplete_pct() {
        return complete_pct;
    }

    public void setComplete_pct(String complete_pct) {
        this.complete_pct = complete_pct;
    }

    /**
     * Mapped from the uppercase key CTA, separately from cta_name, so each is filled only from its
     * own key and the two can differ.
     */
    @SerializedName("CTA")
    private String CTA;

    public String getCTA() {
        return CTA;
    }

    public void setCTA(String CTA) {
        this.CTA = CTA;
    }

    public List<LocationModel> getNew_launch() {
        return new_launch;
    }

    public void setNew_launch(List<LocationModel> new_launch) {
        this.new_launch = new_launch;
    }

    public String getRowElements() {
        return rowElements;
    }

    public void setRowElements(String rowElements) {
        this.rowElements = rowElements;
    }

    public List<SafetyMeasuresImagesModel> getSafety_images() {
        return safety_images;
    }

    public void setSafety_images(List<SafetyMeasuresImagesModel> safety_images) {
        this.safety_images = safety_images;
    }

    public List<SafetyMeasuresModel> getSafety_measure() {
        return safety_measure;
    }

    public void setSafety_measure(List<SafetyMeasuresModel> safety_measure) {
        this.safety_measure = safety_measure;
    }

    /**
     * Satisfies ViewTypeProvider with homeViewType, not viewType. A freshly parsed row therefore
     * returns null here unless setCartViewType has run or the JSON carried a homeViewType key.
     */
    @Override
    public String getBaseViewType() {
        return homeViewType;
    }

    /**
     * Builds a shallow copy: every field, homeViewType included, is assigned from model, so each
     * list is the same object in both rows, and adding to copy.getFav_items() also changes model's
     * list. Passing null throws NullPointerException on the first field read.
     */
    public HomeGenericModelV2(HomeGenericModelV2 model) {
        this.id = model.id;
        this.business_id = model.business_id;
        this.parent_business_id = model.parent_business_id;
        this.contact_mapping_id = model.contact_mapping_id;
        this.title = model.title;
        this.description = model.description;
        this.banner = model.banner;
        this.cta_name = model.cta_name;
        this.action_type = model.action_type;
        this.action_value = model.action_value;
        this.status = model.status;
        this.items_banners = model.items_banners;
        this.items_section = model.items_section;
        this.items_popular = model.items_popular;
        this.items = model.items;
        this.homeViewType = model.homeViewType;
        this.isExternal = model.isExternal;
        this.items = model.items;
        this.active_orders = model.active_orders;
        this.fav_items = model.fav_items;
        this.new_launch = model.new_launch;
        this.promotext = model.promotext;
        this.complete_pct = model.complete_pct;
        this.CTA = model.CTA;
        this.icons = model.icons;
        this.viewType = model.viewType;
        this.featured_item = model.featured_item;
        this.rowElements = model.rowElements;
        this.safety_images = model.safety_images;
        this.safety_measure = model.safety_measure;
    }

    /**
     * Declaring the copy constructor removes Java's implicit no-argument constructor, so this one
     * restores it for Gson and for callers that build an empty row with every field null.
     */
    public HomeGenericModelV2() {
    }
}
