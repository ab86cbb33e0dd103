// Stand-in for the Tapjoy SDK (an ad service, not served); it serves no ads or currency.
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
