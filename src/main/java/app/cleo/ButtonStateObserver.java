/*
 * Mirrors a boolean LiveData value onto one button, enabling it and clearing strike-through text,
 * or disabling it and striking its text through.
 */
package app.cleo;

import android.graphics.Paint;
import android.widget.Button;

import androidx.lifecycle.Observer;

public final class ButtonStateObserver implements Observer {

    public final Button button;

    @Override
    public final void onChanged(Object state) {
        final Boolean enabled = (Boolean) state;
        button.setEnabled(enabled);
        // Only the strike-through bit is set or cleared; every other paint flag on the button is
        // kept as it was.
        button.setPaintFlags(enabled
                ? button.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG
                : button.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public ButtonStateObserver(Button b) {
        this.button = b;
    }
}
