/*
 * Keeps the payment channels parsed from a server JSON object in static SparseArrays keyed by
 * sdk_rank, so every instance and the static methods share one set. loadIcons fills payIcons and
 * merges channels that share a rank into one PayIcon. filterIcons later marks each icon visible or
 * hidden for a given amount. Both end with rebuildVisible, which copies the visible icons into
 * visibleIcons. filterIcons returns null until the constructor or loadIcons has created payIcons.
 */
package cn.m4399.recharge.provider;

import android.util.SparseArray;

import cn.m4399.recharge.RechargeSettings;
import cn.m4399.recharge.model.PayIcon;
import cn.m4399.recharge.utils.common.FtnnLog;
import cn.m4399.recharge.utils.common.FtnnRes;
import cn.m4399.recharge.utils.common.StringUtils;
import cn.m4399.recharge.utils.common.SystemUtils;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 支付方式容器
 */
public class PayIcoVector {
    //　支付方式列表，可用和不可用
    private static SparseArray<PayIcon> payIcons;
    //　可用的支付方式列表
    private static SparseArray<PayIcon> visibleIcons;

    public PayIcoVector() {
        // Replaces any list already held, because the field is static and shared with all
        // instances.
        payIcons = new SparseArray<PayIcon>();
    }

    private static void rebuildVisible() {
        SparseArray<PayIcon> lstVisible = new SparseArray<PayIcon>();

        // SparseArray yields entries in ascending key order, so visible icons keep rank order but
        // get dense keys 0, 1, 2. For example, ranks 3, 5, 9 with 5 hidden give {0: rank 3, 1:
        // rank 9}.
        for (int i = 0, valid = 0; i < payIcons.size(); i++) {
            PayIcon icon = payIcons.valueAt(i);
            if (icon != null && icon.visible) {
                lstVisible.put(valid++, icon);
            }
        }

        // Swaps in a fresh array rather than editing the old one, so a list returned earlier is
        // not changed by this rebuild.
        visibleIcons = lstVisible;
    }

    /**
     * [支付方式]通道过滤
     *
     * @param amount 充值金额
     * @return 可用的支付方式列表，未加载时为 null
     */
    public static SparseArray<PayIcon> filterIcons(String amount) {

        if (payIcons == null) {
            return null;
        }

        // 是否支持超额充值
        boolean excess = RechargeSettings.getSettings().isSupportExcess();

        for (int i = 0; i < payIcons.size(); i++) {
            PayIcon icon = payIcons.valueAt(i);

            if (icon == null) {
                continue;
            }

            // 金额在允许范围内
            if (StringUtils.match(amount, icon.sdkAllowMoney)) {
                icon.setVisible(true);
            } else if (excess) { // 超额充值：不超过最大金额即可用
                // With excess allowed, an amount outside the allowed set still passes if it is no
                // larger than the biggest number in sdkAllowMoney.
                icon.setVisible(matchRange(amount, icon.sdkAllowMoney));
            } else {
                icon.setVisible(false);
            }
        }

        rebuildVisible();

        return visibleIcons;
    }

    /**
     * Splits range on commas and hyphens and compares amount with the largest piece. For example,
     * "10,50-100" gives 10, 50 and 100, so "80" returns true and "120" false. A null range returns
     * false, and amount goes through Integer.parseInt, so it must be a plain integer string.
     */
    private static boolean matchRange(String amount, String range) {
        if (range != null) {
            String[] list = range.split("[,\\-]");

            // 即使list的某元素是非整型，或为空，也返回0
            int max = -1;
            // Walks the pieces from last to first; the order doesn't affect the maximum.
            for (int i = list.length; i > 0; i--) {
                int value = StringUtils.str2Int(list[i - 1], 0);
                max = max > value ? max : value;
            }

            return Integer.parseInt(amount) <= max;
        }

        return false;
    }

    /**
     * 读取[支付方式]列表
     *
     * @param list 服务器返回的支付方式列表信息
     * @return false：出错；true：读取正常
     */
    public boolean loadIcons(JSONObject list) {

        if (payIcons == null) {
            payIcons = new SparseArray<PayIcon>();
        }

        boolean ret = false;

        try {
            Iterator<String> keys = list.keys();

            while (keys.hasNext()) {
                String key = keys.next();

                // A key that isn't an integer throws here, and the catch ends the whole load with
                // false. Icons added before that key stay in place.
                int payType = Integer.parseInt(key);
                JSONObject icon = list.optJSONObject(key);
                int rank = icon.optInt("sdk_rank");

                // 过滤掉[不可用]的支付通道(短代通道)
                if (PayCONST.SMS_SET.contains(payType)
                        && payType != SystemUtils.getSMSType(ContextHolder.getContext())
                        || 82 == payType || 0 == payType) {
                    // && binds tighter than ||. A type is skipped when it is in SMS_SET but
                    // differs from the device's SMS type, or when it is 82 or 0.
                    continue;
                }

                // Channels with an sdk_rank already present are merged into that PayIcon, together
                // with their allowed money and a shutdown message. Without "shutdown", the message
                // is built from a resource string and the channel name.
                if (payIcons.get(rank, null) != null) {
                    String shut = icon.isNull("shutdown")
                            ? String.format(FtnnRes.RStringStr("m4399_rec_mt_title"), icon.optString("name"))
                            : icon.optString("shutdown");

                    payIcons.get(rank).mergeChannel(
                            payType,
                            icon.optString("sdk_allow_money"),
                            shut);
                } else {
                    payIcons.put(rank, new PayIcon(payType, icon));
                }
            }

            ret = true;
        } catch (Exception e) {
            FtnnLog.e("PayIcoVector", "Stuff PayIcoVector error: " + e.getMessage());
            ret = false;
        }

        // Runs even after a failed parse, so visibleIcons always reflects whatever payIcons now
        // holds.
        rebuildVisible();

        return ret;
    }
}
