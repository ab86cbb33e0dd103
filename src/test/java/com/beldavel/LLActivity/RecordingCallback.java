/*
 * Every overload funnels into record, so tests compare plain strings. For example,
 * OnCallback(true) becomes "true", OnCallback("a", 2) becomes "a,2", and the no-argument overload
 * adds an empty string.
 */
package com.beldavel.LLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper playing a Unity script's callback: records each call's arguments and thread.
 */
public class RecordingCallback implements ILLLibSetCallback {
    /**
     * Filled on whichever thread calls back; the tests read it after idling the main looper.
     */
    public final List<String> calls = new ArrayList<String>();
    public Thread lastThread;

    private void record(Object... args) {
        StringBuilder call = new StringBuilder();
        for (Object arg : args) {
            // A comma is added only between arguments, so a single argument has none.
            call.append(call.length() == 0 ? "" : ",").append(arg);
        }
        calls.add(call.toString());
        // Replaced on each call, so it holds the thread of the latest call only.
        lastThread = Thread.currentThread();
    }

    public String last() {
        // null when nothing has been recorded yet.
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    @Override public void OnCallback() { record(); }
    @Override public void OnCallback(int i) { record(i); }
    @Override public void OnCallback(int i, boolean b) { record(i, b); }
    @Override public void OnCallback(String s) { record(s); }
    @Override public void OnCallback(String s, int i) { record(s, i); }
    @Override public void OnCallback(String s1, String s2) { record(s1, s2); }
    @Override public void OnCallback(String s1, String s2, int i) { record(s1, s2, i); }
    @Override public void OnCallback(String s1, String s2, boolean b1, boolean b2) { record(s1, s2, b1, b2); }
    @Override public void OnCallback(String s, boolean b) { record(s, b); }
    @Override public void OnCallback(boolean b) { record(b); }
}
