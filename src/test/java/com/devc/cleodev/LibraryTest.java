/*
 * Robolectric tests of the library and emulator-plugin flows on the game pages. Each test starts
 * from TestApp.reset with the SA data folder created, clicks install buttons, and checks the last
 * dialog message, the files on disk and the button labels. Writing the emulator's settings file
 * under STORAGE turns plugins on for the tests that need it.
 */
package com.devc.cleodev;

import static com.devc.cleodev.TestApp.DATA;
import static com.devc.cleodev.TestApp.SA;
import static com.devc.cleodev.TestApp.STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.cleo.PluginConfig;

import com.devc.cleocmn.LibI;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * Where the installed library copy for SA lands inside its data folder.
     */
    private static final File SA_COPY = new File(DATA, SA + "/lib/libcleo.so");
    /**
     * The folder that receives the emulator plugin files.
     */
    private static final File PLUGIN = new File(STORAGE, "PSP/PLUGINS/cleo");

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        // The SA game's data folder is present in every test; tests needing other games create
        // theirs.
        new File(DATA, SA).mkdirs();
    }

    private static void enablePlugins() throws Exception {
        // This ini, with EnablePlugins set, is what the start-up test shows being read as plugins
        // enabled.
        TestApp.write(new File(STORAGE, "PSP/SYSTEM/ppsspp.ini"), "[General]\nEnablePlugins = True\n");
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void startUpLoadsTheLibraryAndFindsTheEmulatorWithPluginsEnabled() throws Exception {
        enablePlugins();
        MainActivity activity = TestApp.start();
        assertTrue(LibI.LibCache.loaded);
        assertNotNull(LibI.LibCache.findScript(SA));
        // The emulator folder is found under the storage root.
        assertEquals(STORAGE + "/PSP", PluginConfig.INSTANCE.path);
        assertTrue(PluginConfig.INSTANCE.pluginsEnabled);
        // That is one description page plus five game pages.
        assertEquals(6, activity.dataState.getCount());
        // With root, a game and plugins present, start-up shows no dialog.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void gamePagesShowTheInstallStateAndOneUpdateNotice() throws Exception {
        // VC gets a data folder without a library, so its install button is enabled; III has no
        // folder and its button is disabled.
        new File(DATA, "com.rockstargames.gtavc").mkdirs();
        // The copies for SA and LCS carry version text "1.0".
        TestApp.write(SA_COPY, "1.0\n");
        TestApp.write(new File(DATA, "com.rockstargames.gtalcs/lib/libcleo.so"), "1.0\n");
        MainActivity activity = TestApp.start();

        assertFalse(TestApp.page(activity, TestApp.III_PAGE).getView().findViewById(R.id.btnInstall).isEnabled());
        View vc = TestApp.page(activity, TestApp.VC_PAGE).getView();
        assertTrue(vc.findViewById(R.id.btnInstall).isEnabled());
        assertEquals("安装", text(vc, R.id.btnInstall));
        View sa = TestApp.page(activity, TestApp.SA_PAGE).getView();
        assertEquals("Uninstall", text(sa, R.id.btnInstall));
        assertTrue(text(sa, R.id.tvInstalledVersion).startsWith("Installed: 1.0, "));
        // The VCS page is built as well, so the count below covers several pages.
        TestApp.page(activity, TestApp.VCS_PAGE);

        int notices = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (TestApp.message(dialog).startsWith("This app has new version")) notices++;
        // Two older copies, SA and LCS, still give only one update notice.
        assertEquals(1, notices);
    }

    @Test
    public void libraryInstallsAndUninstallsFromTheGamePage() throws Exception {
        View page = TestApp.page(TestApp.start(), TestApp.SA_PAGE).getView();
        Button install = page.findViewById(R.id.btnInstall);

        // Idling after each click lets the install work and its result dialog finish.
        install.performClick();
        TestApp.idle();
        // A successful install reports the version it installed.
        assertTrue(TestApp.lastMessage().startsWith("SUCCESS!\nCLEO version is 2.0.1, "));
        assertTrue(SA_COPY.isFile());
        assertEquals("Uninstall", install.getText().toString());

        install.performClick();
        TestApp.idle();
        // A successful uninstall reports no version.
        assertEquals("SUCCESS!", TestApp.lastMessage());
        assertFalse(SA_COPY.exists());
        assertEquals("安装", install.getText().toString());
    }

    @Test
    public void libraryInstallWithoutRootOrGameGivesTheErrorDialogWithItsReason() throws Exception {
        View page = TestApp.page(TestApp.start(), TestApp.SA_PAGE).getView();
        // Removing the SA data folder after start-up makes the install fail for that game.
        TestApp.delete(new File(DATA, SA));
        page.findViewById(R.id.btnInstall).performClick();
        TestApp.idle();
        assertEquals("ERROR!\nno such game: " + SA, TestApp.lastMessage());

        // Removing the whole data root is reported as no root access instead.
        TestApp.delete(DATA);
        page.findViewById(R.id.btnInstall).performClick();
        TestApp.idle();
        assertEquals("ERROR!\nno root access", TestApp.lastMessage());
    }

    @Test
    public void libraryClicksWhileTheLibraryIsNotLoadedGiveTheErrorDialog() throws Exception {
        Button install = TestApp.page(TestApp.start(), TestApp.SA_PAGE).getView().findViewById(R.id.btnInstall);
        // With the library marked unloaded, a click gives the generic error and writes nothing.
        LibI.LibCache.loaded = false;
        install.performClick();
        TestApp.idle();
        assertEquals("ERROR!\nUnknown error.", TestApp.lastMessage());
        assertFalse(SA_COPY.exists());

        // The first click, while loaded, installs the copy; the second, after the flag is cleared,
        // gives the error but leaves that copy in place.
        LibI.LibCache.loaded = true;
        install.performClick();
        LibI.LibCache.loaded = false;
        install.performClick();
        TestApp.idle();
        assertEquals("ERROR!\nUnknown error.", TestApp.lastMessage());
        assertTrue(SA_COPY.isFile());
    }

    @Test
    public void pluginInstallsAndUninstallsFromTheEmulatorPagesWhichMirrorIt() throws Exception {
        enablePlugins();
        MainActivity activity = TestApp.start();
        // The LCS page is built first so the test can check that it follows the install made on
        // the VCS page.
        View lcs = TestApp.page(activity, TestApp.LCS_PAGE).getView();
        View vcs = TestApp.page(activity, TestApp.VCS_PAGE).getView();
        Button install = vcs.findViewById(R.id.btnInstallEmu);
        assertTrue(install.isEnabled());

        install.performClick();
        TestApp.idle();
        assertEquals("SUCCESS!\nCLEO version is 2.0.1, PSP", TestApp.lastMessage());
        // Installing writes both plugin files.
        assertTrue(new File(PLUGIN, "cleo.prx").isFile() && new File(PLUGIN, "plugin.ini").isFile());
        assertEquals("Uninstall", install.getText().toString());
        // The LCS page mirrors the VCS install, with the same label and version line.
        assertEquals("Uninstall", text(lcs, R.id.btnInstallEmu));
        assertEquals("Installed on emu: 2.0.1, PSP", text(lcs, R.id.tvInstalledVersionEmu));

        install.performClick();
        TestApp.idle();
        assertEquals("SUCCESS!", TestApp.lastMessage());
        // Uninstalling removes both files, and the LCS label goes back to its install text.
        assertFalse(new File(PLUGIN, "cleo.prx").exists() || new File(PLUGIN, "plugin.ini").exists());
        assertEquals("安装", text(lcs, R.id.btnInstallEmu));
    }
}
