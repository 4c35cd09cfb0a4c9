/*
 * List view with only the XML inflation constructor; it adds no behaviour.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class TvListView extends ListView {
    public TvListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
