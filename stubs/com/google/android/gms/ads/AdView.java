// Stand-in for the Google Mobile Ads SDK's AdView (an ad service; it serves no ads here): a plain
// solid banner that "loads" unless its unit id is missing, with callbacks posted to the main
// looper as the real SDK calls back later.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private static final int ERROR_CODE_INVALID_REQUEST = 1;

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        listener().onAdOpened();
                        listener().onAdLeftApplication();
                    }
                });
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "loadAd " + adUnitId + " " + adSize);
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    listener().onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                } else {
                    listener().onAdLoaded();
                }
            }
        });
    }

    public void pause() {
        Log.i("Ads", "pause " + adUnitId);
    }

    public void resume() {
        Log.i("Ads", "resume " + adUnitId);
    }

    public void destroy() {
        Log.i("Ads", "destroy " + adUnitId);
        destroyed = true;
    }

    private AdListener listener() {
        return adListener != null ? adListener : new AdListener() {
        };
    }

    // Posted to the main looper; nothing reaches the listener once the view is destroyed.
    private void postToMain(final Runnable action) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    action.run();
                }
            }
        });
    }
}
