/*
 * Calls the GooglePayManager singleton after launching AppActivity. It checks what reaches the
 * script through the JavaScript bridge log, and reads the BillingClient log for consumption.
 * Queries return nothing, and a purchase flow ends in failure code 4 unless the test calls
 * onPurchasesUpdated itself.
 */
package com.norvolio.pay.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.g;
import com.android.billingclient.api.i;

import org.cocos2dx.javascript.AppTestCase;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Billing against the unpaid stand-in; a paid purchase only comes from the test's own call.
 */
public class GooglePayManagerTest extends AppTestCase {

    /**
     * Data that purchase failures hand to the script: the flow's payload and product, wrapped in
     * single quotes.
     */
    private static final String GEM_DATA = "'{\"developerPayload\":\"p1\",\"productId\":\"gem_100\"}'";

    private final GooglePayManager manager = GooglePayManager.getInstance();

    @Test
    public void queriesFindNothingAndAPurchaseFlowEndsUnpaid() {
        launch();
        assertTrue(manager.areSubscriptionsSupported());
        // Only the subs query reaches the script, with an empty '{}' result; the inapp query adds
        // no line.
        manager.queryPurchases("subs");
        manager.queryPurchases("inapp");
        final List<Object> answer = new ArrayList<>();
        manager.querySkuDetailsAsync("inapp", Collections.singletonList("gem_100"),
                (int code, List<i> details) -> answer.addAll(Arrays.asList(code, details)));
        // The flow for gem_100 fails with code 4 and carries GEM_DATA.
        manager.initiatePurchaseFlow("inapp", "gem_100", "p1");
        idle();

        assertEquals(Arrays.asList(0, Collections.emptyList()), answer);
        assertEquals(Arrays.asList("IInAppBilling.onPurchasesGet('subs','{}','');",
                "IInAppBilling.onPurchaseFail(4,'inapp'," + GEM_DATA + ");"), scripts());
    }

    @Test
    public void purchaseResultsReachTheScript() throws Exception {
        launch();
        manager.initiatePurchaseFlow("inapp", "gem_100", "p1");
        idle();
        String first = "{\"purchaseToken\":\"t1\"}";
        String second = "{\"purchaseToken\":\"t2\"}";
        // Code 0 with two purchases gives one success call in which the JSONs and the tokens are
        // each joined with "|".
        manager.onPurchasesUpdated(0, Arrays.asList(new g(first), new g(second)));
        // A failure code with no purchases reports that code along with the data of the last flow
        // started.
        manager.onPurchasesUpdated(1, null);
        idle();

        assertEquals(Arrays.asList("IInAppBilling.onPurchaseFail(4,'inapp'," + GEM_DATA + ");",
                "IInAppBilling.onPurchaseSucc('inapp','" + first + "|" + second + "','t1|t2');",
                "IInAppBilling.onPurchaseFail(1,'inapp'," + GEM_DATA + ");"), scripts());
    }

    @Test
    public void withoutAClientAPurchaseFailsWithCode3() {
        launch();
        // Once the activity is destroyed, the flow fails with code 3.
        controller.pause().stop().destroy();
        manager.initiatePurchaseFlow("subs", "vip", "p2");
        idle();
        assertEquals(Collections.singletonList(
                "IInAppBilling.onPurchaseFail(3,'subs','{\"developerPayload\":\"p2\",\"productId\":\"vip\"}');"), scripts());
    }

    @Test
    public void aTokenIsConsumedOnce() {
        launch();
        manager.consumeAsync("token-once");
        // A second consume of the same token is not passed on, so the log holds one line.
        manager.consumeAsync("token-once");
        idle();
        assertEquals(Collections.singletonList("consume token-once"), logs("BillingClient"));
    }
}
