package drarelia.at;

import at.seldato.kontomanager.SeldatoKontomanagerApplication;
import at.seldato.kontomanager.SeldatoSplashScreenActivity;
import at.seldato.kontomanager.R;

import drarelia.at.cablibrary.statics.Statics;

/**
 * StaticInitializer is initialized immediately when class is called for the
 * first time and therefore all static values are set automatically. So no
 * init() method is needed to call.
 *
 */

public class StaticInitializer {
    static {
        //seldato
        Statics.TAG = "seldato";
        // Fully qualified name of MainActivity as a string, so renaming that class is not caught
        // by the compiler.
        Statics.INTENT_name_next_activity = "at.seldato.kontomanager.MainActivity";
        Statics.splashScreenMinVisibleTimeMs = 1000;
        // Needs the Application's onCreate to have run, since getAppContext dereferences its
        // stored instance.
        Statics.WEBVIEW_URL = SeldatoKontomanagerApplication.getAppContext().getString(R.string.default_webview_url);

        // - Name of the container project
        Statics.HYBRID_BACKEND_APPLICATION_NAME = "seldato";
        // - version of the hybrid container
        Statics.HYBRID_VERSION = "1.0.0";

        Statics.GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
        // GCM name and version reuse the hybrid values above, so change those rather than these.
        Statics.GCM_APP_VERSION = Statics.HYBRID_VERSION;
        Statics.GCM_APP_NAME = Statics.HYBRID_BACKEND_APPLICATION_NAME;
        Statics.GCM_NOTIFICATION_ICON = R.drawable.ic_seldato;

        //seldato
        Statics.GCM_CLICK_START_ACTIVITY = SeldatoSplashScreenActivity.class;
        Statics.GCM_USE_NATIVE_APP_REGISTER = true;

        Statics.OEWA_SPRING_ACTIVE = false;
        Statics.GA_TRACKER_ID = "YOUR_GA_TRACKER_ID";
    }
}
