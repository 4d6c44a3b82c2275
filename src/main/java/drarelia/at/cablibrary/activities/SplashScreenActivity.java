package drarelia.at.cablibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import drarelia.at.cablibrary.statics.Statics;

/**
 * Shows the app's icon for at least Statics.splashScreenMinVisibleTimeMs, then starts the activity
 * named by Statics.INTENT_name_next_activity and finishes.
 */
public class SplashScreenActivity extends EventbusBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate loads StaticInitializer, so Statics is filled from here on.
        super.onCreate(savedInstanceState);

        ImageView splashImage = new ImageView(this);
        splashImage.setScaleType(ImageView.ScaleType.CENTER);
        splashImage.setImageResource(Statics.GCM_NOTIFICATION_ICON);
        setContentView(splashImage);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent().setClassName(SplashScreenActivity.this, Statics.INTENT_name_next_activity));
                finish();
            }
        }, Statics.splashScreenMinVisibleTimeMs);
    }
}
