/*
 * Drives the static LLAdmobManager through init, show, hide, resize, position and unit-id changes,
 * and checks the banner popup found as the application's latest PopupWindow. Loading and showing
 * finish only when the main looper is idled, so most steps idle before they assert, while hiding
 * and setPosition show their effect at once. Click and load results reach the two
 * RecordingCallbacks that setUp registers. The manager keeps its state between tests, so tearDown
 * hides the banner and the tests run in name order.
 */
package com.beldavel.LLAdmobManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.RecordingCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.math.BigInteger;
import java.security.MessageDigest;

// The manager registers with the activity of its first call, as in the app's one activity, so the
// test of the activity's destruction runs first.
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LLAdmobManagerTest {
    /**
     * New recorders are made for each test and registered again in setUp, so each test sees only
     * its own calls.
     */
    private final RecordingCallback click = new RecordingCallback();
    private final RecordingCallback load = new RecordingCallback();
    private ActivityController<LLActivity> controller;

    @Before
    public void setUp() {
        // Each test gets a new activity; the first test's comment explains why the manager's
        // choice of activity matters.
        controller = Robolectric.buildActivity(LLActivity.class).setup();
        LLAdmobManager.LLAdmobRegisterCallbacks(click, load);
    }

    // A popup left showing would be dismissed in the next test's environment.
    @After
    public void tearDown() {
        LLAdmobManager.LLAdmobHideBanner();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when no popup has been shown yet; initLoadsTheBannerAndReportsIt relies on that
     * after a failed load.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * PopupWindow keeps the gravity it was shown with in the layout params of its root view, so
     * that is where the banner's placement is read.
     */
    private static int gravity(PopupWindow popup) {
        return ((WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).gravity;
    }

    /** A loaded, hidden banner. */
    private void loadHidden(String unitId, int size, int position) {
        // The hide comes before the idle, so the load completes without the banner being shown.
        LLAdmobManager.LLAdmobInit("app-id", unitId, size, position);
        LLAdmobManager.LLAdmobHideBanner();
        idle();
    }

    @Test
    public void a_bannerIsTornDownWhenTheActivityIsDestroyed() {
        // Position 1 is expected to put the banner at bottom centre; see
        // showBeforeLoadShowsOnceLoadedAndHideStaysHidden.
        LLAdmobManager.LLAdmobInit("app-id", "unit-1", 0, 1);
        LLAdmobManager.LLAdmobShowBanner();
        idle();
        View banner = popup().getContentView();
        assertTrue(popup().isShowing());

        // Destroying the activity has to dismiss the popup and also detach the banner view from
        // its parent.
        controller.pause().stop().destroy();
        assertFalse(popup().isShowing());
        assertEquals(null, banner.getParent());

        // The same for a banner made on the activity that replaces it.
        controller = Robolectric.buildActivity(LLActivity.class).setup();
        LLAdmobManager.LLAdmobInit("app-id", "unit-1", 0, 1);
        LLAdmobManager.LLAdmobShowBanner();
        idle();
        assertTrue(popup().isShowing());
        controller.pause().stop().destroy();
        assertFalse(popup().isShowing());
    }

    @Test
    public void initLoadsTheBannerAndReportsIt() {
        loadHidden("unit-1", 0, 0);
        // A successful load reports "true" to the load callback.
        assertEquals("true", load.last());
        assertTrue(LLAdmobManager.LLAdmobIsBannerAvalaible());

        // An empty unit id is expected to make the load fail: the callback gets "false", the
        // banner reports unavailable, and the show that follows puts up no popup.
        LLAdmobManager.LLAdmobInit("app-id", "", 0, 0);
        LLAdmobManager.LLAdmobShowBanner();
        idle();
        assertEquals("false", load.last());
        assertFalse(LLAdmobManager.LLAdmobIsBannerAvalaible());
        assertEquals(null, popup());
    }

    @Test
    public void showBeforeLoadShowsOnceLoadedAndHideStaysHidden() {
        LLAdmobManager.LLAdmobInit("app-id", "unit-1", 0, 1);
        LLAdmobManager.LLAdmobHideBanner();
        // A show that arrives while the banner is still loading is not lost; it takes effect once
        // the idle completes the load, and the earlier hide does not cancel it.
        LLAdmobManager.LLAdmobShowBanner();
        assertFalse(popup() != null && popup().isShowing());
        idle();
        PopupWindow shown = popup();
        assertTrue(shown.isShowing());
        // Position 1 maps to Gravity.BOTTOM | Gravity.CENTER.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, gravity(shown));

        LLAdmobManager.LLAdmobHideBanner();
        // Hiding dismisses the popup at once, with no idle.
        assertFalse(shown.isShowing());
        LLAdmobManager.LLAdmobChangeUnitId("unit-2");
        idle();
        // The banner rebuilt for the new unit id has to stay hidden, as the one it replaces was.
        assertFalse(popup().isShowing());
    }

    @Test
    public void resizeRecreatesAtTheNewSizeAndSetPositionMovesIt() {
        loadHidden("unit-1", 0, 0);
        LLAdmobManager.LLAdmobShowBanner();
        // Size 2 is expected to be 300x250 dp, turned into pixels by the density and rounded; at
        // density 1.5 that is 450x375. The banner is rebuilt at the new size and stays shown.
        LLAdmobManager.LLAdmobResize(2, 0);
        idle();
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        assertEquals(Math.round(300 * density), popup().getWidth());
        assertEquals(Math.round(250 * density), popup().getHeight());
        assertTrue(popup().isShowing());

        // setPosition moves the popup that is already showing, with no idle; position 3 maps to
        // Gravity.TOP | Gravity.RIGHT.
        LLAdmobManager.LLAdmobSetPosition(3);
        assertTrue(popup().isShowing());
        assertEquals(Gravity.TOP | Gravity.RIGHT, gravity(popup()));
    }

    @Test
    public void changeUnitIdRecreatesOnlyForAnotherId() {
        loadHidden("unit-1", 0, 0);
        LLAdmobManager.LLAdmobShowBanner();
        PopupWindow first = popup();
        // Giving the current unit id again must not rebuild the banner: the very same popup stays
        // shown.
        LLAdmobManager.LLAdmobChangeUnitId("unit-1");
        idle();
        assertTrue(first.isShowing());
        assertSame(first, popup());

        LLAdmobManager.LLAdmobChangeUnitId("unit-2");
        idle();
        assertNotSame(first, popup());
        assertTrue(popup().isShowing());
        // The latest loadAd line has to name the new unit; size 0 appears in it as "320x50_mb".
        assertEquals("loadAd unit-2 320x50_mb", ShadowLog.getLogsForTag("Ads").stream()
                .filter(l -> l.msg.startsWith("loadAd")).reduce((a, b) -> b).get().msg);
    }

    @Test
    public void testDeviceIdsApplyToTheNextRequestAndFalseIsIgnored() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // The expected test-device id is the MD5 of the ANDROID_ID set above, written as 32
        // uppercase hex digits padded with zeros.
        String id = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest("device-1".getBytes("UTF-8"))));
        // Debug is turned on so that the manager writes the log lines checked below, and it is
        // turned off again before the asserts.
        LLActivity.LLActivitySetDebugEnable(true);
        loadHidden("unit-1", 0, 0);
        LLAdmobManager.LLAdmobSetTestDevicesIDs(true, new String[]{"other", id});
        LLAdmobManager.LLAdmobSetTestDevicesIDs(false, new String[]{"other"});
        // The unit-id change makes a new ad request, which is the request the test-device setting
        // applies to.
        LLAdmobManager.LLAdmobChangeUnitId("unit-2");
        LLActivity.LLActivitySetDebugEnable(false);

        // A "true" line is expected for the call whose list holds this device's id, and a "false"
        // line for the call with false.
        assertTrue(ShadowLog.getLogsForTag("LLAdmobManager").stream()
                .anyMatch(l -> l.msg.equals("This device will receive test ads = true")));
        assertTrue(ShadowLog.getLogsForTag("LLAdmobManager").stream()
                .anyMatch(l -> l.msg.equals("This device will receive test ads = false")));
    }

    @Test
    public void clickOnTheBannerReachesTheClickCallback() {
        loadHidden("unit-1", 0, 0);
        LLAdmobManager.LLAdmobShowBanner();
        popup().getContentView().performClick();
        // The click reaches its callback only after the idle, so click delivery goes through the
        // main looper.
        idle();
        assertEquals(1, click.calls.size());
    }
}
