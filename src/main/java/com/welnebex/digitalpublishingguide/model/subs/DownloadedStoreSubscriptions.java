/*
 * Subscription ids offered by the store, filled by Gson.
 */
package com.welnebex.digitalpublishingguide.model.subs;

import java.util.List;

public class DownloadedStoreSubscriptions {

    public List<String> subscriptions;
}
