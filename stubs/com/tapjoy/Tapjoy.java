// Stand-in for the Tapjoy SDK (an ad service, not served); it serves no ads or currency.
// A non-empty SDK key connects. The currency balance starts at 0 and only a test raises it.
// Listener callbacks are posted to the main looper, never run inside the call that caused them.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Hashtable;

/**
 * Keeps connection and currency state in static fields shared by all calls, and TJPlacement reads
 * the connected flag, so connect must come first.
 */
public class Tapjoy {
    private static final String TAG = "Tapjoy";
    private static final String CURRENCY = "Coins";

    private static boolean connected;
    private static TJEarnedCurrencyListener earnedCurrencyListener;
    private static int balance;
    private static int lastAnsweredBalance;

    public static void connect(Context context, String sdkKey, Hashtable<String, ?> flags,
                               final TJConnectListener listener) {
        // The flags are only logged, and any non-empty key connects; the real SDK checks the key
        // with its servers.
        final boolean success = sdkKey != null && !sdkKey.isEmpty();
        connected = success;
        Log.i(TAG, "connect " + sdkKey + " " + flags);
        post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    listener.onConnectSuccess();
                } else {
                    listener.onConnectFailure();
                }
            }
        });
    }

    public static boolean isConnected() {
        return connected;
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
        earnedCurrencyListener = listener;
    }

    /**
     * Answers the balance; a rise since the last answer goes first to the earned-currency listener.
     */
    public static void getCurrencyBalance(final TJGetCurrencyBalanceListener listener) {
        if (!connected) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onGetCurrencyBalanceResponseFailure("SDK not connected");
                }
            });
            return;
        }
        final int current = balance;
        final int earned = balance - lastAnsweredBalance;
        lastAnsweredBalance = balance;
        post(new Runnable() {
            @Override
            public void run() {
                if (earned > 0 && earnedCurrencyListener != null) {
                    earnedCurrencyListener.onEarnedCurrency(CURRENCY, earned);
                }
                listener.onGetCurrencyBalanceResponse(CURRENCY, current);
            }
        });
    }

    public static void spendCurrency(final int amount, final TJSpendCurrencyListener listener) {
        final boolean spent = connected && amount <= balance;
        if (spent) {
            balance -= amount;
            lastAnsweredBalance = balance;
        }
        final int current = balance;
        post(new Runnable() {
            @Override
            public void run() {
                if (spent) {
                    listener.onSpendCurrencyResponse(CURRENCY, current);
                } else {
                    listener.onSpendCurrencyResponseFailure("Balance too low or SDK not connected");
                }
            }
        });
    }

    /**
     * Only logs here; the real SDK sends the event to its servers.
     */
    public static void trackEvent(String category, String name, String parameter1, String parameter2) {
        Log.i(TAG, "trackEvent category=" + category + " name=" + name + " p1=" + parameter1 + " p2=" + parameter2);
    }

    public static void trackEvent(String category, String name, String parameter1, String parameter2, long value) {
        Log.i(TAG, "trackEvent category=" + category + " name=" + name + " p1=" + parameter1 + " p2=" + parameter2
                + " value=" + value);
    }

    /**
     * Only logs; the real SDK uses these calls to track sessions.
     */
    public static void onActivityStart(Activity activity) {
        Log.i(TAG, "onActivityStart");
    }

    public static void onActivityStop(Activity activity) {
        Log.i(TAG, "onActivityStop");
    }

    /**
     * For tests only: credits the user, as an offer completed on the server would.
     */
    public static void awardCurrencyForTest(int amount) {
        balance += amount;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
