/*
 * Switches a page between two sets of views each time the checkbox is clicked. When checked, the
 * emulator label, emulator buttons and emulator version text are shown and the primary install
 * buttons and version text are hidden; when unchecked, the reverse happens. The view references
 * are fixed at construction, and only the checkbox state is read at click time, so onClick relies
 * on that state already being updated when it runs.
 */
package app.cleo;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

public final class EmuToggleListener implements View.OnClickListener {

    public final CheckBox mobileEmuSwitch;
    public final Button installButton;
    public final Button installScriptsButton;
    public final Button manageScriptsButton;
    public final TextView installedVersionText;
    public final TextView emuText;
    public final Button installEmuButton;
    public final Button installScriptsEmuButton;
    public final Button manageScriptsEmuButton;
    public final TextView installedVersionEmuText;

    @Override
    public final void onClick(View view) {
        // Both values come from the same checkbox state, so the two sets are always opposite; GONE
        // also releases the hidden views' layout space, unlike INVISIBLE.
        int primaryVisibility = mobileEmuSwitch.isChecked() ? View.GONE : View.VISIBLE;
        int emuVisibility = mobileEmuSwitch.isChecked() ? View.VISIBLE : View.GONE;

        installButton.setVisibility(primaryVisibility);
        installScriptsButton.setVisibility(primaryVisibility);
        manageScriptsButton.setVisibility(primaryVisibility);
        installedVersionText.setVisibility(primaryVisibility);

        emuText.setVisibility(emuVisibility);
        installEmuButton.setVisibility(emuVisibility);
        installScriptsEmuButton.setVisibility(emuVisibility);
        manageScriptsEmuButton.setVisibility(emuVisibility);
        installedVersionEmuText.setVisibility(emuVisibility);
    }

    public EmuToggleListener(CheckBox cb, Button inst, Button instScr, Button manScr, TextView verText,
                             TextView emuText, Button instEmu, Button instScrEmu, Button manScrEmu, TextView emuVerText) {
        this.mobileEmuSwitch = cb;
        this.installButton = inst;
        this.installScriptsButton = instScr;
        this.manageScriptsButton = manScr;
        this.installedVersionText = verText;
        this.emuText = emuText;
        this.installEmuButton = instEmu;
        this.installScriptsEmuButton = instScrEmu;
        this.manageScriptsEmuButton = manScrEmu;
        this.installedVersionEmuText = emuVerText;
    }
}
