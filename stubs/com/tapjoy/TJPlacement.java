// Stand-in for the Tapjoy SDK (an ad service, not served); it serves no ads or currency.
// Content is "ready" once requested while connected; showing it reports show then dismiss.
package com.tapjoy;

import android.util.Log;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private boolean contentReady;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public void requestContent() {
        final boolean connected = Tapjoy.isConnected();
        Log.i("Tapjoy", "requestContent " + name);
        contentReady = connected;
        Tapjoy.post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    listener.onRequestSuccess(TJPlacement.this);
                    listener.onContentReady(TJPlacement.this);
                } else {
                    listener.onRequestFailure(TJPlacement.this, new TJError(0, "SDK not connected"));
                }
            }
        });
    }

    public void showContent() {
        if (!contentReady) {
            Log.w("Tapjoy", "No content ready for " + name);
            return;
        }
        contentReady = false;
        Tapjoy.post(new Runnable() {
            @Override
            public void run() {
                listener.onContentShow(TJPlacement.this);
                listener.onContentDismiss(TJPlacement.this);
            }
        });
    }
}
