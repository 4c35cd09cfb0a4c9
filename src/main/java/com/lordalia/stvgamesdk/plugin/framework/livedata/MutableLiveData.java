/*
 * Pushes each set value to the registered observers in registration order; the value is not kept,
 * so an observer added later never sees earlier values.
 */
package com.lordalia.stvgamesdk.plugin.framework.livedata;

import android.app.Fragment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A value set on the main thread and handed to each observer whose owner is still added.
 */
public class MutableLiveData<T> {
    private final Map<Observer<T>, Fragment> observers = new LinkedHashMap<>();

    public void observe(Fragment owner, Observer<T> observer) {
        // Keyed by observer, so registering the same observer again only replaces its owner.
        observers.put(observer, owner);
    }

    public void setValue(T value) {
        for (Map.Entry<Observer<T>, Fragment> entry : observers.entrySet()) {
            // Observers whose owner is no longer added are skipped but not removed, and they
            // receive values again once the owner is re-added.
            if (entry.getValue().isAdded()) {
                entry.getKey().onChanged(value);
            }
        }
    }
}
