/*
 * Launches the app's real launcher activity and checks what it shows and what the store and the
 * disk hold afterwards, both for a new install and for one holding an earlier version's files, and
 * it also runs the migrator alone with no old username.
 */
package com.welnebex.digitalpublishingguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welnebex.digitalpublishingguide.helpers.OldVersionMigrator;

import java.io.File;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class StartTest extends AppTestBase {

    @Test
    public void startRegistersNewCustomerAndShowsIt() throws Exception {
        installPlayServices();
        // The toast and the server must agree on the customer for this device id.
        assertEquals("Customer customer-1", startApp());
        assertEquals("customer-1", server.customers.get(repository.getDeviceId()));
    }

    @Test
    public void startMigratesOldVersion() throws Exception {
        installPlayServices();
        // commit writes synchronously, so the files exist before the activity starts.
        app.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).edit().putString("username", "old-7").commit();
        app.getSharedPreferences("ActivityMain", Context.MODE_PRIVATE).edit().putBoolean("seen", true).commit();
        // The migrator fixes its folder once per process.
        File downloads = new File(ReflectionHelpers.<String>getStaticField(OldVersionMigrator.class, "downloadFolderPath"), "issue-1");
        // mkdirs returns false for a folder that is already there, so leftovers from another test
        // fail here.
        assertTrue(downloads.mkdirs() && new File(downloads, "page.jpg").createNewFile());
        app.openOrCreateDatabase("presspad.db", Context.MODE_PRIVATE, null).close();
        // Either database name alone starts migration in MainActivity; both are created so that
        // both must be removed.
        app.openOrCreateDatabase("presspad", Context.MODE_PRIVATE, null).close();

        assertEquals("Customer old-7", startApp());
        // The old username must become the customer id on the server too.
        assertEquals("old-7", server.customers.values().iterator().next());
        assertTrue(app.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(app.getSharedPreferences("ActivityMain", Context.MODE_PRIVATE).getAll().isEmpty());
        assertFalse(downloads.getParentFile().exists());
        assertFalse(app.getDatabasePath("presspad.db").exists() || app.getDatabasePath("presspad").exists());
    }

    @Test
    public void migrationWithoutOldUsernameSavesDefault() {
        // blockingAwait runs the migration on this thread, without the activity.
        new OldVersionMigrator(app, repository).clearOldData().blockingAwait();
        assertEquals("bamboozlino", repository.getCustomerId());
    }
}
