package de.velleren.connected;

import android.content.Context;

import dagger.internal.Factory;

/**
 * The app component's binding of the application context, as the members injectors take it (DaggerAppComponent
 * hands them its own factory of that value).
 */
public interface ContextProvider extends Factory<Context> {
}
