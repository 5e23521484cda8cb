/*
 * Store details; StoreTest passes title and apiUrl to the issue and subscription calls.
 */
package com.welnebex.digitalpublishingguide.model.shop;

public class StoreInfo {

    public String title;
    public String apiUrl;
}
