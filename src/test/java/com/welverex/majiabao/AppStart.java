/*
 * launch() supplies the screen, and print walks its view tree depth first, writing one line per
 * visible view that shows text, an input, a checkbox or a clickable named view.
 */
package com.welverex.majiabao;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

/**
 * Starts the app as its launcher does, with the API server replacement running, follows the
 * launcher to the screen it opens and prints what that screen shows. Not part of the test run:
 * mvn -q test -Dtest=AppStart
 */
public class AppStart extends AppTest {

    @Test
    public void start() {
        Activity activity = launch();
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Returning here also skips the children, so a hidden container hides its whole subtree
        // from the printout.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only positive ids whose top byte is 0x7f are looked up by name. Every other id,
        // including View.NO_ID, gives an empty id, so no name lookup is attempted for it.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof EditText) {
            System.out.println(indent + "[" + id + "] input: " + ((EditText) view).getHint());
        } else if (view instanceof CheckBox) {
            System.out.println(indent + "[" + id + "] checkbox" + (((CheckBox) view).isChecked() ? " (ticked)" : ""));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + (id.isEmpty() ? "" : "[" + id + "] ") + ((TextView) view).getText());
        } else if (!id.isEmpty() && view.isClickable()) {
            System.out.println(indent + "[" + id + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The indent grows only under views that have an id. For example, an unnamed
                // layout inside a named one is printed two spaces deeper, once.
                print(((ViewGroup) view).getChildAt(i), indent + (id.isEmpty() ? "" : "  "));
            }
        }
    }
}
