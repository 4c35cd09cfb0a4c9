/*
 * Base for models created by ViewModelProvider; mContext is null until that provider sets it.
 */
package com.lordalia.stvgamesdk.plugin.framework.viewmodel;

import android.content.Context;

public abstract class ViewModel {
    /**
     * The application context, set by ViewModelProvider.
     */
    protected Context mContext;
}
