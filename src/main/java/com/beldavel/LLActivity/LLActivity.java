/*
 * Hosts the Unity player, passes its lifecycle events on to registered listeners, and exposes
 * static entry points for debug logging, toasts and a visibility callback. onCreate stores the
 * instance in selfInstance and creates the handler list and the visibility proxy, so static
 * methods that reach them need onCreate to have run first. onStop checks whether the whole app has
 * left the foreground; if so it sets isBackground and reports false through the proxy. onRestart
 * then clears the flag and reports true, so every true follows a false.
 */
package com.beldavel.LLActivity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.TormeDex.GameCenter;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.LLInterfaces;
import com.beldavel.LLActivity.util.BeldaVelCallbackProxy;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class LLActivity extends UnityPlayerActivity {

    /**
     * Static, but onCreate replaces it with a new empty proxy each time, so a callback set earlier
     * is lost when the activity is created again.
     */
    private static BeldaVelCallbackProxy _callbackChangeVisibleState;
    private static final String TAG = "LLActivity";

	/**
	 * Set in onCreate and never cleared here, so static helpers act on the most recently created
	 * instance.
	 */
	public static LLActivity selfInstance;
    private List<LLInterfaces.ILLActivityListener> _handlers;

    /**
     Set a callback for when application change its visibility's state
     */
    public static void LLActivitySetCallbackChangeVisibleState(ILLLibSetCallback callback){
        // Needs onCreate to have run, since the proxy is made there. SaveThread mode builds a
        // Handler on the calling thread, so the callback later runs on that thread, which must
        // have a Looper.
        _callbackChangeVisibleState.setCallback(callback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
    }

    /**
     Set if main plugin print debug message
     */
    public static void LLActivitySetDebugEnable(boolean enable) {
        LLCustomDebug.setEnable(enable);
    }

    /**
     Set message to be printed in a Toast
     */
    public static void LLActivityShowToast(String message) {
        // Calls made before onCreate are dropped without notice.
        if(selfInstance != null) {
            selfInstance.showToast(message);
        }
    }

    /**
     Return the instance of the current UnityPlayerActivity
     */
	public static LLActivity getSelfInstance() {
		return selfInstance;
	}

    /**
     Return true if the application is not in the foreground
     */
	private static boolean isBackgroundRunning(Context context) {
		// A null context counts as background.
		if (context != null) {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

			if (activityManager != null) {
				List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();

				// The app counts as foreground only if a process with foreground importance lists
				// this package; if none does, the loop falls through to true.
				for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
					if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						for (String activeProcess : processInfo.pkgList) {
							if (activeProcess.equals(context.getPackageName())) {
                                LLCustomDebug.logDebug(TAG, "isBackgroundRunning: false");
								return false;
							}
						}
					}
				}
			}

            LLCustomDebug.logDebug(TAG, "isBackgroundRunning: true");
		}

		return true;
	}

    /**
     Show a Toast
     */
    private void showToast(String message) {
        // Uses the stored instance as the context rather than this.
        Toast.makeText(selfInstance, message, Toast.LENGTH_SHORT).show();
    }

    public void AddHandler(LLInterfaces.ILLActivityListener handler) {
        // There is no duplicate check, so a listener added twice is notified twice per event.
        _handlers.add(handler);
    }

    public void RemoveHandler(LLInterfaces.ILLActivityListener handler) {
        _handlers.remove(handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LLCustomDebug.logDebug(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data +  ")");

        // Handlers are asked in the order they were added. For most codes, a handler returning
        // true ends dispatch, so later handlers and super are skipped; for code 5000 the loop goes
        // on and super still runs. Example: with requestCode 7, if the first handler returns true,
        // the method returns at once.
        for(LLInterfaces.ILLActivityListener handler : _handlers) {
            if (handler.onActivityResult(requestCode, resultCode, data)) {
                switch (requestCode) {
                    case 5000:
                        break;
                    default:
                        return;
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        GameCenter.Init(this);

		selfInstance = this;
        // A recreated activity starts with an empty list, so listeners must be added again after
        // recreation.
        _handlers = new ArrayList<LLInterfaces.ILLActivityListener>();
        _callbackChangeVisibleState = new BeldaVelCallbackProxy();

        LLCustomDebug.logDebug(TAG, "Start LLActivity");
    }

    @Override
    public void onDestroy() {
        // Listeners are told before the list is cleared and before super.onDestroy.
        for(LLInterfaces.ILLActivityListener handler : _handlers) {
            handler.onDestroy();
        }

        _handlers.clear();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        GameCenter.onPause(this);
        for(LLInterfaces.ILLActivityListener handler : _handlers) {
            handler.onPause();
        }
        super.onPause(); 
    }

    @Override
    protected  void onRestart() {
        // Only a restart that follows a background stop reports visible again.
        if(isBackground) {
            isBackground = false;
            _callbackChangeVisibleState.OnCallback(true);
        }
        super.onRestart();
    }

    @Override
    protected void onResume() {
        GameCenter.onResume(this);
        // Unlike onPause, super runs here before the listeners are told.
        super.onResume();
        for(LLInterfaces.ILLActivityListener handler : _handlers) {
            handler.onResume();
        }
    }

    /**
     * Package-private flag shared by onStop and onRestart; it starts false.
     */
    boolean isBackground;
    @Override
    protected void onStop() {
        for(LLInterfaces.ILLActivityListener handler : _handlers) {
            handler.onStop();
        }

        // onStop also fires when another activity of the same app covers this one, so the process
        // check limits the false report to the app leaving the foreground.
        if(isBackgroundRunning(this)) {
            isBackground = true;
            _callbackChangeVisibleState.OnCallback(false);
        }

        super.onStop();
    }
}
