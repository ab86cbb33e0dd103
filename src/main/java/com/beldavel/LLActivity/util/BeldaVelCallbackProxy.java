/*
 * Wraps one callback behind the same callback interface and chooses the thread each forwarded call
 * runs on. Each OnCallback overload captures its arguments in a Runnable and hands it to invoke.
 * invoke drops the Runnable when no callback is set; otherwise it posts to a saved Handler, runs
 * on the UI thread of the current LLActivity, or runs at once, depending on the mode. setup holds
 * the shared state: it swaps the callback, keeps or replaces the mode, and creates a Handler only
 * for SaveThread, so that Handler belongs to the thread that last ran setup.
 */
package com.beldavel.LLActivity.util;

import android.os.Handler;

import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.LLActivity;

public class BeldaVelCallbackProxy implements ILLLibSetCallback {
    public enum HandlerMode
    {
        NotСontrol,             // Run directly on the calling thread
        SaveThread,             // Post to the thread that set up the proxy
        UiThread                // Run on the UI thread
    }

    /**
     * Receives every forwarded call; while it is null, each call does nothing.
     */
    private ILLLibSetCallback   _callback;
    /**
     * Null until a mode is given; invoke treats null as NotСontrol.
     */
    private HandlerMode         _handlerMode;
    /**
     * Non-null only after setup ran with SaveThread mode.
     */
    private Handler             _handler;

    // Constructors
    public BeldaVelCallbackProxy() {
        // Starts with no callback and no mode, so every call is dropped until a callback is set;
        // with no mode set, calls then run directly.
        setup(null, null);
    }

    public BeldaVelCallbackProxy(ILLLibSetCallback callback, HandlerMode handlerMode) {
        setup(callback, handlerMode);
    }

    // Internal
    private void invoke(Runnable runnable) {
        // Checked when the call is made; the Runnable checks again when it runs.
        if(_callback != null) {
            switch (_handlerMode != null ? _handlerMode : HandlerMode.NotСontrol) {
                case SaveThread:
                    // Queues the call on the Handler's looper and returns at once, so the callback
                    // runs later, in order with other posted calls.
                    _handler.post(runnable);
                    break;
                case UiThread:
                    // Needs a current LLActivity instance; runOnUiThread runs the call at once
                    // when already on the UI thread and queues it otherwise.
                    LLActivity.getSelfInstance().runOnUiThread(runnable);
                    break;
                case NotСontrol:
                default:
                    // Runs synchronously on the caller's thread.
                    runnable.run();
                    break;
            }
        }
    }

    private void setup(ILLLibSetCallback callback, HandlerMode handlerMode) {
        // Cleared first so that a mode other than SaveThread keeps no Handler from an earlier
        // setup.
        _handler = null;
        _callback = callback;
        // A null mode keeps the earlier one; setCallback(callback) relies on this to change only
        // the callback.
        if(handlerMode != null) {
            _handlerMode = handlerMode;

            if (_handlerMode == HandlerMode.SaveThread) {
                // new Handler() binds to the calling thread's Looper, so setup in this mode must
                // run on a thread that has one, such as the main thread.
                _handler = new Handler();
            }
        }
    }

    @Override
    public void OnCallback() {
        // The arguments of each overload are final so that the Runnable can capture them.
        invoke(new Runnable() {
            @Override
            public void run() {
                // Reads the field when the Runnable runs, so a posted call goes to whatever
                // callback is set at that time and is dropped if the callback was cleared in
                // between.
                if(_callback != null) {
                    _callback.OnCallback();
                }
            }
        });
    }

    @Override
    public void OnCallback(final int messageInt) {
        invoke(new Runnable() {
            @Override
            public void run() {
                if(_callback != null) {
                    _callback.OnCallback(messageInt);
                }
            }
        });
    }

    @Override
    public void OnCallback(final int messageInt, final boolean messageBool) {
        invoke(new Runnable() {
            @Override
            public void run() {
                if(_callback != null) {
                    _callback.OnCallback(messageInt, messageBool);
                }
            }
        });
    }

    @Override
    public void OnCallback(final String message) {
        invoke(new Runnable() {
            @Override
            public void run() {
                if(_callback != null) {
                    _callback.OnCallback(message);
                }
            }
        });
    }

    @Override
    public void OnCallback(final String messageString, final int messageInt) {
        invoke(new Runnable() {
            @Override
            public void run() {
                if(_callback != null) {
                    _callback.OnCallback(messageString, messageInt);
                }
            }
        });
    }

    @Override
    public void OnCallback(final String messageString1, final String messageString2) {
        invoke(new Runnable() {
            @Override
            public void run() {
                if(_callback != null) {
                    _callback.OnCallback(messageString1, messageString2);
                }
            }
        });
    }

    @Override
    public void OnCallback(final String messageString1, final String messageString2, final int messageInt) {
        invoke(new Runnable() {
            @Override
            public void run() {
                if(_callback != null) {
                    _callback.OnCallback(messageString1, messageString2, messageInt);
                }
            }
        });
    }

    @Override
    public void OnCallback(final String messageString1, final String messageString2, final boolean messageBool1, final boolean messageBool2) {
        invoke(new Runnable() {
            @Override
            public void run() {
                if(_callback != null) {
                    _callback.OnCallback(messageString1, messageString2, messageBool1, messageBool2);
                }
            }
        });
    }

    @Override
    public void OnCallback(final String messageString, final boolean messageBool) {
        invoke(new Runnable() {
            @Override
            public void run() {
                if(_callback != null) {
                    _callback.OnCallback(messageString, messageBool);
                }
            }
        });
    }

    @Override
    public void OnCallback(final boolean messageBool) {
        invoke(new Runnable() {
            @Override
            public void run() {
                if(_callback != null) {
                    _callback.OnCallback(messageBool);
                }
            }
        });
    }

    /**
     * Keeps the current mode; with SaveThread this also creates a new Handler on the calling
     * thread, so later deliveries move to that thread.
     */
    public void setCallback(ILLLibSetCallback callback) {
        setup(callback, _handlerMode);
    }

    /**
     * Replaces the callback and the mode together.
     */
    public void setCallback(ILLLibSetCallback callback, HandlerMode handlerMode) {
        setup(callback, handlerMode);
    }
}
