/*
 * Shows or hides three buttons and a status text together from an observed Boolean: true makes all
 * four VISIBLE, and false makes them GONE.
 */
package app.cleo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;

public final class ButtonsVisibilityObserver implements Observer
{
  //region *** fields ***
  private final Button firstButton;
  private final Button secondButton;
  private final Button thirdButton;
  private final TextView statusText;
  //endregion

  //region *** public methods ***
  public ButtonsVisibilityObserver(final Button firstButton, final Button secondButton, final Button thirdButton, final TextView statusText)
  {
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.statusText = statusText;
  }
  //endregion

  @Override
  public void onChanged(final Object value)
  {
    // GONE is used rather than INVISIBLE, so the hidden views also give up their layout space; a
    // null or non-Boolean value fails at the cast.
    final int visibility = (Boolean) value ? View.VISIBLE : View.GONE;
    firstButton.setVisibility(visibility);
    secondButton.setVisibility(visibility);
    thirdButton.setVisibility(visibility);
    statusText.setVisibility(visibility);
  }
}
