/*
 * Bridges IronSource mediation for interstitials, rewarded video and the offerwall to the host
 * through static entry points that delegate to one holder-created instance. The constructor
 * registers an activity listener with LLActivity.selfInstance so pause and resume reach
 * IronSource. Initialize installs three SDK listeners, starts the SDK for all three ad units and
 * requests a first interstitial. The listener callbacks update availability flags, which the show
 * and is-available methods read, and forward events to host callbacks wrapped in
 * BeldaVelCallbackProxy. The interstitial and video handlers call their proxies without null
 * checks, so those Set…Callbacks methods must run before the SDK reports such events; offerwall
 * proxies are checked.
 */
package com.beldavel.LLIronSourceManager;

import android.app.Activity;
import android.content.Intent;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.LLInterfaces;
import com.beldavel.LLActivity.util.BeldaVelCallbackProxy;

public class LLIronSourceManager {
    /**
     * Passed to setAdaptersDebug in initialize; false keeps adapter debug output off.
     */
    private static final boolean TEST = false;

    private static final String TAG = "LLIronSourceManager";
    /**
     * Returned unchanged by LLIronSourceGetVersion; it is a fixed string, not read from the SDK.
     */
    private static final String IRON_SOURCE_SDK_VERSION = "6.7.8";

    /**
     * Forwards only pause and resume to IronSource. onActivityResult returns false, so no activity
     * result is consumed here.
     */
    private LLInterfaces.ILLActivityListener _activityListener = new LLInterfaces.ILLActivityListener() {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return false;
        }

        @Override
        public void onPause() {
            IronSource.onPause(LLActivity.selfInstance);
        }

        @Override
        public void onResume() {
            IronSource.onResume(LLActivity.selfInstance);
        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {

        }
    };

    private static LLIronSourceManager instanceTest;
    private BeldaVelCallbackProxy _callbackInterstitialClicked;
    private BeldaVelCallbackProxy _callbackInterstitialDidDismiss;
    private BeldaVelCallbackProxy _callbackInterstitialDidPresent;
    private BeldaVelCallbackProxy _callbackInterstitialLoaded;
    private BeldaVelCallbackProxy _callbackOfferwallCreditsReceived;
    private BeldaVelCallbackProxy _callbackOfferwallDidPresent;
    private BeldaVelCallbackProxy _callbackOfferwallIsInitialized;
    private BeldaVelCallbackProxy _callbackVideoDidDismiss;
    private BeldaVelCallbackProxy _callbackVideoDidPresent;


    /**
     * All three flags start false and change only in SDK listener callbacks or, for interstitials,
     * when a show begins.
     */
    private boolean _isInterstitialAvailable;
    private boolean _isVideoAvailable;
    private boolean _isOfferwallAvailable;
    private boolean _videoCompleted;
    private boolean _videoStarted;

    private InterstitialListener _interstitialListener = new InterstitialListener() {
        @Override
        public void onInterstitialAdReady() {
            LLCustomDebug.logDebug(TAG, "onInterstitialAdReady");

            _isInterstitialAvailable = true;
            // Fires on every successful load, including the reloads requested after a close or a
            // failed show.
            _callbackInterstitialLoaded.OnCallback();
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            // Left false after a failed load, so the next fetchInterstitial or
            // isInterstitialAvailable call requests another load.
            _isInterstitialAvailable = false;
        }

        @Override
        public void onInterstitialAdOpened() {

        }

        @Override
        public void onInterstitialAdShowSucceeded() {
            _callbackInterstitialDidPresent.OnCallback(true);
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
            // The flag must be false before fetchInterstitial, because that method loads only when
            // nothing is marked ready. The host then gets false from the present callback.
            _isInterstitialAvailable = false;
            fetchInterstitial();
            _callbackInterstitialDidPresent.OnCallback(false);
        }

        @Override
        public void onInterstitialAdClicked() {
            LLCustomDebug.logDebug(TAG, "onInterstitialAdClicked");
            _callbackInterstitialClicked.OnCallback();
        }

        @Override
        public void onInterstitialAdClosed() {
            LLCustomDebug.logDebug(TAG, "onInterstitialAdClosed");

            // The shown ad is used up, so the flag is cleared first and a replacement load is
            // requested before the host hears of the dismissal.
            _isInterstitialAvailable = false;
            fetchInterstitial();

            _callbackInterstitialDidDismiss.OnCallback();
        }
    };

    private RewardedVideoListener _rewardedVideoListener = new RewardedVideoListener() {
        @Override
        public void onRewardedVideoAvailabilityChanged(boolean availability) {
            LLCustomDebug.logDebug(TAG, "onRewardedVideoAvailabilityChanged = " + availability);

            // Availability is driven only by the SDK; showVideoAd does nothing while this is
            // false.
            _isVideoAvailable = availability;
        }

        @Override
        public void onRewardedVideoAdOpened() {
            LLCustomDebug.logDebug(TAG, "onRewardedVideoAdOpened");

            _videoStarted = true;
            // The present callback gets true when the video opens; a failed show sends false to
            // the same callback instead.
            _callbackVideoDidPresent.OnCallback(true);
        }

        @Override
        public void onRewardedVideoAdStarted() {

        }

        @Override
        public void onRewardedVideoAdEnded() {

        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            LLCustomDebug.logDebug(TAG, "onRewardedVideoAdRewarded");

            // Read and cleared by onRewardedVideoAdClosed; without this event the close reports
            // the video as not watched.
            _videoCompleted = true;
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
            LLCustomDebug.logDebug(TAG, "onRewardedVideoAdShowFailed");

            _callbackVideoDidPresent.OnCallback(false);
        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            LLCustomDebug.logDebug(TAG, "onRewardedVideoAdClicked");
        }

        @Override
        public void onRewardedVideoAdClosed() {
            LLCustomDebug.logDebug(TAG, "onRewardedVideoAdClosed");

            // Watched only when the reward came: a video closed before it reports false. Both flags
            // are reset before the callback so the next video starts from false.
            boolean videoWatched = _videoCompleted;
            _videoCompleted = false;
            _videoStarted = false;

            _callbackVideoDidDismiss.OnCallback(videoWatched);
        }
    };

    private OfferwallListener _offerwallListener = new OfferwallListener() {
        @Override
        public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
            // The host receives the running total and the SDK's flag, not the per-event credits.
            // True is returned in every case.
            if (_callbackOfferwallCreditsReceived != null) {
                _callbackOfferwallCreditsReceived.OnCallback(totalCredits, totalCreditsFlag);
            }

            return true;
        }

        @Override
        public void onGetOfferwallCreditsFailed(IronSourceError ironSourceError) {

        }

        @Override
        public void onOfferwallAvailable(boolean available) {
            // Stored for showOfferwall and also passed to the host, if an initialized callback was
            // set.
            _isOfferwallAvailable = available;

            if (_callbackOfferwallIsInitialized != null) {
                _callbackOfferwallIsInitialized.OnCallback(available);
            }
        }

        @Override
        public void onOfferwallOpened() {
            // Opened and show-failed both go through sendOfferwallPresentCallback, which skips the
            // call when no offerwall callbacks were set.
            sendOfferwallPresentCallback(true);
        }

        @Override
        public void onOfferwallShowFailed(IronSourceError ironSourceError) {
            sendOfferwallPresentCallback(false);
        }

        @Override
        public void onOfferwallClosed() {

        }
    };

    /**
     * Runs once, when the holder class first initializes. It reads LLActivity.selfInstance, so
     * that activity must exist before the first static entry point is used.
     */
    private LLIronSourceManager() {
        LLCustomDebug.logDebug(TAG, "Start LLIronSourceManager");

        LLActivity.selfInstance.AddHandler(_activityListener);

        _isVideoAvailable = false;
        _isInterstitialAvailable = false;
    }

    // Does nothing; the shared instance is created by the singleton
    public LLIronSourceManager(Activity activity, String key) {
    }

    // Public
    public static void LLIronSourceInit(String key) {
        // The current LLActivity instance serves as the SDK's activity.
        getInstance().initialize(LLActivity.selfInstance, key);
    }

    public static void LLIronSourceFetchInterstitial() {
        getInstance().fetchInterstitial();
    }

    public static void LLIronSourceShowInterstitial() {
        getInstance().showInterstitial();
    }

    public static void LLIronSourceShowVideoAd() {
        getInstance().showVideoAd();
    }

    public static boolean LLIronSourceIsInterstitialAvailable() {
        return getInstance().isInterstitialAvailable();
    }

    public static boolean LLIronSourceIsVideoAvailable() {
        return getInstance().isVideoAvailable();
    }

    public static void LLIronSourceReceiveCredits() {
        // Calls IronSource directly without creating the instance. The credit total comes back
        // later through the offerwall listener, not as a return value.
        IronSource.getOfferwallCredits();
    }

    public static void LLIronSourceShowOfferwall() {
        getInstance().showOfferwall();
    }

    public static String LLIronSourceGetVersion() {
        return getInstance().getVersion();
    }

    public static void LLIronSourceValidateIntegration() {
        getInstance().validateIntegration();
    }


    public static void LLIronSourceSetVideoCallbacks(ILLLibSetCallback videoDidPresentCallback, ILLLibSetCallback videoDidDismissCallback) {
        getInstance().setVideoCallbacks(videoDidPresentCallback, videoDidDismissCallback);
    }

    public static void LLIronSourceSetInterstitialCallbacks(ILLLibSetCallback interstitialDidPresentCallback, ILLLibSetCallback interstitialDidDismissCallback, ILLLibSetCallback interstitialClickedCallback, ILLLibSetCallback interstitialLoadedCallback) {
        getInstance().setInterstitialCallbacks(interstitialDidPresentCallback, interstitialDidDismissCallback, interstitialClickedCallback, interstitialLoadedCallback);
    }

    public static void LLIronSourceSetOfferwallCallbacks(ILLLibSetCallback offerwallIsInitializedCallback, ILLLibSetCallback offerwallCreditsReceivedCallback, ILLLibSetCallback offerwallDidPresentCallback) {
        getInstance().setOfferwallCallbacks(offerwallIsInitializedCallback, offerwallCreditsReceivedCallback, offerwallDidPresentCallback);
    }

    // Singleton
    private static class Singleton {
        /**
         * Holder idiom: created on the first getInstance call, and only once, by Java class
         * initialization.
         */
        private final static LLIronSourceManager instance = new LLIronSourceManager();

        private static LLIronSourceManager getInstance() {
            return instance;
        }
    }

    private static LLIronSourceManager getInstance() {
        return Singleton.getInstance();
    }

    // Private methods
    private void initialize(Activity activity, String key) {
        LLCustomDebug.logDebug(TAG, "Initialize");

        // Listeners are installed before init, so events the SDK raises once started have a
        // receiver.
        IronSource.setInterstitialListener(_interstitialListener);
        IronSource.setRewardedVideoListener(_rewardedVideoListener);
        IronSource.setOfferwallListener(_offerwallListener);

        IronSource.setAdaptersDebug(TEST);
        IronSource.shouldTrackNetworkState(activity, true);

        // One key covers all three ad units. No load is issued for rewarded video; its
        // availability arrives only through onRewardedVideoAvailabilityChanged, while
        // interstitials need the explicit load that follows.
        IronSource.init(activity, key, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.OFFERWALL);

        IronSource.loadInterstitial();
    }

    private void fetchInterstitial() {
        // No load is requested when an interstitial is already marked ready. During an unfinished
        // load the flag is still false, so each call issues another loadInterstitial.
        if (!_isInterstitialAvailable) {
            IronSource.loadInterstitial();
        }
    }

    private void showVideoAd() {
        if (_isVideoAvailable) {
            IronSource.showRewardedVideo();
        }
    }

    private void showInterstitial() {
        if (_isInterstitialAvailable) {
            // Cleared before showing, so a second show request before the close or failure
            // callback does nothing.
            _isInterstitialAvailable = false;
            IronSource.showInterstitial();
        }
    }

    private void showOfferwall() {
        // Showing happens only after the SDK has reported the offerwall available through
        // onOfferwallAvailable.
        LLCustomDebug.logDebug(TAG, "Show offerwall. Availability: " + isOfferwallAvailable());

        if (isOfferwallAvailable()) {
            IronSource.showOfferwall();
        }
    }

    private boolean isVideoAvailable() {
        return _isVideoAvailable;
    }

    private boolean isInterstitialAvailable() {
        // Querying has a side effect: when false it requests a load, yet still returns false for
        // this call. True appears only after onInterstitialAdReady sets the flag.
        if (!_isInterstitialAvailable) {
            fetchInterstitial();
        }
        return _isInterstitialAvailable;
    }

    private boolean isOfferwallAvailable() {
        return _isOfferwallAvailable;
    }

    private String getVersion() {
        return IRON_SOURCE_SDK_VERSION;
    }

    private void validateIntegration() {
        // Runs IronSource's integration check against the current LLActivity instance.
        IntegrationHelper.validateIntegration(LLActivity.selfInstance);
    }

    private void sendOfferwallPresentCallback(boolean presented) {
        if (_callbackOfferwallDidPresent != null) {
            _callbackOfferwallDidPresent.OnCallback(presented);
        }
    }

    private void setVideoCallbacks(ILLLibSetCallback videoDidPresentCallback, ILLLibSetCallback videoDidDismissCallback) {
        // Each setter wraps the host callbacks in new proxies, all with HandlerMode.SaveThread,
        // replacing any set earlier.
        _callbackVideoDidPresent = new BeldaVelCallbackProxy(videoDidPresentCallback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        _callbackVideoDidDismiss = new BeldaVelCallbackProxy(videoDidDismissCallback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
    }

    private void setInterstitialCallbacks(ILLLibSetCallback interstitialDidPresentCallback, ILLLibSetCallback interstitialDidDismissCallback, ILLLibSetCallback interstitialClickedCallback, ILLLibSetCallback interstitialLoadedCallback) {
        _callbackInterstitialDidPresent = new BeldaVelCallbackProxy(interstitialDidPresentCallback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        _callbackInterstitialDidDismiss = new BeldaVelCallbackProxy(interstitialDidDismissCallback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        _callbackInterstitialClicked = new BeldaVelCallbackProxy(interstitialClickedCallback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        _callbackInterstitialLoaded = new BeldaVelCallbackProxy(interstitialLoadedCallback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
    }

    private void setOfferwallCallbacks(ILLLibSetCallback offerwallIsInitializedCallback, ILLLibSetCallback offerwallCreditsReceivedCallback, ILLLibSetCallback offerwallDidPresentCallback) {
        _callbackOfferwallIsInitialized = new BeldaVelCallbackProxy(offerwallIsInitializedCallback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        _callbackOfferwallCreditsReceived = new BeldaVelCallbackProxy(offerwallCreditsReceivedCallback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        _callbackOfferwallDidPresent = new BeldaVelCallbackProxy(offerwallDidPresentCallback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
    }

    /**
     * Returns the same listener the constructor registered with LLActivity.
     */
    public LLInterfaces.ILLActivityListener getActivityListener() {
        return _activityListener;
    }
}
