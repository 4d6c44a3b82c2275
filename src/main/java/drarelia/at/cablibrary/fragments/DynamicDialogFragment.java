/*
 * Turns a serializable Dialog into an AlertDialog fragment. newInstance stores the Dialog in the
 * arguments, onCreateDialog reads it back and binds each of the first three buttons to a listener,
 * and onButtonPressed runs on a press. For the URL and market actions it starts a VIEW intent, and
 * for DO_NOT_SHOW_MESSAGE_AGAIN it flags the dialog through the singleton's facade. For every type
 * it then posts a DialogEvent on the default EventBus.
 */
package drarelia.at.cablibrary.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import drarelia.at.cablibrary.events.DialogEvent;
import drarelia.at.cablibrary.objects.Dialog;
import drarelia.at.cablibrary.objects.DynamicDialogFragmentCallbackReturnObject;
import drarelia.at.cablibrary.singletons.CABLibrarySingleton;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows a Dialog with up to three buttons. A press dismisses it, does the button's own part of its
 * action and posts a DialogEvent with the button's type and data.
 */
public class DynamicDialogFragment extends DialogFragment {

    private static final String ARG_DIALOG = "dialog";
    /**
     * The n-th button of the Dialog takes the n-th slot here, so the first button is positive, the
     * second negative and the third neutral.
     */
    private static final int[] BUTTON_POSITIONS = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};

    public static DynamicDialogFragment newInstance(Dialog dialog) {
        Bundle args = new Bundle();
        // The Dialog is kept in the arguments so that the framework can rebuild the fragment with
        // the same Dialog when it recreates it.
        args.putSerializable(ARG_DIALOG, dialog);
        DynamicDialogFragment fragment = new DynamicDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = (Dialog) getArguments().getSerializable(ARG_DIALOG);
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(dialog.getTitle())
                .setMessage(dialog.getMessage())
                .create();
        List<Dialog.Button> buttons = dialog.getButtons();
        // Buttons past the third are dropped: with four buttons, i stops at 3.
        for (int i = 0; i < buttons.size() && i < BUTTON_POSITIONS.length; i++) {
            final Dialog.Button button = buttons.get(i);
            alertDialog.setButton(BUTTON_POSITIONS[i], button.getLabel(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    onButtonPressed(dialog, button);
                }
            });
        }
        return alertDialog;
    }

    private void onButtonPressed(Dialog dialog, Dialog.Button button) {
        switch (button.getType()) {
            case OPEN_URL_INTERNAL:
            case OPEN_URL_EXTERNAL:
            case OPEN_MARKET:
                // The data must be a String URL here; other data fails the cast, and null fails in
                // Uri.parse.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) button.getData())));
                break;
            case DO_NOT_SHOW_MESSAGE_AGAIN:
                CABLibrarySingleton.getInstance().getFacade().doNotShowDialogAgain(getActivity(), dialog);
                break;
            // Other types, such as NEXT_DIALOG or CLOSE_APPLICATION, do nothing here; only the
            // event below carries them.
            default:
                break;
        }
        EventBus.getDefault().post(new DialogEvent<DynamicDialogFragmentCallbackReturnObject>(
                new DynamicDialogFragmentCallbackReturnObject(button.getType(), button.getData())));
    }
}
