/*
 * Opens the installed-scripts screen for the emulator's scripts directory, passing a title and
 * that directory as extras. When the view model reports no directory, an error dialog is shown
 * instead.
 */
package app.cleo;

import android.content.Intent;
import android.view.View;

import com.devc.cleocmn.InstalledScriptsActivity;

import java.util.Locale;
import java.util.Objects;

public final class EmuInstalledScriptsClickListener implements View.OnClickListener
{
  //region *** fields ***
  private final PageFragment fragment;
  //endregion

  //region *** public methods ***
  public EmuInstalledScriptsClickListener(final PageFragment fragment)
  {
    this.fragment = fragment;
  }
  //endregion

  @Override
  public void onClick(final View view)
  {
    if (fragment.viewModel.getEmuScriptsDirectory() != null)
    {
      // requireNonNull throws if the fragment is no longer attached to an activity.
      Intent intent = new Intent(Objects.requireNonNull(fragment.getActivity()), InstalledScriptsActivity.class);
      // Example: the ident "abc" gives "ABC EMU -> INSTALLED SCRIPTS". The " EMU" suffix sets this
      // apart from the non-emulator listing.
      intent.putExtra("Title", String.format(Locale.US, "%s -> INSTALLED SCRIPTS", fragment.viewModel.getGameIdent().toUpperCase() + " EMU"));
      intent.putExtra("InstalledScriptsDir", fragment.viewModel.getEmuScriptsDirectory());
      fragment.getActivity().startActivity(intent);
    }
    else
    {
      MessageDialog.showMessage(fragment.getActivity(), "ERROR!\nCan't access directory with scripts (see app permissions)");
    }
  }
}
