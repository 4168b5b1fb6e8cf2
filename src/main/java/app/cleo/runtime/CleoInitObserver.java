/*
 * Runs app setup when the observed Boolean arrives; that Boolean tells whether root access was
 * granted. It extracts the native library asset into a private temp directory and loads it through
 * LibI under LibCache.lock. It then loads the plugin binary into PluginConfig, parses its info and
 * probes storage roots for the emulator config to set the plugin path and the plugins flag. Last,
 * it marks the activity's data state clean, notifies it, and shows library errors and, outside the
 * VCS flavor, a warning when root is missing.
 */
package app.cleo.runtime;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import androidx.lifecycle.Observer;

import app.cleo.CleoState;
import app.cleo.FileUtils;
import app.cleo.MessageDialog;
import app.cleo.PluginConfig;

import com.devc.cleocmn.LibI;
import com.devc.cleodev.MainActivity;

import java.util.ArrayList;

public final class CleoInitObserver implements Observer
{
  //region *** fields ***
  private final MainActivity activity;
  //endregion

  //region *** public methods ***
  public CleoInitObserver(MainActivity activity)
  {
    this.activity = activity;
  }
  //endregion

  @Override
  public void onChanged(final Object value)
  {
    final boolean hasRoot = (Boolean) value;
    final ArrayList<String> errors = new ArrayList<>();

    //region *** populate data model ***
    final String nativeLibraryDir = activity.getApplicationInfo().nativeLibraryDir;
    // getDir creates the app-private "temp" directory if it is missing, and both assets are copied
    // here before use.
    final String tempDir = activity.getDir("temp", Context.MODE_PRIVATE).toString();

    errors.clear();
    String error;
    if (!FileUtils.copyAsset(activity.getApplication().getResources().getAssets(), "libcleo.so", tempDir + "/libcleo.so"))
    {
      // fail
      error = "can't extract library asset";
      errors.add(error);
    }
    else
    {
      final LibI.LibResult result;
      synchronized (LibI.LibCache.lock)
      {
        // Gets the native library dir, the temp dir holding the extracted copy and the SDK level.
        // Its Boolean result becomes LibCache.loaded, which the install listeners check before
        // they query.
        result = LibI.INSTANCE.run(1, nativeLibraryDir, tempDir, Build.VERSION.SDK_INT);
        LibI.LibCache.loaded = (Boolean) result.value;
        if ((Boolean) result.value) LibI.LibCache.refresh(false);
      }
      if (!(Boolean) result.value)
      {
        // fail
        error = result.error;
        errors.add(error);
      }
    }

    // Failures from here on add nothing to errors, and PluginConfig keeps its earlier bytes, info,
    // path and flag.
    if (!FileUtils.copyAsset(activity.getApplication().getResources().getAssets(), "cleo.prx", tempDir + "/cleo.prx"))
    {
      // fail
    }
    else
    {
      // success - load plugin binary
      if (tempDir == null || tempDir.isEmpty())
      {
        // fail
      }
      else
      {
        final byte[] bytes = FileUtils.readBytes(FileUtils.withTrailingSlash(tempDir) + "cleo.prx");
        if (bytes == null || bytes.length == 0)
        {
          // fail
        }
        else
        {
          // The bytes are stored before parsing, so they are kept even when parseInfo returns
          // null.
          PluginConfig.INSTANCE.bytes = bytes;

          // success - refresh plugin info
          final PluginConfig.PluginInfo info = PluginConfig.INSTANCE.parseInfo(PluginConfig.INSTANCE.bytes);
          if (info != null)
          {
            PluginConfig.INSTANCE.info = info;

            // refresh Emu path and status: validate possible candidates
            String[] paths;
            paths = new String[5];
            paths[0] = Environment.getExternalStorageDirectory().getAbsolutePath();
            paths[1] = System.getenv("EXTERNAL_STORAGE");
            paths[2] = "/sdcard";
            paths[3] = "/storage/self/primary";
            paths[4] = "/storage/emulated/0";

            // check paths
            String new_path = null;
            // Candidates are probed in order, stopping at the first one whose
            // PSP/SYSTEM/ppsspp.ini reads as non-empty. For example, if only /sdcard has it,
            // new_path becomes "/sdcard/PSP".
            for (int i = 0; i < paths.length && new_path == null; i++)
            {
              final byte[] b = FileUtils.readBytes(FileUtils.withTrailingSlash(paths[i]) + "PSP/SYSTEM/ppsspp.ini");
              if (b != null && b.length > 0) new_path = paths[i] + "/PSP";
            }

            if (new_path != null)
            {
              // reset with new path
              PluginConfig.INSTANCE.path = new_path;

              // populate plugins status
              boolean plugins = false;
              // Reads the same ppsspp.ini again through the chosen path so its settings can be
              // inspected.
              final byte[] b = FileUtils.readBytes(FileUtils.withTrailingSlash(PluginConfig.INSTANCE.path) + "SYSTEM/ppsspp.ini");
              if (b != null && b.length != 0)
              {
                StringBuilder sb = new StringBuilder();
                for (final byte datum : b) sb.append((char) datum);
                // Each byte becomes one char, and the text is then lowercased and stripped of
                // spaces. So a line "EnablePlugins = True" that follows a newline matches
                // "\nenableplugins=true".
                plugins = sb.toString().toLowerCase().replace(" ", "").contains("\nenableplugins=true");
              }
              // pluginsEnabled is updated only when an emulator path was found. Otherwise it keeps
              // its earlier value.
              PluginConfig.INSTANCE.pluginsEnabled = plugins;
            }
          }
        }
      }
    }

    // Reached whatever happened above, so observers of dataState refresh even after failures.
    activity.dataState.dirty = false;
    activity.dataState.notifyDataSetChanged();
    // A library that failed to extract or load is reported; its features stay unavailable.
    if (!errors.isEmpty()) MessageDialog.showMessage(activity, "ERROR!\n" + String.join("\n", errors));
    // The root warning is skipped for the VCS flavor. Otherwise it is shown in addition to any
    // library error dialog.
    if (!hasRoot && !(CleoState.INSTANCE.state.flavor == CleoState.Flavor.VCS))
    {
      MessageDialog.showMessage(activity, "This app requires root access in order for vital features to be available.\n" +
          "Root access was either not granted or your device is simply not rooted.\n" +
          "The app will function with limited set of features.");
    }
    //endregion
  }
}
