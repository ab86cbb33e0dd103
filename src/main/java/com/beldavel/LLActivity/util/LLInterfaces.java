package com.beldavel.LLActivity.util;

import android.content.Intent;

/**
 * Interfaces shared by LLActivity and the plug-in managers.
 */
public final class LLInterfaces {

    /**
     * Lifecycle events that LLActivity passes to each handler added with AddHandler.
     */
    public interface ILLActivityListener {
        /**
         * Returns true when the result was handled.
         */
        boolean onActivityResult(int requestCode, int resultCode, Intent data);

        void onDestroy();

        void onPause();

        void onResume();

        void onStop();
    }
}
