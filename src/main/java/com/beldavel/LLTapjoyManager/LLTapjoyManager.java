/*
 * Wraps the Tapjoy SDK behind static entry points that forward to one lazily created instance, and
 * covers connecting, one offerwall placement, virtual currency and event tracking. Init stores the
 * placement name and connects; on success it reports to the initialized callback and requests the
 * placement's content. A show request either presents already loaded content or marks a pending
 * show and requests content. When the offerwall is dismissed, content is requested again and the
 * balance is fetched, and that balance reaches the dismiss callback through a one-shot flag.
 * Callbacks are set separately, and events that arrive before they are set are dropped by null
 * checks.
 */
package com.beldavel.LLTapjoyManager;

import android.app.Activity;
import android.content.Intent;

import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.LLInterfaces;
import com.beldavel.LLActivity.util.BeldaVelCallbackProxy;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

public class LLTapjoyManager {

    /**
     * Registers the activity listener on LLActivity.selfInstance, so that activity must exist
     * before the first static call creates the instance.
     */
    private LLTapjoyManager() {
        LLCustomDebug.logDebug(LLTapjoyManager.TAG, "Start LLTapjoy");
        LLActivity.selfInstance.AddHandler(_activityListener);
    }

    /**
     * Holder idiom: class initialization creates the instance once, on the first getInstance call,
     * not when LLTapjoyManager loads.
     */
    private static class Singleton {
        private static final LLTapjoyManager instance = new LLTapjoyManager();

        private static LLTapjoyManager getInstance() {
            return instance;
        }
    }

    private static LLTapjoyManager getInstance() {
        return Singleton.getInstance();
    }

    private static final String TAG = LLTapjoyManager.class.getSimpleName();
    /**
     * Stays empty until initialize sets it; prepareOfferwall passes it to Tapjoy.getPlacement.
     */
    private String _offerwallPlacementName = "";

    private BeldaVelCallbackProxy _callbackTapjoyIsInitialized;
    private BeldaVelCallbackProxy _callbackContentForPlacementDidPresent;
    private BeldaVelCallbackProxy _callbackContentForPlacementDidDismiss;
    private BeldaVelCallbackProxy _callbackContentForPlacementEarnCurrency;
    private BeldaVelCallbackProxy _callbackContentForPlacementSpendCurrency;

    TJPlacement _offerwallPlacement;
    /**
     * True only after content arrived while no show was pending; showOfferwall clears it, so each
     * loaded content is shown at most once.
     */
    private boolean _isOfferWallLoaded = false;
    /**
     * Set when a show is asked for before content is ready, so that onContentReady shows the
     * content at once instead of only marking it loaded.
     */
    private boolean _isNeedShowOfferwallAfterLoad = false;
    /**
     * Set on dismiss so that the next balance response goes to the dismiss callback; a balance
     * fetched while the flag is clear produces no callback.
     */
    boolean isNeedSendDismissCallback = false;

    /**
     * Of these hooks, only onStop acts: it pairs with the Tapjoy.onActivityStart call posted in
     * initialize.
     */
    private LLInterfaces.ILLActivityListener _activityListener = new LLInterfaces.ILLActivityListener() {

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return false;
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onStop() {
            Tapjoy.onActivityStop(getCurrentActivity());
        }
    };

    private TJPlacementListener offerwallListener = new TJPlacementListener() {
        @Override
        public void onRequestSuccess(TJPlacement placement) {
        }

        @Override
        public void onRequestFailure(TJPlacement placement, TJError error) {
        }

        // Example: show is called before load, so the pending flag becomes true; when content
        // arrives the flag is cleared and the content is shown, and the loaded flag stays false.
        @Override
        public void onContentReady(TJPlacement placement) {
            if (_isNeedShowOfferwallAfterLoad) {
                _isNeedShowOfferwallAfterLoad = false;
                showOfferwall();
            } else {
                _isOfferWallLoaded = true;
            }
        }

        @Override
        public void onContentShow(TJPlacement placement) {
            if (_callbackContentForPlacementDidPresent != null) {
                _callbackContentForPlacementDidPresent.OnCallback(placement.getName(), true);
            }
        }

        // The flag is raised before the balance request starts, so the asynchronous response finds
        // it set. Requesting the placement again prepares content for the next show.
        @Override
        public void onContentDismiss(TJPlacement placement) {
            isNeedSendDismissCallback = true;
            prepareOfferwall();
            getCurrencyBalance();
        }

        @Override
        public void onPurchaseRequest(TJPlacement placement, TJActionRequest request,
                                      String productId) {
        }

        @Override
        public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId,
                                    int quantity) {
        }
    };

    /**
     * On success, the balance left after spending is passed on. On failure, 0 is passed, so the
     * callback gets the same value as for an empty balance.
     */
    private TJSpendCurrencyListener spendCurrencyListener = new TJSpendCurrencyListener() {
        @Override
        public void onSpendCurrencyResponse(String currencyName, int balance) {
            if (_callbackContentForPlacementSpendCurrency != null) {
                _callbackContentForPlacementSpendCurrency.OnCallback(balance);
            }
        }

        @Override
        public void onSpendCurrencyResponseFailure(String error) {
            if (_callbackContentForPlacementSpendCurrency != null) {
                _callbackContentForPlacementSpendCurrency.OnCallback(0);
            }
        }
    };

    private TJEarnedCurrencyListener earnedCurrencyListener = new TJEarnedCurrencyListener() {
        @Override
        public void onEarnedCurrency(String currencyName, int amount) {
            if (_callbackContentForPlacementEarnCurrency != null) {
                _callbackContentForPlacementEarnCurrency.OnCallback(amount);
            }
        }
    };

    /**
     * Both outcomes go through sendDismissCallback: a success passes the balance and a failure
     * passes 0.
     */
    private TJGetCurrencyBalanceListener getCurrencyBalanceListener =
            new TJGetCurrencyBalanceListener() {
                @Override
                public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
                    LLCustomDebug.logDebug(TAG, "Get balance: " + balance);
                    sendDismissCallback(balance);
                }

                @Override
                public void onGetCurrencyBalanceResponseFailure(String error) {
                    sendDismissCallback(0);
                }
            };

    public static void LLTapjoyManagerInit(String key, boolean debug, String placementName) {
        getInstance().initialize(key, debug, placementName);
    }

    /**
     * Replaces all five callbacks at once; a null argument is still wrapped, so the proxy fields
     * become non-null.
     */
    public static void LLTapjoyManagerSetContentForPlacementCallbacks(
            ILLLibSetCallback tapjoyInitializedCallback, ILLLibSetCallback didPresentCallback,
            ILLLibSetCallback didDismissCallback, ILLLibSetCallback earnCurrencyCallback,
            ILLLibSetCallback spendCurrencyCallback) {
        getInstance().setOfferwallCallbacks(tapjoyInitializedCallback, didPresentCallback,
                didDismissCallback, earnCurrencyCallback, spendCurrencyCallback);
    }

    public static void LLTapjoyManagerShowContentForPlacement() {
        getInstance().needShowOfferwall();
    }

    public static void LLTapjoyManagerGetCurrencyBalance() {
        getInstance().getCurrencyBalance();
    }

    public static void LLTapjoyManagerSpendCurrency(int count) {
        getInstance().spendCurrency(count);
    }

    /**
     * Note the order of the arguments: Tapjoy.trackEvent receives the category first and the event
     * name second.
     */
    public static void LLTapjoyManagerLogEvent(String eventName, String category, String param1,
                                               String param2) {
        LLCustomDebug.logDebug(TAG, "logEvent " + eventName + ", category " + category +
                ", param1 " + param1 + ", param2 " + param2);
        Tapjoy.trackEvent(category, eventName, param1, param2);
    }

    public static void LLTapjoyManagerLogEvent(String eventName, String category, String param1,
                                               String param2, int value) {
        LLCustomDebug.logDebug(TAG, "logEvent " + eventName + ", category " + category +
                ", param1 " + param1 + ", param2 " + param2 + ", value " + value);
        Tapjoy.trackEvent(category, eventName, param1, param2, value);
    }

    private Activity getCurrentActivity() {
        return LLActivity.selfInstance;
    }

    /**
     * One-shot: the flag is cleared before the callback runs, so a second balance response for the
     * same dismiss is ignored.
     */
    private void sendDismissCallback(int balance) {
        if (isNeedSendDismissCallback) {
            isNeedSendDismissCallback = false;
            if (_callbackContentForPlacementDidDismiss != null) {
                _callbackContentForPlacementDidDismiss.OnCallback(balance);
            }
        }
    }

    private void tapjoyWasInitialize(boolean result) {
        if (_callbackTapjoyIsInitialized != null) {
            _callbackTapjoyIsInitialized.OnCallback(result);
        }
    }

    /**
     * Replaces the placement object on each call. Before the connection exists, no request is
     * made, and onConnectSuccess calls this method again later.
     */
    private void prepareOfferwall() {
        _offerwallPlacement = Tapjoy.getPlacement(_offerwallPlacementName, offerwallListener);
        if (Tapjoy.isConnected()) {
            _offerwallPlacement.requestContent();
        }
    }

    /**
     * The logging flag is passed as the string "true" or "false". Tapjoy.onActivityStart is posted
     * to the UI thread, and the earned-currency listener is registered right after connect is
     * called, not in the success handler.
     */
    private void initialize(String key, Boolean enableLogging, String placementName) {
        Hashtable<String, String> connectFlags = new Hashtable<String, String>();
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", enableLogging.toString());
        // Set before connecting, because onConnectSuccess requests this placement.
        _offerwallPlacementName = placementName;
        Tapjoy.connect(getCurrentActivity().getApplicationContext(), key, connectFlags,
                new TJConnectListener() {
                    @Override
                    public void onConnectSuccess() {
                        tapjoyWasInitialize(true);
                        prepareOfferwall();
                        LLCustomDebug.logDebug(TAG, "Connection successful");
                    }

                    @Override
                    public void onConnectFailure() {
                        tapjoyWasInitialize(false);
                        LLCustomDebug.logDebug(TAG, "Connection failed");
                    }
                }
        );
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Tapjoy.onActivityStart(getCurrentActivity());
            }
        });
        Tapjoy.setEarnedCurrencyListener(earnedCurrencyListener);
        LLCustomDebug.logDebug(TAG, "LLTapjoy initialize");
    }

    /**
     * When no content is loaded, the pending flag is set before the request, so that
     * onContentReady shows the result.
     */
    private void needShowOfferwall() {
        if (_isOfferWallLoaded) {
            showOfferwall();
        } else {
            _isNeedShowOfferwallAfterLoad = true;
            prepareOfferwall();
        }
    }

    private void getCurrencyBalance() {
        Tapjoy.getCurrencyBalance(getCurrencyBalanceListener);
    }

    private void spendCurrency(int count) {
        Tapjoy.spendCurrency(count, spendCurrencyListener);
    }

    /**
     * The loaded flag is cleared before showing, so a later show request waits for the content
     * that is requested again on dismiss.
     */
    private void showOfferwall() {
        _isOfferWallLoaded = false;
        _offerwallPlacement.showContent();
    }

    /**
     * Each callback is wrapped in BeldaVelCallbackProxy with HandlerMode.SaveThread, and the
     * fields are read by the SDK listeners above.
     */
    private void setOfferwallCallbacks(ILLLibSetCallback tapjoyInitializedCallback,
                                       ILLLibSetCallback didPresentCallback, ILLLibSetCallback didDismissCallback,
                                       ILLLibSetCallback earnCurrencyCallback, ILLLibSetCallback spendCurrencyCallback) {
        _callbackTapjoyIsInitialized = new BeldaVelCallbackProxy(tapjoyInitializedCallback,
                BeldaVelCallbackProxy.HandlerMode.SaveThread);
        _callbackContentForPlacementDidPresent =
                new BeldaVelCallbackProxy(didPresentCallback,
                        BeldaVelCallbackProxy.HandlerMode.SaveThread);
        _callbackContentForPlacementDidDismiss =
                new BeldaVelCallbackProxy(didDismissCallback,
                        BeldaVelCallbackProxy.HandlerMode.SaveThread);
        _callbackContentForPlacementEarnCurrency =
                new BeldaVelCallbackProxy(earnCurrencyCallback,
                        BeldaVelCallbackProxy.HandlerMode.SaveThread);
        _callbackContentForPlacementSpendCurrency =
                new BeldaVelCallbackProxy(spendCurrencyCallback,
                        BeldaVelCallbackProxy.HandlerMode.SaveThread);
    }
}
