/*
 * Fills the triplog manager, Gson and preferences fields of an existing TriplogProvider, taking
 * each value from its own factory at injection time. The triplog component builds one instance
 * from factories it also passes to the triplog manager, and calls injectMembers on every inject
 * request.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.managers.TriplogManager;
import com.bosch.mome.cdl.sdk.managers.TriplogManager_Factory;
import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class TriplogProviderMembersInjector implements MembersInjector<TriplogProvider> {
    private final TriplogManager_Factory triplogManagerFactory;

    private final Factory gsonFactory;

    private final Factory preferencesFactory;

    @Override
    public void injectMembers(TriplogProvider instance) {
        // A null target is rejected before any factory runs, so no dependency is built when there
        // is no object to receive it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are set in the order manager, Gson, preferences; if a later factory throws, the
        // earlier fields stay assigned. The Gson and preferences factories are raw, so their
        // results are cast.
        instance.triplogManager = (TriplogManager) triplogManagerFactory.get();
        instance.gson = (Gson) gsonFactory.get();
        instance.preferences = (SharedPreferences) preferencesFactory.get();
    }

    private TriplogProviderMembersInjector(
            TriplogManager_Factory triplogManagerFactory,
            Factory gsonFactory,
            Factory preferencesFactory) {
        // These asserts run only with assertions enabled; otherwise a null factory fails on the
        // first injection.
        assert triplogManagerFactory != null;
        this.triplogManagerFactory = triplogManagerFactory;
        assert gsonFactory != null;
        this.gsonFactory = gsonFactory;
        assert preferencesFactory != null;
        this.preferencesFactory = preferencesFactory;
    }

    public static TriplogProviderMembersInjector create(
            TriplogManager_Factory triplogManagerFactory,
            Factory gsonFactory,
            Factory preferencesFactory) {
        return new TriplogProviderMembersInjector(triplogManagerFactory, gsonFactory, preferencesFactory);
    }
}
