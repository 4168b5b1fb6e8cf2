/*
 * Applies one colour resource, delivered as an Integer id by the observed LiveData, to all six
 * install and script buttons of a page, primary and emulator alike, so hidden buttons already have
 * the right colour when the switch shows them.
 */
package app.cleo;

import android.widget.Button;

import androidx.lifecycle.Observer;

public final class TextColorObserver implements Observer {

    public final PageFragment fragment;
    public final Button installButton;
    public final Button installScriptsButton;
    public final Button manageScriptsButton;
    public final Button installEmuButton;
    public final Button installScriptsEmuButton;
    public final Button manageScriptsEmuButton;

    @Override
    public final void onChanged(Object colorResId) {
        // The id is resolved through the fragment's resources, so the fragment must be attached to
        // a context when a value arrives.
        int resolvedColor = fragment.getResources().getColor((Integer) colorResId);
        installButton.setTextColor(resolvedColor);
        installScriptsButton.setTextColor(resolvedColor);
        manageScriptsButton.setTextColor(resolvedColor);
        installEmuButton.setTextColor(resolvedColor);
        installScriptsEmuButton.setTextColor(resolvedColor);
        manageScriptsEmuButton.setTextColor(resolvedColor);
    }

    public TextColorObserver(PageFragment pageFragment, Button inst, Button instScr, Button manScr, Button instEmu, Button instScrEmu, Button manScrEmu) {
        this.fragment = pageFragment;
        this.installButton = inst;
        this.installScriptsButton = instScr;
        this.manageScriptsButton = manScr;
        this.installEmuButton = instEmu;
        this.installScriptsEmuButton = instScrEmu;
        this.manageScriptsEmuButton = manScrEmu;
    }
}
