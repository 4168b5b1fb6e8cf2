package com.devc.cleodev;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.cleo.CleoState;
import app.cleo.PluginConfig;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Starts MainActivity as the host does and waits for its start-up; shared by the tests and AppLauncher. */
public final class TestApp {
    /** The folder the app sees as the phone's storage (pom.xml sets EXTERNAL_STORAGE). */
    public static final File STORAGE = new File(System.getenv("EXTERNAL_STORAGE"));
    /** The games' data folder the tests point the cleo.data setting at. */
    public static final File DATA = new File("target/games").getAbsoluteFile();
    public static final String SA = "com.rockstargames.gtasa";
    public static final int III_PAGE = 1, VC_PAGE = 2, SA_PAGE = 3, LCS_PAGE = 4, VCS_PAGE = 5;

    /** Empties the storage and data folders and clears the process-wide state a former start left. */
    public static void reset() throws IOException {
        delete(STORAGE);
        delete(DATA);
        System.setProperty("cleo.data", DATA.getPath());
        CleoState.INSTANCE.observers.updateNoticeShown = false;
        PluginConfig.INSTANCE.path = null;
        PluginConfig.INSTANCE.pluginsEnabled = false;
    }

    /** Builds MainActivity, answers its storage request with "Allow" and waits until start-up has ended. */
    public static MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(activity).clearNextStartedActivities();
        waitForStart(activity);
        return activity;
    }

    public static void waitForStart(MainActivity activity) throws InterruptedException {
        for (int i = 0; i < 1000 && activity.dataState.dirty; i++) {
            Thread.sleep(10);
            idle();
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the pager's page and gives its fragment. */
    public static Fragment page(MainActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(index, false);
        idle();
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
    }

    public static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    public static String lastMessage() {
        return message(ShadowDialog.getLatestDialog());
    }

    /** Starts the activity that the given one asked for, checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a row of the list and picks the first item of the context menu that opens. */
    public static void choose(ListView list, int row) {
        shadowOf(list).performItemClick(row);
        idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        idle();
    }

    public static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
    }

    public static void delete(File dir) throws IOException {
        if (!dir.exists()) return;
        try (Stream<java.nio.file.Path> paths = Files.walk(dir.toPath())) {
            paths.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        }
    }
}
