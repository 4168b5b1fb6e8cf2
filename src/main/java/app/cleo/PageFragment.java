/*
 * Builds one game page of the installer UI. onCreate reads the game from the fragment arguments
 * and gets the page's view model. For the lcs and vcs pages, it also registers that view model's
 * LiveData in the shared CleoState observer references, then fills in the fixed per-game and
 * per-flavor values. onCreateView inflates the layout, binds each LiveData to its views, attaches
 * the click listeners, refreshes the install state, and may queue a single update notice through
 * dialogMessage. onCreate must run before onCreateView, because the bindings and the refresh use
 * the view model and ValuePicker that onCreate sets up.
 */
package app.cleo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.devc.cleocmn.LibI;
import com.devc.cleodev.R;

import java.lang.ref.WeakReference;

@SuppressWarnings({"rawtypes", "unchecked"})
public class PageFragment extends Fragment {

    public PageViewModel viewModel;

    // Only the enum ordinal is stored, and onCreate maps it back through values(), so the enum's
    // order must not change between creating and restoring the fragment.
    public static PageFragment newInstance(CleoState.Game game) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putInt("GameType", game.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is scoped to this fragment, so each page keeps its own instance and that
        // instance survives configuration changes.
        viewModel = new ViewModelProvider(this).get(PageViewModel.class);

        // A fragment created without arguments falls back to Game.NONE.
        CleoState.Game gameType = CleoState.Game.NONE;
        if (getArguments() != null)
            gameType = CleoState.Game.values()[getArguments().getInt("GameType")];

        // Only the lcs and vcs pages publish weak references to their emulator LiveData, which
        // applyInstallState on the other emulator page uses to mirror button text and info; being
        // weak, they do not keep a destroyed page's view model reachable.
        CleoState.ObserverRefs refs = CleoState.INSTANCE.observers;
        if (gameType == CleoState.Game.LCS) {
            refs.lcsButtonTextRef = new WeakReference<>(viewModel.installEmuButtonText);
            refs.lcsEmuInfoRef = new WeakReference<>(viewModel.emuInstalledInfo);
        }
        else if (gameType == CleoState.Game.VCS) {
            refs.vcsButtonTextRef = new WeakReference<>(viewModel.installEmuButtonText);
            refs.vcsEmuInfoRef = new WeakReference<>(viewModel.emuInstalledInfo);
        }

        // ValuePicker is an inner class of the CleoState singleton and is created through that
        // instance; each pickByGame5 and pickByFlavor7 call below depends on it.
        viewModel.valuePicker = CleoState.INSTANCE.new ValuePicker(gameType);

        viewModel.iconResId.setValue(viewModel.valuePicker.pickByGame5(
                R.drawable.page_icon_iii, R.drawable.page_icon_vc, R.drawable.page_icon_sa,
                R.drawable.page_icon_lcs, R.drawable.page_icon_vcs));

        // pickByGame5 takes its arguments in the order iii, vc, sa, lcs, vcs, so only the vcs page
        // hides the primary buttons and shows the emulator ones, and only lcs shows the switch
        // between both sets.
        viewModel.primaryButtonsVisible.setValue(viewModel.valuePicker.pickByGame5(
                true, true, true, true, false));

        viewModel.emuButtonsVisible.setValue(viewModel.valuePicker.pickByGame5(
                false, false, false, false, true));

        viewModel.emuSwitchVisible.setValue(viewModel.valuePicker.pickByGame5(
                false, false, false, true, false));

        // pickByFlavor7 chooses among seven values by app flavor; only the sixth and seventh
        // differ here.
        viewModel.buttonBackgrounds.setValue(viewModel.valuePicker.pickByFlavor7(
                R.drawable.btn_dev, R.drawable.btn_dev, R.drawable.btn_dev, R.drawable.btn_dev,
                R.drawable.btn_dev, R.drawable.btn_gold, R.drawable.btn_dev2));

        viewModel.buttonTextColors.setValue(viewModel.valuePicker.pickByFlavor7(
                R.color.dev_button_text, R.color.dev_button_text, R.color.dev_button_text,
                R.color.dev_button_text, R.color.dev_button_text, R.color.gold_button_text,
                R.color.dev_button_text));

        // Seeds every install-state LiveData with the not-detected state, so the views have values
        // before refreshInstallState runs in onCreateView.
        viewModel.applyInstallState(false, false, "", false, false, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_page, container, false);

        ImageView pageIconView = root.findViewById(R.id.page_icon);

        Button btnInstall = root.findViewById(R.id.btnInstall);
        Button btnInstallScripts = root.findViewById(R.id.btnInstallScripts);
        Button btnManageScripts = root.findViewById(R.id.btnManageScripts);

        TextView tvEmu = root.findViewById(R.id.tvEmu);
        Button btnInstallEmu = root.findViewById(R.id.btnInstallEmu);
        Button btnInstallScriptsEmu = root.findViewById(R.id.btnInstallScriptsEmu);
        Button btnManageScriptsEmu = root.findViewById(R.id.btnManageScriptsEmu);

        TextView tvInstalledVersion = root.findViewById(R.id.tvInstalledVersion);
        TextView tvInstalledVersionEmu = root.findViewById(R.id.tvInstalledVersionEmu);

        CheckBox cbMobileEmuSwitch = root.findViewById(R.id.cbMobileEmuSwitch);

        // Each binding first removes observers registered earlier with this fragment as owner,
        // because onCreateView runs again when the view is recreated and the old observers would
        // otherwise keep updating views of the discarded layout.
        viewModel.iconResId.removeObservers(this);
        viewModel.iconResId.observe(this, pageIconView::setImageResource);

        viewModel.primaryButtonsVisible.removeObservers(this);
        viewModel.primaryButtonsVisible.observe(this, new ButtonsVisibilityObserver(btnInstall, btnInstallScripts, btnManageScripts, tvInstalledVersion));

        viewModel.emuButtonsVisible.removeObservers(this);
        viewModel.emuButtonsVisible.observe(this, new ViewsVisibilityObserver(tvEmu, btnInstallEmu, btnInstallScriptsEmu, btnManageScriptsEmu, tvInstalledVersionEmu));

        viewModel.emuSwitchVisible.removeObservers(this);
        viewModel.emuSwitchVisible.observe(this, new CheckBoxObserver(cbMobileEmuSwitch));

        viewModel.buttonBackgrounds.removeObservers(this);
        viewModel.buttonBackgrounds.observe(this, new ButtonBackgroundObserver(btnInstall, btnInstallScripts, btnManageScripts, btnInstallEmu, btnInstallScriptsEmu, btnManageScriptsEmu));

        viewModel.buttonTextColors.removeObservers(this);
        viewModel.buttonTextColors.observe(this, new TextColorObserver(this, btnInstall, btnInstallScripts, btnManageScripts, btnInstallEmu, btnInstallScriptsEmu, btnManageScriptsEmu));

        viewModel.installButtonEnabled.removeObservers(this);
        viewModel.installButtonEnabled.observe(this, new ButtonStateObserver(btnInstall));

        viewModel.installEmuButtonEnabled.removeObservers(this);
        viewModel.installEmuButtonEnabled.observe(this, new ButtonEnabledObserver(btnInstallEmu));

        viewModel.installButtonText.removeObservers(this);
        viewModel.installButtonText.observe(this, btnInstall::setText);

        viewModel.installEmuButtonText.removeObservers(this);
        viewModel.installEmuButtonText.observe(this, btnInstallEmu::setText);

        viewModel.installedVersionMessage.removeObservers(this);
        viewModel.installedVersionMessage.observe(this, tvInstalledVersion::setText);

        viewModel.emuInstalledInfo.removeObservers(this);
        viewModel.emuInstalledInfo.observe(this, text -> tvInstalledVersionEmu.setText(text));

        viewModel.dialogMessage.removeObservers(this);
        // Clears any message left from an earlier view before observing; otherwise the new
        // observer would receive that value on attach and show the dialog again.
        viewModel.dialogMessage.setValue(null);
        viewModel.dialogMessage.observe(this, new MessageObserver(this));

        // The checkbox only swaps which views are visible; it changes no view model value.
        cbMobileEmuSwitch.setOnClickListener(new EmuToggleListener(cbMobileEmuSwitch,
                btnInstall, btnInstallScripts, btnManageScripts, tvInstalledVersion,
                tvEmu, btnInstallEmu, btnInstallScriptsEmu, btnManageScriptsEmu, tvInstalledVersionEmu));

        btnInstall.setOnClickListener(new CleoLibInstallClickListener(this, btnInstall));
        btnInstallScripts.setOnClickListener(new InstallScriptsClickListener(this));
        btnManageScripts.setOnClickListener(new InstalledScriptsClickListener(this));

        btnInstallEmu.setOnClickListener(new CleoInstallClickListener(this, btnInstallEmu));
        btnInstallScriptsEmu.setOnClickListener(new EmuInstallScriptsClickListener(this));
        btnManageScriptsEmu.setOnClickListener(new EmuInstalledScriptsClickListener(this));

        // Must come after the bindings so the refreshed values reach the new views; it also sets
        // selectedPackage and emuDetected, which are read below.
        viewModel.refreshInstallState();

        final String targetPackage = viewModel.selectedPackage;
        if (targetPackage != null) {
            // A set flag on the detected package's library entry triggers the update notice.
            final LibI.LibScriptEntry entry = LibI.INSTANCE.findScript(targetPackage);
            // updateNoticeShown is a one-shot flag on the singleton, shared with the emulator check
            // below. At most one update notice is shown across both checks and all pages.
            if ((entry != null && entry.flag) && !CleoState.INSTANCE.observers.updateNoticeShown) {
                CleoState.INSTANCE.observers.updateNoticeShown = true;

                // The GOLD and DEV flavors get the wording about every game page; all other
                // flavors get the single-page wording.
                final boolean isAlt = CleoState.INSTANCE.state.flavor == CleoState.Flavor.GOLD
                        || CleoState.INSTANCE.state.flavor == CleoState.Flavor.DEV;

                String notifyMessage = isAlt
                        ? "This app has new version of CLEO library.\nTo update press Uninstall and then Install on every game page you have CLEO installed."
                        : "This app has new version of CLEO library.\nTo update press Uninstall and then Install on the game page.";

                viewModel.dialogMessage.setValue(notifyMessage);
            }
        }

        // emuDetected is true only if refreshInstallState found an emulator with plugins enabled.
        if (viewModel.emuDetected) {
            // For the emulator, an outdated plugin info triggers the same notice, unless the
            // package check above has already shown it.
            PluginConfig.PluginInfo info = PluginConfig.INSTANCE.loadInfo();
            if (info != null && info.outdated) {
                if (!CleoState.INSTANCE.observers.updateNoticeShown) {
                    CleoState.INSTANCE.observers.updateNoticeShown = true;

                    final boolean isAlt = CleoState.INSTANCE.state.flavor == CleoState.Flavor.GOLD
                            || CleoState.INSTANCE.state.flavor == CleoState.Flavor.DEV;

                    // Same two texts as above, with the condition written the other way round.
                    String notifyMessage = !isAlt
                            ? "This app has new version of CLEO library.\nTo update press Uninstall and then Install on the game page."
                            : "This app has new version of CLEO library.\nTo update press Uninstall and then Install on every game page you have CLEO installed.";

                    viewModel.dialogMessage.setValue(notifyMessage);
                }
            }
        }

        return root;
    }
}
