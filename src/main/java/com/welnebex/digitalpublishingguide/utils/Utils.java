/*
 * Fills an email template with the app name, a device description, a fixed version string, a user
 * id and review text, and shortens like counts for display.
 */
package com.welnebex.digitalpublishingguide.utils;

import android.os.Build;

import java.lang.reflect.Field;

public class Utils {


    public static String getMailContent(String emailTemplate, String appName, String userId, String userInputReview) {

        StringBuilder deviceInfo = new StringBuilder();
        deviceInfo.append(Build.MANUFACTURER);
        deviceInfo.append(" ");
        deviceInfo.append(Build.MODEL);
        deviceInfo.append(" ");
        deviceInfo.append(Build.VERSION.RELEASE);
        deviceInfo.append(" ");

        // Codename of the running SDK level: the VERSION_CODES field that holds it
        Field[] fields = Build.VERSION_CODES.class.getFields();
        String codename = "";
        for (Field field : fields) {
            try {
                // If several fields match, the last one read wins; no match leaves the codename
                // empty.
                if (field.getInt(null) == Build.VERSION.SDK_INT) {
                    codename = field.getName();
                }
            } catch (Exception e) {
                // A field that holds no SDK level.
            }
        }
        deviceInfo.append(codename);

        // The template must accept five arguments in this order: app name, device info, version,
        // user id, review.
        return String.format(emailTemplate, appName, deviceInfo, "2.20.1", userId, userInputReview);
    }

    public static class MathUtils {
        public static String getCalculatedLikes(String likes) {
            // A non-numeric string throws NumberFormatException here.
            int intLikes = Integer.valueOf(likes);
            if (intLikes < 10000) {
                return likes;
            } else {
                // Integer division truncates, so 12345 becomes 12k and 10999 becomes 10k.
                return (intLikes / 1000) + "k";
            }
        }
    }


}
