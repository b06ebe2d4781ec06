/*
 * Carries the feed content: business details, menu sections, banners, popular items with a title,
 * templates and reviews, each filled by Gson from its JSON key. It also implements
 * ViewTypeProvider by returning homeViewType from getBaseViewType. That field is written in the
 * shown code only through setCartViewType, so without that call it comes back null.
 */
package com.cysara.model.response.feed;

import com.cysara.callback.ViewTypeProvider;
import com.cysara.model.LocationModel;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ReviewModel;
import com.cysara.model.TemplateModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FeedRowsModel implements Serializable, ViewTypeProvider {
    @SerializedName("business")
    private LocationModel business;
    @SerializedName("menu")
    private List<FeedMenuModel> menu;
    @SerializedName("banners")
    private List<FeedBannersModel> banners;
    @SerializedName("popular")
    private List<MenuItemModel> popular;
    @SerializedName("popular_title")
    @Expose
    private String popular_title;
    @SerializedName("templates")
    @Expose
    private List<TemplateModel> templates;

    /**
     * Carries no annotation, so default Gson naming would fill it from a JSON key homeViewType,
     * while with unexposed fields excluded only setCartViewType sets it.
     */
    private String homeViewType;
    @SerializedName("reviews")
    @Expose
    private ReviewModel reviews;

    public List<FeedBannersModel> getBanners() {
        return banners;
    }

    @Override
    public String getBaseViewType() {
        return homeViewType;
    }

    public LocationModel getBusiness() {
        return business;
    }

    public List<FeedMenuModel> getMenu() {
        return menu;
    }

    public List<MenuItemModel> getPopular() {
        return popular;
    }

    public String getPopular_title() {
        return popular_title;
    }

    public ReviewModel getReviews() {
        return reviews;
    }

    public List<TemplateModel> getTemplates() {
        return templates;
    }

    public void setBanners(List<FeedBannersModel> banners) {
        this.banners = banners;
    }

    public void setBusiness(LocationModel business) {
        this.business = business;
    }

    /**
     * This is the setter for homeViewType, the value getBaseViewType hands to ViewTypeProvider
     * callers.
     */
    public void setCartViewType(String homeViewType) {
        this.homeViewType = homeViewType;
    }

    public void setMenu(List<FeedMenuModel> menu) {
        this.menu = menu;
    }

    public void setPopular(List<MenuItemModel> popular) {
        this.popular = popular;
    }

    public void setPopular_title(String popular_title) {
        this.popular_title = popular_title;
    }

    public void setReviews(ReviewModel reviews) {
        this.reviews = reviews;
    }

    public void setTemplates(List<TemplateModel> templates) {
        this.templates = templates;
    }
}
