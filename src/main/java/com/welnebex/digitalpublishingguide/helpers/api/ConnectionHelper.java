/*
 * Store API operations, each returned as an RxJava Single: store info, paged issue lists,
 * subscriptions, customer checks, purchases, issue download info and promocodes. StoreTest expects
 * a refusal to arrive as an HttpException error that carries the status, such as 403 or 404.
 */
package com.welnebex.digitalpublishingguide.helpers.api;

import com.welnebex.digitalpublishingguide.model.issues.download_info.DownloadMagazine;
import com.welnebex.digitalpublishingguide.model.issues.shopissues.ShopIssuesInfo;
import com.welnebex.digitalpublishingguide.model.promocode.DownloadedPromocode;
import com.welnebex.digitalpublishingguide.model.purchases.PurchaseBody;
import com.welnebex.digitalpublishingguide.model.purchases.UserPurchases;
import com.welnebex.digitalpublishingguide.model.registration.ExistingUserValidation;
import com.welnebex.digitalpublishingguide.model.shop.StoreInfo;
import com.welnebex.digitalpublishingguide.model.subs.DownloadedStoreSubscriptions;

import io.reactivex.Single;

public interface ConnectionHelper {

    Single<StoreInfo> getStoreInfo();

    /**
     * StoreTest expects page 2 of its three-issue store to hold only issue-3.
     */
    Single<ShopIssuesInfo> getStoreIssues(String storeTitle, String storeApiUrl, int pageNumber);

    /**
     * With no page given, StoreTest gets the first page, issue-1 and issue-2.
     */
    Single<ShopIssuesInfo> getStoreIssues(String storeTitle, String storeApiUrl);

    Single<DownloadedStoreSubscriptions> getSubscriptions(String storeTitle, String storeApiUrl);

    Single<UserPurchases> getUsersPurchases();

    Single<ExistingUserValidation> checkExistingCustomer();

    /**
     * StoreTest expects restoring an already posted purchase to list the product once.
     */
    Single<UserPurchases> restorePurchases(PurchaseBody purchaseBody);

    Single<UserPurchases> postPurchase(PurchaseBody purchaseBody);

    Single<DownloadMagazine> downloadInfoAboutDemoMagazine(String productId, String password, String platformType);

    Single<DownloadMagazine> downloadInfoAboutFullMagazine(String productId, String password, String platformType);

    Single<DownloadedPromocode> postPromocode(String customerId, String platformType, String promocode);
}
