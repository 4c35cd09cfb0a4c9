/*
 * Builds state-dependent rounded backgrounds from colour strings, converting dp sizes with the
 * screen density.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class SelectorUtil {
    /**
     * Rounded backgrounds by state: the focused one is the normal colour edged in focusedColor.
     * Radius and stroke are in dp.
     */
    public static StateListDrawable getBgSelector(Context context, int radius, String normalColor, String pressedColor,
                                                  String selectedColor, String focusedColor, int stroke) {
        float density = context.getResources().getDisplayMetrics().density;
        StateListDrawable selector = new StateListDrawable();
        // States are matched in the order they were added, so focused wins over pressed and
        // selected; at density 2, a radius of 8 and a stroke of 2 become 16 and 4 pixels.
        selector.addState(new int[]{android.R.attr.state_focused}, shape(radius * density, normalColor, focusedColor, (int) (stroke * density)));
        selector.addState(new int[]{android.R.attr.state_pressed}, shape(radius * density, pressedColor, pressedColor, 0));
        selector.addState(new int[]{android.R.attr.state_selected}, shape(radius * density, selectedColor, selectedColor, 0));
        // The empty state matches every state, so it must stay last.
        selector.addState(new int[]{}, shape(radius * density, normalColor, normalColor, 0));
        return selector;
    }

    private static GradientDrawable shape(float radius, String color, String strokeColor, int stroke) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(radius);
        // Color.parseColor throws IllegalArgumentException on a colour string it cannot read.
        shape.setColor(Color.parseColor(color));
        shape.setStroke(stroke, Color.parseColor(strokeColor));
        return shape;
    }
}
