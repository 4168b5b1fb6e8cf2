/*
 * Forwards a dialog's first-button click to MessageDialog.onButtonOneClick, and ignores which
 * DialogInterface and which button index were reported.
 */
package app.cleo;

import android.content.DialogInterface;

public final class DialogActionOneClickListener implements DialogInterface.OnClickListener
{
  //region *** fields ***
  private final MessageDialog dialog;
  //endregion

  //region *** public methods ***
  public DialogActionOneClickListener(final MessageDialog dialog)
  {
    this.dialog = dialog;
  }
  //endregion

  @Override
  public void onClick(final DialogInterface dialogInterface, final int i)
  {
    dialog.onButtonOneClick();
  }
}
