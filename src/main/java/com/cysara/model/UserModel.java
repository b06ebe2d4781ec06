/*
 * Carries the signed-in user's account fields between Gson, which fills them from the server's
 * JSON by the @SerializedName keys, and the app code that reads or edits them through the getters
 * and setters. Every field is a String except userType, an int, so a missing key leaves a String
 * field null but userType at 0. Gson writes the fields directly, so the setters are for app code
 * changing an instance it already holds. Because the class is Serializable, a whole instance can
 * be put into an Intent extra or a Bundle.
 */
package com.cysara.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The signed-in user as the server sends it (LoginResponse and ProfileResponse rows);
 * UenPreferences keeps a copy of every field.
 */
public class UserModel implements Serializable {
    /**
     * The id stays a String as sent, so compare it with equals rather than ==.
     */
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("userName")
    @Expose
    private String userName;

    @SerializedName("firstName")
    @Expose
    private String firstName;

    @SerializedName("lastName")
    @Expose
    private String lastName;

    @SerializedName("displayName")
    @Expose
    private String displayName;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("password")
    @Expose
    private String password;

    @SerializedName("phone")
    @Expose
    private String phone;

    /**
     * Dates such as dob, createdOn, updatedOn and anniversary are kept as the server's text;
     * nothing here parses or checks them.
     */
    @SerializedName("dob")
    @Expose
    private String dob;

    @SerializedName("gender")
    @Expose
    private String gender;

    @SerializedName("profilePic")
    @Expose
    private String profilePic;

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("state")
    @Expose
    private String state;

    /**
     * OrderTestSession.placeOrder reads this token to authorise the cart call for the current
     * store.
     */
    @SerializedName("token")
    @Expose
    private String token;

    @SerializedName("createdOn")
    @Expose
    private String createdOn;

    @SerializedName("updatedOn")
    @Expose
    private String updatedOn;

    /**
     * The only numeric field: a missing or null key leaves 0, which cannot be told apart from a 0
     * the server actually sent.
     */
    @SerializedName("userType")
    @Expose
    private int userType;

    /**
     * Sent alongside the token on the cart call in OrderTestSession.placeOrder, so both must come
     * from the same login reply.
     */
    @SerializedName("contactMappingId")
    @Expose
    private String contactMappingId;

    /**
     * Kept as a String rather than a boolean, so whatever text the server sends is stored without
     * conversion.
     */
    @SerializedName("married")
    @Expose
    private String married;

    @SerializedName("anniversary")
    @Expose
    private String anniversary;

    @SerializedName("gstin")
    @Expose
    private String gstin;

    /**
     * Getters return the stored field as is, including null for any String key the reply lacked.
     */
    public String getAnniversary() {
        return anniversary;
    }

    public String getCity() {
        return city;
    }

    public String getContactMappingId() {
        return contactMappingId;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getGstin() {
        return gstin;
    }

    public String getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMarried() {
        return married;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getState() {
        return state;
    }

    public String getToken() {
        return token;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }

    /**
     * Setters change only this instance; nothing here writes the new value to storage or to the
     * server.
     */
    public void setAnniversary(String anniversary) {
        this.anniversary = anniversary;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setContactMappingId(String contactMappingId) {
        this.contactMappingId = contactMappingId;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGstin(String gstin) {
        this.gstin = gstin;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMarried(String married) {
        this.married = married;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
