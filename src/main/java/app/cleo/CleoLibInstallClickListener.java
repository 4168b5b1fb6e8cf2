/*
 * Handles the button that installs or uninstalls the selected package through the native LibI
 * library, taking the direction from the button label. Each path needs a selected package. It
 * issues query code 4 on the install path or 5 on the uninstall path while holding LibCache.lock,
 * and refreshes the cache on success. It then refreshes the view model's install state and posts a
 * SUCCESS or ERROR text to dialogMessage.
 */
package app.cleo;

import android.view.View;
import android.widget.Button;

import com.devc.cleocmn.LibI;

public final class CleoLibInstallClickListener implements View.OnClickListener
{
  //region *** fields ***
  private final PageFragment fragment;
  private final Button actionButton;
  //endregion

  //region *** public methods ***
  public CleoLibInstallClickListener(final PageFragment fragment, final Button actionButton)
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
    // Throws only when the label matches neither literal, since it cannot equal both.
    if (doInstall == action.equals("Uninstall")) throw new IllegalStateException();
    if (doInstall)
    {
      //region *** install lib package ***
      fragment.viewModel.refreshInstallState();

      // verify selected package
      if (fragment.viewModel.selectedPackage != null)
      {
        //region *** perform install ***
        LibI.LibResult result = null;
        // CleoInitObserver's library load and CleoStatusUpdater's query(0) take this same lock, so
        // they cannot interleave with this query and the cache refresh that follows it.
        synchronized (LibI.LibCache.lock)
        {
          // The query runs only after LibCache has loaded. Otherwise result stays null and the
          // error dialog shows.
          if (LibI.LibCache.loaded)
          {
            result = LibI.INSTANCE.query(4, fragment.viewModel.selectedPackage);
            if ((Boolean) result.value)
            {
              // success - refresh
              LibI.LibCache.refresh(false);
            }
          }
        }
        //endregion

        // verify install state
        fragment.viewModel.refreshInstallState();
        // result stays null when the cache was not loaded, so the null check has to come before
        // the cast.
        if (result != null && (Boolean) result.value)
        {
          // success - fetch install results
          final StringBuilder resultInfo = new StringBuilder("SUCCESS!\nCLEO version is ");
          // The entry is read after the refresh. The text becomes "CLEO version is <value>,
          // <extra>", and each part is left empty when the entry is missing or disabled.
          LibI.LibScriptEntry entry = LibI.LibCache.findScript(fragment.viewModel.selectedPackage);
          resultInfo.append((entry != null && entry.enabled) ? entry.value : (""));
          resultInfo.append(", ");
          entry = LibI.LibCache.findScript(fragment.viewModel.selectedPackage);
          resultInfo.append((entry != null && entry.enabled) ? entry.extra : (""));
          fragment.viewModel.dialogMessage.setValue(resultInfo.toString());
        }
        else
        {
          // error
          final StringBuilder errorInfo = new StringBuilder("ERROR!\n");
          // A non-empty error from LibI is shown as is; a null result or a null or empty error
          // falls back to "Unknown error.".
          if (result != null && result.error != null && !result.error.isEmpty()) errorInfo.append(result.error);
          else errorInfo.append("Unknown error.");
          fragment.viewModel.dialogMessage.setValue(errorInfo.toString());
        }
      }
      //endregion
    }
    else
    {
      //region *** uninstall lib package ***
      fragment.viewModel.refreshInstallState();

      // verify selected package
      if (fragment.viewModel.selectedPackage != null)
      {
        //region *** perform uninstall ***
        LibI.LibResult result = null;
        synchronized (LibI.LibCache.lock)
        {
          if (LibI.LibCache.loaded)
          {
            // The same locking and cache refresh as install, this time with query code 5.
            result = LibI.INSTANCE.query(5, fragment.viewModel.selectedPackage);
            if ((Boolean) result.value)
            {
              // success - refresh
              LibI.LibCache.refresh(false);
            }
          }
        }
        //endregion

        // verify install state
        fragment.viewModel.refreshInstallState();
        // A successful uninstall shows no version details, and failures use the same error
        // fallback as install.
        if (result != null && (Boolean) result.value)
        {
          // success
          fragment.viewModel.dialogMessage.setValue("SUCCESS!");
        }
        else
        {
          // error
          final StringBuilder errorInfo = new StringBuilder("ERROR!\n");
          if (result != null && result.error != null && !result.error.isEmpty()) errorInfo.append(result.error);
          else errorInfo.append("Unknown error.");
          fragment.viewModel.dialogMessage.setValue(errorInfo.toString());
        }
      }
      //endregion
    }
  }
}
