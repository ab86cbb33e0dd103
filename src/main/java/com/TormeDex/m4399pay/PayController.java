/*
 * Wraps the payment SDK's operate center. initPaySdk fetches the center and builds a config from
 * the given orientation, debug flag, key and game name, with excess recharge switched on. It then
 * registers a listener that only logs. onDestroy destroys that center and clears the field, so it
 * must follow initPaySdk.
 */
package com.TormeDex.m4399pay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.SingleOperateCenter;
import cn.m4399.recharge.RechargeOrder;

public class PayController {
    private SingleOperateCenter mOpeCenter;

    public void initPaySdk(final Context appContext,
                           final Activity gameActivity,
                           int screenOrientation,
                           boolean isTedDebug,
                           String key,
                           final String gameName
    ) {

        mOpeCenter = SingleOperateCenter.getInstance();

        OperateCenterConfig operateCenterConfig = new OperateCenterConfig
                .Builder(appContext)
                .setDebugEnabled(isTedDebug)
                .setOrientation(screenOrientation)
                .setSupportExcess(true)
                .setGameKey(key)
                .setGameName(gameName)
                .build();




        SingleOperateCenter.SingleRechargeListener listener =
                new SingleOperateCenter.SingleRechargeListener() {
                    @Override
                    public void onRechargeFinished(boolean success, String message) {
                        // Only logs; the success flag and message are not passed on.
                        Log.d("mmG", "TormeDex.m4399pay onRechargeFinished");
                    }

                    @Override
                    public boolean notifyDeliverGoods(boolean interimSync, RechargeOrder order) {
                        Log.d("mmG", "TormeDex.m4399pay notifyDeliverGoods");
                        // Returns false for every order; this listener delivers nothing itself.
                        return false;
                    }
                };

        mOpeCenter.init(gameActivity, listener);
    }

    public void onDestroy(){
        mOpeCenter.destroy();
        // After this, initPaySdk must run again before onDestroy can be called again.
        mOpeCenter = null;
    }
}
