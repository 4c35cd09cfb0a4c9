/*
 * Callback that MutableLiveData calls with each new value, which may be null.
 */
package com.lordalia.stvgamesdk.plugin.framework.livedata;

public interface Observer<T> {
    void onChanged(T t);
}
