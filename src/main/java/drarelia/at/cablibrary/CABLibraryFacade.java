/*
 * Implements the library facade on top of the default SharedPreferences. showDialog skips any
 * dialog whose title has been flagged and otherwise shows it in a DynamicDialogFragment, and
 * doNotShowDialogAgain sets that flag.
 */
package drarelia.at.cablibrary;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;

import drarelia.at.cablibrary.fragments.DynamicDialogFragment;
import drarelia.at.cablibrary.interfaces.ICABLibraryFacade;
import drarelia.at.cablibrary.objects.Dialog;

/**
 * The CAB library's facade. No startup call is made, so there is no startup response.
 */
public class CABLibraryFacade implements ICABLibraryFacade {

    /**
     * Prefix of the per-title flag key, so two dialogs with the same title share one flag.
     */
    private static final String PREF_DO_NOT_SHOW_PREFIX = "cab_dialog_do_not_show_";

    @Override
    public String getStartupCallResponseJSON() {
        return null;
    }

    @Override
    public void showDialog(Dialog dialog, Activity activity, FragmentManager fragmentManager) {
        // The default of false means a dialog that was never flagged is always shown.
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(PREF_DO_NOT_SHOW_PREFIX + dialog.getTitle(), false)) {
            return;
        }
        DynamicDialogFragment.newInstance(dialog).show(fragmentManager, DynamicDialogFragment.class.getSimpleName());
    }

    @Override
    public void doNotShowDialogAgain(Context context, Dialog dialog) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later showDialog already sees the flag.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_DO_NOT_SHOW_PREFIX + dialog.getTitle(), true).apply();
    }
}
