/*
 * Plain stand-in for a screen of the host SNS app that ships this module (named by string in the
 * module's code): it shows what it was handed.
 */
package com.welverex.sns.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the screen's name and each extra it was started with.
 */
public class HostScreen extends Activity {

    protected LinearLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        addLine(getClass().getSimpleName());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                addLine(key + ": " + extras.get(key));
            }
        }
        setContentView(content);
    }

    protected TextView addLine(String text) {
        TextView line = new TextView(this);
        line.setText(text);
        content.addView(line);
        return line;
    }
}
