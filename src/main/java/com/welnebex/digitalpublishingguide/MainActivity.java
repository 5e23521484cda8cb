/*
 * Launcher activity that first clears an earlier install's data when its database files are
 * present, then starts user registration and shows each registration outcome as a long toast. It
 * builds one repository over the Room DAO, the store connection helper and the preferences, shares
 * it with a UserRegistrationHelper that calls back into this activity, and keeps the migration
 * subscription so onDestroy can cancel it.
 */
package com.welnebex.digitalpublishingguide;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.welnebex.digitalpublishingguide.helpers.OldVersionMigrator;
import com.welnebex.digitalpublishingguide.helpers.SharedPreferencesHelper;
import com.welnebex.digitalpublishingguide.helpers.api.PressPadConnectionHelper;
import com.welnebex.digitalpublishingguide.helpers.registration.UserRegistrationHelper;
import com.welnebex.digitalpublishingguide.helpers.registration.UserRegistrationListener;
import com.welnebex.digitalpublishingguide.helpers.repository.RepositoryContainer;
import com.welnebex.digitalpublishingguide.helpers.repository.RepositoryInterface;
import com.welnebex.digitalpublishingguide.helpers.room.JengaRoomDatabase;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MainActivity extends Activity implements UserRegistrationListener {

    private RepositoryInterface repository;
    private UserRegistrationHelper userRegistrationHelper;
    private Disposable migration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before the helper, which takes it; its constructor also loads any stored device id
        // into DataManager.
        repository = new RepositoryContainer(JengaRoomDatabase.getDatabase(this).jengaDao(), new PressPadConnectionHelper(), new SharedPreferencesHelper(this));
        userRegistrationHelper = new UserRegistrationHelper(repository, this, this);

        // The old version's databases are gone after its migration, so it runs once.
        boolean oldVersionData = getDatabasePath("presspad.db").exists() || getDatabasePath("presspad").exists();
        // With no old files, an already completed Completable keeps this a single chain, so
        // registration always starts, but only after clearing has finished; StartTest relies on
        // this order to see the old username shown as the customer id.
        migration = (oldVersionData ? new OldVersionMigrator(this, repository).clearOldData() : Completable.complete())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userRegistrationHelper::checkUserRegistration);
    }

    @Override
    protected void onDestroy() {
        // Stops a migration that is still running from calling back into a destroyed activity.
        migration.dispose();
        userRegistrationHelper.clear();
        super.onDestroy();
    }

    @Override
    public void onUserRegistrationSuccess() {
        show("Customer " + repository.getCustomerId());
    }

    @Override
    public void onUserRegistrationFailure(String message) {
        show("Registration failed: " + message);
    }

    @Override
    public void onPushTokenFailure(String message) {
        // Registration itself succeeded here, so the stored customer id is still shown next to the
        // push token error.
        show("Customer " + repository.getCustomerId() + ", no push token: " + message);
    }

    private void show(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }
}
