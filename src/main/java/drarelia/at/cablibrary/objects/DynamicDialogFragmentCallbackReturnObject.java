/*
 * Immutable pair of the pressed button's action type and data, carried in the DialogEvent that
 * DynamicDialogFragment posts. The data is whatever the button held, null included.
 */
package drarelia.at.cablibrary.objects;

import java.io.Serializable;

/**
 * The action type and data of the pressed dialog button.
 */
public class DynamicDialogFragmentCallbackReturnObject {

    private final Dialog.ENUM_action_types type;
    private final Serializable data;

    public DynamicDialogFragmentCallbackReturnObject(Dialog.ENUM_action_types type, Serializable data) {
        this.type = type;
        this.data = data;
    }

    public Dialog.ENUM_action_types getType() {
        return type;
    }

    public Serializable getData() {
        return data;
    }
}
