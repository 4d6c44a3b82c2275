/*
 * Splash-screen activity that adds nothing to its library superclass; onCreate only delegates, so
 * all splash behaviour comes from SplashScreenActivity.
 */
package at.seldato.kontomanager;

import android.os.Bundle;

import drarelia.at.cablibrary.activities.SplashScreenActivity;

public class SeldatoSplashScreenActivity extends SplashScreenActivity {

    private final static String TAG = SeldatoSplashScreenActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
