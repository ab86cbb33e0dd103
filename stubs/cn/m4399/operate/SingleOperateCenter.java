// Stand-in for the 4399 operate SDK's centre (a billing and sign-in service, not served). It
// serves nothing real and answers unpaid: it starts no recharge and delivers no goods.
package cn.m4399.operate;

import android.app.Activity;
import android.util.Log;

import cn.m4399.recharge.RechargeOrder;

public class SingleOperateCenter {
    private static final String TAG = "SingleOperateCenter";
    private static final SingleOperateCenter instance = new SingleOperateCenter();

    private Activity activity;
    private SingleRechargeListener listener;

    public interface SingleRechargeListener {
        void onRechargeFinished(boolean success, String message);

        boolean notifyDeliverGoods(boolean interimSync, RechargeOrder order);
    }

    public static SingleOperateCenter getInstance() {
        return instance;
    }

    public void init(Activity activity, SingleRechargeListener listener) {
        this.activity = activity;
        this.listener = listener;
        Log.i(TAG, "init " + activity.getClass().getName() + " listener=" + (listener != null));
    }

    public void destroy() {
        Log.i(TAG, "destroy " + (activity != null));
        activity = null;
        listener = null;
    }
}
