/*
 * Robolectric tests of rules in PluginConfig, FileUtils and CleoState: parsing the version block,
 * the outdated check against the bundled version, the path helpers, and the game picker's failure
 * on no game.
 */
package app.cleo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.devc.cleodev.TestApp;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void parseInfoNeedsBothMarkersInOrderAndThreeFields() {
        PluginConfig config = new PluginConfig();
        // No markers at all gives null.
        assertNull(config.parseInfo("PSP;201;2.0.1".getBytes()));
        // Markers in the wrong order, closing before opening, give null.
        assertNull(config.parseInfo("[/VERSION|]PSP;201;2.0.1[|VERSION]".getBytes()));
        // Only two fields between the markers gives null.
        assertNull(config.parseInfo("[|VERSION]PSP;201[/VERSION|]".getBytes()));
        // Text before the opening marker is allowed, and the middle field is read as the version
        // number 201.
        assertEquals(201, config.parseInfo("x[|VERSION]PSP;201;2.0.1[/VERSION|]".getBytes()).version);
    }

    @Test
    public void loadInfoIsOutdatedOnlyBelowTheBundledVersion() throws Exception {
        PluginConfig config = new PluginConfig();
        config.path = new File("target/rules/PSP").getAbsolutePath();
        // The bundled version is 201, and the plugin files are written under target.
        config.info = new PluginConfig.PluginInfo("PSP", 201, "2.0.1");
        TestApp.write(new File(config.path, "PLUGINS/cleo/plugin.ini"), "");
        File prx = new File(config.path, "PLUGINS/cleo/cleo.prx");
        String[] versions = {"200", "201", "202"};
        // 200 is below 201, so it is outdated; 201 and 202 are not.
        boolean[] outdated = {true, false, false};
        for (int i = 0; i < versions.length; i++) {
            TestApp.write(prx, "[|VERSION]PSP;" + versions[i] + ";v[/VERSION|]");
            assertEquals(outdated[i], config.loadInfo().outdated);
        }
        // Without a version block, the installed plugin counts as outdated.
        TestApp.write(prx, "no version block");
        assertTrue(config.loadInfo().outdated);
    }

    @Test
    public void fileNamesExtensionsAndTrailingSlashes() {
        assertEquals("b.txt", FileUtils.getFileName("/a/b.txt"));
        // A path ending in a slash has an empty name.
        assertEquals("", FileUtils.getFileName("/a/"));
        assertEquals("b", FileUtils.getFileName("b"));
        assertEquals("gz", FileUtils.getFileExtension("/a/b.tar.gz"));
        // A dot in a folder name is not an extension once a slash follows it.
        assertEquals("", FileUtils.getFileExtension("a.b/"));
        // Only the last part of the absolute path counts, so dots in parent folders give no
        // extension.
        assertEquals("", FileUtils.getFileExtension(new File("target").getAbsolutePath()));
        assertEquals("a/", FileUtils.withTrailingSlash("a"));
        assertEquals("a/", FileUtils.withTrailingSlash("a/"));
    }

    @Test(expected = IllegalStateException.class)
    public void aPickerOnNoGameThrows() {
        // Game NONE matches none of the five values, so picking throws.
        CleoState.INSTANCE.new ValuePicker(CleoState.Game.NONE).pickByGame5(1, 2, 3, 4, 5);
    }
}
