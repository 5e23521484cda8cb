/*
 * Implements ConnectionHelper by passing each call straight to the Retrofit service from
 * RetrofitClientSingleton, tagging every request with the same app key constant. Each method
 * returns the service's Single unchanged, so no request is sent until a caller subscribes, and the
 * choice of threads is left to that caller. The requests carry only the app key plus, where a
 * method sends one, a page number, product id, purchase body or promocode.
 */
package com.welnebex.digitalpublishingguide.helpers.api;

import com.welnebex.digitalpublishingguide.helpers.retrofit.RetrofitClientSingleton;
import com.welnebex.digitalpublishingguide.model.issues.download_info.DownloadMagazine;
import com.welnebex.digitalpublishingguide.model.issues.shopissues.ShopIssuesInfo;
import com.welnebex.digitalpublishingguide.model.promocode.DownloadedPromocode;
import com.welnebex.digitalpublishingguide.model.purchases.PurchaseBody;
import com.welnebex.digitalpublishingguide.model.purchases.UserPurchases;
import com.welnebex.digitalpublishingguide.model.registration.ExistingUserValidation;
import com.welnebex.digitalpublishingguide.model.shop.StoreInfo;
import com.welnebex.digitalpublishingguide.model.subs.DownloadedStoreSubscriptions;

import io.reactivex.Single;

public class PressPadConnectionHelper implements ConnectionHelper {
    @Override
    public Single<StoreInfo> getStoreInfo() {
        return RetrofitClientSingleton.getServiceApp().getStoreInfo("YOUR_APP_KEY");
    }

    @Override
    public Single<ShopIssuesInfo> getStoreIssues(String storeTitle, String storeApiUrl, int pageNumber) {
        // Paged variant: pageNumber selects which page of issues the server returns.
        return RetrofitClientSingleton.getServiceApp().getStoreIssues("YOUR_APP_KEY", pageNumber);
    }

    @Override
    public Single<ShopIssuesInfo> getStoreIssues(String storeTitle, String storeApiUrl) {
        // Same endpoint without a page number, so the server's default page applies.
        return RetrofitClientSingleton.getServiceApp().getStoreIssues("YOUR_APP_KEY");
    }

    @Override
    public Single<DownloadedStoreSubscriptions> getSubscriptions(String storeTitle, String storeApiUrl) {
        return RetrofitClientSingleton.getServiceApp().getStoreSubscriptions("YOUR_APP_KEY");
    }

    @Override
    public Single<UserPurchases> getUsersPurchases() {
        return RetrofitClientSingleton.getServiceApp().getCustomersPurchases("YOUR_APP_KEY");
    }

    @Override
    public Single<ExistingUserValidation> checkExistingCustomer() {
        return RetrofitClientSingleton.getServiceApp().checkExistingCustomer("YOUR_APP_KEY");
    }

    @Override
    public Single<UserPurchases> restorePurchases(PurchaseBody purchaseBody) {
        // Restoring reuses the purchase-posting request, so a restore and a new purchase send the
        // same body to the same endpoint and get the same UserPurchases shape.
        return postPurchase(purchaseBody);
    }

    @Override
    public Single<UserPurchases> postPurchase(PurchaseBody purchaseBody) {
        return  RetrofitClientSingleton.getServiceApp().consumePurchases("YOUR_APP_KEY", purchaseBody);
    }

    @Override
    public Single<DownloadMagazine> downloadInfoAboutDemoMagazine(String productId, String password, String platformType) {
        // Preview info for a product; the request carries the app key and productId.
        return RetrofitClientSingleton.getServiceApp().downloadPreviewInfo("YOUR_APP_KEY", productId);
    }

    @Override
    public Single<DownloadMagazine> downloadInfoAboutFullMagazine(String productId, String password, String platformType) {
        // Full-issue counterpart of the preview request, keyed by the same product id.
        return RetrofitClientSingleton.getServiceApp().downloadFullMagazineInfo("YOUR_APP_KEY", productId);
    }

    @Override
    public Single<DownloadedPromocode> postPromocode(String customerId, String platformType, String promocode) {
        // The request carries the app key and the promocode.
        return RetrofitClientSingleton.getServiceApp().postPromocode("YOUR_APP_KEY", promocode);
    }
}
