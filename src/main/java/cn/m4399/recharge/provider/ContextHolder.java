package cn.m4399.recharge.provider;

import android.content.Context;

/**
 * The application context of the pay side, set when the operate SDK's config is built.
 */
public class ContextHolder {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
