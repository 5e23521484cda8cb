/*
 * Fixed build values: white-labelling is off, and the store listing address is constant.
 */
package com.welnebex.digitalpublishingguide.utils;

public class AppUtils {

    public static boolean isWhiteLabel() {
        return false;
    }

    public static String getAppStoreLink() {
        return "https://play.google.com/store/apps/details?id=com.welnebex.comicbookcreator";
    }
}
