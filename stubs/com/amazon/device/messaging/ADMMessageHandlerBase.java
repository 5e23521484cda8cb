package com.amazon.device.messaging;

import android.app.IntentService;
import android.content.Intent;

/**
 * Stand-in for the base of an app's ADM handler, the service that the ADM stand-in starts.
 */
public abstract class ADMMessageHandlerBase extends IntentService {

    public static final String REGISTRATION = "com.amazon.device.messaging.intent.REGISTRATION";

    protected ADMMessageHandlerBase(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        onRegistered(intent.getStringExtra("registration_id"));
    }

    protected abstract void onRegistered(String registrationId);
}
