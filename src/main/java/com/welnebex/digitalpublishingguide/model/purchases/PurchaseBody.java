/*
 * Product and purchase token, sent as the JSON body when a purchase is posted or restored.
 */
package com.welnebex.digitalpublishingguide.model.purchases;

public class PurchaseBody {

    public String productId;
    public String purchaseToken;

    public PurchaseBody(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }
}
