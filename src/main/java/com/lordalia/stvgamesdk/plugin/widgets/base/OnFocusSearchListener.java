/*
 * Hook that CustomRelativeLayout asks before running its own focus search.
 */
package com.lordalia.stvgamesdk.plugin.widgets.base;

import android.view.View;

public interface OnFocusSearchListener {
    /**
     * The view to focus next, or null to let the layout search as usual.
     */
    View focusSearch(View currentFocus, int direction);
}
