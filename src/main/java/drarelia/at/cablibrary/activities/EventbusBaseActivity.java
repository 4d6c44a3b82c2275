/*
 * Base activity that loads the static settings class by name, fetches the library facade, and can
 * block autorotation when the system auto-rotate setting is off. It is registered on the default
 * EventBus between onStart and onStop. Dialog events arriving on the main thread are sent to
 * handleDialogCallback, which finishes the activity for several action types or shows a follow-up
 * dialog. It also has permission helpers that check arrays of permission names on API 23 and
 * above.
 */
package drarelia.at.cablibrary.activities;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.OrientationEventListener;

import drarelia.at.cablibrary.events.DialogEvent;
import drarelia.at.cablibrary.interfaces.ICABLibraryFacade;
import drarelia.at.cablibrary.objects.Dialog;
import drarelia.at.cablibrary.objects.DynamicDialogFragmentCallbackReturnObject;
import drarelia.at.cablibrary.singletons.CABLibrarySingleton;
import drarelia.at.cablibrary.statics.Statics;
import drarelia.at.cablibrary.utils.HLog;

import java.util.ArrayList;

import org.androidannotations.annotations.EActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Marks the class for AndroidAnnotations processing.
 */
@EActivity
public class EventbusBaseActivity extends AppCompatActivity {
    /**
     * Facade of the CAB library
     */
    protected ICABLibraryFacade mFacade = null;

    /**
     * Blocks autorotation while enabled; disabled in onDestroy
     */
    private OrientationEventListener mOrientationEventListener = null;

    protected static final int REQUEST_CODE_ASK_PERMISSIONS_SERVICE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //initialize static stuff
        try {
            // Class.forName initializes the class, which runs its static block and fills Statics;
            // this must happen before Statics.TAG or autoRotateBlockHandling is read below. A
            // missing class is only logged.
            Class.forName("drarelia.at.StaticInitializer");
        } catch (ClassNotFoundException e) {
            HLog.d(Statics.TAG, "StaticInitializer Class not found!");
        }

        // Get general Facade
        HLog.d(Statics.TAG, "Get Facade");
        // Cached for subclasses and showDialog; it stays null until this line runs, so subclasses
        // must call super.onCreate first.
        mFacade = CABLibrarySingleton.getInstance().getFacade();

        // Listen to orientation changes (only used to block autorotation, if turned off on the phone)
        if (Statics.autoRotateBlockHandling) {
            mOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_UI) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // Stays -1 if the setting cannot be read, and -1 falls into the else branch,
                    // which follows the sensor.
                    int autoRotateOn = -1;
                    try {
                        autoRotateOn = Settings.System.getInt(getApplicationContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }

                    // Is autorotation on in settings?
                    if (autoRotateOn == 0) {
                        // lock the orientation
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            // The LOCKED constant exists only from API 18, so on older devices
                            // nothing changes when auto-rotate is off.
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                        }
                    } else {
                        // Any non-zero value, including the -1 fallback, lets the sensor decide
                        // the orientation.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }
            };
            // Enabled only when the static flag is set; onDestroy disables it through the null
            // check.
            mOrientationEventListener.enable();
        }
    }

    @Override
    protected void onDestroy() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so the activity gets events only while started and the
        // bus does not keep it after stopping.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Finishes the activity
     */
    protected void finishApp() {
        finish();
    }

    /**
     * Show a dialog. Uses showDialog from Facade
     *
     * @param tmpdialog
     */
    protected void showDialog(Dialog tmpdialog) {
        // The dialog's result comes back as a DialogEvent to onEvent and then to
        // handleDialogCallback.
        mFacade.showDialog(tmpdialog, this, getSupportFragmentManager());
    }


    /**
     * Handle Callback for DynamicDialogFragment gets called via showDialog()
     *
     * @param reqcode
     * @param data
     */
    protected void handleDialogCallback(int reqcode, DynamicDialogFragmentCallbackReturnObject data) {
        // only request code 0 is handled
        if (reqcode == 0) {
            //handle responsecode in here
            if (data.getType() == Dialog.ENUM_action_types.CLOSE_DIALOG) {
                // nothing to handle
            }

            // getType() is compared with == in separate ifs, and a value can equal only one
            // constant, so at most one branch runs.
            if (data.getType() == Dialog.ENUM_action_types.CLOSE_APPLICATION) {
                finish();
            }

            if (data.getType() == Dialog.ENUM_action_types.DO_NOT_SHOW_MESSAGE_AGAIN) {
                // nothing to handle
            }

            //Intents
            if (data.getType() == Dialog.ENUM_action_types.OPEN_URL_INTERNAL) {
                // The internal URL, external URL and market types also only finish the activity;
                // nothing here opens the URL or the store.
                finish();
            }
            if (data.getType() == Dialog.ENUM_action_types.OPEN_URL_EXTERNAL) {
                finish();
            }
            if (data.getType() == Dialog.ENUM_action_types.OPEN_MARKET) {
                finish();
            }
            // A follow-up dialog is shown only when the payload really is a Dialog; any other
            // payload is ignored.
            if (data.getType() == Dialog.ENUM_action_types.NEXT_DIALOG && data.getData() instanceof Dialog) {
                Dialog tmp = (Dialog) data.getData();
                mFacade.showDialog(tmp, this, getSupportFragmentManager());
            }

            //open url service
            if (data.getType() == Dialog.ENUM_action_types.OPEN_URL_SERVICE) {
                // nothing to handle
            }
        }

    }

    /**
     * handling dialog callback
     *
     * @param dialogEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DialogEvent<DynamicDialogFragmentCallbackReturnObject> dialogEvent) {
        // Always passes request code 0, so every event passes the reqcode check in
        // handleDialogCallback.
        handleDialogCallback(0, dialogEvent.getReturnObject());
    }

    /**
     * helper method for multiple permissions check
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected boolean checkIfAllPermissionsAreGranted(String[] permissionArray) {
        // A null array gives false, but an empty array gives true because the loop never runs.
        if (permissionArray != null) {
            boolean allPermissionsGranted = true;
            for (int i = 0; i < permissionArray.length; i++) {
                if (checkSelfPermission(permissionArray[i]) != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    // Stops at the first missing permission; the rest are not checked.
                    break;
                }
            }
            return allPermissionsGranted;
        }
        return false;
    }

    /**
     * helper method for multiple permissions check
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected boolean checkShouldShowRequestPermissionRationale(String[] permissionArray) {
        if (permissionArray != null) {
            for (int i = 0; i < permissionArray.length; i++) {
                // True as soon as any one permission needs a rationale; a null or empty array
                // gives false.
                if (shouldShowRequestPermissionRationale(permissionArray[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * helper method for multiple permissions check
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected String[] getNotGrantedPermissionArray(String[] allRequiredPermissions) {
        // Keeps input order. For example, with A granted and B not, {A, B} gives {B}. If all are
        // granted it returns an empty array, and a null input returns null rather than an empty
        // array.
        ArrayList<String> alPermissions = new ArrayList<String>();

        if (allRequiredPermissions != null) {
            for (int i = 0; i < allRequiredPermissions.length; i++) {
                String permission = allRequiredPermissions[i];
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    alPermissions.add(permission);
                }
            }
            return alPermissions.toArray(new String[alPermissions.size()]);
        }
        return null;
    }
}
