/*
 * Vertical, centred layout that builds an image and a grey text line in code; setData fills both.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A picture and a line of text for a page with nothing to show.
 */
public class EmptyView extends LinearLayout {
    private final ImageView imageView;
    private final TextView textView;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        // Added before the text, so the picture sits above it.
        addView(imageView);
        textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#B0B3BA"));
        // The size is in scaled pixels, the default unit of setTextSize.
        textView.setTextSize(18);
        addView(textView);
    }

    public void setData(int imageRes, String text) {
        imageView.setImageResource(imageRes);
        textView.setText(text);
    }
}
