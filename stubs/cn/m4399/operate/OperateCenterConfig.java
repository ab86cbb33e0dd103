// Stand-in for the 4399 operate SDK's config (a billing and sign-in service, not served). It
// serves nothing real: build() only makes the config current and hands its context and its
// support-excess setting to the recharge side that the project holds.
package cn.m4399.operate;

import android.content.Context;
import android.util.Log;

import cn.m4399.recharge.RechargeSettings;
import cn.m4399.recharge.provider.ContextHolder;

public class OperateCenterConfig {
    private static final String TAG = "OperateCenterConfig";

    private final String settings;

    private OperateCenterConfig(Builder builder) {
        settings = "gameKey=" + builder.gameKey + ", gameName=" + builder.gameName + ", orientation="
                + builder.orientation + ", debug=" + builder.debugEnabled + ", supportExcess=" + builder.supportExcess;
    }

    @Override
    public String toString() {
        return settings;
    }

    public static class Builder {
        private final Context context;
        private boolean debugEnabled;
        private int orientation;
        private boolean supportExcess;
        private String gameKey;
        private String gameName;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDebugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setSupportExcess(boolean supportExcess) {
            this.supportExcess = supportExcess;
            return this;
        }

        public Builder setGameKey(String gameKey) {
            this.gameKey = gameKey;
            return this;
        }

        public Builder setGameName(String gameName) {
            this.gameName = gameName;
            return this;
        }

        /**
         * Makes the built config the current one.
         */
        public OperateCenterConfig build() {
            OperateCenterConfig config = new OperateCenterConfig(this);
            ContextHolder.setContext(context);
            RechargeSettings.getSettings().setSupportExcess(supportExcess);
            Log.i(TAG, "config " + config);
            return config;
        }
    }
}
