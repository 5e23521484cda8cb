/*
 * Keeps device, customer, platform and push-token state in preferences and forwards the
 * existing-customer check to the store connection. The device id is also mirrored into the static
 * DataManager.deviceId, which the HTTP client sends as a header; within this class, the
 * constructor and saveNewDeviceId are where that static gets set. Every check named Initial means
 * its key is absent, because a missing preference reads as null.
 */
package com.welnebex.digitalpublishingguide.helpers.repository;

import com.welnebex.digitalpublishingguide.helpers.DataManager;
import com.welnebex.digitalpublishingguide.helpers.SharedPreferencesHelper;
import com.welnebex.digitalpublishingguide.helpers.api.ConnectionHelper;
import com.welnebex.digitalpublishingguide.helpers.room.JengaDao;
import com.welnebex.digitalpublishingguide.model.registration.ExistingUserValidation;
import com.welnebex.digitalpublishingguide.model.registration.UserRegistered;

import io.reactivex.Single;

public class RepositoryContainer implements RepositoryInterface {

    private JengaDao jengaDao;
    private ConnectionHelper connectionHelper;
    private SharedPreferencesHelper preferences;

    public RepositoryContainer(JengaDao jengaDao, ConnectionHelper connectionHelper, SharedPreferencesHelper preferences) {
        this.jengaDao = jengaDao;
        this.connectionHelper = connectionHelper;
        this.preferences = preferences;
        // A stored device id names the device from the first request after a restart.
        if (!isDeviceIdInitial()) {
            DataManager.deviceId = getDeviceId();
        }
    }

    @Override
    public void saveUser(String customerId) {
        // Overwrites any earlier customer id and leaves customer_validated as it is.
        preferences.putString("customer_id", customerId);
    }

    @Override
    public void saveUser(UserRegistered userRegistered) {
        saveUser(userRegistered.customerId);
    }

    @Override
    public boolean isDeviceIdInitial() {
        return getDeviceId() == null;
    }

    @Override
    public void saveNewDeviceId(String deviceId) {
        // Both are written: the preference survives a restart, and the static is what outgoing
        // requests carry.
        preferences.putString("device_id", deviceId);
        DataManager.deviceId = deviceId;
    }

    @Override
    public String getDeviceId() {
        return preferences.getString("device_id");
    }

    @Override
    public boolean isPlatformTypeInitial() {
        return getPlatformType() == null;
    }

    @Override
    public void setPlatformType(boolean isAmazon) {
        // Only true stores amazon, which isKindle tests for; false stores google.
        preferences.putString("platform_type", isAmazon ? "amazon" : "google");
    }

    @Override
    public String getPlatformType() {
        return preferences.getString("platform_type");
    }

    @Override
    public boolean isCustomerInitial() {
        return getCustomerId() == null;
    }

    @Override
    public boolean isCustomerValidated() {
        // Stored as the text true because the helper holds only strings; a missing key reads as
        // not validated.
        return "true".equals(preferences.getString("customer_validated"));
    }

    @Override
    public void setCustomerValidated() {
        preferences.putString("customer_validated", "true");
    }

    @Override
    public String getCustomerId() {
        return preferences.getString("customer_id");
    }

    @Override
    public boolean isKindle() {
        return "amazon".equals(getPlatformType());
    }

    @Override
    public boolean isPushTokenInitial() {
        return preferences.getString("push_token") == null;
    }

    @Override
    public boolean isPushTokenTheSame(String pushToken) {
        // pushToken must not be null, because equals is called on it; a missing stored token
        // compares unequal.
        return pushToken.equals(preferences.getString("push_token"));
    }

    @Override
    public void savePushToken(String pushToken) {
        preferences.putString("push_token", pushToken);
    }

    @Override
    public Single<ExistingUserValidation> checkExistingUser() {
        // Takes no customer argument, so the request depends on the device id already set in
        // DataManager.
        return connectionHelper.checkExistingCustomer();
    }
}
