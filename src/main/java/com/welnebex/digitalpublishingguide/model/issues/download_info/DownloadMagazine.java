/*
 * Reply with an issue file's url; StoreTest checks how its path ends.
 */
package com.welnebex.digitalpublishingguide.model.issues.download_info;

public class DownloadMagazine {

    public String productId;
    public String url;
}
