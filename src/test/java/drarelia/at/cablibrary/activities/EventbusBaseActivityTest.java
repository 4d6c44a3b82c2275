/*
 * Tests behaviour that MainActivity inherits from EventbusBaseActivity: showing dialogs and
 * reacting to their buttons, locking the orientation from accelerometer readings while auto-rotate
 * is off, and its permission helpers. setUp registers a fake accelerometer before the activity is
 * built, so the activity can find the sensor and listen to it, and tearDown closes the controller.
 */
package drarelia.at.cablibrary.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import at.seldato.kontomanager.MainActivity;
import drarelia.at.cablibrary.objects.Dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventbusBaseActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Added before setup() so the sensor exists when the activity registers its listener.
        shadowOf(sensorManager).addSensor(accelerometer);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.close();
    }

    @Test
    public void dialogButtonsReachHandleDialogCallback() {
        Dialog notice = new Dialog("Hinweis", "Neue Funktionen").addButton("Nicht mehr anzeigen", Dialog.ENUM_action_types.DO_NOT_SHOW_MESSAGE_AGAIN, null);
        activity.showDialog(notice);
        // The only button sits on BUTTON_POSITIVE; pressing it stores the do-not-show flag for the
        // title.
        pressButton(AlertDialog.BUTTON_POSITIVE);
        activity.showDialog(notice);
        shadowOf(Looper.getMainLooper()).idle();
        // Only one dialog was shown, because the second showDialog found the title flagged and
        // returned early.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        Dialog last = new Dialog("Update", "Bitte aktualisieren")
                .addButton("Abbrechen", Dialog.ENUM_action_types.CLOSE_DIALOG, null)
                .addButton("Store", Dialog.ENUM_action_types.OPEN_MARKET, "market://details?id=at.seldato.kontomanager");
        // Pressing the NEXT_DIALOG button must show the Dialog carried as its data, which counts
        // as the third dialog shown.
        activity.showDialog(new Dialog("Info", "Erster Dialog").addButton("Weiter", Dialog.ENUM_action_types.NEXT_DIALOG, last));
        pressButton(AlertDialog.BUTTON_POSITIVE);
        // This press hits the first button of the next dialog, a CLOSE_DIALOG button, which closes
        // it without finishing the activity.
        pressButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        assertFalse(activity.isFinishing());

        activity.showDialog(last);
        // The market button is the second button, so it sits on BUTTON_NEGATIVE; the fragment
        // starts a VIEW intent with its URL, and the test expects the activity to finish as well.
        pressButton(AlertDialog.BUTTON_NEGATIVE);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=at.seldato.kontomanager", market.getDataString());
        assertTrue(activity.isFinishing());
    }

    private void pressButton(int which) {
        // Idling first lets the pending fragment transaction show the dialog before it is looked
        // up; idling afterwards runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void orientationIsLockedWhileAutoRotateIsOff() {
        // 0 turns the phone's auto-rotate setting off.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        // Gravity lies along y only, as with the phone held upright.
        tilt(0, SensorManager.GRAVITY_EARTH);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.getRequestedOrientation());

        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        tilt(SensorManager.GRAVITY_EARTH, 0);
        // With auto-rotate on, the orientation goes back to following the sensor.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());

        controller.pause().stop().destroy();
        // Destroying the activity must unregister its accelerometer listener.
        assertTrue(shadowOf(sensorManager).getListeners().isEmpty());
    }

    private void tilt(float x, float y) {
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{x, y, 0}).build());
    }

    @Test
    public void permissionHelpersAnswerAsTheirCommentsSay() {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS};
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Only CAMERA is granted, so not all are; an empty array counts as all granted, and null
        // as not granted.
        assertFalse(activity.checkIfAllPermissionsAreGranted(permissions));
        assertTrue(activity.checkIfAllPermissionsAreGranted(new String[0]));
        assertFalse(activity.checkIfAllPermissionsAreGranted(null));

        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, activity.getNotGrantedPermissionArray(permissions));
        // A null input gives null, not an empty array.
        assertNull(activity.getNotGrantedPermissionArray(null));

        // The rationale check is true as soon as one listed permission asks for it; null gives
        // false.
        assertFalse(activity.checkShouldShowRequestPermissionRationale(permissions));
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        assertTrue(activity.checkShouldShowRequestPermissionRationale(permissions));
        assertFalse(activity.checkShouldShowRequestPermissionRationale(null));
    }
}
