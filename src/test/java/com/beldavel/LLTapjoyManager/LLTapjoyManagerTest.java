/*
 * Checks LLTapjoyManager's connect, content placement, currency and event calls against the Tapjoy
 * SDK class, whose calls the tests read back from the "Tapjoy" log tag and which has a hook to
 * award currency. Five RecordingCallbacks are registered on a new activity for each test, and
 * their results arrive once the main looper is idled. Because the balance carries over, the tests
 * run in name order: c_ leaves a balance of 6, and d_ builds on it.
 */
package com.beldavel.LLTapjoyManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.RecordingCallback;
import com.tapjoy.Tapjoy;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

// The manager registers with the activity of its first call, so the onStop test runs first; the
// currency balance lives on across the tests.
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LLTapjoyManagerTest {
    private final RecordingCallback initialized = new RecordingCallback();
    private final RecordingCallback present = new RecordingCallback();
    private final RecordingCallback dismiss = new RecordingCallback();
    private final RecordingCallback earn = new RecordingCallback();
    private final RecordingCallback spend = new RecordingCallback();
    private ActivityController<LLActivity> controller;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(LLActivity.class).setup();
        LLTapjoyManager.LLTapjoyManagerSetContentForPlacementCallbacks(initialized, present, dismiss, earn, spend);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns every Tapjoy log message so far, in order; the tests look at the last lines or
     * search the whole list.
     */
    private static List<String> sdk() {
        return ShadowLog.getLogsForTag("Tapjoy").stream().map(l -> l.msg).toList();
    }

    @Test
    public void a_initConnectsRequestsContentAndStopReachesTheSdk() {
        LLTapjoyManager.LLTapjoyManagerInit("sdk-key", true, "offerwall");
        idle();
        assertEquals(List.of("true"), initialized.calls);
        // The connect call carries the key and an option map that holds the logging flag passed to
        // init.
        assertTrue(sdk().contains("connect sdk-key {TJC_OPTION_ENABLE_LOGGING=true}"));
        assertTrue(sdk().contains("requestContent offerwall"));

        controller.pause().stop();
        // Stopping the activity must forward onActivityStop as the SDK's last call.
        assertEquals("onActivityStop", sdk().get(sdk().size() - 1));
    }

    @Test
    public void b_emptyKeyFailsToConnect() {
        LLTapjoyManager.LLTapjoyManagerInit("", false, "offerwall");
        idle();
        assertEquals(List.of("false"), initialized.calls);
        // The empty key shows up in the log as two spaces in a row after "connect".
        assertTrue(sdk().contains("connect  {TJC_OPTION_ENABLE_LOGGING=false}"));
    }

    @Test
    public void c_balanceEarnAndSpend() {
        LLTapjoyManager.LLTapjoyManagerInit("sdk-key", false, "offerwall");
        // Starting from 10 awarded: the balance query reports "10" to the earn callback, spending
        // 4 reports the new balance "6", and spending 7 reports "0". The 7 is not taken off,
        // because d_ finds 6 + 5 = 11.
        Tapjoy.awardCurrencyForTest(10);
        LLTapjoyManager.LLTapjoyManagerGetCurrencyBalance();
        LLTapjoyManager.LLTapjoyManagerSpendCurrency(4);
        LLTapjoyManager.LLTapjoyManagerSpendCurrency(7);
        idle();
        assertEquals(List.of("10"), earn.calls);
        assertEquals(List.of("6", "0"), spend.calls);
    }

    @Test
    public void d_contentLoadsShowsAndDismissReportsTheBalance() {
        LLTapjoyManager.LLTapjoyManagerInit("sdk-key", false, "offerwall");
        LLTapjoyManager.LLTapjoyManagerShowContentForPlacement();
        Tapjoy.awardCurrencyForTest(5);
        idle();
        // The placement name and "true" are reported when the content is shown.
        assertEquals(List.of("offerwall,true"), present.calls);
        // The dismiss callback reports the balance: the 6 left by c_ plus the 5 awarded here.
        assertEquals(List.of("11"), dismiss.calls);
        assertEquals(List.of("5"), earn.calls);

        LLTapjoyManager.LLTapjoyManagerShowContentForPlacement();
        idle();
        // A second show of the same placement must work again and report a second present.
        assertEquals(2, present.calls.size());
    }

    @Test
    public void logEventPutsTheCategoryFirst() {
        LLTapjoyManager.LLTapjoyManagerLogEvent("level_up", "progress", "p1", "p2");
        LLTapjoyManager.LLTapjoyManagerLogEvent("level_up", "progress", "p1", "p2", 3);
        // The manager takes the name before the category, but the SDK call lists the category
        // first; the optional value is added to the end.
        assertEquals(List.of("trackEvent category=progress name=level_up p1=p1 p2=p2",
                "trackEvent category=progress name=level_up p1=p1 p2=p2 value=3"), sdk().subList(sdk().size() - 2, sdk().size()));
    }
}
