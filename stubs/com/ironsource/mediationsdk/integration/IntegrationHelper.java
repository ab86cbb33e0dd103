// Stand-in for the IronSource mediation SDK (an ad service, not served); it serves no ads.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        Log.i("IntegrationHelper", "Verifying integration of " + activity.getPackageName()
                + ": no ad network adapters (stand-in SDK)");
    }
}
