package drarelia.at.cablibrary.events;

/**
 * Posted on EventBus's default bus when a button of a DynamicDialogFragment is pressed.
 */
public class DialogEvent<T> {

    private final T returnObject;

    public DialogEvent(T returnObject) {
        this.returnObject = returnObject;
    }

    public T getReturnObject() {
        return returnObject;
    }
}
