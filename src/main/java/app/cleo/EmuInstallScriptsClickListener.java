/*
 * Opens the packed-scripts screen for the emulator's scripts directory, or shows an error dialog
 * when the view model has no such directory. The intent carries the game ident, a title, the
 * target directory and the scripts archive id from CleoState.
 */
package app.cleo;

import android.content.Intent;
import android.view.View;

import com.devc.cleocmn.PackedScriptsActivity;

import java.util.Locale;
import java.util.Objects;

public final class EmuInstallScriptsClickListener implements View.OnClickListener
{
  //region *** fields ***
  private final PageFragment fragment;
  //endregion

  //region *** public methods ***
  public EmuInstallScriptsClickListener(final PageFragment fragment)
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
      Intent intent = new Intent(Objects.requireNonNull(fragment.getActivity()), PackedScriptsActivity.class);
      intent.putExtra("GameIdent", fragment.viewModel.getGameIdent());
      // Example: a game ident "abc" gives the title "ABC EMU -> INSTALL NEW SCRIPTS".
      intent.putExtra("Title", String.format(Locale.US, "%s -> INSTALL NEW SCRIPTS", fragment.viewModel.getGameIdent().toUpperCase() + " EMU"));
      intent.putExtra("InstalledScriptsDir", fragment.viewModel.getEmuScriptsDirectory());
      intent.putExtra("ScriptsArchiveId", CleoState.INSTANCE.state.scriptsArchiveId);
      fragment.getActivity().startActivity(intent);
    }
    else
    {
      MessageDialog.showMessage(fragment.getActivity(), "ERROR!\nCan't access directory with scripts (see app permissions)");
    }
  }
}
