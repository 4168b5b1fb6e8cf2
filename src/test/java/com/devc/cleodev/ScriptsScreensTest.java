/*
 * Robolectric tests of the script screens reached from the game pages. A packed list installs a
 * script from the archive into a game's folder, then an installed list deletes it again; titles,
 * list contents, toasts and files are checked. Without a scripts folder, the buttons show an error
 * and start no screen.
 */
package com.devc.cleodev;

import static com.devc.cleodev.TestApp.STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.devc.cleocmn.InstalledScriptsActivity;
import com.devc.cleocmn.PackedScriptsActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScriptsScreensTest {
    @Before
    public void setUp() throws Exception {
        TestApp.reset();
    }

    /** Installs the first of the game's scripts through one button of the page, then deletes it through the other. */
    private static void installThenDelete(int pageIndex, int installButton, int manageButton, String title,
                                          File folder, int scripts) throws Exception {
        // folder is where the scripts should land, and scripts is how many archive entries the
        // game should list.
        MainActivity activity = TestApp.start();
        View page = TestApp.page(activity, pageIndex).getView();
        page.findViewById(installButton).performClick();
        // TestApp.next opens the screen from the intent the click started.
        PackedScriptsActivity packed = TestApp.next(activity, PackedScriptsActivity.class);
        assertEquals(title + " -> INSTALL NEW SCRIPTS", packed.getTitle().toString());
        ListView list = packed.findViewById(R.id.packed_list);
        assertEquals(scripts, list.getCount());
        String script = (String) list.getItemAtPosition(0);
        // Choosing item 0 installs it, as the toast and the new file confirm.
        TestApp.choose(list, 0);
        assertEquals(script + " installed", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(folder, script).isFile());

        page.findViewById(manageButton).performClick();
        InstalledScriptsActivity installed = TestApp.next(activity, InstalledScriptsActivity.class);
        assertEquals(title + " -> INSTALLED SCRIPTS", installed.getTitle().toString());
        list = installed.findViewById(R.id.installed_list);
        assertEquals(script, list.getItemAtPosition(0));
        TestApp.choose(list, 0);
        assertEquals(script + " deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(folder, script).exists());
        // After the deletion, refreshList leaves the list empty.
        assertEquals(0, list.getCount());
    }

    @Test
    public void saScriptsInstallFromTheArchiveAndDeleteFromTheStorageFolder() throws Exception {
        // SA's archive folder lists two scripts, installed into cleo/sa under storage.
        installThenDelete(TestApp.SA_PAGE, R.id.btnInstallScripts, R.id.btnManageScripts, "SA",
                new File(STORAGE, "cleo/sa"), 2);
    }

    @Test
    public void vcsEmulatorScriptsGoToThePluginsFolder() throws Exception {
        // With plugins enabled, the VCS emulator buttons use the plugin folder for one script.
        TestApp.write(new File(STORAGE, "PSP/SYSTEM/ppsspp.ini"), "[General]\nEnablePlugins = True\n");
        installThenDelete(TestApp.VCS_PAGE, R.id.btnInstallScriptsEmu, R.id.btnManageScriptsEmu, "VCS EMU",
                new File(STORAGE, "PSP/PLUGINS/cleo/vcs"), 1);
    }

    @Test
    public void withoutAScriptsFolderTheButtonsShowTheErrorAndStartNothing() throws Exception {
        // No scripts folder exists after reset, so all three buttons report the same error.
        MainActivity activity = TestApp.start();
        View page = TestApp.page(activity, TestApp.VCS_PAGE).getView();
        for (int id : new int[]{R.id.btnInstallScriptsEmu, R.id.btnManageScriptsEmu, R.id.btnInstallScripts}) {
            page.findViewById(id).performClick();
            TestApp.idle();
            assertEquals("ERROR!\nCan't access directory with scripts (see app permissions)", TestApp.lastMessage());
            // No screen is started by the failed click.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
