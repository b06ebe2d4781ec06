package com.cysara;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The start command's host (not a test: surefire's default includes skip it; the README runs it by
 * name). It starts the server stand-in on 127.0.0.1, then the app as Android would: the
 * Application, the manifest's launcher activity and each activity the app starts in turn. It
 * prints what the front activity shows and saves a screenshot of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Server stand-in: " + TestShop.server().baseUrl());
        // Set before the first activity starts, so replies to its first requests are already
        // handed to the main thread.
        AppHost.repliesOnTheMainThread();
        Application app = RuntimeEnvironment.getApplication();
        // Names the activity the manifest marks as launcher; null when the manifest declares none.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity front = AppHost.start(launch);

        // Follows the activities the app starts, until none comes for 2 s (network replies land
        // on the main thread meanwhile).
        for (Intent next; (next = AppHost.nextStarted(2000)) != null; ) {
            front = AppHost.start(next);
        }

        // The decor view is the whole window, including any action bar, not only the content view.
        View screen = front.getWindow().getDecorView();
        System.out.println("Screen: " + front.getClass().getSimpleName());
        print(screen);
        // createBitmap throws IllegalArgumentException for a zero width or height, so the window
        // must be laid out by now. At w360dp-h640dp and xhdpi (2x) this is about 720 x 1280 px.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path resolves against the working directory, which under Maven is the module
        // root, so the file lands in target/.
        File png = new File("target", "screen.png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    /** The texts and buttons a user sees, top to bottom. */
    private static void print(View screen) {
        // Parallel lists: places[i] is where lines[i] was found.
        List<int[]> places = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        collect(screen, places, lines);
        // Indices are sorted rather than lines, so each line stays paired with its position.
        Integer[] order = new Integer[lines.size()];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        // Sorts by y, then by x. Example: (300,10) comes first, then (0,40), then (200,40).
        Arrays.sort(order, Comparator.<Integer>comparingInt(i -> places.get(i)[1]).thenComparingInt(i -> places.get(i)[0]));
        for (int i : order) {
            System.out.println("  " + lines.get(i));
        }
    }

    /**
     * Hidden views and everything under them are skipped. EditText is tested before TextView
     * because it is one. A clickable group becomes a single button line holding its children's
     * texts, and it is not descended into.
     */
    private static void collect(View view, List<int[]> places, List<String> lines) {
        if (!view.isShown()) {
            return;
        }
        String line = null;
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            // An empty field prints its hint. With no hint either, getHint is null and the line
            // reads "[field] null".
            line = "[field] " + (field.getText().length() > 0 ? field.getText() : field.getHint());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // A plain TextView with a click listener also counts as a button.
            boolean button = view instanceof Button || view.hasOnClickListeners();
            line = (button ? "[button] " : "") + ((TextView) view).getText();
        } else if (view instanceof ViewGroup && view.hasOnClickListeners()) {
            // No space after "[button]", because texts() prefixes each text with one.
            line = "[button]" + texts(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), places, lines);
            }
        }
        if (line != null) {
            int[] place = new int[2];
            // The position is on screen, not within the parent, so views from different groups
            // sort together.
            view.getLocationOnScreen(place);
            places.add(place);
            lines.add(line);
        }
    }

    /**
     * Only shown TextViews add text. A hidden group is still walked, but nothing inside it is
     * shown, so it adds nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView && view.isShown()) {
            return " " + ((TextView) view).getText();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
