// Stand-in for the Tenjin SDK (an attribution service, not served). It serves nothing real: each
// call writes to the log what the real SDK would send, and nothing leaves the machine.
package com.tenjin.android;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TenjinSDK {
    private static final String TAG = "TenjinSDK";
    private static final Map<String, TenjinSDK> instances = new HashMap<String, TenjinSDK>();

    private final String apiKey;

    private TenjinSDK(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * One instance per API key.
     */
    public static synchronized TenjinSDK getInstance(Activity activity, String apiKey) {
        TenjinSDK instance = instances.get(apiKey);
        if (instance == null) {
            instance = new TenjinSDK(apiKey);
            instances.put(apiKey, instance);
        }
        return instance;
    }

    public void connect() {
        send("connect");
    }

    public void eventWithName(String name) {
        send("event name=" + name);
    }

    public void eventWithNameAndValue(String name, String value) {
        send("event name=" + name + " value=" + value);
    }

    public void transaction(String productId, String currencyCode, int quantity, double unitPrice) {
        send("transaction product_id=" + productId + " currency=" + currencyCode + " quantity=" + quantity
                + " price=" + unitPrice);
    }

    public void transaction(String productId, String currencyCode, int quantity, double unitPrice,
                            String purchaseData, String dataSignature) {
        send("transaction product_id=" + productId + " currency=" + currencyCode + " quantity=" + quantity
                + " price=" + unitPrice + " receipt=" + purchaseData + " signature=" + dataSignature);
    }

    private void send(String what) {
        Log.i(TAG, what + " api_key=" + apiKey);
    }
}
