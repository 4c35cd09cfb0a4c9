/*
 * Creates view models by reflection and gives each one the application context of the owner's
 * activity.
 */
package com.lordalia.stvgamesdk.plugin.framework.viewmodel;

import android.app.Fragment;

public class ViewModelProvider {
    private final Fragment owner;

    public ViewModelProvider(Fragment owner) {
        this.owner = owner;
    }

    public <T extends ViewModel> T get(Class<T> modelClass) {
        try {
            // Each call makes a new instance, so two calls give models with separate LiveData; the
            // class needs a no-argument constructor.
            T model = modelClass.getDeclaredConstructor().newInstance();
            // getActivity is null before attach, so call get only while the owner is attached.
            model.mContext = owner.getActivity().getApplicationContext();
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create " + modelClass, e);
        }
    }
}
