/*
 * Retrofit declaration of the store API; every path is relative to the base URL and starts with an
 * appKey segment. The Gson converter parses replies, and the RxJava call adapter that
 * RetrofitClientSingleton installs wraps them in Singles, so a non-2xx status arrives as an
 * HttpException error.
 */
package com.welnebex.digitalpublishingguide.helpers.retrofit;

import com.welnebex.digitalpublishingguide.model.issues.download_info.DownloadMagazine;
import com.welnebex.digitalpublishingguide.model.issues.shopissues.ShopIssuesInfo;
import com.welnebex.digitalpublishingguide.model.promocode.DownloadedPromocode;
import com.welnebex.digitalpublishingguide.model.purchases.PurchaseBody;
import com.welnebex.digitalpublishingguide.model.purchases.UserPurchases;
import com.welnebex.digitalpublishingguide.model.registration.ExistingUserValidation;
import com.welnebex.digitalpublishingguide.model.registration.UserRegistered;
import com.welnebex.digitalpublishingguide.model.shop.StoreInfo;
import com.welnebex.digitalpublishingguide.model.subs.DownloadedStoreSubscriptions;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

// Calls about the customer name the device through RetrofitClientSingleton's header.
public interface ServiceApp {

    @GET("apps/{appKey}/store")
    Single<StoreInfo> getStoreInfo(@Path("appKey") String appKey);

    /**
     * Only this overload sends the page query; the next one sends no page parameter at all.
     */
    @GET("apps/{appKey}/issues")
    Single<ShopIssuesInfo> getStoreIssues(@Path("appKey") String appKey, @Query("page") int page);

    @GET("apps/{appKey}/issues")
    Single<ShopIssuesInfo> getStoreIssues(@Path("appKey") String appKey);

    @GET("apps/{appKey}/subscriptions")
    Single<DownloadedStoreSubscriptions> getStoreSubscriptions(@Path("appKey") String appKey);

    /**
     * Preview and full download share one reply type; StoreTest expects a preview for any known
     * issue, and the full file only for its owner.
     */
    @GET("apps/{appKey}/issues/{productId}/preview")
    Single<DownloadMagazine> downloadPreviewInfo(@Path("appKey") String appKey, @Path("productId") String productId);

    @GET("apps/{appKey}/issues/{productId}/download")
    Single<DownloadMagazine> downloadFullMagazineInfo(@Path("appKey") String appKey, @Path("productId") String productId);

    /**
     * Form-encoded: Retrofit requires at least one Field on such a method, and each value is sent
     * URL-encoded.
     */
    @FormUrlEncoded
    @POST("apps/{appKey}/customers")
    Single<UserRegistered> postNewCustomer(@Path("appKey") String appKey, @Field("device_id") String deviceId, @Field("platform") String platformType);

    /**
     * Same fields as postNewCustomer, plus the customer id that is carried over.
     */
    @FormUrlEncoded
    @POST("apps/{appKey}/customers/migrate")
    Single<UserRegistered> migrateCustomer(@Path("appKey") String appKey, @Field("device_id") String deviceId, @Field("platform") String platformType, @Field("customer_id") String customerId);

    @GET("apps/{appKey}/customer")
    Single<ExistingUserValidation> checkExistingCustomer(@Path("appKey") String appKey);

    @GET("apps/{appKey}/customer/purchases")
    Single<UserPurchases> getCustomersPurchases(@Path("appKey") String appKey);

    /**
     * Unlike the form posts, this body is serialized to JSON by the Gson converter.
     */
    @POST("apps/{appKey}/customer/purchases")
    Single<UserPurchases> consumePurchases(@Path("appKey") String appKey, @Body PurchaseBody purchaseBody);

    @FormUrlEncoded
    @POST("apps/{appKey}/customer/promocodes")
    Single<DownloadedPromocode> postPromocode(@Path("appKey") String appKey, @Field("code") String promocode);

    /**
     * The reply stays an unparsed ResponseBody.
     */
    @FormUrlEncoded
    @POST("apps/{appKey}/customer/push_token")
    Single<ResponseBody> postCustomersPushToken(@Path("appKey") String appKey, @Field("token") String pushToken);
}
