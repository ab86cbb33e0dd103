// Stand-in for the IronSource mediation SDK (an ad service, not served); it serves no ads. A
// non-empty app key makes it "ready"; its listener callbacks are posted to the main looper, never
// run inside the call that caused them.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;

/**
 * Keeps all ad state in static fields shared by every call; init must come first, since each later
 * call answers from the ready flag that it sets.
 */
public class IronSource {
    private static final String TAG = "IronSource";

    public enum AD_UNIT {
        REWARDED_VIDEO,
        INTERSTITIAL,
        OFFERWALL,
        BANNER
    }

    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static OfferwallListener offerwallListener;
    private static boolean ready;
    private static boolean interstitialLoaded;
    private static int totalCredits;
    private static int reportedCredits;
    private static boolean videoClosedEarly;

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    /**
     * Only logs here; the real SDK turns adapter debug logging on or off.
     */
    public static void setAdaptersDebug(boolean enabled) {
        Log.i(TAG, "setAdaptersDebug " + enabled);
    }

    /**
     * Only logs here; the real SDK tracks network state when asked to.
     */
    public static void shouldTrackNetworkState(Context context, boolean track) {
        Log.i(TAG, "shouldTrackNetworkState " + track);
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        ready = appKey != null && !appKey.isEmpty();
        Log.i(TAG, "init " + appKey + " " + Arrays.toString(adUnits) + " ready=" + ready);
        if (!ready) {
            return;
        }
        for (AD_UNIT unit : adUnits) {
            if (unit == AD_UNIT.REWARDED_VIDEO) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (rewardedVideoListener != null) {
                            rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
                        }
                    }
                });
            } else if (unit == AD_UNIT.OFFERWALL) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (offerwallListener != null) {
                            offerwallListener.onOfferwallAvailable(true);
                        }
                    }
                });
            }
        }
    }

    /**
     * No ad is fetched: the load succeeds exactly when init was given a key, while the real SDK
     * loads over the network and can fail for other reasons.
     */
    public static void loadInterstitial() {
        final boolean loaded = ready;
        interstitialLoaded = loaded;
        post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener == null) {
                    return;
                }
                if (loaded) {
                    interstitialListener.onInterstitialAdReady();
                } else {
                    interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(508, "Init failure"));
                }
            }
        });
    }

    public static void showInterstitial() {
        final boolean loaded = interstitialLoaded;
        interstitialLoaded = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener == null) {
                    return;
                }
                if (loaded) {
                    interstitialListener.onInterstitialAdOpened();
                    interstitialListener.onInterstitialAdShowSucceeded();
                    interstitialListener.onInterstitialAdClosed();
                } else {
                    interstitialListener.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show"));
                }
            }
        });
    }

    public static void showRewardedVideo() {
        post(new Runnable() {
            @Override
            public void run() {
                if (rewardedVideoListener == null) {
                    return;
                }
                if (ready) {
                    rewardedVideoListener.onRewardedVideoAdOpened();
                    rewardedVideoListener.onRewardedVideoAdStarted();
                    if (!videoClosedEarly) {
                        rewardedVideoListener.onRewardedVideoAdEnded();
                        // Every reward here is one fixed placement of one item, whatever placement
                        // the app set up on the server.
                        rewardedVideoListener.onRewardedVideoAdRewarded(new Placement("DefaultRewardedVideo", "Virtual Item", 1));
                    }
                    rewardedVideoListener.onRewardedVideoAdClosed();
                } else {
                    rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError(509, "No ads to show"));
                }
            }
        });
    }

    public static void showOfferwall() {
        post(new Runnable() {
            @Override
            public void run() {
                if (offerwallListener == null) {
                    return;
                }
                if (ready) {
                    offerwallListener.onOfferwallOpened();
                    offerwallListener.onOfferwallClosed();
                } else {
                    offerwallListener.onOfferwallShowFailed(new IronSourceError(509, "Offerwall not available"));
                }
            }
        });
    }

    /**
     * Reports the credits earned since the last ask, with the total.
     */
    public static void getOfferwallCredits() {
        final int credits = totalCredits - reportedCredits;
        final int total = totalCredits;
        final boolean answered = ready;
        if (answered) {
            reportedCredits = totalCredits;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (offerwallListener == null) {
                    return;
                }
                if (answered) {
                    offerwallListener.onOfferwallAdCredited(credits, total, false);
                } else {
                    offerwallListener.onGetOfferwallCreditsFailed(new IronSourceError(508, "Init failure"));
                }
            }
        });
    }

    /**
     * Only logs; the real SDK pauses its work along with the activity.
     */
    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    /**
     * For tests only: the user's credit total on the offerwall. The project's code never sets it.
     */
    public static void setTotalCreditsForTest(int credits) {
        totalCredits = credits;
    }

    /**
     * For tests only: the user closes the videos shown from now on before their end, so no reward
     * comes.
     */
    public static void setVideoClosedEarlyForTest(boolean closedEarly) {
        videoClosedEarly = closedEarly;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
