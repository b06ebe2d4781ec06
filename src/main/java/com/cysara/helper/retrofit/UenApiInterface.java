/*
 * Declares the HTTP endpoints of one backend as a Retrofit service interface, which
 * UenApiClient.create() turns into a live implementation bound to the shared base URL, converters,
 * timeouts and User-Agent header. Each method only describes a request: path segments come from
 * @Path, the query string from @Query, form bodies from @Field and multipart bodies from @Part,
 * and nothing is sent until the returned Call is executed or enqueued. The paths have no leading
 * slash, so they resolve below the base URL's own path, while the @Url methods take the whole
 * address from the caller. Bodies are parsed into the named model types by the client's
 * converters, except ResponseBody, which is returned raw.
 */
package com.cysara.helper.retrofit;

import com.cysara.model.DeliveryOtpResponseModel;
import com.cysara.model.LocalityResponse;
import com.cysara.model.LocationModel;
import com.cysara.model.MenuItemDetailResponseModel;
import com.cysara.model.SearchItemResponseModel;
import com.cysara.model.response.AddressListResponse;
import com.cysara.model.response.AppVersionResponseModel;
import com.cysara.model.response.BaseResponseModel;
import com.cysara.model.response.LoginResponse;
import com.cysara.model.response.MenuItemResponseModel;
import com.cysara.model.response.MenuSectionResponseModel;
import com.cysara.model.response.OpenOrderResponse;
import com.cysara.model.response.ProfileResponse;
import com.cysara.model.response.PromoResponseModel;
import com.cysara.model.response.UploadParachiResponseModel;
import com.cysara.model.response.feed.FeedResponseModel;
import com.cysara.model.response.homev2.HomeResponseModelV2;
import com.cysara.model.response.location.SpecialStoreResponse;
import com.cysara.model.response.notification.NotificationResponse;
import com.cysara.model.response.order.ViewOrderResponse;
import com.cysara.model.response.order_action.OrderActionResponse;
import com.cysara.model.response.rating.RatingResponse;
import com.cysara.model.response.tracking.RiderTrackingResponse;
import com.cysara.model.wallet.WalletResponseModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Each invocation returns a new Call that can be executed or enqueued only once; clone() gives a
 * copy for a retry. For a non-2xx reply the Call still completes normally, body() is null and the
 * payload is only in errorBody().
 */
public interface UenApiInterface {

    @GET("addoapi/addoOnlineOrder/list")
    Call<PromoResponseModel> getCheckRiderTracking(@Query("contactMappingId") String contactMappingId,
                                                   @Query("businessId") String businessId,
                                                   @Query("token") String token,
                                                   @Query("orderId") String orderId);

    @GET("client/getNearestStore/{businessId}/{latitude}/{longitude}/{distance}/{page}/{entries}/{mobile}/{city}/{cityValue}")
    Call<List<LocationModel>> getNearestStoreApi(@Path("businessId") String businessId,
                                                 @Path("latitude") String latitude,
                                                 @Path("longitude") String longitude,
                                                 @Path("distance") String distance,
                                                 @Path("page") String page,
                                                 @Path("entries") String entries,
                                                 @Path("mobile") String mobile,
                                                 @Path("city") String city,
                                                 @Path("cityValue") String cityValue);

    @GET("client/getAllStores/{parentId}")
    Call<SpecialStoreResponse> getAllStoresApi(@Path("parentId") String parentId);

    /**
     * getVoiceOtp below uses the same two path values and the same LoginResponse type; the only
     * difference is its trailing voice segment.
     */
    @GET("client/login/{mobile}/{businessId}")
    Call<LoginResponse> getLoginApi(@Path("mobile") String mobile,
                                    @Path("businessId") String businessId);

    @GET("client/login/{mobile}/{businessId}/voice")
    Call<LoginResponse> getVoiceOtp(@Path("mobile") String mobile,
                                    @Path("businessId") String businessId);

    @GET("client/validateMobileByOTP/{mobile}/{OTP}/{businessId}")
    Call<LoginResponse> getValidateOtpApi(@Path("mobile") String mobile,
                                          @Path("businessId") String businessId,
                                          @Path("OTP") String otp);

    @FormUrlEncoded
    @POST("client/signup/{mobile}/{businessId}")
    Call<BaseResponseModel> getSignUpApi(@Path("mobile") String mobile,
                                         @Path("businessId") String businessId,
                                         @Field("gender") String gender,
                                         @Field("dob") String dob,
                                         @Field("emailId") String emailId,
                                         @Field("name") String name);

    /**
     * Mixes the two styles, with identifiers in the query string and profile values in the form
     * body. The emailId argument is sent under the field name email, unlike getSignUpApi, which
     * uses emailId.
     */
    @FormUrlEncoded
    @POST("client/updateProfile")
    Call<BaseResponseModel> getUpdateUserProfileApi(@Query("businessId") String businessId,
                                                    @Query("contactId") String contactId,
                                                    @Query("token") String token,
                                                    @Query("contactMappingId") String contactMappingId,
                                                    @Field("gender") String gender,
                                                    @Field("dob") String dob,
                                                    @Field("email") String emailId,
                                                    @Field("name") String name,
                                                    @Field("married") String married,
                                                    @Field("anniversary") String anniversary);

    /**
     * All four identifiers are query parameters, which Retrofit appends in declaration order,
     * skipping any that are null.
     */
    @GET("client/getProfile")
    Call<ProfileResponse> getUserProfileApi(@Query("businessId") String businessId,
                                            @Query("contactId") String contactId,
                                            @Query("contactMappingId") String contactMappingId,
                                            @Query("token") String token);

    /**
     * This and the next two calls each take a single path value and send no token or other
     * identifiers.
     */
    @GET("client/getAppVersion/{businessId}")
    Call<AppVersionResponseModel> getAppVersionApi(@Path("businessId") String businessId);

    @GET("client/getMenuSections/{businessId}")
    Call<MenuSectionResponseModel> getMenuSectionsApi(@Path("businessId") String businessId);

    @GET("client/getMenuItems/{sectionId}")
    Call<MenuItemResponseModel> getMenuItemsApi(@Path("sectionId") String sectionId);

    /**
     * Unlike getMenuSectionsApi, businessId goes in the query string: "7" gives
     * client/getAllMenuSections?businessId=7, and a null value sends the bare path.
     */
    @GET("client/getAllMenuSections")
    Call<MenuSectionResponseModel> getAllMenuSectionsApi(@Query("businessId") String businessId);

    /**
     * token is a path segment here, so unlike the query-based calls it cannot be left out: a null
     * token fails the call, and its characters are percent-encoded into the path.
     */
    @GET("client/getDeliveryAddress/{businessId}/{contactMappingId}/{token}")
    Call<AddressListResponse> getAddressApi(@Path("businessId") String businessId,
                                            @Path("contactMappingId") String contactMappingId,
                                            @Path("token") String token);

    /**
     * contactId and token travel as form fields while businessId and contactMappingId sit in the
     * path; Retrofit matches each by its annotation, not by argument position. A null
     * deliveryAddressId is dropped, so the body then has no deliveryAddressId pair at all.
     */
    @FormUrlEncoded
    @POST("client/addDeliveryAddress/{businessId}/{contactMappingId}")
    Call<BaseResponseModel> getAddAddressApi(@Field("contactId") String contactId,
                                             @Path("businessId") String businessId,
                                             @Path("contactMappingId") String contactMappingId,
                                             @Field("addressLine1") String addressLine1,
                                             @Field("addressLine2") String addressLine2,
                                             @Field("locality") String locality,
                                             @Field("city") String city,
                                             @Field("state") String state,
                                             @Field("pinCode") String pinCode,
                                             @Field("mobile") String mobile,
                                             @Field("email") String email,
                                             @Field("name") String name,
                                             @Field("latitude") String latitude,
                                             @Field("longitude") String longitude,
                                             @Field("deliveryAddressId") String deliveryAddressId,
                                             @Field("token") String token);

    @GET("client/get_promo_code")
    Call<PromoResponseModel> getPromosApi(@Query("contactId") String contactId,
                                          @Query("contactMappingId") String contactMappingId,
                                          @Query("businessId") String businessId,
                                          @Query("parentBusinessId") String parentBusinessId,
                                          @Query("token") String token);

    /**
     * Sends the same five query names in the same order as getPromosApi and parses into the same
     * PromoResponseModel; only the path differs.
     */
    @GET("client/getPromoCodes")
    Call<PromoResponseModel> getPromosCodesApiV2(@Query("contactId") String contactId,
                                          @Query("contactMappingId") String contactMappingId,
                                          @Query("businessId") String businessId,
                                          @Query("parentBusinessId") String parentBusinessId,
                                          @Query("token") String token);

    /**
     * action and promoCode are plain query values that Retrofit percent-encodes, so a code
     * containing & or = cannot break the query string.
     */
    @GET("client/applyPromo")
    Call<BaseResponseModel> getApplyPromoApi(@Query("action") String action,
                                             @Query("contactId") String contactId,
                                             @Query("contactMappingId") String contactMappingId,
                                             @Query("businessId") String businessId,
                                             @Query("token") String token,
                                             @Query("orderId") String orderId,
                                             @Query("promoCode") String promoCode);

    /**
     * Nine optional query parameters; only the non-null ones appear, in declaration order, so
     * businessId "7" and action "view" with the rest null give
     * client/cart?businessId=7&action=view.
     */
    @GET("client/cart")
    Call<ViewOrderResponse> getCartApi(@Query("businessId") String businessId,
                                       @Query("token") String token,
                                       @Query("contactMappingId") String contactMappingId,
                                       @Query("action") String action,
                                       @Query("itemId") String itemId,
                                       @Query("cart") String cart,
                                       @Query("orderId") String orderId,
                                       @Query("isNew") String isNew,
                                       @Query("orderType") String orderType);

    @GET("client/getDeliveryOTP")
    Call<DeliveryOtpResponseModel> getDeliveryOTPApi(@Query("businessId") String businessId,
                                                     @Query("contactMappingId") String contactMappingId,
                                                     @Query("token") String token,
                                                     @Query("orderId") String orderId);

    /**
     * slotDate and slotTime are sent exactly as given, with no formatting applied here, so the
     * caller must supply the string form the server expects.
     */
    @GET("client/setSlot")
    Call<BaseResponseModel> setSlotApi(@Query("contactId") String contactId,
                                       @Query("contactMappingId") String contactMappingId,
                                       @Query("businessId") String businessId,
                                       @Query("token") String token,
                                       @Query("orderId") String orderId,
                                       @Query("slotDate") String slotDate,
                                       @Query("slotTime") String slotTime);

    @GET("client/removeWallet")
    Call<BaseResponseModel> getRemoveWallet(@Query("contactMappingId") String contactMappingId,
                                            @Query("businessId") String businessId,
                                            @Query("token") String token,
                                            @Query("orderId") String orderId,
                                            @Query("userId") String userId,
                                            @Query("mobileNo") String mobileNo,
                                            @Query("parentBusinessId") String parentBusinessId);

    /**
     * Takes the same seven query names as getRemoveWallet and differs only in path, so callers
     * choose between the two by method rather than by a parameter.
     */
    @GET("client/applyWallet")
    Call<BaseResponseModel> getApplyWallet(@Query("contactMappingId") String contactMappingId,
                                           @Query("businessId") String businessId,
                                           @Query("token") String token,
                                           @Query("orderId") String orderId,
                                           @Query("userId") String userId,
                                           @Query("mobileNo") String mobileNo,
                                           @Query("parentBusinessId") String parentBusinessId);

    /**
     * Sits under pay/ rather than client/, but still resolves against the same base URL as every
     * other relative path here.
     */
    @GET("pay/verifyAddressBusinessDelivery")
    Call<BaseResponseModel> getVerifyAddressApi(@Query("orderId") String orderId,
                                                @Query("deliveryAddressId") String deliveryAddressId,
                                                @Query("contactMappingId") String contactMappingId,
                                                @Query("businessId") String businessId,
                                                @Query("token") String token);

    @GET("pay/getOrderInfo")
    Call<OpenOrderResponse> getOpenOrdersApi(@Query("action") String action,
                                             @Query("contactMappingId") String contactMappingId,
                                             @Query("businessId") String businessId,
                                             @Query("token") String token,
                                             @Query("mobile") String mobile,
                                             @Query("parentBusinessId") String parentBusinessId);

    /**
     * rating and rating_comment are passed as strings; the comment is percent-encoded in the
     * query, so its spaces become %20.
     */
    @GET("client/orderRating")
    Call<RatingResponse> getOrderRating(@Query("businessId") String businessId,
                                        @Query("contactMappingId") String contactMappingId,
                                        @Query("token") String token,
                                        @Query("action") String action,
                                        @Query("rating") String rating,
                                        @Query("rating_comment") String ratingComment,
                                        @Query("orderId") String orderId);

    /**
     * Carries the search text as a query parameter, whereas getSearchItemApi puts keyword in the
     * path, where a null keyword fails the call and a slash is encoded as %2F.
     */
    @GET("client/searchItemViaString")
    Call<SearchItemResponseModel> searchItemViaStringApi(@Query("businessId") String businessId,
                                                         @Query("searchString") String searchString);

    /**
     * mode fills the path, so one method reaches several URLs: mode "x" gives
     * client/markItemSpecial/x, followed by the four query parameters.
     */
    @GET("client/markItemSpecial/{mode}")
    Call<BaseResponseModel> addRemoveFavItem(@Path("mode") String mode,
                                             @Query("contactMappingId") String contactMappingId,
                                             @Query("businessId") String businessId,
                                             @Query("token") String token,
                                             @Query("itemId") String itemId);

    @GET("petPooja/getItemDetails")
    Call<MenuItemDetailResponseModel> getItemDetailsApi(@Query("contactId") String contactId,
                                                        @Query("contactMappingId") String contactMappingId,
                                                        @Query("businessId") String businessId,
                                                        @Query("token") String token,
                                                        @Query("sectionId") String sectionId,
                                                        @Query("itemId") String itemId);


    @GET("client/getLocalities/{parentBusinessId}")
    Call<LocalityResponse> getLocalities(@Path("parentBusinessId") String parentBusinessId);

    /**
     * The third segment is bound from the argument named VegType; the {veg} placeholder is filled
     * through the annotation name, not the Java parameter name.
     */
    @GET("client/getBusinessFeed_new/{businessId}/{parentBusinessId}/{veg}")
    Call<FeedResponseModel> getFeedApi(@Path("businessId") String businessId,
                                       @Path("parentBusinessId") String parentBusinessId,
                                       @Path("veg") String VegType);

    @GET("client/getSectionVariantsFeed")
    Call<FeedResponseModel> getSectionVariantFeedsApi(@Query("businessId") String businessId,
                                                      @Query("sectionId") String sectionId);


    @GET
    Call<FeedResponseModel> getFeedApiDemo(@Url String url);

    @GET("client/getAppDisplayFeed/{parentId}/{businessId}/{mobile}")
    Call<HomeResponseModelV2> getDisplayFeed(@Path("parentId") String parentId,
                                             @Path("businessId") String businessId,
                                             @Path("mobile") String mobile);

    /**
     * Uses the snake_case query names user_id, device_id and fcm_id, unlike the camelCase names
     * used elsewhere; a null argument leaves its key out.
     */
    @GET("notification/add")
    Call<BaseResponseModel> registerFcm(@Query("user_id") String userId,
                                        @Query("device_id") String deviceId,
                                        @Query("fcm_id") String fcmId,
                                        @Query("mobile") String mobile,
                                        @Query("businessId") String businessId);


    /**
     * The query key comes from the annotation, not the Java parameter name, so the bussinessId
     * argument is sent as businessId.
     */
    @GET("client/getOrderRiderTracking")
    Call<RiderTrackingResponse> getRiderOrderTracking(@Query("contactMappingId") String contactMappingId,
                                                      @Query("businessId") String bussinessId,
                                                      @Query("token") String token,
                                                      @Query("orderId") String orderId);


    @GET("client/searchItem/{businessId}/{keyword}")
    Call<MenuItemResponseModel> getSearchItemApi(@Path("businessId") String businessId,
                                                 @Path("keyword") String keyword);

    /**
     * All nine values, including image, go in the query string, since a GET carries no body; null
     * values are left out.
     */
    @GET("client/createUploadedListOrder")
    Call<BaseResponseModel> placeOrderApi(@Query("contactId") String contactId,
                                          @Query("contactMappingId") String contactMappingId,
                                          @Query("businessId") String businessId,
                                          @Query("token") String token,
                                          @Query("image") String image,
                                          @Query("orderType") String orderType,
                                          @Query("deliveryAddressId") String deliveryAddressId,
                                          @Query("slotDate") String slotDate,
                                          @Query("slotTime") String slotTime);

    /**
     * Called from UenApiUtil.initiateDebugApi, which fills device_id and device_model itself;
     * post_dump is form-encoded, so any characters in it survive the transfer.
     */
    @FormUrlEncoded
    @POST("addoapi/appDebugLogs")
    Call<BaseResponseModel> getDebugApi(@Field("userId") String userId,
                                        @Field("businessId") String businessId,
                                        @Field("device_id") String deviceId,
                                        @Field("device_model") String deviceModel,
                                        @Field("failed_url") String failedUrl,
                                        @Field("post_dump") String postDump);

    @Multipart
    @POST("client/uploadImage/{businessId}")
    Call<UploadParachiResponseModel> uploadParachiApi(@Path("businessId") String businessId,
                                                      @Part MultipartBody.Part file,
                                                      @Part("mobileNo") RequestBody mobileNo,
                                                      @Part("contactMappingId") RequestBody contactMappingId,
                                                      @Part("parentBusinessId") RequestBody parentBusinessId);

    @GET("client/user_notification")
    Call<NotificationResponse> userNotification(@Query("contactId") String contactId,
                                                @Query("contactMappingId") String contactMappingId,
                                                @Query("businessId") String businessId,
                                                @Query("parentBusinessId") String parentBusinessId,
                                                @Query("token") String token);


    /**
     * The template lists action last even though it is the first argument; Retrofit fills each
     * placeholder by name.
     */
    @FormUrlEncoded
    @POST("client/addoOrders/{contactMappingId}/{businessId}/{token}/{action}")
    Call<OrderActionResponse> getOrdersApi(@Path("action") String action,
                                           @Path("contactMappingId") String contactMappingId,
                                           @Path("businessId") String businessId,
                                           @Path("token") String token,
                                           @Field("itemId") String itemId,
                                           @Field("qty") String qty,
                                           @Field("mobileNo") String mobileNo,
                                           @Field("orderId") String orderId,
                                           @Field("parentItemId") String parentItemId);

    /**
     * Same URL template as getOrdersApi; the only difference is that no parentItemId field is
     * sent.
     */
    @FormUrlEncoded
    @POST("client/addoOrders/{contactMappingId}/{businessId}/{token}/{action}")
    Call<OrderActionResponse> getDeleteItemApi(@Path("action") String action,
                                               @Path("contactMappingId") String contactMappingId,
                                               @Path("businessId") String businessId,
                                               @Path("token") String token,
                                               @Field("itemId") String itemId,
                                               @Field("qty") String qty,
                                               @Field("mobileNo") String mobileNo,
                                               @Field("orderId") String orderId);

    /**
     * The final segment is the literal view instead of {action}, so this is the getOrdersApi path
     * with the action fixed, parsed into ViewOrderResponse rather than OrderActionResponse.
     */
    @FormUrlEncoded
    @POST("client/addoOrders/{contactMappingId}/{businessId}/{token}/view")
    Call<ViewOrderResponse> getViewOrdersApi(@Path("contactMappingId") String contactMappingId,
                                             @Path("businessId") String businessId,
                                             @Path("token") String token,
                                             @Field("mobileNo") String mobileNo,
                                             @Field("orderId") String orderId,
                                             @Field("viewOrderType") String viewOrderType);

    /**
     * The phone number goes under the query key mobileNo although the Java parameter is mobile;
     * title and description are percent-encoded.
     */
    @GET("client/appFeedback/add")
    Call<BaseResponseModel> submitFeedbackAPi(@Query("businessId") String businessId,
                                              @Query("token") String token,
                                              @Query("contactMappingId") String contactMappingId,
                                              @Query("mobileNo") String mobile,
                                              @Query("title") String title,
                                              @Query("description") String description,
                                              @Query("rating") String rating);

    @GET("client/getWalletDetails")
    Call<WalletResponseModel> getWalletDetails(@Query("contactMappingId") String contactMappingId,
                                               @Query("businessId") String businessId,
                                               @Query("token") String token,
                                               @Query("mobileNo") String mobileNo,
                                               @Query("parentBusinessId") String parentBusinessId);

    /**
     * Returns the raw ResponseBody, which Retrofit hands over without conversion, and the caller
     * must read and close it. Each HeaderMap entry becomes a request header, and a null key or
     * value fails the call. If those headers include Accept-Encoding, OkHttp stops decompressing
     * transparently, so the body may still be gzip-encoded, which is when
     * UenApiUtil.parseGZIPString is needed.
     */
    @GET
    Call<ResponseBody> getStaticFeedApi(@Url String url,
                                   @HeaderMap HashMap<String, String> headers);


    /**
     * Same shape as getStaticFeedApi; the two differ only in name, so which content is fetched
     * depends entirely on the url passed.
     */
    @GET
    Call<ResponseBody> getStaticFeedVegOnlyApi(@Url String url,
                                          @HeaderMap HashMap<String, String> headers);


    /**
     * payload and signature are posted as form fields and percent-encoded as needed; the reply is
     * parsed into the same LoginResponse as the OTP calls.
     */
    @FormUrlEncoded
    @POST("truecaller/verifySDK/verify")
    Call<LoginResponse> getTrueCallerVerifyApi(@Field("businessId") String businessId,
                                               @Field("payload") String payload,
                                               @Field("signature") String signature,
                                               @Field("mobile") String mobile);

}
