/*
 * Checks LLTenjinManager's connect, event and transaction calls by reading the lines the Tenjin
 * SDK logs under "TenjinSDK". Each test starts an activity and inits with its own key, so each
 * expected line can carry that key. The tests run in name order, so the resume test comes first.
 */
package com.beldavel.LLTenjinManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.beldavel.LLActivity.LLActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

// The manager registers with the activity of its first call, so the resume test runs first.
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LLTenjinManagerTest {

    /**
     * Returns every TenjinSDK line so far, in order; the tests compare the whole list.
     */
    private static List<String> sent() {
        return ShadowLog.getLogsForTag("TenjinSDK").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void a_initConnectsWithTheKeyAndAgainOnEachResume() {
        ActivityController<LLActivity> controller = Robolectric.buildActivity(LLActivity.class).setup();
        LLTenjinManager.LLTenjinManagerInit("key-1");
        assertEquals(List.of("connect api_key=key-1"), sent());

        // Resuming the activity must connect again with the same key, which gives a second connect
        // line.
        controller.pause().resume();
        assertEquals(List.of("connect api_key=key-1", "connect api_key=key-1"), sent());
    }

    @Test
    public void eventsAreSentWithTheirValue() {
        Robolectric.setupActivity(LLActivity.class);
        LLTenjinManager.LLTenjinManagerInit("key-2");
        LLTenjinManager.LLTenjinManagerLogEvent("tutorial_done");
        // The value is given as a string and is logged as value=7.
        LLTenjinManager.LLTenjinManagerLogEventWithParam("level", "7");

        assertEquals(List.of("connect api_key=key-2", "event name=tutorial_done api_key=key-2",
                "event name=level value=7 api_key=key-2"), sent());
    }

    @Test
    public void transactionsParseThePrice() {
        Robolectric.setupActivity(LLActivity.class);
        LLTenjinManager.LLTenjinManagerInit("key-3");
        LLTenjinManager.LLTenjinManagerCompleteTransaction("gems", "USD", 2, "0.99");
        // The six-argument form adds the receipt and the signature, and the price string is
        // parsed, so "1.5" is logged as 1.5.
        LLTenjinManager.LLTenjinManagerCompleteTransaction("gems", "USD", 1, "1.5", "{data}", "sig");

        assertEquals(List.of("connect api_key=key-3",
                "transaction product_id=gems currency=USD quantity=2 price=0.99 api_key=key-3",
                "transaction product_id=gems currency=USD quantity=1 price=1.5 receipt={data} signature=sig api_key=key-3"), sent());
        // A price that can't be parsed is not handled inside the manager: the
        // NumberFormatException reaches the caller.
        assertThrows(NumberFormatException.class,
                () -> LLTenjinManager.LLTenjinManagerCompleteTransaction("gems", "USD", 1, "free"));
    }
}
