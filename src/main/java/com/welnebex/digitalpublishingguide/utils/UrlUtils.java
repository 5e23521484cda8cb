/*
 * Builds image URLs by appending an id and size query parameters to a fixed prefix, and fills a
 * fixed redirect template.
 */
package com.welnebex.digitalpublishingguide.utils;

public class UrlUtils {

    private static String IMAGE_BASE_URL = "https://cdn.publisher.example/cover/resolve/";


    public static String getImageUrlForFeedRecyclerView(String id, int width, int height) {
        // For example, id abc with width 300 and height 400 yields the prefix followed by
        // abc?w=300&h=400.
        return IMAGE_BASE_URL + id + "?w=" + width + "&h=" + height;
    }

    public static String getImageUrlForDetailPortrait(String id, int height) {
        return IMAGE_BASE_URL + id + "?h=" + height;
    }

    public static String getImageUrlForDetailLandscape(String id, int width) {
        return IMAGE_BASE_URL + id + "?w=" + width;
    }


    public static String getPresspadWebsite(boolean isKindle) {
        // The source parameter is kindle_fire when isKindle is true, otherwise google_play.
        return String.format("http://redir.publisher.example/applink/%s?source=%s&medium=sidebar_logo",
                "232dae55d7",
                isKindle ? "kindle_fire" : "google_play");
    }
}
