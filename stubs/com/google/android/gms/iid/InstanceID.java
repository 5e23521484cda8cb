package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Google's push token service, which can't be had here: it issues a token once per
 * app install and keeps it.
 */
public class InstanceID {

    private final SharedPreferences tokens;

    private InstanceID(Context context) {
        tokens = context.getSharedPreferences("instance_id_stand_in", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    /**
     * The real getToken takes a sender id and scope.
     */
    public String getToken() {
        if (!tokens.contains("token")) {
            tokens.edit().putString("token", UUID.randomUUID().toString()).apply();
        }
        return tokens.getString("token", null);
    }
}
