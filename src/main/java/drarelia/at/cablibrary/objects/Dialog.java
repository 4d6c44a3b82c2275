package drarelia.at.cablibrary.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A dialog shown by DynamicDialogFragment: a title, a message and its buttons.
 */
public class Dialog implements Serializable {

    public enum ENUM_action_types {
        CLOSE_DIALOG, CLOSE_APPLICATION, DO_NOT_SHOW_MESSAGE_AGAIN, OPEN_URL_INTERNAL,
        OPEN_URL_EXTERNAL, OPEN_MARKET, NEXT_DIALOG, OPEN_URL_SERVICE
    }

    /**
     * A button: its label, its action and optional data (a URL for the URL and market actions,
     * the next Dialog for NEXT_DIALOG).
     */
    public static class Button implements Serializable {
        private final String label;
        private final ENUM_action_types type;
        private final Serializable data;

        public Button(String label, ENUM_action_types type, Serializable data) {
            this.label = label;
            this.type = type;
            this.data = data;
        }

        public String getLabel() {
            return label;
        }

        public ENUM_action_types getType() {
            return type;
        }

        public Serializable getData() {
            return data;
        }
    }

    private final String title;
    private final String message;
    private final List<Button> buttons = new ArrayList<Button>();

    public Dialog(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public Dialog addButton(String label, ENUM_action_types type, Serializable data) {
        buttons.add(new Button(label, type, data));
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public List<Button> getButtons() {
        return buttons;
    }
}
