/*
 * Promocode reply naming the product the code grants, as StoreTest checks.
 */
package com.welnebex.digitalpublishingguide.model.promocode;

public class DownloadedPromocode {

    public String productId;
}
