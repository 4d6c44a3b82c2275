/*
 * Checks the application's static helpers under Robolectric: the app context, the version string,
 * tablet detection by smallest width, and the start of crash reporting, which shows up as a Fabric
 * log line.
 */
package at.seldato.kontomanager;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SeldatoKontomanagerApplicationTest {

    @Test
    public void givesContextVersionAndStartsCrashReporting() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, SeldatoKontomanagerApplication.getAppContext());
        // The expected value has a trailing space, which the WebView user agent relies on as a
        // separator.
        assertEquals("1_1.0 ", SeldatoKontomanagerApplication.getVersionString());
        assertFalse(SeldatoKontomanagerApplication.isTablet());
        assertTrue(ShadowLog.getLogsForTag("Fabric").get(0).msg.startsWith("started Crashlytics"));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void isTabletAtSw600dp() {
        assertTrue(SeldatoKontomanagerApplication.isTablet());
    }

    @Test
    public void versionStringIsEmptyWhenThePackageCannotBeRead() {
        Application app = RuntimeEnvironment.getApplication();
        // Removing the package makes its package info unreadable, and the helper then returns an
        // empty string instead of failing.
        shadowOf(app.getPackageManager()).removePackage(app.getPackageName());
        assertEquals("", SeldatoKontomanagerApplication.getVersionString());
    }
}
