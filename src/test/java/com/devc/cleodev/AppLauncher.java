/*
 * Starts the app through TestApp and, if a dialog is showing, prints its message, saves its
 * picture and dismisses it. It then walks every pager page, printing the texts of its views and
 * saving a PNG of the window for each. The print and save helpers are shared by both steps.
 */
package com.devc.cleodev;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in its host here, as a person does (README: mvn test -Dtest=AppLauncher): prints
 * what each page and a showing dialog say and writes their pictures under target/screenshots.
 * Left out of the default test run by its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    @Test
    public void run() throws Exception {
        MainActivity activity = TestApp.start();
        // Only the latest dialog is checked, so at most one dialog is printed and dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[dialog] " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
            save(dialog.getWindow().getDecorView(), "dialog");
            dialog.dismiss();
            // Idling lets the dismissal, and any work it queues, finish before the pages are read.
            TestApp.idle();
        }
        // getCount is read on each pass; after start-up it includes the game pages.
        for (int i = 0; i < activity.dataState.getCount(); i++) {
            View page = TestApp.page(activity, i).getView();
            System.out.println("[page " + i + "]");
            print(page);
            // The window's decor view is drawn rather than the page view alone.
            save(activity.getWindow().getDecorView(), "page" + i);
        }
    }

    private static void print(View view) {
        // Depth-first walk: only text views with non-empty text are printed, each marked hidden or
        // disabled where that applies.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + view.getClass().getSimpleName() + (view.isShown() ? "" : " (hidden)")
                    + (view.isEnabled() ? "" : " (disabled)") + ": " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }

    private static void save(View view, String name) throws Exception {
        // The bitmap takes the view's laid-out size; createBitmap throws if the width or height is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + name + ".png");
        // Creates target/screenshots if it is missing; PNG is lossless, so the quality value has
        // no effect.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  picture: " + out);
    }
}
