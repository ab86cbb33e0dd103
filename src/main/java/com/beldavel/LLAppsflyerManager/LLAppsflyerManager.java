/*
 * Wraps the AppsFlyer SDK in static entry points that all delegate to one instance, which a nested
 * holder class creates on first use. LLInit registers a purchase-validation listener and a
 * conversion listener, starts tracking with the given key and sets SDK debug logging. The other
 * entry points record purchases and named events, or read the device's AppsFlyer ID. Every call
 * reaches the SDK through the activity stored in LLActivity.selfInstance, so that activity must
 * exist before any entry point is used.
 */
package com.beldavel.LLAppsflyerManager;

import android.app.Activity;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.LLCustomDebug;

import java.util.HashMap;
import java.util.Map;

public class LLAppsflyerManager {
    private static final String TAG = "LLAppsflyerManager";

    private LLAppsflyerManager() {
        LLCustomDebug.logDebug(TAG, "Start LLAppsflyerManager");
    }

    // Public
    public static void LLInit(String key, boolean needLog) {
        getInstance().initialize(key, needLog);
    }

    public static void LLLogPurchase(String key, String signature, String data, String currency, String price) {
        getInstance().logPurchase(key, signature, data, currency, price);
    }

    public static void LLLogRichEvent(String eventName, int parametersCount, String[] keys, String[] values) {
        getInstance().logRichEvent(eventName, parametersCount, keys, values);
    }

    public static String LLGetUserID() {
        return getInstance().getUserID();
    }

    // Singleton
    private static class Singleton {
        /**
         * Built when the holder class is first initialized, which happens on the first getInstance
         * call; Java class initialization runs this only once.
         */
        private final static LLAppsflyerManager instance = new LLAppsflyerManager();

        private static LLAppsflyerManager getInstance() {
            return instance;
        }
    }

    private static LLAppsflyerManager getInstance() {
        return Singleton.getInstance();
    }

    // Private methods


    private Activity getCurrentActivity() {
        return LLActivity.selfInstance;
    }

    private void initialize(String key, boolean needLog) {
        // Every callback body is empty, so the conversion and attribution data the SDK delivers
        // are received and dropped.
        class CustomConversionListener implements AppsFlyerConversionListener {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> map) {

            }

            @Override
            public void onInstallConversionFailure(String s) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {

            }

            @Override
            public void onAttributionFailure(String s) {

            }
        }

        // Results of validateAndTrackInAppPurchase calls made by logPurchase arrive here and are
        // only logged, not passed back to the caller.
        AppsFlyerLib.getInstance().registerValidatorListener(getCurrentActivity().getApplicationContext(),
                new AppsFlyerInAppPurchaseValidatorListener() {

                    @Override
                    public void onValidateInApp() {
                        LLCustomDebug.logDebug(TAG, "onValidateInApp");
                    }

                    @Override
                    public void onValidateInAppFailure(String error) {
                        LLCustomDebug.logDebug(TAG, "onValidateInAppFailure " + error);
                    }
                });

        AppsFlyerConversionListener conversionListener = new CustomConversionListener();
        AppsFlyerLib.getInstance().registerConversionListener(getCurrentActivity().getApplicationContext(), conversionListener);

        // Tracking is started against the Application object, not the activity, with the key
        // passed to LLInit.
        AppsFlyerLib.getInstance().startTracking(getCurrentActivity().getApplication(), key);
        AppsFlyerLib.getInstance().setDebugLog(needLog);

        LLCustomDebug.logDebug(TAG, "LLAppsflyerManager initialize");
    }

    private String getUserID() {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(getCurrentActivity());
    }

    private void logPurchase(String key, String signature, String data, String currency, String price) {
        LLCustomDebug.logDebug(TAG, "logPurchase " + price + " " + currency + "\npublicKey: " + key + "\ndataSignature: " + signature + "\npurchaseData: " + data);
        // Argument order differs from this method's parameters: price goes before currency. The
        // trailing null means no extra event values are sent with the purchase.
        AppsFlyerLib.getInstance().validateAndTrackInAppPurchase(
                getCurrentActivity().getApplicationContext(),
                key,
                signature,
                data,
                price,
                currency, null);
    }

    private void logRichEvent(String eventName, int parametersCount, String[] keys, String[] values) {
        LLCustomDebug.logDebug(TAG, "logEvent " + eventName + ", numParameters " + parametersCount);
        Map<String, Object> eventValues = new HashMap<>();
        // Pairs keys[i] with values[i] over keys.length, and parametersCount is only logged. For
        // example, keys {"level","score"} and values {"3","120"} give {level=3, score=120}. A
        // repeated key keeps its last value. A null for either array sends the event with an empty
        // map.
        if (keys != null && values != null) {
            for (int i = 0; i < keys.length; i++) {
                eventValues.put(keys[i], values[i]);
                LLCustomDebug.logDebug(TAG, "Key: " + keys[i] + "; value: " + values[i]);
            }
        }
        AppsFlyerLib.getInstance().trackEvent(getCurrentActivity(), eventName, eventValues);
    }
}
