/*
 * Robolectric tests of MainActivity and BaseActivity behavior: the page count before and after
 * start-up, the menu links, the storage-permission rationale loop, the description page, the LCS
 * switch between the phone and emulator button sets, and which MessageDialog handler each button
 * reaches. Each test begins from TestApp.reset.
 */
package com.devc.cleodev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.cleo.CleoState;
import app.cleo.MessageDialog;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String FORUM = "https://gtaforums.com/topic/663125-android-cleo-android/";

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
    }

    @Test
    public void startShowsTheDescriptionAloneThenSixPagesAndWarnsWithoutRoot() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(CleoState.Flavor.DEV, CleoState.INSTANCE.state.flavor);
        assertEquals(R.raw.scripts, CleoState.INSTANCE.state.scriptsArchiveId);
        // Before start-up completes, the adapter is still dirty and counts one page; TestApp.start
        // waits for it and then six are counted.
        assertEquals(1, activity.dataState.getCount());

        activity = TestApp.start();
        assertEquals(6, activity.dataState.getCount());
        // no games' data folder: no root
        assertTrue(TestApp.lastMessage().startsWith("This app requires root access"));
    }

    @Test
    public void siteAndForumItemsOpenTheirAddresses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each menu click starts a view intent whose data is that item's address.
        shadowOf(activity).clickMenuItem(R.id.menu_site);
        assertEquals("https://cleo-site.example/", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.menu_gtaf);
        assertEquals(FORUM, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void afterADenialTheRationaleAsksAgainOnYesAndReportsTheDenialOnNo() throws Exception {
        // With the rationale forced on, requestStoragePermission shows the explanation dialog
        // instead of asking at once.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Storage access required", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // No permission request is made while the dialog is up.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // Yes sends the request with code 1, the only code the result handler accepts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);

        // A denial while the rationale is still on loops back to the dialog, and No there reports
        // the denial.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The denial still starts the updater thread, so all six pages appear.
        TestApp.waitForStart(activity);
        assertEquals("Storage access denied", ShadowToast.getTextOfLatestToast());
        assertEquals(6, activity.dataState.getCount());
    }

    @Test
    public void descriptionPageShowsTheDevLogoAndTextAndRateOpensTheForum() throws Exception {
        MainActivity activity = TestApp.start();
        View page = TestApp.page(activity, 0).getView();
        // The DEV flavor shows its own logo on the description page.
        assertEquals(R.drawable.logo_dev, shadowOf(((ImageView) page.findViewById(R.id.desc_logo)).getDrawable()).getCreatedFromResId());
        assertTrue(((TextView) page.findViewById(R.id.desc_main)).getText().toString().startsWith("Please see the details"));

        // The rate button opens the same forum address as the menu item.
        page.findViewById(R.id.btnRateApp).performClick();
        assertEquals(FORUM, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void lcsSwitchSwapsTheTwoButtonSets() throws Exception {
        View page = TestApp.page(TestApp.start(), TestApp.LCS_PAGE).getView();
        View install = page.findViewById(R.id.btnInstall), installEmu = page.findViewById(R.id.btnInstallEmu);
        // The LCS page starts with the phone buttons shown and the emulator ones gone.
        assertEquals(View.VISIBLE, install.getVisibility());
        assertEquals(View.GONE, installEmu.getVisibility());

        // Each click of the switch swaps the two sets, so two clicks restore the start.
        page.findViewById(R.id.cbMobileEmuSwitch).performClick();
        assertEquals(View.GONE, install.getVisibility());
        assertEquals(View.VISIBLE, installEmu.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btnManageScriptsEmu).getVisibility());

        page.findViewById(R.id.cbMobileEmuSwitch).performClick();
        assertEquals(View.VISIBLE, install.getVisibility());
        assertEquals(View.GONE, installEmu.getVisibility());
    }

    @Test
    public void eachDialogButtonReachesItsHandler() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final StringBuilder clicks = new StringBuilder();
        HashMap<MessageDialog.DialogKey, String> messages = new HashMap<>();
        messages.put(MessageDialog.DialogKey.BUTTON_1, "Yes");
        messages.put(MessageDialog.DialogKey.BUTTON_2, "No");
        messages.put(MessageDialog.DialogKey.MESSAGE, "Sure?");
        // Positive reaches button one and negative reaches button two; in NEUTRAL style the
        // neutral button also reaches button one.
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        MessageDialog.DialogStyle[] styles = {MessageDialog.DialogStyle.STANDARD, MessageDialog.DialogStyle.STANDARD, MessageDialog.DialogStyle.NEUTRAL};
        for (int i = 0; i < buttons.length; i++) {
            // Each dialog shows as it is built; the instance is not kept and is found again as the
            // latest dialog.
            new MessageDialog(activity, messages, styles[i]) {
                @Override public void onButtonOneClick() { clicks.append("one "); }
                @Override public void onButtonTwoClick() { clicks.append("two "); }
            };
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Sure?", TestApp.message(dialog));
            dialog.getButton(buttons[i]).performClick();
            TestApp.idle();
        }
        assertEquals("one two one ", clicks.toString());
    }
}
