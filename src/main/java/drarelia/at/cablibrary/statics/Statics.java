package drarelia.at.cablibrary.statics;

/**
 * Static configuration of the CAB library. The app's StaticInitializer fills it when
 * EventbusBaseActivity first loads that class.
 */
public class Statics {
    // Log tag, also used before StaticInitializer has run.
    public static String TAG = "CABLibrary";

    // Fully qualified class name of the activity the splash screen starts.
    public static String INTENT_name_next_activity;
    public static int splashScreenMinVisibleTimeMs;
    // Null until set; MainActivity then falls back to its string resource.
    public static String WEBVIEW_URL;

    public static String HYBRID_BACKEND_APPLICATION_NAME;
    public static String HYBRID_VERSION;

    public static String GCM_SENDER_ID;
    public static String GCM_APP_VERSION;
    public static String GCM_APP_NAME;
    public static int GCM_NOTIFICATION_ICON;
    public static Class<?> GCM_CLICK_START_ACTIVITY;
    public static boolean GCM_USE_NATIVE_APP_REGISTER;

    public static boolean OEWA_SPRING_ACTIVE;
    public static String GA_TRACKER_ID;

    // Locks the orientation while the phone's auto-rotate setting is off.
    public static boolean autoRotateBlockHandling = true;
}
