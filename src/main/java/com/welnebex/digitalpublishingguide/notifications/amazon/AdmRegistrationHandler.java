/*
 * Handles Amazon Device Messaging callbacks and passes a newly granted registration id to a
 * UserRegistrationHelper as the push token to check; RegistrationTest's ADM case reaches it when
 * runUntil runs the started service.
 */
package com.welnebex.digitalpublishingguide.notifications.amazon;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.welnebex.digitalpublishingguide.helpers.registration.UserRegistrationHelper;

/**
 * Receives the registration id that ADM.startRegister() asked for.
 */
public class AdmRegistrationHandler extends ADMMessageHandlerBase {

    public AdmRegistrationHandler() {
        super("AdmRegistrationHandler");
    }

    @Override
    protected void onRegistered(String registrationId) {
        new UserRegistrationHelper(this).checkNewPushToken(registrationId);
    }
}
