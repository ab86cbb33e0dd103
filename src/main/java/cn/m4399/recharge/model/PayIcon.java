package cn.m4399.recharge.model;

import android.util.SparseArray;

import org.json.JSONObject;

/**
 * One pay method on the list: one or more server channels of the same rank.
 */
public class PayIcon {
    public final String name;
    // Comma-separated amounts and ranges of every channel joined into this icon
    public String sdkAllowMoney;
    public boolean visible = true;
    // Message shown for each channel, keyed by pay type, while it is shut down
    public final SparseArray<String> shutdowns = new SparseArray<String>();

    public PayIcon(int payType, JSONObject channel) {
        name = channel.optString("name");
        sdkAllowMoney = channel.optString("sdk_allow_money");
        shutdowns.put(payType, channel.optString("shutdown"));
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Joins another channel of the same rank, so that its amounts are allowed here too.
     */
    public void mergeChannel(int payType, String allowMoney, String shutdownMessage) {
        if (allowMoney != null && allowMoney.length() > 0) {
            sdkAllowMoney = sdkAllowMoney.length() > 0 ? sdkAllowMoney + "," + allowMoney : allowMoney;
        }
        shutdowns.put(payType, shutdownMessage);
    }
}
