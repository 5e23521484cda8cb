/*
 * Callbacks for the three outcomes that UserRegistrationHelper reports to its listener.
 */
package com.welnebex.digitalpublishingguide.helpers.registration;

public interface UserRegistrationListener {

    void onUserRegistrationSuccess();

    void onUserRegistrationFailure(String message);

    void onPushTokenFailure(String message);
}
