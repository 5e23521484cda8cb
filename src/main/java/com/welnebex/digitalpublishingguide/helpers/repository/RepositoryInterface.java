/*
 * Local device, customer, platform and push-token state, plus the existing-customer check, used by
 * MainActivity and the tests through RepositoryContainer.
 */
package com.welnebex.digitalpublishingguide.helpers.repository;

import com.welnebex.digitalpublishingguide.model.registration.ExistingUserValidation;
import com.welnebex.digitalpublishingguide.model.registration.UserRegistered;

import io.reactivex.Single;

public interface RepositoryInterface {

    void saveUser(String customerId);

    /**
     * RepositoryContainer keeps only the customer id from the reply.
     */
    void saveUser(UserRegistered userRegistered);

    boolean isDeviceIdInitial();

    void saveNewDeviceId(String deviceId);

    String getDeviceId();

    boolean isPlatformTypeInitial();

    void setPlatformType(boolean isAmazon);

    String getPlatformType();

    boolean isCustomerInitial();

    boolean isCustomerValidated();

    void setCustomerValidated();

    String getCustomerId();

    boolean isKindle();

    boolean isPushTokenInitial();

    /**
     * RepositoryContainer needs a non-null argument here.
     */
    boolean isPushTokenTheSame(String pushToken);

    void savePushToken(String pushToken);

    /**
     * The Single does nothing until it is subscribed.
     */
    Single<ExistingUserValidation> checkExistingUser();
}
