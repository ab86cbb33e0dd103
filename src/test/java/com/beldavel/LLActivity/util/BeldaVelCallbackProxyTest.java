/*
 * Checks that BeldaVelCallbackProxy forwards each OnCallback overload to a RecordingCallback in
 * call order, and on the thread its handler mode selects. callAll fires the ten overloads in a
 * fixed order, and ALL holds the strings they are expected to record, so most tests end by
 * comparing the recording with ALL. NotСontrol mode and a mode-less setCallback deliver during the
 * call itself. SaveThread posts to the looper of the thread that called setCallback, and UiThread
 * posts to the main looper. A proxy with no callback drops the calls.
 */
package com.beldavel.LLActivity.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.RecordingCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BeldaVelCallbackProxyTest {

    /**
     * Entries line up one for one with the calls in callAll, with arguments joined by commas:
     * OnCallback(2, true) is expected as "2,true", and the call with no arguments as the empty
     * string.
     */
    private static final List<String> ALL = Arrays.asList("", "1", "2,true", "s", "s,3", "a,b", "a,b,4",
            "a,b,true,false", "s,false", "true");

    /**
     * The order of these calls must match ALL, since the tests compare whole lists.
     */
    private static void callAll(BeldaVelCallbackProxy proxy) {
        proxy.OnCallback();
        proxy.OnCallback(1);
        proxy.OnCallback(2, true);
        proxy.OnCallback("s");
        proxy.OnCallback("s", 3);
        proxy.OnCallback("a", "b");
        proxy.OnCallback("a", "b", 4);
        proxy.OnCallback("a", "b", true, false);
        proxy.OnCallback("s", false);
        proxy.OnCallback(true);
    }

    @Test
    public void notControlCallsAtOnce() {
        RecordingCallback callback = new RecordingCallback();
        // No looper is idled here, so the list can only match if each call reaches the callback
        // before it returns.
        callAll(new BeldaVelCallbackProxy(callback, BeldaVelCallbackProxy.HandlerMode.NotСontrol));
        assertEquals(ALL, callback.calls);
    }

    @Test
    public void saveThreadPostsToTheThreadThatSetIt() throws Exception {
        final RecordingCallback callback = new RecordingCallback();
        // The proxy starts empty so that setCallback can be made on the setter thread, whose
        // looper SaveThread is expected to keep.
        final BeldaVelCallbackProxy proxy = new BeldaVelCallbackProxy();
        HandlerThread setter = new HandlerThread("setter");
        setter.start();
        final CountDownLatch set = new CountDownLatch(1);
        new Handler(setter.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                proxy.setCallback(callback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
                set.countDown();
            }
        });
        // callAll must not start until the mode has been set on the setter thread, or the calls
        // could find no callback.
        assertTrue(set.await(5, TimeUnit.SECONDS));

        callAll(proxy);
        // The setter looper runs its messages in order, so once this last post has run, all ten
        // posted callbacks have run before it.
        final CountDownLatch done = new CountDownLatch(1);
        new Handler(setter.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        setter.quit();

        assertEquals(ALL, callback.calls);
        // Delivery must happen on the thread that set the callback, not on the test thread that
        // made the calls.
        assertEquals(setter, callback.lastThread);
    }

    @Test
    public void uiThreadRunsOnTheActivitysThread() throws Exception {
        // The activity is started first because delivery is expected on its thread, which is the
        // main looper's thread.
        Robolectric.setupActivity(LLActivity.class);
        final RecordingCallback callback = new RecordingCallback();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                callAll(new BeldaVelCallbackProxy(callback, BeldaVelCallbackProxy.HandlerMode.UiThread));
            }
        });
        worker.start();
        worker.join();
        // The worker has finished, yet nothing is recorded: the calls wait in the paused main
        // looper until it is idled.
        assertTrue(callback.calls.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ALL, callback.calls);
        assertEquals(Looper.getMainLooper().getThread(), callback.lastThread);
    }

    @Test
    public void callsWithoutCallbackAreDropped() {
        BeldaVelCallbackProxy proxy = new BeldaVelCallbackProxy();
        // With no callback set, the calls must return without throwing.
        callAll(proxy);

        RecordingCallback callback = new RecordingCallback();
        proxy.setCallback(callback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        // Clearing the callback has to cancel SaveThread delivery as well; the main looper is
        // idled so that any posted call would show up in the list.
        proxy.setCallback(null);
        callAll(proxy);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(callback.calls.isEmpty());
    }

    @Test
    public void callbackSetWithoutModeIsCalledAtOnce() {
        RecordingCallback callback = new RecordingCallback();
        BeldaVelCallbackProxy proxy = new BeldaVelCallbackProxy();
        // Without a mode, the callback is expected to run during the call, as in NotСontrol.
        proxy.setCallback(callback);
        callAll(proxy);
        assertEquals(ALL, callback.calls);
    }
}
