/*
 * Title bar that adds a white title text in code and makes it the click target when an action is
 * shown.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A page's title bar; with an action, the title takes the click.
 */
public class ScoreTopBarLayout extends RelativeLayout {
    private final TextView titleView;

    public ScoreTopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(24);
        titleView.setPadding(0, 0, 0, 16);
        addView(titleView);
    }

    public void setTitleAndAction(String title, boolean showAction, View.OnClickListener actionListener) {
        titleView.setText(title);
        // Without an action the listener is removed, so an earlier listener cannot fire.
        titleView.setOnClickListener(showAction ? actionListener : null);
        // Must come after setOnClickListener, which makes the view clickable again; if called
        // first, a hidden action would still leave the title clickable.
        titleView.setClickable(showAction);
    }
}
