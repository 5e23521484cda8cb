package com.welnebex.digitalpublishingguide.helpers;

/**
 * Null until a device id is saved or loaded, and while it is null the request header is left out.
 */
public class DataManager {

    // Sent with every store API request to name the device.
    public static String deviceId;
}
