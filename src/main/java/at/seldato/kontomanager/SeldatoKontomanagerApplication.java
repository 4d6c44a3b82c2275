package at.seldato.kontomanager;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

/**
 * Holds the single Application instance so static helpers can reach a Context without one being
 * passed in.
 */
public class SeldatoKontomanagerApplication extends Application {

    /**
     * Keep a reference to the instance so we are able to access it from where
     * ever we want in the application context.
     */
    private static SeldatoKontomanagerApplication INSTANCE;

    @Override
    public void onCreate() {
        // Set before super.onCreate so getAppContext works for any code that runs from here on.
        INSTANCE = this;
        super.onCreate();
        Fabric.with(this, new Crashlytics());
    }

    /**
     * Get application context
     */
    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate has run.
        return INSTANCE.getApplicationContext();
    }

    /**
     * @return is this running on a tablet or not
     */
    public static boolean isTablet() {
        return getAppContext().getResources().getBoolean(R.bool.isTablet);
    }

    public static String getVersionString() {
        try {
            PackageInfo pInfo = getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), 0);
            // Example: versionCode 12 and versionName "1.2" give "12_1.2 "; the trailing space
            // separates it from text appended after it.
            return pInfo.versionCode + "_" + pInfo.versionName + " ";
        } catch (Exception e) {
            // Any failure yields the empty string, so callers can concatenate without a null
            // check.
            return "";
        }

    }
}
