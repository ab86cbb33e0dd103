/*
 * Reads the SIM operator code from the telephony service and maps it to one of PayCONST's three
 * SMS pay channel types, or to SMS_NONE.
 */
package cn.m4399.recharge.utils.common;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.m4399.recharge.provider.PayCONST;

public class SystemUtils {
    /**
     * The SMS pay channel type of the SIM's operator (by its MCC+MNC), or PayCONST.SMS_NONE.
     */
    public static int getSMSType(Context context) {
        // A null context gives no TelephonyManager, which ends in SMS_NONE.
        TelephonyManager tm = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        if (operator == null) {
            return PayCONST.SMS_NONE;
        }
        // Codes must match exactly: "46001" gives SMS_CHINA_UNICOM (61).
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return PayCONST.SMS_CHINA_MOBILE;
            case "46001":
            case "46006":
            case "46009":
                return PayCONST.SMS_CHINA_UNICOM;
            case "46003":
            case "46005":
            case "46011":
                return PayCONST.SMS_CHINA_TELECOM;
            // An empty or unlisted code also means no SMS channel.
            default:
                return PayCONST.SMS_NONE;
        }
    }
}
