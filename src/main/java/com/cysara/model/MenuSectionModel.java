/*
 * Describes one menu section: Gson fills the annotated header fields from JSON, while the item
 * list, reviews, popular items, banners and display flags are plain fields set through setters. It
 * serves SectionItem by exposing menuItemModelList as its child list and always reporting itself
 * as initially expanded, and ViewTypeProvider by returning whatever setCartViewType last stored.
 */
package com.cysara.model;

import com.cysara.callback.ViewTypeProvider;
import com.cysara.model.response.feed.FeedBannersModel;
import com.cysara.views.SectionItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable covers the lists and the ReviewModel too, so FeedBannersModel and ReviewModel
 * instances held here must be serializable for the section to be written.
 */
public class MenuSectionModel implements Serializable, ViewTypeProvider, SectionItem {

    @SerializedName("businessId")
    @Expose
    private String businessId;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("createdBy")
    @Expose
    private String createdBy;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("sectionName")
    @Expose
    private String sectionName;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("tax")
    @Expose
    private String tax;

    /**
     * Written only by setCartViewType and returned by getBaseViewType; null until that setter
     * runs.
     */
    private String homeViewType;

    public List<FeedBannersModel> getBanners() {
        return banners;
    }

    @Override
    public String getBaseViewType() {
        return homeViewType;
    }

    public String getBusinessId() {
        return businessId;
    }

    /**
     * Returns the same list object as getMenuItemModelList, typed as List<?>; it is null until
     * setMenuItemModelList is called, and changes made through one getter show through the other.
     */
    @Override
    public List<?> getChildItemList() {
        return menuItemModelList;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public List<MenuItemModel> getMenuItemModelList() {
        return menuItemModelList;
    }

    public List<MenuItemModel> getPopular() {
        return popular;
    }

    public ReviewModel getReviews() {
        return reviews;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getStatus() {
        return status;
    }

    public String getTax() {
        return tax;
    }

    public boolean isAddStaticTitle() {
        return addStaticTitle;
    }

    public boolean isItemsShown() {
        return isItemsShown;
    }

    public boolean isShowEmptyView() {
        return showEmptyView;
    }

    public void setAddStaticTitle(boolean addStaticTitle) {
        this.addStaticTitle = addStaticTitle;
    }

    public void setBanners(List<FeedBannersModel> banners) {
        this.banners = banners;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCartViewType(String cartViewType) {
        this.homeViewType = cartViewType;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setItemsShown(boolean itemsShown) {
        isItemsShown = itemsShown;
    }

    public void setMenuItemModelList(List<MenuItemModel> menuItemModelList) {
        this.menuItemModelList = menuItemModelList;
    }

    public void setPopular(List<MenuItemModel> popular) {
        this.popular = popular;
    }

    public void setReviews(ReviewModel reviews) {
        this.reviews = reviews;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setShowEmptyView(boolean showEmptyView) {
        this.showEmptyView = showEmptyView;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    private List<MenuItemModel> menuItemModelList;

    private ReviewModel reviews;

    private List<MenuItemModel> popular;

    private List<FeedBannersModel> banners;

    private boolean showEmptyView = false;
    private boolean addStaticTitle = false;

    /**
     * Starts true, so a new section reports its items as shown until setItemsShown(false) is
     * called.
     */
    private boolean isItemsShown = true;


    /**
     * Returns true for every instance, ignoring isItemsShown, so the expanded state reported to
     * SectionItem users does not follow setItemsShown.
     */
    @Override
    public boolean isInitiallyExpanded() {
        return true;
    }
}
