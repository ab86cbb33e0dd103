/*
 * Checks LLIronSourceManager's interstitial, rewarded-video and offerwall paths against the
 * IronSource SDK class, whose calls the tests read back from the "IronSource" log tag and whose
 * outcomes they steer through its test hooks. setUp registers new RecordingCallbacks for each ad
 * type on a new activity. SDK events reach those callbacks through the main looper, so the tests
 * idle before they check. The tests run in name order, so the test that runs before any init comes
 * first; each later test calls init again.
 */
package com.beldavel.LLIronSourceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.RecordingCallback;
import com.ironsource.mediationsdk.IronSource;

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

// The manager registers with the activity of its first call and the SDK is set up once, so the
// test before init runs first.
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LLIronSourceManagerTest {
    private final RecordingCallback videoPresent = new RecordingCallback();
    private final RecordingCallback videoDismiss = new RecordingCallback();
    private final RecordingCallback present = new RecordingCallback();
    private final RecordingCallback dismiss = new RecordingCallback();
    private final RecordingCallback loaded = new RecordingCallback();
    private final RecordingCallback offerwallReady = new RecordingCallback();
    private final RecordingCallback credits = new RecordingCallback();
    private final RecordingCallback offerwallPresent = new RecordingCallback();
    private ActivityController<LLActivity> controller;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(LLActivity.class).setup();
        LLIronSourceManager.LLIronSourceSetVideoCallbacks(videoPresent, videoDismiss);
        // The third interstitial callback is not checked by any test, so a throwaway recorder
        // fills it.
        LLIronSourceManager.LLIronSourceSetInterstitialCallbacks(present, dismiss, new RecordingCallback(), loaded);
        LLIronSourceManager.LLIronSourceSetOfferwallCallbacks(offerwallReady, credits, offerwallPresent);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void a_beforeInitNothingIsShownAndLifecycleReachesTheSdk() {
        // Before init, no ad may report as available, and no show call may reach a callback, even
        // after idling.
        assertFalse(LLIronSourceManager.LLIronSourceIsInterstitialAvailable());
        LLIronSourceManager.LLIronSourceShowInterstitial();
        LLIronSourceManager.LLIronSourceShowVideoAd();
        LLIronSourceManager.LLIronSourceShowOfferwall();
        idle();
        assertTrue(present.calls.isEmpty() && loaded.calls.isEmpty() && videoPresent.calls.isEmpty()
                && offerwallPresent.calls.isEmpty());

        // Pause and resume of the activity must reach the SDK even before init; they are checked
        // as the last two SDK log lines.
        controller.pause().resume();
        List<String> sdk = ShadowLog.getLogsForTag("IronSource").stream().map(l -> l.msg).toList();
        assertEquals(List.of("onPause", "onResume"), sdk.subList(sdk.size() - 2, sdk.size()));
    }

    @Test
    public void b_initVersionAndIntegration() {
        LLIronSourceManager.LLIronSourceInit("app-key");
        assertEquals("6.7.8", LLIronSourceManager.LLIronSourceGetVersion());
        LLIronSourceManager.LLIronSourceValidateIntegration();
        // Integration validation has to write exactly one IntegrationHelper line.
        assertEquals(1, ShadowLog.getLogsForTag("IntegrationHelper").size());
        assertTrue(ShadowLog.getLogsForTag("IronSource").stream().anyMatch(l -> l.msg.startsWith("init app-key")));
    }

    @Test
    public void interstitialLoadsShowsAndLoadsAgain() {
        LLIronSourceManager.LLIronSourceInit("app-key");
        // The interstitial is not available right after init; it becomes available only once the
        // idle delivers the loads, and the test expects two of them.
        assertFalse(LLIronSourceManager.LLIronSourceIsInterstitialAvailable());
        idle();
        assertEquals(2, loaded.calls.size());
        assertTrue(LLIronSourceManager.LLIronSourceIsInterstitialAvailable());

        // Showing reports "true" to the present callback and one dismiss, and the interstitial is
        // loaded again afterwards, so the loaded count goes from 2 to 3.
        LLIronSourceManager.LLIronSourceShowInterstitial();
        idle();
        assertEquals(List.of("true"), present.calls);
        assertEquals(1, dismiss.calls.size());
        assertEquals(3, loaded.calls.size());
    }

    @Test
    public void rewardedVideoCountsAsWatchedOnlyWhenRewarded() {
        LLIronSourceManager.LLIronSourceInit("app-key");
        idle();
        assertTrue(LLIronSourceManager.LLIronSourceIsVideoAvailable());
        LLIronSourceManager.LLIronSourceShowVideoAd();
        idle();
        // The first video is watched to the end and the second one is closed early, so the dismiss
        // callback gets "true" and then "false". The hook is static, so it is turned off again
        // before the asserts to keep it out of later tests.
        IronSource.setVideoClosedEarlyForTest(true);
        LLIronSourceManager.LLIronSourceShowVideoAd();
        idle();
        IronSource.setVideoClosedEarlyForTest(false);
        assertEquals(List.of("true", "true"), videoPresent.calls);
        assertEquals(List.of("true", "false"), videoDismiss.calls);
    }

    @Test
    public void offerwallIsReadyShownAndCredited() {
        LLIronSourceManager.LLIronSourceInit("app-key");
        idle();
        // The offerwall has to report ready after init and an idle.
        assertEquals(List.of("true"), offerwallReady.calls);
        LLIronSourceManager.LLIronSourceShowOfferwall();
        // The SDK's credit total is set to 30 before credits are asked for, and the credits
        // callback records "30,false".
        IronSource.setTotalCreditsForTest(30);
        LLIronSourceManager.LLIronSourceReceiveCredits();
        idle();
        assertEquals(List.of("true"), offerwallPresent.calls);
        assertEquals(List.of("30,false"), credits.calls);
    }
}
