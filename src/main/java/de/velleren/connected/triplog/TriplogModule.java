/*
 * A Dagger module whose one provider hands out OverviewFiltersDelegate as a TriplogModule$1 built
 * around this module instance.
 */
package de.velleren.connected.triplog;

import dagger.Module;
import dagger.Provides;

import de.velleren.connected.triplog.overview.OverviewFiltersDelegate;

@Module
public class TriplogModule {

    /**
     * No scope is declared here, so each call returns a new delegate.
     */
    @Provides
    OverviewFiltersDelegate provideFilterDelegate() {
        return new TriplogModule$1(this);
    }
}
