/*
 * Exercises LLAppsflyerManager against the AppsFlyer SDK: init stores the dev key in
 * AppsFlyerProperties, the user id is fixed for the install, and rich events and purchases show up
 * as SDK log lines. The SDK does its work on its own threads, so the tests poll the log with
 * waitForLog instead of asserting straight away.
 */
package com.beldavel.LLAppsflyerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.appsflyer.AppsFlyerProperties;
import com.beldavel.LLActivity.LLActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.function.Predicate;

// Runs on the real AppsFlyer SDK, which works on background threads and has no network here.
@RunWith(RobolectricTestRunner.class)
public class LLAppsflyerManagerTest {

    @Before
    public void setUp() {
        Robolectric.setupActivity(LLActivity.class);
        // Debug is turned on so that the manager writes lines such as onValidateInAppFailure to
        // the log.
        LLActivity.LLActivitySetDebugEnable(true);
        LLAppsflyerManager.LLInit("dev-key-1", true);
    }

    /**
     * Makes up to 150 rounds; each idles the main looper, checks the tag's messages, skipping null
     * ones, and then sleeps 100 ms, so it gives up after about 15 seconds. It returns false rather
     * than throwing, so the caller's assertTrue reports the timeout.
     */
    private static boolean waitForLog(String tag, Predicate<String> message) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg != null && message.test(l.msg))) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    @Test
    public void initStartsTrackingWithTheKey() {
        assertEquals("dev-key-1", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY));
    }

    @Test
    public void userIdIsTheSdksIdForThisInstall() {
        String id = LLAppsflyerManager.LLGetUserID();
        assertFalse(id.isEmpty());
        // A second call must return the same id.
        assertEquals(id, LLAppsflyerManager.LLGetUserID());
    }

    @Test
    public void richEventIsSentWithItsPairsOrEmpty() throws Exception {
        // Keys and values are paired by index, and the count gives how many pairs are used: here
        // k1 with v1 and k2 with v2.
        LLAppsflyerManager.LLLogRichEvent("level_up", 2, new String[]{"k1", "k2"}, new String[]{"v1", "v2"});
        // A count of 0 with null arrays is expected to send an empty value map, which the SDK logs
        // as "{}".
        LLAppsflyerManager.LLLogRichEvent("no_values", 0, null, null);

        // The event values are logged as a JSON string nested inside JSON, so their quotes appear
        // escaped.
        assertTrue(waitForLog("AppsFlyer_4.8.13", m -> m.contains("\"eventName\":\"level_up\"")
                && m.contains("\\\"k1\\\":\\\"v1\\\"") && m.contains("\\\"k2\\\":\\\"v2\\\"")));
        assertTrue(waitForLog("AppsFlyer_4.8.13", m -> m.contains("\"eventName\":\"no_values\"")
                && m.contains("\"eventValue\":\"{}\"")));
    }

    @Test
    public void purchaseGoesToValidationAndItsFailureReachesTheListener() throws Exception {
        LLAppsflyerManager.LLLogPurchase("public-key", "signature", "{\"orderId\":\"1\"}", "USD", "0.99");

        assertTrue(waitForLog("AppsFlyer_4.8.13", m -> m.equals("Validate in app called with parameters: {\"orderId\":\"1\"} 0.99 USD")));
        // With no network here, the validation fails, and the failure has to reach the manager's
        // listener, which logs it.
        assertTrue(waitForLog("LLAppsflyerManager", m -> m.startsWith("onValidateInAppFailure")));
    }
}
