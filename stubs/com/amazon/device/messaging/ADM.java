package com.amazon.device.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

/**
 * Stand-in for Amazon Device Messaging, a device service: on Amazon builds, startRegister() issues
 * a registration id and hands it to the app's handler.
 */
public class ADM {

    private final Context context;
    private final SharedPreferences registration;

    public ADM(Context context) {
        this.context = context;
        registration = context.getSharedPreferences("adm_stand_in", Context.MODE_PRIVATE);
    }

    public boolean isSupported() {
        return Build.MANUFACTURER.equalsIgnoreCase("Amazon");
    }

    public String getRegistrationId() {
        return registration.getString("registration_id", null);
    }

    public void startRegister() {
        // Unlike real ADM, the id is a local random UUID.
        String registrationId = UUID.randomUUID().toString();
        registration.edit().putString("registration_id", registrationId).apply();
        context.startService(new Intent(ADMMessageHandlerBase.REGISTRATION)
                .setPackage(context.getPackageName())
                .putExtra("registration_id", registrationId));
    }
}
