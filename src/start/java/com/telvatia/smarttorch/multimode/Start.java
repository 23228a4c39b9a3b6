/*
 * Robolectric entry point run as a JUnit test rather than a check. It sets up the simulated phone,
 * resolves the package's launcher intent to an activity class, builds and sets up that activity,
 * then prints the decor view's tree and saves it as a PNG. Native graphics mode makes drawing on
 * the Canvas produce real pixels for the screenshot.
 */
package com.telvatia.smarttorch.multimode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, not a test: launches the manifest's launcher activity on a phone-like device, prints
 * each view on screen and saves a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Phone.setUp();
        Intent launcher = Phone.app().getPackageManager().getLaunchIntentForPackage(Phone.app().getPackageName());
        // The launcher intent's component names the class to start; asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Phone.build(type, launcher).setup().get();
        Phone.idle();
        View screen = activity.getWindow().getDecorView();
        System.out.println("Started " + type.getSimpleName());
        print(screen, "");
        // The bitmap takes the decor view's laid-out size, and createBitmap throws if either side
        // is 0, so layout must already have happened.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The relative path resolves against the working directory, and FileOutputStream throws if
        // the target folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    /**
     * Walks the tree depth first, one line per view and two more spaces of indent per level, e.g.
     * `  heard AppCompatTextView "" shown`.
     */
    static void print(View view, String indent) {
        // Views without an id have getId() of -1 (View.NO_ID), so they print "-" instead of a
        // resource entry name.
        String id = view.getId() > 0 && view.getResources() != null ? view.getResources().getResourceEntryName(view.getId()) : "-";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + id + " " + view.getClass().getSimpleName() + text + (view.isShown() ? " shown" : " hidden"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
