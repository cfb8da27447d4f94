/*
 * Plain stand-in for DanmakuFlameMaster's DanmakuView (master.flame.danmaku), a bullet-comment
 * renderer that no registry here serves: it shows the added texts as lines, the newest last,
 * instead of drawing them across the screen.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Keeps the last few added texts on screen.
 */
public class DanmakuView extends LinearLayout {

    private static final int MAX_LINES = 6;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Takes plain text and drops the oldest line past six, while DanmakuFlameMaster's addDanmaku
     * takes a BaseDanmaku item and scrolls it.
     */
    public void addDanmaku(CharSequence text) {
        TextView line = new TextView(getContext());
        line.setText(text);
        line.setTextColor(Color.WHITE);
        line.setShadowLayer(2, 1, 1, Color.BLACK);
        addView(line);
        if (getChildCount() > MAX_LINES) {
            removeViewAt(0);
        }
    }
}
