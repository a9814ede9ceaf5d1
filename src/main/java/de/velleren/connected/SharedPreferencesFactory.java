package de.velleren.connected;

import android.content.SharedPreferences;

import dagger.internal.Factory;

/**
 * The app component's binding of the user's preferences, as the members injectors take it (DaggerAppComponent
 * hands them its own factory of that value).
 */
public interface SharedPreferencesFactory extends Factory<SharedPreferences> {
}
