/*
 * Static hooks a game calls around its lifecycle. Init(Activity) asks for runtime permissions,
 * Init(Activity, Context) sets up the payment SDK through one shared PayController in portrait
 * debug mode, and onDestroy releases it. The other hooks do nothing and return fixed values.
 */
package com.TormeDex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.TormeDex.m4399pay.PayController;

public class GameCenter {
    public  static     String APPKEY = "YOUR_APP_KEY";
    public  static     String APPSECRET = "YOUR_APP_SECRET";

    private static  PayController payController = new PayController();


    public static boolean InitApplication(Application application) {
        return true;
    }

   public static boolean Init(Activity activity) {
        // Passing an Activity selects Unit's Activity overload.
        Unit.requestNeedPermissions(activity);
        return true;
    }
    public static boolean Init(Activity activity, Context context) {
        boolean isTedDebug = true;

        // 执行支付环境初始化
        payController.initPaySdk(context, activity,ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, isTedDebug, "YOUR_APP_KEY", "测试游戏");
        // Returns false whatever initPaySdk does.
        return false;
    }

    public static boolean onPause(Activity activity) {
        return true;
    }

    public static boolean onResume(Activity activity) {
        return true;
    }


    public static boolean exitGame(Context context, Activity activity) {
        return false;
    }


    // 退出支付环境，释放支付环境的资源
    public static void onDestroy() {
        // Needs Init(Activity, Context) to have run first, because PayController.onDestroy calls
        // destroy on the center that initPaySdk stored.
        payController.onDestroy();
    }

}
