/*
 * Checks that the launcher opens the splash screen, which waits exactly the configured minimum of
 * 1000 ms before it starts MainActivity and finishes.
 */
package at.seldato.kontomanager;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import drarelia.at.cablibrary.statics.Statics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SeldatoSplashScreenActivityTest {

    @Test
    public void launcherShowsSplashForMinimumTimeThenStartsMainActivity() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        assertEquals(SeldatoSplashScreenActivity.class.getName(),
                app.getPackageManager().queryIntentActivities(launcherIntent, 0).get(0).activityInfo.name);

        // create() is enough, since the delayed start is posted in onCreate; Statics is filled by
        // then, so it is read after this line.
        SeldatoSplashScreenActivity splash = Robolectric.buildActivity(SeldatoSplashScreenActivity.class, launcherIntent).create().get();
        assertEquals(1000, Statics.splashScreenMinVisibleTimeMs);
        // At 999 ms the posted runnable has not run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // One more millisecond reaches 1000 ms, the delay the runnable was posted with, so it runs
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
