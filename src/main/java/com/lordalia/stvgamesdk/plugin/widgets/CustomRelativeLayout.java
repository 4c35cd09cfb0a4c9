/*
 * Relative layout whose focus search first asks an optional listener, so a page can send remote
 * moves to a view of its choosing. It falls back to the usual search when the listener is absent
 * or answers null.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

/**
 * Lets a listener choose where the remote's focus goes from a view inside it.
 */
public class CustomRelativeLayout extends RelativeLayout {
    private OnFocusSearchListener onFocusSearchListener;

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFocusSearchListener(OnFocusSearchListener onFocusSearchListener) {
        this.onFocusSearchListener = onFocusSearchListener;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // Asked on each directional focus move from a view inside this layout.
        View next = onFocusSearchListener == null ? null : onFocusSearchListener.focusSearch(focused, direction);
        return next != null ? next : super.focusSearch(focused, direction);
    }
}
