/*
 * Wraps the Tenjin SDK behind static entry points that forward to one lazily created instance.
 * Init stores the API key in a static field and connects. The activity listener connects again on
 * each resume, and each event or transaction call fetches the SDK instance with the stored key.
 * Init therefore has to run before the other calls, so that they use the intended key.
 */
package com.beldavel.LLTenjinManager;

import android.app.Activity;
import android.content.Intent;

import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.LLInterfaces;
import com.tenjin.android.TenjinSDK;

public class LLTenjinManager {

    /**
     * Registers the resume listener on LLActivity.selfInstance, so that activity must exist before
     * the first static call.
     */
    private LLTenjinManager() {
        LLCustomDebug.logDebug(TAG, "Start LLTenjinManager");
        LLActivity.selfInstance.AddHandler(_activityListener);
    }

    /**
     * Class initialization of this holder creates the instance once, on the first getInstance
     * call.
     */
    private static class Singleton {

        private static final LLTenjinManager instance = new LLTenjinManager();

        private static LLTenjinManager getInstance() {
            return instance;
        }
    }

    private static LLTenjinManager getInstance() {
        return Singleton.getInstance();
    }

    private static final String TAG = "LLTenjinManager";
    /**
     * Static, and set only by initialize; every TenjinSDK.getInstance call here reads it.
     */
    private static String apiKey = "";

    private LLInterfaces.ILLActivityListener _activityListener = new LLInterfaces.ILLActivityListener() {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return false;
        }

        @Override
        public void onResume() {
            // A connect is made on every resume, in addition to the one in initialize.
            TenjinSDK instance = TenjinSDK.getInstance(getCurrentActivity(), apiKey);
            instance.connect();
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onPause() {
        }
    };

    /**
     * Returns the same listener that the constructor has already registered.
     */
    public LLInterfaces.ILLActivityListener getActivityListener() {
        return _activityListener;
    }

    public static void LLTenjinManagerInit(String key) {
        getInstance().initialize(key);
    }

    public static void LLTenjinManagerLogEvent(String eventName) {
        getInstance().logEvent(eventName);
    }

    public static void LLTenjinManagerLogEventWithParam(String eventName, String eventValue) {
        getInstance().logEventWithParam(eventName, eventValue);
    }

    public static void LLTenjinManagerCompleteTransaction(
            String productId, String currencyCode, int quantity, String price) {
        getInstance().completeTransaction(productId, currencyCode, quantity, price);
    }

    public static void LLTenjinManagerCompleteTransaction(
            String productId, String currencyCode, int quantity, String price,
            String purchaseData, String signature) {
        getInstance().completeTransaction(productId, currencyCode, quantity, price,
                purchaseData, signature);
    }

    private Activity getCurrentActivity() {
        return LLActivity.selfInstance;
    }

    private void initialize(String key) {
        apiKey = key;
        TenjinSDK instance = TenjinSDK.getInstance(getCurrentActivity(), apiKey);
        instance.connect();
        LLCustomDebug.logDebug(TAG, "initialize");
    }

    private void logEvent(String eventName) {
        LLCustomDebug.logDebug(TAG, "logEvent " + eventName);
        TenjinSDK instance = TenjinSDK.getInstance(getCurrentActivity(), apiKey);
        instance.eventWithName(eventName);
    }

    private void logEventWithParam(String eventName, String eventValue) {
        LLCustomDebug.logDebug(TAG, "logEvent " + eventName + " with param " + eventValue);
        TenjinSDK instance = TenjinSDK.getInstance(getCurrentActivity(), apiKey);
        instance.eventWithNameAndValue(eventName, eventValue);
    }

    /**
     * The price string is parsed with Double.parseDouble, so "0.99" is sent as 0.99. A non-numeric
     * price throws NumberFormatException and a null price throws NullPointerException, before
     * anything is sent.
     */
    private void completeTransaction(String productId, String currencyCode, int quantity, String price) {
        TenjinSDK instance = TenjinSDK.getInstance(getCurrentActivity(), apiKey);
        instance.transaction(productId, currencyCode, quantity, Double.parseDouble(price));
    }

    /**
     * Same parsing as the other overload, but it also passes the purchase data and signature to
     * the SDK, and it logs them first.
     */
    private void completeTransaction(
            String productId, String currencyCode, int quantity, String price,
            String purchaseData, String signature) {
        LLCustomDebug.logDebug(TAG, "completeTransaction " + productId + " " + price + " " + currencyCode + "\n" +
                "purchaseData: " + purchaseData + "\nsignature: " + signature);
        TenjinSDK instance = TenjinSDK.getInstance(getCurrentActivity(), apiKey);
        instance.transaction(productId, currencyCode, quantity, Double.parseDouble(price),
                purchaseData, signature);
    }
}
