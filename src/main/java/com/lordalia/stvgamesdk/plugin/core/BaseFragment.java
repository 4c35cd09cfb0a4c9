/*
 * Base for the plugin window's pages. It keeps the attaching context, offers empty show and hide
 * hooks for subclasses, and stores a listener that supplies the view focus should move to next.
 */
package com.lordalia.stvgamesdk.plugin.core;

import android.app.Fragment;
import android.content.Context;
import android.view.View;

/**
 * A page of the plugin's window: shown and hidden by the window, which also sets where focus goes
 * when it leaves the page.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    private OnNextFocusViewListener onNextFocusViewListener;

    public interface OnNextFocusViewListener {
        View nextFocusView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stays null until the page is attached, so subclasses may use it only from onAttach
        // onward.
        mContext = context;
    }

    public void onShow() {
    }

    public void onHide() {
    }

    /**
     * Each page names the view that focus lands on when the page is entered.
     */
    public abstract View getFirstFocusView();

    public OnNextFocusViewListener getOnNextFocusViewListener() {
        return onNextFocusViewListener;
    }

    public void setOnNextFocusViewListener(OnNextFocusViewListener onNextFocusViewListener) {
        this.onNextFocusViewListener = onNextFocusViewListener;
    }
}
