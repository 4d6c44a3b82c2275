package drarelia.at.cablibrary.interfaces;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import drarelia.at.cablibrary.objects.Dialog;

/**
 * Facade of the CAB library, handed out by CABLibrarySingleton.
 */
public interface ICABLibraryFacade {

    /**
     * @return the response of the startup call, or null when none was made
     */
    String getStartupCallResponseJSON();

    /**
     * Shows the dialog in a DynamicDialogFragment unless the user chose not to see it again.
     */
    void showDialog(Dialog dialog, Activity activity, FragmentManager fragmentManager);

    /**
     * Remembers the dialog (by its title) so that showDialog no longer shows it.
     */
    void doNotShowDialogAgain(Context context, Dialog dialog);
}
