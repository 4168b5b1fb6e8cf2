/*
 * Shows or hides a checkbox from an observed Boolean, and resets it to unchecked on every change
 * whichever way the visibility goes.
 */
package app.cleo;

import android.view.View;
import android.widget.CheckBox;

import androidx.lifecycle.Observer;

public final class CheckBoxObserver  implements Observer
{
  //region *** fields ***
  private final CheckBox checkBox;
  //endregion

  //region *** public methods ***
  public CheckBoxObserver(final CheckBox checkBox)
  {
    this.checkBox = checkBox;
  }
  //endregion

  @Override
  public void onChanged(final Object value)
  {
    checkBox.setVisibility((Boolean) value ? View.VISIBLE : View.GONE);
    checkBox.setChecked(false);
    // Skips the check-mark transition so the box shows as unchecked at once.
    checkBox.jumpDrawablesToCurrentState();
  }
}
