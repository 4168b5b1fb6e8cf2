/*
 * Handles the install-scripts button of a game page. When the page's view model can supply a
 * scripts directory, it starts PackedScriptsActivity and passes the game identifier, an
 * upper-cased title, that directory and the scripts archive id from the shared state. Otherwise it
 * shows an error dialog.
 */
package app.cleo;

import android.content.Intent;
import android.view.View;

import com.devc.cleocmn.PackedScriptsActivity;

import java.util.Locale;
import java.util.Objects;

@SuppressWarnings({"ConstantConditions", "ObjectToString"})
public final class InstallScriptsClickListener implements View.OnClickListener {

    public final PageFragment fragment;

    @Override
    public final void onClick(View view) {
        final PageFragment pageFragment = this.fragment;

        // getScriptsDirectory returns null for the vcs page, or when the directory cannot be
        // created, and either case sends the click to the error dialog below.
        String path = pageFragment.viewModel.getScriptsDirectory();
        if (path != null) {
            Intent intent = new Intent(Objects.requireNonNull(pageFragment.getActivity()),
                    PackedScriptsActivity.class);
            intent.putExtra("GameIdent", pageFragment.viewModel.getGameIdent());
            intent.putExtra("Title",
                    String.format(Locale.US, "%s -> INSTALL NEW SCRIPTS",
                            pageFragment.viewModel.getGameIdent().toUpperCase()));
            intent.putExtra("InstalledScriptsDir", pageFragment.viewModel.getScriptsDirectory());
            intent.putExtra("ScriptsArchiveId", CleoState.INSTANCE.state.scriptsArchiveId);
            pageFragment.getActivity().startActivity(intent);
            return;
        }
        MessageDialog.showMessage(pageFragment.getActivity(),
                "ERROR!\nCan't access directory with scripts (see app permissions)");
    }

    public InstallScriptsClickListener(PageFragment pageFragment) {
        this.fragment = pageFragment;
    }
}
