/*
 * Robolectric tests of LLActivity as the Unity host. They cover which permissions it asks for at
 * launch, how it passes lifecycle events and activity results to its handlers, and when it reports
 * the app going to the background or foreground. They also cover its toast, the debug-log switch
 * and LLCustomPreferences storage. The helpers record what reaches them, so each test compares
 * ordered event lists.
 */
package com.beldavel.LLActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import org.robolectric.RuntimeEnvironment;

import com.TormeDex.Unit;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.LLCustomPreferences;
import com.beldavel.LLActivity.util.LLInterfaces;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LLActivityTest {

    /**
     * The order matters. Tests slice this array, so [1,4) is all but READ_PHONE_STATE and [0,3) is
     * all but SYSTEM_ALERT_WINDOW.
     */
    private static final String[] NEEDED = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SYSTEM_ALERT_WINDOW};

    /**
     * Records each lifecycle call by name, and results as "result" plus the request code. handles
     * is the value returned from onActivityResult.
     */
    private static class RecordingHandler implements LLInterfaces.ILLActivityListener {
        final List<String> events = new ArrayList<String>();
        final boolean handles;

        RecordingHandler(boolean handles) {
            this.handles = handles;
        }

        @Override public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            events.add("result" + requestCode);
            return handles;
        }
        @Override public void onDestroy() { events.add("destroy"); }
        @Override public void onPause() { events.add("pause"); }
        @Override public void onResume() { events.add("resume"); }
        @Override public void onStop() { events.add("stop"); }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void launchAsksForMissingPermissionsWithRequestCodeOne() {
        // With READ_PHONE_STATE already granted, the launch should ask for the other three under
        // request code 1.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LLActivity activity = Robolectric.setupActivity(LLActivity.class);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(Arrays.copyOfRange(NEEDED, 1, 4), request.requestedPermissions);

        shadowOf(app()).grantPermissions(NEEDED);
        LLActivity granted = Robolectric.setupActivity(LLActivity.class);
        // Once every permission is granted, no request is made.
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void contextOverloadAsksForAnActivity() {
        LLActivity activity = Robolectric.setupActivity(LLActivity.class);
        shadowOf(app()).grantPermissions(Manifest.permission.SYSTEM_ALERT_WINDOW);
        // The cast picks the Context overload. The request still lands on the activity, for the
        // three permissions not yet granted.
        Unit.requestNeedPermissions((Context) activity);
        assertArrayEquals(Arrays.copyOfRange(NEEDED, 0, 3), shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void handlersGetLifecycleUntilRemoved() {
        // setup() drives the activity through create, start and resume.
        ActivityController<LLActivity> controller = Robolectric.buildActivity(LLActivity.class).setup();
        RecordingHandler kept = new RecordingHandler(false);
        RecordingHandler removed = new RecordingHandler(false);
        controller.get().AddHandler(kept);
        controller.get().AddHandler(removed);

        // Both handlers see this pause and resume. After RemoveHandler, only kept sees the later
        // pause, stop and destroy.
        controller.pause().resume();
        controller.get().RemoveHandler(removed);
        controller.pause().stop().destroy();

        assertEquals(Arrays.asList("pause", "resume", "pause", "stop", "destroy"), kept.events);
        assertEquals(Arrays.asList("pause", "resume"), removed.events);
    }

    @Test
    public void activityResultStopsAtFirstHandlerExceptForCode5000() {
        LLActivity activity = Robolectric.setupActivity(LLActivity.class);
        RecordingHandler first = new RecordingHandler(true);
        RecordingHandler second = new RecordingHandler(false);
        activity.AddHandler(first);
        activity.AddHandler(second);

        // Code 7 stops at first, which returns true. Code 5000 reaches both handlers even though
        // first returns true.
        activity.onActivityResult(7, 0, null);
        activity.onActivityResult(5000, 0, null);

        assertEquals(Arrays.asList("result7", "result5000"), first.events);
        assertEquals(Collections.singletonList("result5000"), second.events);
    }

    @Test
    public void visibleStateReportsBackgroundAtStopAndForegroundAtRestart() {
        ActivityController<LLActivity> controller = Robolectric.buildActivity(LLActivity.class).setup();
        RecordingCallback callback = new RecordingCallback();
        LLActivity.LLActivitySetCallbackChangeVisibleState(callback);

        // Before the process list is changed, stopping should not call back.
        controller.pause().stop();
        assertTrue("the app is still in the foreground", callback.calls.isEmpty());
        controller.restart();

        // This package listed with IMPORTANCE_CACHED makes the app look like it is in the
        // background when it stops.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                app().getPackageName(), 1, new String[]{app().getPackageName()});
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(background));

        controller.pause().stop();
        assertTrue("delivered through the setter's looper, not at once", callback.calls.isEmpty());
        // Running the main looper delivers the posted call, which records "false".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("false"), callback.calls);

        // Restarting the activity posts "true" the same way.
        controller.restart();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("false", "true"), callback.calls);
        // The callback ran on the main looper's thread.
        assertEquals(Looper.getMainLooper().getThread(), callback.lastThread);
    }

    @Test
    public void showToastShowsTextOnlyAfterCreate() {
        // Clearing the static instance stops an activity from an earlier test from counting, so no
        // toast can be shown before a create.
        LLActivity.selfInstance = null;
        LLActivity.LLActivityShowToast("too early");
        assertNull(ShadowToast.getLatestToast());

        Robolectric.setupActivity(LLActivity.class);
        LLActivity.LLActivityShowToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void debugEnableTurnsPluginLogOnAndOff() {
        // Only messages logged while the switch is on reach the log.
        LLActivity.LLActivitySetDebugEnable(true);
        LLCustomDebug.logDebug("DebugTag", "shown");
        LLActivity.LLActivitySetDebugEnable(false);
        LLCustomDebug.logDebug("DebugTag", "hidden");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DebugTag");
        assertEquals(1, logs.size());
        assertEquals("shown", logs.get(0).msg);
        // Logged at DEBUG level, by Log.d in LLCustomDebug.
        assertEquals(Log.DEBUG, logs.get(0).type);
    }

    @Test
    public void preferencesPutGetRemoveAndClearInTheActivitysFile() {
        LLActivity activity = Robolectric.setupActivity(LLActivity.class);
        LLCustomPreferences.putBoolean(activity, "b", true);
        LLCustomPreferences.putInt(activity, "i", 42);
        LLCustomPreferences.putString(activity, "s", "text");
        LLCustomPreferences.putStringSet(activity, "set", new HashSet<String>(Arrays.asList("x", "y")));

        assertTrue(LLCustomPreferences.getBoolean(activity, "b", false));
        assertEquals(42, LLCustomPreferences.getInt(activity, "i", 0));
        assertEquals("text", LLCustomPreferences.getString(activity, "s", null));
        assertEquals(new HashSet<String>(Arrays.asList("x", "y")), LLCustomPreferences.getStringSet(activity, "set", null));
        // The values live in the private preferences file named after LLActivity's class name.
        assertEquals(42, activity.getSharedPreferences(LLActivity.class.getName(), Context.MODE_PRIVATE).getInt("i", 0));

        LLCustomPreferences.remove(activity, "i");
        // A removed key reads back as the given default.
        assertEquals(-1, LLCustomPreferences.getInt(activity, "i", -1));
        // clear empties the file, so every key falls back to its default.
        LLCustomPreferences.clear(activity);
        assertEquals("default", LLCustomPreferences.getString(activity, "s", "default"));
        assertFalse(LLCustomPreferences.getBoolean(activity, "b", false));
    }
}
