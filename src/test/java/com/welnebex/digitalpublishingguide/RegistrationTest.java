/*
 * Runs UserRegistrationHelper end to end against the test store: a new customer with a Google
 * token, a stored customer carried over after a failed first try, an ADM token on a device that
 * reports Amazon as its manufacturer, and push token updates that are skipped or refused.
 */
package com.welnebex.digitalpublishingguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amazon.device.messaging.ADM;
import com.welnebex.digitalpublishingguide.helpers.DataManager;
import com.welnebex.digitalpublishingguide.helpers.registration.UserRegistrationHelper;
import com.welnebex.digitalpublishingguide.helpers.retrofit.RetrofitClientSingleton;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

public class RegistrationTest extends AppTestBase {

    private static final String SHA1_OF_ABC = "a9993e364706816aba3e25717850c26c9cd0d89d";

    @Test
    public void registersNewCustomerWithGooglePushToken() throws Exception {
        installPlayServices();
        checkUserRegistration(() -> outcome != null);
        assertEquals("success", outcome);
        assertEquals(SHA1_OF_ABC, repository.getDeviceId());
        assertEquals("google", repository.getPlatformType());
        // The server must file the customer under the same device id that the app stored.
        assertEquals(server.customers.get(SHA1_OF_ABC), repository.getCustomerId());
        assertTrue(repository.isPushTokenTheSame(server.pushTokens.get(repository.getCustomerId())));
    }

    @Test
    public void unknownCustomerIsMigratedOnForbidden() throws Exception {
        repository.saveUser("old-customer");
        new UserRegistrationHelper(repository, this, app).checkUserRegistration();
        System.setProperty(RetrofitClientSingleton.BASE_URL_SETTING, server.url() + "moved/");
        // The first round runs against a moved base path and must end in the registering failure,
        // with no validation and no device id left behind.
        runUntil(() -> outcome != null);
        assertEquals("failure: registering user", outcome);
        assertFalse(repository.isCustomerValidated());
        assertNull(DataManager.deviceId);

        outcome = null;
        System.setProperty(RetrofitClientSingleton.BASE_URL_SETTING, server.url());
        // With the real path restored, the stored customer is carried over to this device rather
        // than replaced; with no Play services package installed, the outcome is a push token
        // failure.
        checkUserRegistration(() -> outcome != null);
        assertEquals("old-customer", server.customers.get(SHA1_OF_ABC));
        assertTrue(repository.isCustomerValidated());
        assertEquals("push token failure: google play from amazon", outcome);
    }

    @Test
    public void kindleWithoutAdmIdGetsOneThroughItsHandler() throws Exception {
        ShadowBuild.setManufacturer("Amazon");
        ShadowBuild.setModel("KFTT");
        // Done means a stored push token, not outcome; that token must match both ADM's
        // registration id and the server's copy.
        checkUserRegistration(() -> !repository.isPushTokenInitial());
        assertTrue(repository.isKindle());
        assertTrue(repository.isPushTokenTheSame(new ADM(app).getRegistrationId()));
        assertTrue(repository.isPushTokenTheSame(server.pushTokens.get(repository.getCustomerId())));
    }

    @Test
    public void unchangedTokenSucceedsWithoutCallAndRefusedOneIsNotStored() throws Exception {
        UserRegistrationHelper helper = new UserRegistrationHelper(repository, this, app);
        repository.savePushToken("token-1");
        // No runUntil is needed, because an unchanged token reports success at once.
        helper.checkNewPushToken("token-1");
        assertEquals("success", outcome);

        outcome = null;
        helper.checkNewPushToken("token-2");
        // No customer is registered in this test, and the refused token-2 must not replace
        // token-1.
        runUntil(() -> outcome != null);
        assertEquals("push token failure: sending push token to presspad", outcome);
        assertTrue(repository.isPushTokenTheSame("token-1"));
    }
}
