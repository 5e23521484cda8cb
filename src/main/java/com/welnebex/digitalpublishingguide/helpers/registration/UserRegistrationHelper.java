/*
 * Drives customer setup: it makes sure a hashed device id and a platform type are stored, then
 * registers, re-checks or migrates the customer with the server, and finally gets a push token
 * from Amazon Device Messaging or Google Play and sends it when it has changed.
 * checkUserRegistration is the entry point, and each step starts the next from RxJava callbacks
 * that are delivered on the main thread. The outcome goes to UserRegistrationListener, and most
 * paths drop the listener after reporting to it. Pending requests are collected in
 * compositeDisposable, which clear() and the failure paths dispose.
 */
package com.welnebex.digitalpublishingguide.helpers.registration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import com.amazon.device.messaging.ADM;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.welnebex.digitalpublishingguide.helpers.DataManager;
import com.welnebex.digitalpublishingguide.helpers.SharedPreferencesHelper;
import com.welnebex.digitalpublishingguide.helpers.api.PressPadConnectionHelper;
import com.welnebex.digitalpublishingguide.helpers.repository.RepositoryContainer;
import com.welnebex.digitalpublishingguide.helpers.repository.RepositoryInterface;
import com.welnebex.digitalpublishingguide.helpers.retrofit.RetrofitClientSingleton;
import com.welnebex.digitalpublishingguide.helpers.room.JengaRoomDatabase;
import com.welnebex.digitalpublishingguide.model.registration.ExistingUserValidation;
import com.welnebex.digitalpublishingguide.model.registration.UserRegistered;
import com.welnebex.digitalpublishingguide.notifications.google.RegistrationIntentService;
import com.welnebex.digitalpublishingguide.notifications.google.RegistrationReceiver;
import com.welnebex.digitalpublishingguide.utils.CryptoUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public class UserRegistrationHelper implements RegistrationReceiver.Receiver{

    /**
     * Holds the persisted state (device id, platform, customer, validation flag, push token) that
     * decides which branch registerOrCheckUser takes.
     */
    private RepositoryInterface repositoryHelper;
    /**
     * May be null. The context-only constructor never sets it, so an instance built that way
     * persists its results without reporting them.
     */
    private UserRegistrationListener userRegistrationListener;
    /**
     * Kept so the result callback can detach this helper from it.
     */
    private RegistrationReceiver registrationReceiver;
    private Context context;
    private CompositeDisposable compositeDisposable;

    public UserRegistrationHelper(RepositoryInterface repositoryHelper, UserRegistrationListener userRegistrationListener, Context context) {
        this.repositoryHelper = repositoryHelper;
        this.userRegistrationListener = userRegistrationListener;
        this.context = context;

        compositeDisposable = new CompositeDisposable();

    }

    /**
     * Builds its own repository from the Room DAO, PressPadConnectionHelper and
     * SharedPreferencesHelper.
     */
    public UserRegistrationHelper(Context context) {
        this.repositoryHelper = new RepositoryContainer(
                JengaRoomDatabase.getDatabase(context).jengaDao(),
                new PressPadConnectionHelper(),
                new SharedPreferencesHelper(context)
                );
        this.context = context;
        compositeDisposable = new CompositeDisposable();
    }

    /**
     * Drops the context and disposes pending requests; no step that uses the context may be
     * started afterwards.
     */
    public void clear() {
        this.context = null;
        compositeDisposable.clear();
    }


    @SuppressLint("HardwareIds")
    private void setDeviceId() {

        // Only on first use, so the stored id stays the same across launches. It is ANDROID_ID
        // passed through CryptoUtils.SHA1.
        if (repositoryHelper.isDeviceIdInitial()) {
            String deviceId = CryptoUtils.SHA1(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            repositoryHelper.saveNewDeviceId(deviceId);
        }

    }

    public String getDeviceId() {
        return repositoryHelper.getDeviceId();
    }

    public void setPlatformType() {
        if (repositoryHelper.isPlatformTypeInitial()) {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

            // Amazon when the installer package starts with "com.amazon", or when the maker is
            // Amazon and the model is "Kindle Fire" or starts with "KF". For example, a sideloaded
            // app with a null installer on model "KFTT" still counts as Amazon.
            boolean isAmazon = installer != null && installer.startsWith("com.amazon");
            isAmazon = isAmazon || (Build.MANUFACTURER.equalsIgnoreCase("Amazon") && (Build.MODEL.equalsIgnoreCase("Kindle Fire") || Build.MODEL.startsWith("KF")));

            repositoryHelper.setPlatformType(isAmazon);

        }
    }

    public String getPlatformType() {
        return repositoryHelper.getPlatformType();
    }

    // CHECKING USER
    public void checkUserRegistration() {
        // Order matters: registerOrCheckUser() reads the device id and platform type that these
        // two calls store.
        setDeviceId();
        setPlatformType();
        registerOrCheckUser();
    }

    /**
     * Disposes pending requests, reports the failure if a listener is set, then drops the
     * listener.
     */
    public void onUserRegistrationFailure(String message) {
        compositeDisposable.clear();

        if (userRegistrationListener != null) {
            userRegistrationListener.onUserRegistrationFailure(message);
        }

        userRegistrationListener = null;
    }

    /**
     * Same as registration failure, but the listener is dropped only when one was set.
     */
    public void onPushTokenFailure(String message) {
        compositeDisposable.clear();

        if (userRegistrationListener != null) {
            userRegistrationListener.onPushTokenFailure(message);

            userRegistrationListener = null;
        }
    }

    /**
     * The validation flag and user are stored before the push-token step, so a later push-token
     * failure does not discard them.
     */
    public void onUserRegistrationSuccess(UserRegistered userRegistered) {
        repositoryHelper.setCustomerValidated();
        repositoryHelper.saveUser(userRegistered);

        obtainPushToken();

    }

    private void onPushTokenRegistrationSuccess() {
        if (userRegistrationListener != null) {
            userRegistrationListener.onUserRegistrationSuccess();
            userRegistrationListener = null;
        }
    }

    /**
     * Decision ladder: with no customer, register; with an unvalidated customer, check it with the
     * server; when validated but no token is stored, get a token; otherwise report success at
     * once.
     */
    public void registerOrCheckUser()  {

        if (repositoryHelper.isCustomerInitial()) {
            registerUser(getDeviceId(), getPlatformType());
        } else {
            if (!repositoryHelper.isCustomerValidated()) {
                checkExistingUser();
            } else {
                if (repositoryHelper.isPushTokenInitial()) {
                    obtainPushToken();
                } else {
                    if (userRegistrationListener != null) {
                        userRegistrationListener.onUserRegistrationSuccess();

                    }

                }

            }
        }
    }

    private void checkExistingUser() {
        // The request runs on an io thread and its callbacks arrive on the main thread;
        // subscribeOn applies wherever it sits in the chain.
        repositoryHelper.checkExistingUser().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<ExistingUserValidation>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);

                    }

                    @Override
                    public void onSuccess(ExistingUserValidation existingUserValidation) {
                        // Stores the validation flag, then follows the same token branch as
                        // registerOrCheckUser.
                        repositoryHelper.setCustomerValidated();

                        if (repositoryHelper.isPushTokenInitial()) {
                            obtainPushToken();

                        } else {
                            if (userRegistrationListener != null) {
                                userRegistrationListener.onUserRegistrationSuccess();

                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            // A 403 means the customer is unknown to the server; it is migrated
                            // with the stored customer id, and validated once that succeeds.
                            if (((HttpException) e).code() == 403) {
                                migrateUser(getDeviceId(), getPlatformType());
                            } else {
                                onUserRegistrationFailure("checking user");
                            }
                        } else {
                            onUserRegistrationFailure("checking user");
                        }
                    }
                });

    }

    private void migrateUser(String deviceId, String platformType) {
        registerUser(deviceId, platformType, true);
    }

    public void registerUser(String deviceId, String platformType) {
        registerUser(deviceId, platformType, false);
    }

    public void registerUser(String deviceId, String platformType, boolean migrate) {

        chooseUserRegistration(deviceId, platformType, migrate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<UserRegistered>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // DataManager.deviceId is set when the request starts, before any
                        // response, and is reset to null in onError.
                        DataManager.deviceId = deviceId;
                        compositeDisposable.add(d);

                    }

                    @Override
                    public void onSuccess(UserRegistered userRegistered) {
                        onUserRegistrationSuccess(userRegistered);
                    }

                    @Override
                    public void onError(Throwable e) {
                        DataManager.deviceId = null;
                        onUserRegistrationFailure("registering user");

                    }
                });
    }

    /**
     * Migration sends the stored customer id along with the device id and platform type; otherwise
     * a new customer is posted with only the device id and platform type.
     */
    private Single<UserRegistered> chooseUserRegistration(String deviceId, String platformType, boolean migrate) {
        if (migrate)
            return RetrofitClientSingleton.getServiceApp().migrateCustomer("YOUR_APP_KEY", deviceId, platformType, repositoryHelper.getCustomerId());

        else
            return RetrofitClientSingleton.getServiceApp().postNewCustomer("YOUR_APP_KEY", deviceId, platformType);

    }

    // PUSH TOKENING
    private void obtainPushToken() {
        // The stored Kindle flag picks the push provider.
        if (repositoryHelper.isKindle())
            obtainPushTokenFromAmazon();
        else
            obtainPushTokenFromGooglePlay();
    }


    private void obtainPushTokenFromAmazon() {
        ADM adm = new ADM(context);
        if (adm.isSupported()) {
            final String registrationId = adm.getRegistrationId();
            // With no registration id yet, startRegister is called and this method ends without
            // notifying the listener. Only an existing id continues to checkNewPushToken.
            if (registrationId == null) {
                adm.startRegister();
            } else {
                checkNewPushToken(registrationId);
            }
        } else {
            onPushTokenFailure("push token from amazon");
        }

    }

    private void obtainPushTokenFromGooglePlay() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        try {
            // The receiver travels in the intent, so RegistrationIntentService can answer through
            // onReceiveRegistrationResult. Handler() binds it to the calling thread's looper.
            if (googleApiAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
                registrationReceiver = new RegistrationReceiver(new Handler());
                registrationReceiver.setReceiver(this);
                Intent intent = new Intent(context, RegistrationIntentService.class);
                intent.putExtra("receiver", registrationReceiver);
                context.startService(intent);
            } else {
                onPushTokenFailure("google play from amazon");

            }
        } catch (Throwable e) {
            onPushTokenFailure("google play from amazon");
        }
    }

    @Override
    public void onReceiveRegistrationResult(int resultCode, Bundle resultData) {
        // Detaches this helper from the receiver before handling the result. With a null bundle
        // nothing further happens and the listener is not called.
        registrationReceiver.setReceiver(null);

        if (resultData != null) {
            String pushToken = resultData.getString("token");
            checkNewPushToken(pushToken);
        }
    }

    public void checkNewPushToken(String newPushToken) {
        // A token equal to the stored one skips the request and reports success directly.
        if (!repositoryHelper.isPushTokenTheSame(newPushToken)) {
            sendPushToken(newPushToken);

        } else {
            if (userRegistrationListener != null) {
                userRegistrationListener.onUserRegistrationSuccess();

            }
        }
    }

    public void sendPushToken(String newPushToken) {
        RetrofitClientSingleton.getServiceApp().postCustomersPushToken("YOUR_APP_KEY", newPushToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(ResponseBody o) {
                        // The token is saved only after the server accepts it, so a failed send
                        // leaves the stored token as it was.
                        repositoryHelper.savePushToken(newPushToken);

                        onPushTokenRegistrationSuccess();

                        // Disposes every pending request once the whole chain has finished.
                        compositeDisposable.clear();

                    }

                    @Override
                    public void onError(Throwable e) {
                        onPushTokenFailure("sending push token to presspad");

                    }
                });
    }


}
