/*
 * Robolectric base for the app tests. Before each test it starts a new StoreApiServer, points the
 * Retrofit client at it, clears the device id static and builds a repository over the app's own
 * preferences. Subclasses drive the app through checkUserRegistration or startApp, both of which
 * wait in runUntil, and they read results from outcome, which the listener callbacks set as short
 * strings.
 */
package com.welnebex.digitalpublishingguide;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;

import com.welnebex.digitalpublishingguide.helpers.DataManager;
import com.welnebex.digitalpublishingguide.helpers.SharedPreferencesHelper;
import com.welnebex.digitalpublishingguide.helpers.api.PressPadConnectionHelper;
import com.welnebex.digitalpublishingguide.helpers.registration.UserRegistrationHelper;
import com.welnebex.digitalpublishingguide.helpers.registration.UserRegistrationListener;
import com.welnebex.digitalpublishingguide.helpers.repository.RepositoryContainer;
import com.welnebex.digitalpublishingguide.helpers.repository.RepositoryInterface;
import com.welnebex.digitalpublishingguide.helpers.retrofit.RetrofitClientSingleton;
import com.welnebex.digitalpublishingguide.helpers.room.JengaRoomDatabase;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import storeapi.StoreApiServer;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase implements UserRegistrationListener {

    protected Application app;
    protected StoreApiServer server;
    protected RepositoryInterface repository;
    protected String outcome;

    @Before
    public void startStore() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A constant ANDROID_ID keeps the expected device id the same in every test.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        server = new StoreApiServer("YOUR_APP_KEY", "Comics Weekly", List.of("issue-1", "issue-2", "issue-3"), List.of("yearly"), 2);
        // Set before any request, so getServiceApp builds its client for this test's server.
        System.setProperty(RetrofitClientSingleton.BASE_URL_SETTING, server.url());
        // The static outlives a single test; clearing it keeps an earlier test's device id off
        // this test's requests unless the repository reloads a stored one.
        DataManager.deviceId = null;
        repository = new RepositoryContainer(JengaRoomDatabase.getDatabase(app).jengaDao(), new PressPadConnectionHelper(), new SharedPreferencesHelper(app));
    }

    @After
    public void stopStore() {
        server.stop();
    }

    protected static PackageInfo packageInfo(String packageName) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        return packageInfo;
    }

    protected void installPlayServices() {
        // Registering this package name lets code that looks for Play services find it installed.
        shadowOf(app.getPackageManager()).installPackage(packageInfo("com.google.android.gms"));
    }

    protected void checkUserRegistration(BooleanSupplier done) throws Exception {
        new UserRegistrationHelper(repository, this, app).checkUserRegistration();
        runUntil(done);
    }

    protected String startApp() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launch intent, so the test runs whichever activity
        // the app really starts; setup takes it through create, start and resume.
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        // Every outcome in MainActivity ends in a toast, so the first toast marks the end of
        // start-up.
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast().toString();
    }

    // Plays the device: runs the main thread and the services that the app starts.
    protected void runUntil(BooleanSupplier done) throws Exception {
        // At most 1000 rounds of about 10 ms each; if done still fails after that, the assertion
        // below fails the test.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            // Robolectric does not run started services on its own; each round runs at most one
            // pending start synchronously, resolving its class through the manifest.
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                String name = app.getPackageManager().resolveService(service, 0).serviceInfo.name;
                Robolectric.buildIntentService(Class.forName(name).asSubclass(IntentService.class), service).create().handleIntent();
            }
            // The pause gives work on RxJava io threads time to progress before main-thread
            // callbacks are drained.
            Thread.sleep(10);
            // Runs callbacks posted to the main thread, such as results delivered through
            // observeOn(mainThread).
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Override
    public void onUserRegistrationSuccess() {
        outcome = "success";
    }

    @Override
    public void onUserRegistrationFailure(String message) {
        outcome = "failure: " + message;
    }

    @Override
    public void onPushTokenFailure(String message) {
        outcome = "push token failure: " + message;
    }
}
