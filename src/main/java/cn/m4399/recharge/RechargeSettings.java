package cn.m4399.recharge;

/**
 * Recharge settings shared by the pay side; the operate SDK's config sets them when it is built.
 */
public class RechargeSettings {
    private static final RechargeSettings settings = new RechargeSettings();

    private boolean supportExcess;

    public static RechargeSettings getSettings() {
        return settings;
    }

    /**
     * True when an amount above a channel's allowed amounts may still use it, up to its largest.
     */
    public boolean isSupportExcess() {
        return supportExcess;
    }

    public void setSupportExcess(boolean supportExcess) {
        this.supportExcess = supportExcess;
    }
}
