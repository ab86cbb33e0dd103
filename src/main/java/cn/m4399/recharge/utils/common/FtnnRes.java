package cn.m4399.recharge.utils.common;

import android.content.Context;

import cn.m4399.recharge.provider.ContextHolder;

/**
 * Looks up the app's resources by name.
 */
public class FtnnRes {
    /**
     * The string resource of that name; throws Resources.NotFoundException when there is none.
     */
    public static String RStringStr(String name) {
        Context context = ContextHolder.getContext();
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return context.getString(id);
    }
}
