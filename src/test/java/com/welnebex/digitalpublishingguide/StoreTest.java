/*
 * Calls PressPadConnectionHelper directly against the test store to check browsing, paid
 * purchases, issue downloads and promocodes, turning refusals into HTTP status codes. Tests that
 * need a customer first register one through checkUserRegistration.
 */
package com.welnebex.digitalpublishingguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnebex.digitalpublishingguide.helpers.DataManager;
import com.welnebex.digitalpublishingguide.helpers.SharedPreferencesHelper;
import com.welnebex.digitalpublishingguide.helpers.api.PressPadConnectionHelper;
import com.welnebex.digitalpublishingguide.helpers.repository.RepositoryContainer;
import com.welnebex.digitalpublishingguide.model.purchases.PurchaseBody;
import com.welnebex.digitalpublishingguide.model.shop.StoreInfo;

import io.reactivex.Single;

import java.util.List;

import org.junit.Test;

import retrofit2.HttpException;

public class StoreTest extends AppTestBase {

    private final PressPadConnectionHelper store = new PressPadConnectionHelper();

    /**
     * Blocks on the call; any success gives 200 whatever the reply was, an HttpException gives its
     * status, and any other error is rethrown.
     */
    private static int refusal(Single<?> call) {
        try {
            call.blockingGet();
            return 200;
        } catch (HttpException e) {
            return e.code();
        }
    }

    @Test
    public void browsesStorePagesAndSubscriptions() {
        StoreInfo info = store.getStoreInfo().blockingGet();
        assertEquals("Comics Weekly", info.title);
        assertEquals(List.of("issue-3"), store.getStoreIssues(info.title, info.apiUrl, 2).blockingGet().issues);
        assertEquals(List.of("issue-1", "issue-2"), store.getStoreIssues(info.title, info.apiUrl).blockingGet().issues);
        assertEquals(List.of("yearly"), store.getSubscriptions(info.title, info.apiUrl).blockingGet().subscriptions);
    }

    @Test
    public void purchaseCountsOnlyOncePaidAfterRestartToo() throws Exception {
        checkUserRegistration(() -> outcome != null);
        // Clearing the static and building a RepositoryContainer just for its constructor plays a
        // restart: the device id comes back from preferences, and the null DAO is never read
        // there.
        DataManager.deviceId = null;
        new RepositoryContainer(null, store, new SharedPreferencesHelper(app));
        PurchaseBody purchase = new PurchaseBody("issue-1", "order-1");
        // Before the order is paid, posting it is refused with 403 and grants nothing.
        assertEquals(403, refusal(store.postPurchase(purchase)));
        assertTrue(store.getUsersPurchases().blockingGet().productIds.isEmpty());

        server.markPaid("order-1");
        assertEquals(List.of("issue-1"), store.postPurchase(purchase).blockingGet().productIds);
        // After both posting and restoring, issue-1 is still listed only once.
        assertEquals(List.of("issue-1"), store.restorePurchases(purchase).blockingGet().productIds);
        assertEquals(List.of("issue-1"), store.getUsersPurchases().blockingGet().productIds);
    }

    @Test
    public void fullIssueOnlyForItsOwner() throws Exception {
        checkUserRegistration(() -> outcome != null);
        // A registered customer may fetch any known preview, but not a full issue it does not own;
        // an unknown product gives 404.
        assertTrue(store.downloadInfoAboutDemoMagazine("issue-2", null, "google").blockingGet().url.endsWith("/issue-2/preview.pdf"));
        assertEquals(403, refusal(store.downloadInfoAboutFullMagazine("issue-2", null, "google")));
        assertEquals(404, refusal(store.downloadInfoAboutDemoMagazine("issue-9", null, "google")));
    }

    @Test
    public void promocodeGrantsItsIssue() throws Exception {
        checkUserRegistration(() -> outcome != null);
        // An unknown code gives 404; once the code is added it grants issue-2 and the full
        // download opens. The customer id argument is null because the device id header names the
        // customer.
        assertEquals(404, refusal(store.postPromocode(null, "google", "FREE")));

        server.addPromocode("FREE", "issue-2");
        assertEquals("issue-2", store.postPromocode(null, "google", "FREE").blockingGet().productId);
        assertTrue(store.downloadInfoAboutFullMagazine("issue-2", null, "google").blockingGet().url.endsWith("/issue-2/download.pdf"));
    }
}
