/*
 * Process-wide Room database in jenga.db whose only table holds UserRegistered rows.
 */
package com.welnebex.digitalpublishingguide.helpers.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.welnebex.digitalpublishingguide.model.registration.UserRegistered;

@Database(entities = {UserRegistered.class}, version = 1, exportSchema = false)
public abstract class JengaRoomDatabase extends RoomDatabase {

    private static JengaRoomDatabase instance;

    public abstract JengaDao jengaDao();

    // Synchronized so that two threads cannot build two instances; the application context stops
    // the static field from keeping an activity alive.
    public static synchronized JengaRoomDatabase getDatabase(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), JengaRoomDatabase.class, "jenga.db").build();
        }
        return instance;
    }
}
