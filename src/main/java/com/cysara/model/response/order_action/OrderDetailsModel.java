/*
 * Holds the full detail of one order as Gson decodes it from JSON: address and coordinates, store
 * and contact fields, rider assignment, delivery slot data with a SlotDetailsModel list, payment,
 * wallet and cashback values, and the money totals. Each field maps to the key in its
 * @SerializedName. All fields except eligibleForOrdering and slotsDetails stay raw strings, so
 * numeric or date handling falls to the caller. Through ViewTypeProvider it reports cartViewType,
 * which has no @SerializedName and is filled by setCartViewType. Writing an instance with Java
 * serialization also requires each element of slotsDetails to be Serializable.
 */
package com.cysara.model.response.order_action;

import com.cysara.callback.ViewTypeProvider;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetailsModel implements ViewTypeProvider, Serializable {

  private String cartViewType;


  /**
   * The address parts (addressLine1, addressLine2, locality, city, state and pincode) arrive as
   * separate strings, and any of them is null when its key is missing. Joining them for display
   * needs null checks.
   */
  @SerializedName("addressLine1")
  @Expose
  private String addressLine1;
  @SerializedName("addressLine2")
  @Expose
  private String addressLine2;
  /**
   * baggage_flag is kept as a String, so tests against it compare text, and a missing key gives
   * null rather than false.
   */
  @SerializedName("baggage_flag")
  @Expose
  private String baggage_flag;
  @SerializedName("businessName")
  @Expose
  private String businessName;
  @SerializedName("cashbackMsg")
  @Expose
  private String cashbackMsg;
  @SerializedName("cashbackReceived")
  @Expose
  private String cashbackReceived;
  @SerializedName("cashbackvalue")
  @Expose
  private String cashbackvalue;
  @SerializedName("city")
  @Expose
  private String city;
  @SerializedName("code")
  @Expose
  private String code;
  @SerializedName("comments")
  @Expose
  private String comments;
  @SerializedName("contactMappingId")
  @Expose
  private String contactMappingId;
  @SerializedName("deliveryAddressId")
  @Expose
  private String deliveryAddressId;
  @SerializedName("deliveryCharges")
  @Expose
  private String deliveryCharges;
  @SerializedName("deliveryStatus")
  @Expose
  private String deliveryStatus;
  @SerializedName("discount")
  @Expose
  private String discount;
  /**
   * This is the only int field. Gson accepts a JSON number or a numeric string such as "1" and
   * leaves 0 when the key is absent. It throws JsonSyntaxException for text like "yes", which
   * fails the whole decode.
   */
  @SerializedName("eligibleForOrdering")
  @Expose
  private int eligibleForOrdering;
  @SerializedName("eligibleOrderValue")
  @Expose
  private String eligibleOrderValue;
  @SerializedName("email")
  @Expose
  private String email;
  @SerializedName("invoicedAt")
  @Expose
  private String invoicedAt;
  /**
   * Coordinates stay text: Double.parseDouble("1.5") gives 1.5, but a null latitude or longitude
   * throws NullPointerException, so check both before use.
   */
  @SerializedName("latitude")
  @Expose
  private String latitude;
  @SerializedName("locality")
  @Expose
  private String locality;
  @SerializedName("longitude")
  @Expose
  private String longitude;
  @SerializedName("mobile")
  @Expose
  private String mobile;
  @SerializedName("onlineOrdersDelivery")
  @Expose
  private String onlineOrdersDelivery;
  @SerializedName("onlineOrdersSelfPickup")
  @Expose
  private String onlineOrdersSelfPickup;
  @SerializedName("orderId")
  @Expose
  private String orderId;
  @SerializedName("orderType")
  @Expose
  private String orderType;
  @SerializedName("paymentMode")
  @Expose
  private String paymentMode;
  @SerializedName("pg")
  @Expose
  private String pg;
  @SerializedName("phone")
  @Expose
  private String phone;
  @SerializedName("pincode")
  @Expose
  private String pincode;
  /**
   * The four rider fields are independent keys and nothing here ties them together, so riderName
   * may be set while riderId is null.
   */
  @SerializedName("riderFlow")
  @Expose
  private String riderFlow;
  @SerializedName("riderId")
  @Expose
  private String riderId;
  @SerializedName("riderName")
  @Expose
  private String riderName;
  @SerializedName("riderNo")
  @Expose
  private String riderNo;
  @SerializedName("saving")
  @Expose
  private String saving;
  /**
   * slotDate, slotId and slotsAvailable are strings, while slotsDetails below is a decoded list.
   * slotsAvailable is not derived from that list's size, so the two can disagree.
   */
  @SerializedName("slotDate")
  @Expose
  private String slotDate;
  @SerializedName("slotId")
  @Expose
  private String slotId;
  @SerializedName("slotsAvailable")
  @Expose
  private String slotsAvailable;
  /**
   * Gson builds this ArrayList from a JSON array of slot objects. It is null, not empty, when the
   * key is absent.
   */
  @SerializedName("slotsDetails")
  @Expose
  private ArrayList<SlotDetailsModel> slotsDetails;
  @SerializedName("state")
  @Expose
  private String state;
  @SerializedName("store_address")
  @Expose
  private String store_address;
  @SerializedName("subTotal")
  @Expose
  private String subTotal;
  @SerializedName("taxes")
  @Expose
  private String taxes;
  @SerializedName("totalAmt")
  @Expose
  private String totalAmt;
  @SerializedName("totalQty")
  @Expose
  private String totalQty;
  @SerializedName("trackOrder")
  @Expose
  private String trackOrder;
  /**
   * updatedAt, like invoicedAt, stays the raw string received; no date parsing happens in this
   * class.
   */
  @SerializedName("updatedAt")
  @Expose
  private String updatedAt;
  /**
   * wallet, wallet_total and wallet_amount come from three distinct keys and are not computed from
   * one another here.
   */
  @SerializedName("wallet")
  @Expose
  private String wallet;
  @SerializedName("wallet_total")
  @Expose
  private String wallet_total;
  @SerializedName("wallet_amount")
  @Expose
  private String wallet_amount;

  public String getAddressLine1() {
    return addressLine1;
  }

  public String getAddressLine2() {
    return addressLine2;
  }

  public String getBaggage_flag() {
    return baggage_flag;
  }

  /**
   * Returns cartViewType as stored, with no default, so callers that switch on the view type must
   * set it first.
   */
  @Override
  public String getBaseViewType() {
    return cartViewType;
  }

  public String getBusinessName() {
    return businessName;
  }

  public String getCashbackMsg() {
    return cashbackMsg;
  }

  public String getCashbackReceived() {
    return cashbackReceived;
  }

  public String getCashbackvalue() {
    return cashbackvalue;
  }

  public String getCity() {
    return city;
  }

  public String getCode() {
    return code;
  }

  public String getComments() {
    return comments;
  }

  public String getContactMappingId() {
    return contactMappingId;
  }

  public String getDeliveryAddressId() {
    return deliveryAddressId;
  }

  public String getDeliveryCharges() {
    return deliveryCharges;
  }

  public String getDeliveryStatus() {
    return deliveryStatus;
  }

  public String getDiscount() {
    return discount;
  }

  /**
   * Returns the decoded int directly. 0 stands both for an explicit 0 and for a missing key, and
   * the two cases cannot be told apart.
   */
  public int getEligibleForOrdering() {
    return eligibleForOrdering;
  }

  public String getEligibleOrderValue() {
    return eligibleOrderValue;
  }

  public String getEmail() {
    return email;
  }

  public String getInvoicedAt() {
    return invoicedAt;
  }

  public String getLatitude() {
    return latitude;
  }

  public String getLocality() {
    return locality;
  }

  public String getLongitude() {
    return longitude;
  }

  public String getMobile() {
    return mobile;
  }

  public String getOnlineOrdersDelivery() {
    return onlineOrdersDelivery;
  }

  public String getOnlineOrdersSelfPickup() {
    return onlineOrdersSelfPickup;
  }

  public String getOrderId() {
    return orderId;
  }

  public String getOrderType() {
    return orderType;
  }

  public String getPaymentMode() {
    return paymentMode;
  }

  public String getPg() {
    return pg;
  }

  public String getPhone() {
    return phone;
  }

  public String getPincode() {
    return pincode;
  }

  public String getRiderFlow() {
    return riderFlow;
  }

  public String getRiderId() {
    return riderId;
  }

  public String getRiderName() {
    return riderName;
  }

  public String getRiderNo() {
    return riderNo;
  }

  public String getSaving() {
    return saving;
  }

  public String getSlotDate() {
    return slotDate;
  }

  public String getSlotId() {
    return slotId;
  }

  public String getSlotsAvailable() {
    return slotsAvailable;
  }

  /**
   * Hands out the held list itself, so adding or removing slots through it changes this object.
   * Callers iterating it must guard against null.
   */
  public ArrayList<SlotDetailsModel> getSlotsDetails() {
    return slotsDetails;
  }

  public String getState() {
    return state;
  }

  public String getStore_address() {
    return store_address;
  }

  public String getSubTotal() {
    return subTotal;
  }

  public String getTaxes() {
    return taxes;
  }

  /**
   * totalAmt sits beside subTotal, taxes, discount and deliveryCharges, and this class does not
   * check that those parts add up to it.
   */
  public String getTotalAmt() {
    return totalAmt;
  }

  public String getTotalQty() {
    return totalQty;
  }

  public String getTrackOrder() {
    return trackOrder;
  }

  public String getUpdatedAt() {
    return updatedAt;
  }

  public String getWallet() {
    return wallet;
  }

  public String getWallet_amount() {
    return wallet_amount;
  }

  public String getWallet_total() {
    return wallet_total;
  }

  /**
   * Setters only assign, with no validation. Gson sets fields by reflection without calling them,
   * so checks added here would not apply to decoded data.
   */
  public void setAddressLine1(String addressLine1) {
    this.addressLine1 = addressLine1;
  }

  public void setAddressLine2(String addressLine2) {
    this.addressLine2 = addressLine2;
  }

  public void setBaggage_flag(String baggage_flag) {
    this.baggage_flag = baggage_flag;
  }

  public void setBusinessName(String businessName) {
    this.businessName = businessName;
  }

  /**
   * Stores the value getBaseViewType returns; calling it again replaces the earlier one.
   */
  public void setCartViewType(String cartViewType) {
    this.cartViewType = cartViewType;
  }

  public void setCashbackMsg(String cashbackMsg) {
    this.cashbackMsg = cashbackMsg;
  }

  public void setCashbackReceived(String cashbackReceived) {
    this.cashbackReceived = cashbackReceived;
  }

  public void setCashbackvalue(String cashbackvalue) {
    this.cashbackvalue = cashbackvalue;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setComments(String comments) {
    this.comments = comments;
  }

  public void setContactMappingId(String contactMappingId) {
    this.contactMappingId = contactMappingId;
  }

  public void setDeliveryAddressId(String deliveryAddressId) {
    this.deliveryAddressId = deliveryAddressId;
  }

  public void setDeliveryCharges(String deliveryCharges) {
    this.deliveryCharges = deliveryCharges;
  }

  public void setDeliveryStatus(String deliveryStatus) {
    this.deliveryStatus = deliveryStatus;
  }

  public void setDiscount(String discount) {
    this.discount = discount;
  }

  /**
   * Accepts any int, including negatives; nothing here limits it to 0 or 1.
   */
  public void setEligibleForOrdering(int eligibleForOrdering) {
    this.eligibleForOrdering = eligibleForOrdering;
  }

  public void setEligibleOrderValue(String eligibleOrderValue) {
    this.eligibleOrderValue = eligibleOrderValue;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setInvoicedAt(String invoicedAt) {
    this.invoicedAt = invoicedAt;
  }

  public void setLatitude(String latitude) {
    this.latitude = latitude;
  }

  public void setLocality(String locality) {
    this.locality = locality;
  }

  public void setLongitude(String longitude) {
    this.longitude = longitude;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public void setOnlineOrdersDelivery(String onlineOrdersDelivery) {
    this.onlineOrdersDelivery = onlineOrdersDelivery;
  }

  public void setOnlineOrdersSelfPickup(String onlineOrdersSelfPickup) {
    this.onlineOrdersSelfPickup = onlineOrdersSelfPickup;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  public void setOrderType(String orderType) {
    this.orderType = orderType;
  }

  public void setPaymentMode(String paymentMode) {
    this.paymentMode = paymentMode;
  }

  public void setPg(String pg) {
    this.pg = pg;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public void setPincode(String pincode) {
    this.pincode = pincode;
  }

  public void setRiderFlow(String riderFlow) {
    this.riderFlow = riderFlow;
  }

  public void setRiderId(String riderId) {
    this.riderId = riderId;
  }

  public void setRiderName(String riderName) {
    this.riderName = riderName;
  }

  public void setRiderNo(String riderNo) {
    this.riderNo = riderNo;
  }

  public void setSaving(String saving) {
    this.saving = saving;
  }

  public void setSlotDate(String slotDate) {
    this.slotDate = slotDate;
  }

  public void setSlotId(String slotId) {
    this.slotId = slotId;
  }

  public void setSlotsAvailable(String slotsAvailable) {
    this.slotsAvailable = slotsAvailable;
  }

  /**
   * Stores the caller's list by reference, so later changes the caller makes to that list show
   * through getSlotsDetails.
   */
  public void setSlotsDetails(ArrayList<SlotDetailsModel> slotsDetails) {
    this.slotsDetails = slotsDetails;
  }

  public void setState(String state) {
    this.state = state;
  }

  public void setStore_address(String store_address) {
    this.store_address = store_address;
  }

  public void setSubTotal(String subTotal) {
    this.subTotal = subTotal;
  }

  public void setTaxes(String taxes) {
    this.taxes = taxes;
  }

  public void setTotalAmt(String totalAmt) {
    this.totalAmt = totalAmt;
  }

  public void setTotalQty(String totalQty) {
    this.totalQty = totalQty;
  }

  public void setTrackOrder(String trackOrder) {
    this.trackOrder = trackOrder;
  }

  public void setUpdatedAt(String updatedAt) {
    this.updatedAt = updatedAt;
  }

  public void setWallet(String wallet) {
    this.wallet = wallet;
  }

  public void setWallet_amount(String wallet_amount) {
    this.wallet_amount = wallet_amount;
  }

  public void setWallet_total(String wallet_total) {
    this.wallet_total = wallet_total;
  }
}
