package com.welnebex.digitalpublishingguide.utils;

import android.os.Build;

import java.lang.reflect.Field;

public class Utils {


    public static String getMailContent(String emailTemplate, String appName, String userId, String userInputReview) {

        StringBuilder android_version = new StringBuilder();
        android_version.append(android.os.Build.MANUFACTURER);
        android_version.append(" ");
        android_version.append(android.os.Build.MODEL);
        android_version.append(" ");
        android_version.append(android.os.Build.VERSION.RELEASE);
        android_version.append(" ");

        // Codename of the running SDK level: the VERSION_CODES field that holds it
        Field[] fields = Build.VERSION_CODES.class.getFields();
        String userSdkInt = "";
        for (Field field : fields) {
            try {
                if (field.getInt(null) == Build.VERSION.SDK_INT) {
                    userSdkInt = field.getName();
                }
            } catch (Exception e) {
                // A field that holds no SDK level.
            }
        }
        android_version.append(userSdkInt);

        StringBuilder android_version2 = new StringBuilder();
        android_version2.append(userSdkInt);
        android_version2.append(" ");
        android_version2.append(android.os.Build.VERSION.RELEASE);

        // The template must take five %s arguments in this order: app name, device string,
        // version, user id, review.
        return String.format(emailTemplate, appName, android_version.toString(), "2.20.1", userId, userInputReview);
    }

    public static class MathUtils {
        public static String getCalculatedLikes(String likes) {
            // Throws NumberFormatException when likes is null or not an integer.
            int intLikes = Integer.valueOf(likes);
            if (intLikes < 10000) {
                return likes;
            } else {
                // Integer division truncates, so 12999 gives "12k". Counts below 10000 are
                // returned as passed in.
                return (intLikes / 1000) + "k";
            }
        }
    }


}
