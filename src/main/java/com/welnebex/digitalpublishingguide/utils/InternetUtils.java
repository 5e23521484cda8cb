/*
 * Network and link helpers: checks for a connected active network, detects once whether a fixed
 * browser package is installed, and opens links in a Custom Tab that shows the page title or
 * builds a plain view intent.
 */
package com.welnebex.digitalpublishingguide.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

public class InternetUtils {

    /**
     * Null until the first check, then holds the cached answer, so only the first call queries the
     * package manager.
     */
    private static Boolean isChromeInstalled;


    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // False when no network is active or the active one is not yet connected.
        return activeNetwork != null
                && activeNetwork.isConnected();
    }

    public static boolean shouldOpenViaCustomTabs(Context context) {
        if (isChromeInstalled == null) {
            try {
                // A missing package makes this lookup throw NameNotFoundException, which is cached
                // as false.
                context.getPackageManager()
                        .getPackageInfo("com.android.chrome", 0);
                isChromeInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                isChromeInstalled = false;
            }
        }
        return isChromeInstalled;
    }


    public static void openLinkViaCustomTabs(String url, Context context) {
        Uri uri = Uri.parse(url);
        openLinkViaCustomTabs(uri, context);
    }

    public static void openLinkViaCustomTabs(Uri uri, Context context) {
        final CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setShowTitle(true)
                .build();
        customTabsIntent.launchUrl(context, uri);
    }

    public static Intent getLinkIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }


}
