/*
 * One page of store issue ids, filled by Gson from the store reply.
 */
package com.welnebex.digitalpublishingguide.model.issues.shopissues;

import java.util.List;

public class ShopIssuesInfo {

    public int page;
    public int pages;
    public List<String> issues;
}
