/*
 * Builds an AlertDialog from text keyed by DialogKey and shows it at once, all inside the
 * constructor. STANDARD style wires BUTTON_1 and BUTTON_2 to positive and negative buttons;
 * NEUTRAL wires only BUTTON_1 to a neutral button. Each button listener is given this dialog
 * instance. onButtonOneClick and onButtonTwoClick do nothing unless a subclass overrides them.
 * showMessage is the one-button shortcut.
 */
package app.cleo;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import java.util.HashMap;
import java.util.Objects;

public abstract class MessageDialog {

    public enum DialogKey {
        BUTTON_1,
        BUTTON_2,
        MESSAGE,
        TITLE,
        ICON
    }

    public enum DialogStyle {
        STANDARD,
        NEUTRAL
    }


    public final Context context;
    public DialogStyle style;
    public final HashMap<DialogKey, String> messages;

    public MessageDialog(Context context, HashMap<DialogKey, String> messages, DialogStyle initialStyle) {
        this.context = context;
        this.messages = messages;
        this.style = initialStyle;
        // A null style falls back to STANDARD, so the two-button layout is the default.
        if (initialStyle == null)
            this.style = DialogStyle.STANDARD;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(messages.get(DialogKey.MESSAGE));

        if (messages.containsKey(DialogKey.TITLE))
            builder.setTitle(messages.get(DialogKey.TITLE));

        if (messages.containsKey(DialogKey.ICON))
            builder.setIcon(Integer.parseInt(Objects.requireNonNull(messages.get(DialogKey.ICON))));

        if (style == DialogStyle.STANDARD) {
            DialogActionOneClickListener onPositiveClick = new DialogActionOneClickListener(this);
            builder.setPositiveButton(messages.get(DialogKey.BUTTON_1), onPositiveClick);

            DialogActionTwoClickListener onNegativeClick = new DialogActionTwoClickListener(this);
            builder.setNegativeButton(messages.get(DialogKey.BUTTON_2), onNegativeClick);
        } else if (style == DialogStyle.NEUTRAL) {
            DialogOkListener onNeutralClick = new DialogOkListener(this);
            builder.setNeutralButton(messages.get(DialogKey.BUTTON_1), onNeutralClick);
        }

        builder.create().show();
    }

    public void onButtonTwoClick() {
    }

    public void onButtonOneClick() {
    }

    public static void showMessage(Context context, String message) {
        HashMap<DialogKey, String> map = new HashMap<>();
        map.put(DialogKey.BUTTON_1, "OK");
        map.put(DialogKey.MESSAGE, message);
        // An anonymous subclass is needed because the class is abstract; constructing it is enough
        // to show the dialog.
        new MessageDialog(context, map, DialogStyle.NEUTRAL) {};
    }
}
