/*
 * Builds a dialog with no title that cannot be cancelled, whose vertical layout holds a white
 * message. addButton appends buttons below the message in call order, and subclasses reach the
 * layout through content.
 */
package com.lordalia.ysdk.window;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with the buttons added to it, built in code.
 */
public class YTSTipsDialog extends Dialog {
    protected final LinearLayout content;

    public YTSTipsDialog(Context context, String message) {
        super(context);
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(40, 40, 40, 40);
        content.setBackgroundColor(Color.parseColor("#2B2D33"));
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setTextSize(20);
        content.addView(text);
        setContentView(content);
        // Back and outside touches don't close it, so only a button's listener can.
        setCancelable(false);
    }

    public Button addButton(String text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        content.addView(button);
        // Returned so a caller can go on with it, for example by calling requestFocus.
        return button;
    }
}
