package drarelia.at.cablibrary.utils;

import android.util.Log;

/**
 * Log helper of the CAB library.
 */
public class HLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
