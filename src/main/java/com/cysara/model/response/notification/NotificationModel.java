/*
 * Represents one user notification as Gson maps it: every payload field is a String marked @Expose
 * under its snake_case key, and a missing key leaves that field null. cartViewType is the only
 * field without @Expose or @SerializedName, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation skips it in both directions. It is filled by
 * setCartViewType and returned by getBaseViewType for ViewTypeProvider.
 */
package com.cysara.model.response.notification;

import com.cysara.callback.ViewTypeProvider;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field is a String, so Java serialization writes the whole notification, cartViewType
 * included.
 */
public class NotificationModel implements Serializable, ViewTypeProvider {

    @Expose
    @SerializedName("business_id")
    private String business_id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("banner")
    private String banner;

    @Expose
    @SerializedName("cta_name")
    private String cta_name;

    @Expose
    @SerializedName("action_type")
    private String action_type;

    @Expose
    @SerializedName("action_value")
    private String action_value;

    @Expose
    @SerializedName("status")
    private String status;

    /**
     * Kept as the raw string from the payload with no parsing here, so a caller that sorts or
     * formats by it must parse it and handle null.
     */
    @Expose
    @SerializedName("inserted_at")
    private String inserted_at;

    /**
     * Nothing in this class checks this value for null or duplicates, so two notifications with
     * the same value remain separate objects.
     */
    @Expose
    @SerializedName("notification_center_id")
    private String notification_center_id;

    @Expose
    @SerializedName("parent_business_id")
    private String parent_business_id;

    @Expose
    @SerializedName("contact_mapping_id")
    private String contact_mapping_id;

    @Expose
    @SerializedName("isExternal")
    private String isExternal;

    /**
     * A local view type only: an expose-only Gson skips it, and a default Gson reads it only from
     * a key literally named cartViewType.
     */
    private String cartViewType;

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getCta_name() {
        return cta_name;
    }

    public void setCta_name(String cta_name) {
        this.cta_name = cta_name;
    }

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public String getAction_value() {
        return action_value;
    }

    public void setAction_value(String action_value) {
        this.action_value = action_value;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInserted_at() {
        return inserted_at;
    }

    public void setInserted_at(String inserted_at) {
        this.inserted_at = inserted_at;
    }

    public String getNotification_center_id() {
        return notification_center_id;
    }

    public void setNotification_center_id(String notification_center_id) {
        this.notification_center_id = notification_center_id;
    }

    public String getParent_business_id() {
        return parent_business_id;
    }

    public void setParent_business_id(String parent_business_id) {
        this.parent_business_id = parent_business_id;
    }

    public String getContact_mapping_id() {
        return contact_mapping_id;
    }

    public void setContact_mapping_id(String contact_mapping_id) {
        this.contact_mapping_id = contact_mapping_id;
    }

    public String getIsExternal() {
        return isExternal;
    }

    public void setIsExternal(String isExternal) {
        this.isExternal = isExternal;
    }

    /**
     * Returns null until setCartViewType is called; for example, after setCartViewType("read") it
     * returns "read".
     */
    @Override
    public String getBaseViewType() {
        return cartViewType;
    }

    public void setCartViewType(String cartViewType) {
        this.cartViewType = cartViewType;
    }
}
