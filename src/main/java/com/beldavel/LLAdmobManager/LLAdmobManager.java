/*
 * Manages one AdMob banner shown in a PopupWindow over the current LLActivity. Most static entry
 * points move to the UI thread before touching views. initialize sets up MobileAds and the unit
 * id; createBanner then builds an AdView, its popup and an ad request. The banner appears only
 * once both a show request (_bannerShow) and a loaded ad (_bannerLoad) exist, in either order.
 * Size and position arrive as ints that index the enums. Changing the unit id or size rebuilds the
 * banner, while a position change only moves the popup.
 */
package com.beldavel.LLAdmobManager;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.PopupWindow;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.LLInterfaces;
import com.beldavel.LLActivity.util.BeldaVelCallbackProxy;

/**
 * Used as a lazily created singleton; every static entry point goes through getInstance.
 */
public class LLAdmobManager {

    // Attributes
    private static final String TAG = LLAdmobManager.class.getSimpleName();
    private static LLAdmobManager instanceTest;

    // Constants
    private static final boolean DEBUG_ADMOB = false;

    private static final boolean TEST = false;

    // Enums
    enum BannerPosition {
        /**
         * Callers' position codes index values() in this order: 0 top centre, 1 bottom centre, 2
         * top left, 3 top right, 4 bottom left, 5 bottom right.
         */
        AdPositionTop,
        AdPositionBottom,
        AdPositionTopLeft,
        AdPositionTopRight,
        AdPositionBottomLeft,
        AdPositionBottomRight
    }

    enum BannerSize {
        /**
         * Size codes index values() in this order, so 0 is BannerType and 9 is InvalidType;
         * reordering the constants would shift the meaning of every caller's codes.
         */
        BannerType,
        LargeBannerType,
        MediumRectangleType,
        FullBannerType,
        LeaderboardType,
        SkyscraperType,
        SmartBannerPortraitType,
        SmartBannerLandscapeType,
        FluidType,
        InvalidType
    }

    // Private Class Singleton
    private static class Singleton {
        /**
         * Built on the first getInstance call through this holder class. The constructor registers
         * with LLActivity.getSelfInstance(), so the first call needs an existing activity.
         */
        private static final LLAdmobManager instance = new LLAdmobManager();
        private static LLAdmobManager getInstance() {
            return instance;
        }
    }

    /**
     * Registered with the activity so that its lifecycle events reach the banner; only onDestroy
     * does anything.
     */
    private LLInterfaces.ILLActivityListener _activityListener = new LLInterfaces.ILLActivityListener() {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // Returning false never stops LLActivity from passing the result to other handlers.
            return false;
        }

        @Override
        public void onDestroy() {
            // createBanner registers with the activity that each banner is made on.
            destroyBanner();
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onStop() {

        }
    };

    // Class call actions
    private String _unitId;
    private Object _activity;

    /**
     * Null until LLAdmobRegisterCallbacks runs.
     */
    private BeldaVelCallbackProxy _callbackBannerClick;
    private BeldaVelCallbackProxy _callbackLoadAd;
    private AdView _banner;
    /**
     * Holds the banner as its content view; created together with the banner in createBanner.
     */
    private PopupWindow _popupWindow;

    private BannerPosition _currentPosition;
    /**
     * Kept so that changeUnitId can rebuild the banner with the same size and position.
     */
    private BannerSize _currentSize;
    private String[] _testDevicesIDs;
    /**
     * True once showing is requested and false after hideBanner; it survives while an ad loads so
     * that onAdLoaded can show the banner.
     */
    private boolean _bannerShow;
    /**
     * True only between onAdLoaded and the next failed load or rebuild.
     */
    private boolean _bannerLoad;

    private AdListener _adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            LLCustomDebug.logDebug(TAG, "onAdClosed");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            LLCustomDebug.logDebug(TAG, "onAdFailedToLoad with errorCode = " + String.valueOf(errorCode));

            // A failed load hides the banner and clears the loaded flag but keeps _bannerShow, so
            // the show request still applies to a later load.
            _bannerLoad = false;
            _banner.setVisibility(View.GONE);

            if (_callbackLoadAd != null) {
                _callbackLoadAd.OnCallback(false);
            }
        }

        @Override
        public void onAdLeftApplication() {
            LLCustomDebug.logDebug(TAG, "onAdLeftApplication");
            _callbackBannerClick.OnCallback();
        }

        @Override
        public void onAdLoaded() {
            LLCustomDebug.logDebug(TAG, "onAdLoaded");

            _bannerLoad = true;

            // Completes a showBanner call that was made before the ad was ready.
            if (_bannerShow) {
                showBanner();
            }

            if (_callbackLoadAd != null) {
                _callbackLoadAd.OnCallback(true);
            }
        }

        @Override
        public void onAdOpened() {
            LLCustomDebug.logDebug(TAG, "onAdOpened");
        }
    };

    // Exposed Functions
    public static void LLAdmobChangeUnitId(final String unitId) {
        // Views may only be touched on the UI thread, so the work is queued there; this method
        // returns before that work runs.
        LLActivity.getSelfInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().changeUnitId(unitId);
            }
        });
    }

    public static void LLAdmobHideBanner() {
        getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().hideBanner();
            }
        });
    }

    public static void LLAdmobInit(final String appId, final String unitId, final int sizeType, final int positionType) {
        LLActivity.getSelfInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().initialize(appId, unitId, sizeType, positionType);
            }
        });
    }

    /**
     * Read on the caller's thread without moving to the UI thread; it gives the state after the
     * last load event.
     */
    public static boolean LLAdmobIsBannerAvalaible() {
        return getInstance()._bannerLoad;
    }

    /**
     * Runs on the caller's thread, and the SaveThread proxies bind to it, so both callbacks later
     * arrive on that thread, which needs a Looper.
     */
    public static void LLAdmobRegisterCallbacks(ILLLibSetCallback bannerClickCallback, ILLLibSetCallback loadAdCallback) {
        getInstance().setCallbacks(bannerClickCallback, loadAdCallback);
    }

    public static void LLAdmobResize(final int newSizeType, final int newPositionType) {
        getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().resizeBanner(newSizeType, newPositionType);
            }
        });
    }

    public static void LLAdmobSetPosition(final int newPositionType) {
        getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().setPositionBanner(newPositionType);
            }
        });
    }

    /**
     * Takes effect only at the next createBanner, which builds the next ad request.
     */
    public static void LLAdmobSetTestDevicesIDs(boolean add, String[] testDevicesIDs) {
        getInstance().setTestDevicesIDs(add, testDevicesIDs);
    }

    public static void LLAdmobShowBanner() {
        getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().showBanner();
            }
        });
    }

    // Internal Functions
    private void changeUnitId(String unitId) {
        // Requires initialize to have set _unitId; passing the same id leaves the banner as it is.
        if (!_unitId.equals(unitId)) {
            LLCustomDebug.logDebug(TAG, "Change unitId to " + unitId);
            _unitId = unitId;
            // Rebuilds with the current size and position by passing their ordinals back; for
            // example, LargeBannerType and AdPositionBottom become 1 and 1.
            createBanner(getCurrentActivity(), _currentSize.ordinal(), _currentPosition.ordinal());
        }
    }

    private void createBanner(Activity activity, int sizeType, int positionType) {
        LLCustomDebug.logDebug(TAG, "Create banner with unitId: " + _unitId);

        // Only one banner exists at a time, so the old one and its popup are torn down first.
        if (_banner != null) {
            destroyBanner();
        }

        // A recreated activity starts with no handlers, so its onDestroy must also reach here.
        LLActivity.getSelfInstance().RemoveHandler(_activityListener);
        // Removing the listener first keeps it from being registered twice on the same activity.
        LLActivity.getSelfInstance().AddHandler(_activityListener);

        // The new AdView has no ad yet, so LLAdmobIsBannerAvalaible reports false until
        // onAdLoaded.
        _bannerLoad = false;

        _banner = new AdView(activity);
        _banner.setAdUnitId(_unitId);
        _banner.setAdListener(_adListener);
        // Stays hidden until an ad loads and a show has been requested.
        _banner.setVisibility(View.GONE);

        // sizeType must be in 0..9 and positionType in 0..5; other values throw
        // ArrayIndexOutOfBoundsException before any ad is requested.
        _currentSize = BannerSize.values()[sizeType];
        _currentPosition = BannerPosition.values()[positionType];

        AdSize size = getBannerAdSizeType(_currentSize);
        _banner.setAdSize(size);

        // Must follow setAdSize, since the popup's dimensions are read from the banner's size.
        createPopupWindow();

        final AdRequest.Builder builder = new AdRequest.Builder();

        // Null until LLAdmobSetTestDevicesIDs stores a list; each stored id is added to this
        // request.
        if (_testDevicesIDs != null) {
            for (int i = 0; i < _testDevicesIDs.length; i++) {
                builder.addTestDevice(_testDevicesIDs[i]);
            }
        }

        final AdRequest ar = builder.build();

        LLCustomDebug.logDebug(TAG, "This device will receive test ads = " + ar.isTestDevice(getCurrentActivity()));

        // Loads asynchronously; the result comes back through _adListener.
        _banner.loadAd(ar);
    }

    private void createPopupWindow() {
        Activity activity = getCurrentActivity();

        // Make the banner width match the screen width if a smart banner is selected
        final int bannerWidth = _banner.getAdSize().equals(AdSize.SMART_BANNER) ? ViewGroup.LayoutParams.MATCH_PARENT : _banner.getAdSize().getWidthInPixels(activity);
        // Example: BANNER, which is 320x50 dp, on a screen with density 2 gives a 640x100 px
        // popup.
        final int bannerHeight = _banner.getAdSize().getHeightInPixels(activity);

        _popupWindow = new PopupWindow(_banner, bannerWidth, bannerHeight);
        final int systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();

        // Copies the activity window's system UI flags onto the banner view, so the popup requests
        // the same system UI state as the activity.
        _popupWindow.getContentView().setSystemUiVisibility(systemUiVisibility);
    }

    private void destroyBanner() {
        if (_banner != null) {
            // The popup is dismissed before the view is detached and destroyed.
            _popupWindow.dismiss();

            // Remove view on main container
            final ViewParent bannerParent = _banner.getParent();
            // Detaches the AdView from whatever container currently holds it.
            if (bannerParent != null && bannerParent instanceof ViewGroup) {
                ((ViewGroup) bannerParent).removeView(_banner);
            }

            // Destroy Banner
            _banner.destroy();
            // Cleared so that later calls see there is no banner; _popupWindow keeps its old
            // reference.
            _banner = null;
        }
    }

    /**
     * Maps the enum to an AdMob size. For example, SmartBannerPortraitType (code 6) and
     * SmartBannerLandscapeType (code 7) both give SMART_BANNER, which createPopupWindow stretches
     * to MATCH_PARENT width.
     */
    private AdSize getBannerAdSizeType(BannerSize shortSizeRepresentation) {
        AdSize size = AdSize.BANNER;

        switch (shortSizeRepresentation) {
            case BannerType:
                size = AdSize.BANNER;
                break;
            case LargeBannerType:
                size = AdSize.LARGE_BANNER;
                break;
            case MediumRectangleType:
                size = AdSize.MEDIUM_RECTANGLE;
                break;
            case FullBannerType:
                size = AdSize.FULL_BANNER;
                break;
            case LeaderboardType:
                size = AdSize.LEADERBOARD;
                break;
            case SkyscraperType:
                size = AdSize.WIDE_SKYSCRAPER;
                break;
            case SmartBannerLandscapeType:
            case SmartBannerPortraitType:
                size = AdSize.SMART_BANNER;
                break;
            case FluidType:
                size = AdSize.FLUID;
                break;
            case InvalidType:
                // Gives a zero-by-zero size, so the popup is created with no area.
                size = new AdSize(0, 0);
                break;
            default:
                size = AdSize.BANNER;
                break;
        }

        return size;
    }

    private Activity getCurrentActivity() {
        return LLActivity.getSelfInstance();
    }

    private static LLAdmobManager getInstance() {
        return Singleton.getInstance();
    }

    private static int getLayoutGravityForPositionCode(BannerPosition position) {
        // AdPositionTop has no case and keeps this default. Example: code 5,
        // AdPositionBottomRight, yields BOTTOM | RIGHT.
        int layoutGravity = Gravity.TOP | Gravity.CENTER;
        switch (position) {
            case AdPositionBottom:
                layoutGravity = Gravity.BOTTOM | Gravity.CENTER;
                break;
            case AdPositionTopLeft:
                layoutGravity = Gravity.TOP | Gravity.LEFT;
                break;
            case AdPositionTopRight:
                layoutGravity = Gravity.TOP | Gravity.RIGHT;
                break;
            case AdPositionBottomLeft:
                layoutGravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case AdPositionBottomRight:
                layoutGravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
        }

        return layoutGravity;
    }

    /**
     * Also pauses the AdView; showBanner resumes it when it reopens the popup.
     */
    private void hideBanner() {
        if (_banner != null) {
            LLCustomDebug.logDebug(TAG, "hideBanner");
            _bannerShow = false;
            _banner.setVisibility(View.GONE);
            _popupWindow.dismiss();
            _banner.pause();
        }
    }

    // Main Initialize
    private void initialize(final String appId, final String unitId, final int sizeType, final int positionType) {
        LLCustomDebug.logDebug(TAG, "Initialize with appId: " + appId);
        // Runs before createBanner, which reads the _unitId stored on the next line.
        MobileAds.initialize(getCurrentActivity(), appId);
        _unitId = unitId;
        createBanner(getCurrentActivity(), sizeType, positionType);
    }

    private void resizeBanner(int sizeType, int positionType) {
        // Builds a new banner and ad request. A shown banner is destroyed, but _bannerShow is
        // kept, so the banner appears again after the new load.
        getInstance().createBanner(getCurrentActivity(), sizeType, positionType);
    }

    private void setCallbacks(ILLLibSetCallback bannerClickCallback, ILLLibSetCallback loadAdCallback) {
        // Each call replaces both proxies; a null callback makes its proxy drop every call.
        _callbackBannerClick = new BeldaVelCallbackProxy(bannerClickCallback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        _callbackLoadAd = new BeldaVelCallbackProxy(loadAdCallback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
    }

    private void setPositionBanner(int positionType) {
        if (_banner != null) {
            // Stored even while the banner is hidden, so the next showBanner uses it.
            _currentPosition = BannerPosition.values()[positionType];
            if (_bannerShow) {
                // showAtLocation does nothing on a showing popup, so it is dismissed first.
                _popupWindow.dismiss();
                showPopUpWindow(_currentPosition);
            }
        }
    }

    private void setTestDevicesIDs(boolean addDevice, String[] testDevicesIDs) {
        if (addDevice) {
            // A false flag leaves the stored list unchanged.
            _testDevicesIDs = testDevicesIDs;
        }
    }

    private void showBanner() {
        // Recorded before the load check, so a call made before the ad is ready is completed by
        // onAdLoaded.
        _bannerShow = true;
        if(_bannerLoad) {
            LLCustomDebug.logDebug(TAG, "showBanner");

            _banner.setVisibility(View.VISIBLE);
            // Skips re-showing a popup that is already open.
            if (!_popupWindow.isShowing()) {
                showPopUpWindow(_currentPosition);
                _banner.resume();
            }
        }
    }

    private void showPopUpWindow(BannerPosition position) {
        // Anchored to the root view of the activity's window; the gravity and zero offsets place
        // it at an edge or corner.
        final View parent = getCurrentActivity().getWindow().getDecorView().getRootView();
        final int layoutGravity = getLayoutGravityForPositionCode(position);
        _popupWindow.showAtLocation(parent, layoutGravity, 0, 0);
    }

    // Constructors and public methods
    private LLAdmobManager() {
        LLCustomDebug.logDebug(TAG, "Create LLAdmobManager");

        // Adds the listener to the activity that exists at first use; createBanner re-adds it to
        // any later activity.
        LLActivity.getSelfInstance().AddHandler(_activityListener);
    }

    public LLAdmobManager(Activity myActivity, String appId, String unitId, int sizeType, int positionType) {

    }

    /**
     * Gives callers the same listener instance that is registered with the activity.
     */
    public LLInterfaces.ILLActivityListener getActivityListener() {
        return _activityListener;
    }
}
