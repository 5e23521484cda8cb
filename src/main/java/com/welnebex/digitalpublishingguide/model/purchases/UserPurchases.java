/*
 * A customer's owned product ids; StoreTest expects none before payment.
 */
package com.welnebex.digitalpublishingguide.model.purchases;

import java.util.List;

public class UserPurchases {

    public List<String> productIds;
}
