/*
 * Handles the button that installs or removes the plugin files in the emulator's plugin folder,
 * taking the direction from the button's current label. Both paths refresh the view model's
 * install state before and after acting, and continue only when an emulator was detected. They
 * report the outcome through the view model's dialogMessage LiveData. Install writes the plugin
 * binary held in PluginConfig plus a default plugin.ini, and uninstall deletes those same two
 * files.
 */
package app.cleo;

import android.view.View;
import android.widget.Button;

import java.io.File;

public final class CleoInstallClickListener implements View.OnClickListener
{
  //region *** fields ***
  private final PageFragment fragment;
  private final Button actionButton;
  //endregion

  //region *** public methods ***
  public CleoInstallClickListener(final PageFragment fragment, final Button actionButton)
  {
    this.fragment = fragment;
    this.actionButton = actionButton;
  }
  //endregion

  @Override
  public void onClick(final View view)
  {
    final String action = actionButton.getText().toString();
    final boolean doInstall = action.equals("安装");
    // The label cannot equal both literals, so this throws only when it matches neither.
    if (doInstall == action.equals("Uninstall")) throw new IllegalStateException();
    if (doInstall)
    {
      //region *** install whole package ***
      fragment.viewModel.refreshInstallState();

      // verify Emu
      if (fragment.viewModel.emuDetected)
      {
        // copy binaries on install
        boolean installed = false;
        // Files are written only when PluginConfig does not already report an install. When it
        // does, installed stays false and the ERROR message is posted.
        if (!PluginConfig.INSTANCE.isInstalled())
        {
          final File fileInstallDir = new File(FileUtils.withTrailingSlash(PluginConfig.INSTANCE.path) + "PLUGINS/cleo");
          try { //noinspection ResultOfMethodCallIgnored
           fileInstallDir.mkdirs(); } catch(Exception ignored) {}
          // Any mkdirs failure is swallowed, so success is judged by whether the directory exists
          // afterwards.
          if (fileInstallDir.exists())
          {
            // && short-circuits: plugin.ini is written only if cleo.prx was, and either failure
            // leaves installed false.
            if (
              FileUtils.writeBytes(fileInstallDir.toString() + "/cleo.prx", PluginConfig.INSTANCE.bytes)
              &&
              FileUtils.writeBytes(fileInstallDir.toString() + "/plugin.ini", PluginConfig.defaultConfigBytes))
            {
              installed = true;
            }
          }
        }

        // verify install state
        fragment.viewModel.refreshInstallState();
        if (installed)
        {
          // success - fetch install results
          String resultInfo = "SUCCESS!";
          // Version details are added only when loadInfo returns info; otherwise the message is
          // the bare "SUCCESS!".
          final PluginConfig.PluginInfo info = PluginConfig.INSTANCE.loadInfo();
          if (info != null)
          {
            resultInfo = "SUCCESS!\n";
            final String name = info.file + ", " + info.name;
            resultInfo += "CLEO version is " + name;
          }
          fragment.viewModel.dialogMessage.setValue(resultInfo);
        }
        else
        {
          // error
          fragment.viewModel.dialogMessage.setValue("ERROR!\n");
        }
      }
      //endregion
    }
    else
    {
      //region *** uninstall whole package ***
      fragment.viewModel.refreshInstallState();

      // verify Emu
      if (fragment.viewModel.emuDetected)
      {
        boolean uninstalled = false;
        // Deletion is tried only when an install is reported; otherwise uninstalled stays false
        // and ERROR is shown.
        if (PluginConfig.INSTANCE.isInstalled())
        {
          final File fileInstallDir = new File(FileUtils.withTrailingSlash(PluginConfig.INSTANCE.path) + "PLUGINS/cleo");
          // Both deletes must succeed, and plugin.ini is not tried if deleting cleo.prx fails.
          if (
            FileUtils.deleteFile(fileInstallDir.toString() + "/cleo.prx")
            &&
            FileUtils.deleteFile(fileInstallDir.toString() + "/plugin.ini"))
          {
            uninstalled = true;
          }
        }
        fragment.viewModel.refreshInstallState();
        fragment.viewModel.dialogMessage.setValue(!uninstalled ? "ERROR!\n" : "SUCCESS!");
      }
      //endregion
    }
  }
}
