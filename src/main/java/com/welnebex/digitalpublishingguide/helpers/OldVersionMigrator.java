/*
 * Wipes data left by an earlier installation of the app, after first copying its stored username
 * into the repository as the user id. clearOldData only wraps the work in a Completable, so
 * nothing runs until it is subscribed, and then everything runs in sequence on the subscribing
 * thread. The username must be read before the "user_preferences" store is cleared, because
 * clearing erases it. Two preference stores, a download folder tree on external storage and two
 * databases are then removed.
 */
package com.welnebex.digitalpublishingguide.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.welnebex.digitalpublishingguide.helpers.repository.RepositoryInterface;

import io.reactivex.Completable;

import java.io.File;

public class OldVersionMigrator {

    private Context context;
    private RepositoryInterface repository;

    /**
     * Built once, when the class loads, from the external storage root.
     */
    private static final String downloadFolderPath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.welnebex.comicbookcreator/files/";

    public OldVersionMigrator(Context context, RepositoryInterface repository) {
        this.context = context;
        this.repository = repository;

    }

    public Completable clearOldData() {
        // Deferred: a caller that never subscribes leaves every store untouched.
        return Completable.fromAction(this::clearOldVersionData);

    }

    private void clearOldVersionData() {
        // Must come before the next line, which empties the store this reads from.
        saveOldCustomerId(context);
        clearSharedPreferences(context, "user_preferences");
        clearSharedPreferences(context, "ActivityMain");
        deleteFolderWithInsides(new File(downloadFolderPath));
        context.deleteDatabase("presspad.db");
        context.deleteDatabase("presspad");
    }

    private void saveOldCustomerId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        // When no username is stored, the fixed default string is saved as the user instead.
        String oldUserId = sharedPreferences.getString("username","bamboozlino");
        repository.saveUser(oldUserId);
    }

    private void clearSharedPreferences(Context context, String name) {
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        // commit writes synchronously, so the store is empty before the folder and database
        // deletion starts.
        editor.commit();
    }

    /**
     * Depth-first: children go first because File.delete only removes empty directories. A missing
     * folder is skipped silently.
     */
    private void deleteFolderWithInsides(File folder) {
        if (folder.exists()) {
            if (folder.isDirectory()) {
                File[] children = folder.listFiles();
                // listFiles returns null on an I/O error; the folder delete is still attempted.
                if (children != null) {
                    for (File child : children) {
                        deleteFolderWithInsides(child);
                    }
                }
            }

            folder.delete();
        }

    }

}
