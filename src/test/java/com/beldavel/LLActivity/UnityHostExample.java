package com.beldavel.LLActivity;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/**
 * Starts the app as Android would: the Application (the loader shell), then LLActivity as the
 * launcher does; sends it to the background and back, and finishes it. It plays the Unity script's
 * part only by turning on the plug-ins' log and setting the visible-state callback.
 * Run: mvn -q test -Dtest=UnityHostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() {
        LLActivity.LLActivitySetDebugEnable(true);
        System.out.println("== launch");
        ActivityController<LLActivity> controller = Robolectric.buildActivity(LLActivity.class).create().start().resume();
        LLActivity.LLActivitySetCallbackChangeVisibleState(new RecordingCallback() {
            @Override
            public void OnCallback(boolean visible) {
                System.out.println("visible-state callback: " + visible);
            }
        });

        System.out.println("== home button: the app goes to the background");
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, new String[]{app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== back to the app");
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== finish");
        controller.pause().stop().destroy();
    }
}
