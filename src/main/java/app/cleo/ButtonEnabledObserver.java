/*
 * Mirrors an observed Boolean onto one button's enabled state, and strikes its text through while
 * it is disabled.
 */
package app.cleo;

import android.graphics.Paint;
import android.widget.Button;

import androidx.lifecycle.Observer;

public final class ButtonEnabledObserver implements Observer
{
  //region *** fields ***
  private final Button button;
  //endregion

  //region *** public methods ***
  public ButtonEnabledObserver(final Button button)
  {
    this.button = button;
  }
  //endregion

  @Override
  public void onChanged(final Object value)
  {
    final Boolean enabled = (Boolean) value;
    button.setEnabled(enabled);
    // Only the strike-through bit changes: true clears it with AND NOT, false sets it with OR, and
    // all other paint flags keep their values.
    button.setPaintFlags(enabled ? button.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG : button.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
  }
}
