package cn.m4399.recharge.utils.common;

public class StringUtils {
    /**
     * True when amount is one of the comma-separated items of allowed, each one amount or a range
     * lo-hi that holds both ends. Example: "10-500,1000" matches 10, 250 and 1000, not 9 or 600.
     */
    public static boolean match(String amount, String allowed) {
        if (amount == null || allowed == null) {
            return false;
        }
        int value;
        try {
            value = Integer.parseInt(amount.trim());
        } catch (NumberFormatException e) {
            return false;
        }
        for (String item : allowed.split(",")) {
            String[] ends = item.split("-");
            int lo = str2Int(ends[0], -1);
            int hi = ends.length > 1 ? str2Int(ends[1], -1) : lo;
            if (ends.length <= 2 && lo >= 0 && lo <= value && value <= hi) {
                return true;
            }
        }
        return false;
    }

    /**
     * s as an int, or def when s is empty or not an integer.
     */
    public static int str2Int(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
