/*
 * Inflates, under the app theme, every layout listed in the committed R.java sources of two
 * modules and collects each failure, once with default qualifiers and once at sw600dp. inflateAll
 * reads each R.java as text and cuts out the body of its layout class with a regex. For each field
 * name there, it looks up the resource id by name and inflates that layout into a fresh
 * FrameLayout.
 */
package com.lorlevex;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /** Every layout the code names inflates under the app theme, on a phone and on a tablet. */
    @Test
    public void everyLayoutInflates() throws Exception {
        // Comparing the list's string with "[]" makes a failure print every failed layout with its
        // error message.
        assertEquals("[]", inflateAll().toString());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void everyLayoutInflatesOnTablets() throws Exception {
        assertEquals("[]", inflateAll().toString());
    }

    private List<String> inflateAll() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<>();
        for (String module : new String[]{"com/lorlevex", "com/alsavio/custom"}) {
            // The path is relative to the working directory, so the test must run from the module
            // that holds src/main/r-committed.
            String source = new String(Files.readAllBytes(Paths.get("src/main/r-committed", module, "R.java")));
            // [^}]* stops at the first closing brace, so the layout class body must contain none.
            // If the source has no layout class, group(1) below throws and the test errors.
            Matcher layouts = Pattern.compile("class layout \\{([^}]*)}").matcher(source);
            layouts.find();
            Matcher name = Pattern.compile("int (\\w+) =").matcher(layouts.group(1));
            while (name.find()) {
                // Names from both modules are looked up in the application's own package. An
                // unknown name gives 0, and inflating 0 throws and is recorded like any other
                // failure.
                int id = context.getResources().getIdentifier(name.group(1), "layout", context.getPackageName());
                try {
                    // Attaching to a FrameLayout gives the root layout params. Only
                    // RuntimeExceptions are caught, so one bad layout does not stop the rest.
                    inflater.inflate(id, new FrameLayout(context), true);
                } catch (RuntimeException e) {
                    failed.add(name.group(1) + ": " + e.getMessage());
                }
            }
        }
        return failed;
    }
}
