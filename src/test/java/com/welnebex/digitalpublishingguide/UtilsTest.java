/*
 * Checks the app's utility helpers under Robolectric: filling the feedback mail template,
 * shortening like counts, building image, store and website links, and checking network and link
 * handling. The network test changes the activity's shadow state step by step, so its asserts
 * depend on running in the order written.
 */
package com.welnebex.digitalpublishingguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;

import com.welnebex.digitalpublishingguide.utils.AppUtils;
import com.welnebex.digitalpublishingguide.utils.InternetUtils;
import com.welnebex.digitalpublishingguide.utils.UrlUtils;
import com.welnebex.digitalpublishingguide.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UtilsTest extends AppTestBase {

    @Test
    public void mailContentFillsTemplate() {
        // The template has five slots but only three values are passed, so the test expects the
        // helper to add the device line and app version itself.
        String mail = Utils.getMailContent("%s|%s|%s|%s|%s", "Comics", "customer-1", "Great");
        String device = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " ";
        // The mail text is the failure message, so a failed run shows what was actually built. The
        // expected suffix pins version 2.20.1.
        assertTrue(mail, mail.startsWith("Comics|" + device) && mail.endsWith("|2.20.1|customer-1|Great"));
    }

    @Test
    public void likesCountAbbreviatesThousands() {
        assertEquals("9999", Utils.MathUtils.getCalculatedLikes("9999"));
        // 12999 gives 12k, not 13k, so thousands are cut off rather than rounded. 9999 is below
        // the cutoff and stays as it is.
        assertEquals("12k", Utils.MathUtils.getCalculatedLikes("12999"));
    }

    @Test
    public void linksNameImageStoreAndWebsite() {
        assertEquals("https://cdn.publisher.example/cover/resolve/i1?w=300&h=400", UrlUtils.getImageUrlForFeedRecyclerView("i1", 300, 400));
        // The trailing ampersand checks that the source parameter is followed by another query
        // parameter.
        assertTrue(UrlUtils.getPresspadWebsite(true).contains("source=kindle_fire&"));
        assertTrue(UrlUtils.getPresspadWebsite(false).contains("source=google_play&"));
        assertTrue(AppUtils.getAppStoreLink().endsWith("?id=com.welnebex.comicbookcreator"));
    }

    @Test
    public void networkCheckAndLinksOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(InternetUtils.isNetworkAvailable(activity));
        // Clearing the active network makes the same helper report no connection.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(InternetUtils.isNetworkAvailable(activity));

        // Installing the Chrome package gives the device a browser, which the next assert needs in
        // order to pass.
        shadowOf(activity.getPackageManager()).installPackage(packageInfo("com.android.chrome"));
        assertTrue(InternetUtils.shouldOpenViaCustomTabs(activity));

        InternetUtils.openLinkViaCustomTabs("https://example.org/issue", activity);
        Intent customTab = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://example.org/issue", customTab.getDataString());
        // The session extra marks the started intent as a Custom Tab rather than a plain view
        // intent.
        assertTrue(customTab.hasExtra("android.support.customtabs.extra.SESSION"));
        assertEquals(Intent.ACTION_VIEW, InternetUtils.getLinkIntent("https://example.org").getAction());
    }
}
