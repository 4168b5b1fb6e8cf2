/*
 * Forwards a dialog's second-button click to MessageDialog.onButtonTwoClick, and ignores which
 * DialogInterface and which button index were reported.
 */
package app.cleo;

import android.content.DialogInterface;

public final class DialogActionTwoClickListener implements DialogInterface.OnClickListener
{
  //region *** fields ***
  private final MessageDialog dialog;
  //endregion

  //region *** public methods ***
  public DialogActionTwoClickListener(MessageDialog dialog)
  {
    this.dialog = dialog;
  }
  //endregion

  @Override
  public void onClick(final DialogInterface dialogInterface, final int i)
  {
    dialog.onButtonTwoClick();
  }
}
