/*
 * Stand-in for Fabric, which starts crash reporting kits such as Crashlytics. It is not served
 * here and crash reporting is a service that is not rebuilt: with() only logs the kits it starts.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("Fabric", "started " + kit.getClass().getSimpleName() + " for " + context.getPackageName());
        }
    }
}
