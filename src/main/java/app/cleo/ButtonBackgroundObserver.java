/*
 * Applies one background drawable to six buttons whenever the observed LiveData emits. The
 * constructor captures the buttons once. Each onChanged call casts the emitted value to an Integer
 * drawable id and sets it on all six, so the buttons always share the same background.
 */
package app.cleo;

import android.widget.Button;

import androidx.lifecycle.Observer;

public final class ButtonBackgroundObserver implements Observer
{
  //region *** fields ***
  private final Button firstButton;
  private final Button secondButton;
  private final Button thirdButton;
  private final Button fourthButton;
  private final Button fifthButton;
  private final Button sixthButton;
  //endregion

  //region *** public methods ***
  public ButtonBackgroundObserver(final Button firstButton, final Button secondButton,
                                  final Button thirdButton, final Button fourthButton,
                                  final Button fifthButton, final Button sixthButton)
  {
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.fifthButton = fifthButton;
    this.sixthButton = sixthButton;
  }
  //endregion

  @Override
  public void onChanged(Object value)
  {
    // The raw Observer hands over an Object, which must be an Integer drawable id. A null value
    // fails when it is unboxed for setBackgroundResource.
    final Integer resource = (Integer) value;
    firstButton.setBackgroundResource(resource);
    secondButton.setBackgroundResource(resource);
    thirdButton.setBackgroundResource(resource);
    fourthButton.setBackgroundResource(resource);
    fifthButton.setBackgroundResource(resource);
    sixthButton.setBackgroundResource(resource);
  }
}
