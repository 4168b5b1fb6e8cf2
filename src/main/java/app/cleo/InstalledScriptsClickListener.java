/*
 * Opens the installed-scripts screen for the game's own scripts directory rather than the
 * emulator's, or shows an error dialog when that directory is unavailable.
 */
package app.cleo;

import android.content.Intent;
import android.view.View;

import com.devc.cleocmn.InstalledScriptsActivity;

import java.util.Locale;
import java.util.Objects;

public final class InstalledScriptsClickListener implements View.OnClickListener
{
  //region *** fields ***
  private final PageFragment fragment;
  //endregion

  //region *** public methods ***
  public InstalledScriptsClickListener(final PageFragment fragment)
  {
    this.fragment = fragment;
  }
  //endregion

  @Override
  public void onClick(final View view)
  {
    if (fragment.viewModel.getScriptsDirectory() != null)
    {
      // requireNonNull throws if the fragment is no longer attached to an activity.
      Intent intent = new Intent(Objects.requireNonNull(fragment.getActivity()), InstalledScriptsActivity.class);
      // Example: the ident "abc" gives "ABC -> INSTALLED SCRIPTS", with no " EMU" suffix.
      intent.putExtra("Title", String.format(Locale.US, "%s -> INSTALLED SCRIPTS", fragment.viewModel.getGameIdent().toUpperCase()));
      intent.putExtra("InstalledScriptsDir", fragment.viewModel.getScriptsDirectory());
      fragment.getActivity().startActivity(intent);
    }
    else
    {
      MessageDialog.showMessage(fragment.getActivity(), "ERROR!\nCan't access directory with scripts (see app permissions)");
    }
  }
}
