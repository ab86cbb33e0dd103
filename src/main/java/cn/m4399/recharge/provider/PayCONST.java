package cn.m4399.recharge.provider;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Pay channel types.
 */
public class PayCONST {
    // SMS channels, one per SIM operator
    public static final int SMS_CHINA_MOBILE = 60;
    public static final int SMS_CHINA_UNICOM = 61;
    public static final int SMS_CHINA_TELECOM = 62;
    // No SMS channel, as for a device without a known SIM operator
    public static final int SMS_NONE = -1;

    public static final Set<Integer> SMS_SET = new HashSet<Integer>(
            Arrays.asList(SMS_CHINA_MOBILE, SMS_CHINA_UNICOM, SMS_CHINA_TELECOM));
}
