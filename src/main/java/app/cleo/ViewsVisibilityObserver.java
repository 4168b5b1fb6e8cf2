/*
 * Shows or hides a status text, three buttons and an info text as one group from an observed
 * Boolean. True sets all five VISIBLE, and false sets them GONE, so they also release their layout
 * space.
 */
package app.cleo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;

public final class ViewsVisibilityObserver implements Observer
{
  //region *** fields ***
  private final TextView statusText;
  private final Button installButton;
  private final Button installScriptsButton;
  private final Button manageScriptsButton;
  private final TextView infoText;
  //endregion

  //region *** public methods ***
  public ViewsVisibilityObserver(final TextView statusText, final Button installButton, final Button installScriptsButton, final Button manageScriptsButton, final TextView infoText)
  {
    this.statusText = statusText;
    this.installButton = installButton;
    this.installScriptsButton = installScriptsButton;
    this.manageScriptsButton = manageScriptsButton;
    this.infoText = infoText;
  }
  //endregion

  @Override
  public void onChanged(Object value)
  {
    // The value must be a non-null Boolean, because the cast and unboxing fail otherwise.
    final int visibility = (Boolean) value ? View.VISIBLE : View.GONE;
    statusText.setVisibility(visibility);
    installButton.setVisibility(visibility);
    installScriptsButton.setVisibility(visibility);
    manageScriptsButton.setVisibility(visibility);
    infoText.setVisibility(visibility);
  }
}
