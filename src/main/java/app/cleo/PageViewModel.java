/*
 * Holds a game page's view state as LiveData and works out whether the library is installed for
 * the game and for the emulator plugin. refreshInstallState looks up the game's packages in LibI
 * and the plugin state in PluginConfig. applyInstallState then turns those results into button
 * labels, enabled flags and info text, and mirrors the emulator values to the other emulator page.
 * valuePicker must be set before any method here runs, as PageFragment.onCreate does.
 * selectedPackage and emuDetected keep the results of the last refresh for the fragment to read.
 */
package app.cleo;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.devc.cleocmn.LibI;

import java.io.File;
import java.lang.ref.WeakReference;

public class PageViewModel extends ViewModel {

    public CleoState.ValuePicker valuePicker;
    public final MutableLiveData<Integer> iconResId = new MutableLiveData<>();
    public final MutableLiveData<Boolean> primaryButtonsVisible = new MutableLiveData<>();
    public final MutableLiveData<Boolean> emuButtonsVisible = new MutableLiveData<>();
    public final MutableLiveData<Boolean> emuSwitchVisible = new MutableLiveData<>();
    public final MutableLiveData<Integer> buttonBackgrounds = new MutableLiveData<>();
    public final MutableLiveData<Integer> buttonTextColors = new MutableLiveData<>();
    public final MutableLiveData<String> installButtonText = new MutableLiveData<>();
    public final MutableLiveData<String> installEmuButtonText = new MutableLiveData<>();
    public final MutableLiveData<Boolean> installButtonEnabled = new MutableLiveData<>();
    public final MutableLiveData<Boolean> installEmuButtonEnabled = new MutableLiveData<>();
    public final MutableLiveData<String> installedVersionMessage = new MutableLiveData<>();
    public final MutableLiveData<String> emuInstalledInfo = new MutableLiveData<>();

    public final MutableLiveData<String> dialogMessage = new MutableLiveData<>();

    public String getScriptsDirectory() {
        // The vcs page has no game scripts folder, so a null id makes the method return null.
        final String gameId = valuePicker.pickByGame5("iii", "vc", "sa", "lcs", null);
        if (gameId != null) {
            // Builds EXTERNAL_STORAGE/cleo/<id>, for example .../cleo/sa on the sa page, and
            // creates it if absent; null is returned if it still does not exist afterwards.
            String root = System.getenv("EXTERNAL_STORAGE");
            final String path = root + "/cleo/" + gameId;
            try {
                File file = new File(path);
                try {
                    file.mkdirs();
                } catch (Exception ignored) {}
                if (file.exists()) {
                    return path;
                }
                return null;
            } catch (Exception e) {
                return null;
            }
        }
        return gameId;
    }

    public String getGameIdent() {
        return valuePicker.pickByGame5("iii", "vc", "sa", "lcs", "vcs");
    }

    /**
     * Set by refreshInstallState to the first package that LibI knows, or to null.
     */
    public String selectedPackage;
    /**
     * After a refresh, true only when the page handles the emulator and PluginConfig has a path
     * with plugins enabled.
     */
    public boolean emuDetected;

    /**
     * Resolves <plugin path>/PLUGINS/cleo/<lcs or vcs>, creating each level; returns null when the
     * plugin path is unset or empty, when the page is iii, vc or sa, or when a directory cannot be
     * created.
     */
    public String getEmuScriptsDirectory() {
        String pluginDirectory = null;
        String absPath = PluginConfig.INSTANCE.path;
        if (absPath != null && !absPath.isEmpty()) {
            File pluginDir = new File(FileUtils.withTrailingSlash(absPath) + "PLUGINS/cleo");
            try {
                pluginDir.mkdirs();
            } catch (Exception ignored) {}
            if (pluginDir.exists()) {
                pluginDirectory = pluginDir.toString();
            }
        }

        if (pluginDirectory == null) {
            return null;
        }
        String gameFolder = valuePicker.pickByGame5(null, null, null, "lcs", "vcs");
        if (gameFolder == null) {
            return null;
        }
        String directoryPath = FileUtils.withTrailingSlash(pluginDirectory) + gameFolder;
        File directory = new File(directoryPath);
        try {
            directory.mkdirs();
        } catch (Exception ignored) {}
        if (directory.exists()) {
            return directoryPath;
        }
        return null;
    }

    public final void refreshInstallState() {
        // Only vcs skips the game-side check, and only lcs and vcs check the emulator, so the lcs
        // page reports both.
        boolean hasGameScript = valuePicker.pickByGame5(true, true, true, true, false);
        boolean hasEmulatorScript = valuePicker.pickByGame5(false, false, false, true, true);
        boolean gameDetected = false;
        boolean gameInstalled = false;
        boolean emuInstalled = false;

        String installedInfo = "";
        // Reset first so that a page whose game or plugin is gone does not keep the previous
        // result.
        selectedPackage = null;
        emuDetected = false;

        if (hasGameScript) {
            String[] targetPackages = valuePicker.pickByGame5(
                    new String[]{"com.rockstar.gta3", "com.rockstar.gta3ger"},
                    new String[]{"com.rockstargames.gtavc", "com.rockstargames.gtavcger"},
                    new String[]{"com.rockstargames.gtasa", "com.rockstargames.gtasager"},
                    new String[]{"com.rockstargames.gtalcs"},
                    new String[]{});
            // Packages are tried in list order and the first one LibI knows wins, so when both
            // variants of a game are present, the first listed is used.
            for (String packageName : targetPackages) {
                final LibI.LibScriptEntry entry = LibI.INSTANCE.findScript(packageName);
                if (entry != null) {
                    selectedPackage = packageName;
                    gameDetected = true;
                    gameInstalled = entry.enabled;
                    if (gameInstalled) {
                        // Stored as "<value>, <extra>" and later shown as "Installed: <value>,
                        // <extra>".
                        installedInfo = entry.value + ", " + entry.extra;
                    }
                    break;
                }
            }
        }

        String emuInfo = "";
        if (hasEmulatorScript) {
            PluginConfig config = PluginConfig.INSTANCE;
            // A plugin path alone is not enough; plugins must also be enabled in the config before
            // the emulator counts as present.
            boolean pluginExists = config.hasPath() && config.pluginsEnabled;
            if (pluginExists) {
                emuDetected = true;
                emuInstalled = config.isInstalled();
                if (emuInstalled) {
                    PluginConfig.PluginInfo info = config.loadInfo();
                    if (info != null) {
                        emuInfo = info.file + ", " + info.name;
                    }
                }
            }
        }

        applyInstallState(gameDetected, gameInstalled, installedInfo, emuDetected, emuInstalled, emuInfo);
    }

    public final void applyInstallState(boolean gameDetected, boolean gameInstalled, String installedInfo,
                           boolean pluginDetected, boolean pluginInstalled, String pluginInfo) {
        installButtonEnabled.setValue(gameDetected);
        installEmuButtonEnabled.setValue(pluginDetected);
        // The label becomes Uninstall only when the target is both detected and installed;
        // otherwise the other label string is used.
        installButtonText.setValue(gameDetected && gameInstalled ? "Uninstall" : "\u5b89\u88c5");
        installEmuButtonText.setValue(pluginDetected && pluginInstalled ? "Uninstall" : "\u5b89\u88c5");

        // LCS and VCS share the emulator state: mirror it onto the other emulator game's page
        CleoState.ObserverRefs refs = CleoState.INSTANCE.observers;
        // On the lcs page this picks the vcs page's reference, and on the vcs page the lcs one;
        // other games get null and skip mirroring. The reference is empty until that page's
        // onCreate has run, and again once its view model has been collected.
        final WeakReference<MutableLiveData<String>> observerRef = valuePicker.pickByGame5(null, null, null, refs.vcsButtonTextRef, refs.lcsButtonTextRef);
        if (observerRef != null && observerRef.get() != null) {
            observerRef.get().setValue(installEmuButtonText.getValue());
        }

        installedVersionMessage.setValue(gameDetected && gameInstalled ? "Installed: " + installedInfo : "");

        emuInstalledInfo.setValue(pluginDetected && pluginInstalled ? "Installed on emu: " + pluginInfo : "");

        // The same mirroring, applied to the emulator info text.
        final WeakReference<MutableLiveData<String>> observerRef2 = valuePicker.pickByGame5(null, null, null, refs.vcsEmuInfoRef, refs.lcsEmuInfoRef);

        if (observerRef2 != null && observerRef2.get() != null) {
            observerRef2.get().setValue(emuInstalledInfo.getValue());
        }
    }
}
