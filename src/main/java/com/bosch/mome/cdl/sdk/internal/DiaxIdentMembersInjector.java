/*
 * Fills a DiaxIdentProvider's diaxIdentManager and downloadStrategy fields by calling get() on the
 * two factories given to create(), once for each injectMembers() call.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.dongle.content.DiaxIdentProvider;
import com.bosch.mome.cdl.sdk.api.dongle.content.DownloadContentStrategy;
import com.bosch.mome.cdl.sdk.managers.DiaxIdentManager;
import com.bosch.mome.cdl.sdk.managers.DiaxIdentManager_Factory;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class DiaxIdentMembersInjector implements MembersInjector<DiaxIdentProvider> {
    private static boolean assertionsDisabled = !DiaxIdentMembersInjector.class.desiredAssertionStatus();
    private final DiaxIdentManager_Factory diaxIdentManagerFactory;
    private final Factory<DownloadContentStrategy> downloadContentStrategyFactory;

    @Override
    public final void injectMembers(DiaxIdentProvider instance) {
        // This null check runs whether or not assertions are enabled, unlike the constructor
        // checks.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The manager is set before the strategy; if the strategy factory throws, the instance
        // keeps the new manager alongside its previous strategy.
        instance.diaxIdentManager = (DiaxIdentManager) this.diaxIdentManagerFactory.get();
        instance.downloadStrategy = this.downloadContentStrategyFactory.get();
    }

    private DiaxIdentMembersInjector(DiaxIdentManager_Factory addedDiaxIdentManagerFactory, Factory<DownloadContentStrategy> downloadContentStrategyFactory) {
        // With assertions off, both factories are stored unchecked and the constructor returns
        // early. With them on, each is checked in turn, and a null manager factory stops before
        // either field is set.
        if (assertionsDisabled) {
            this.diaxIdentManagerFactory = addedDiaxIdentManagerFactory;
            this.downloadContentStrategyFactory = downloadContentStrategyFactory;
            return;
        }
        if (addedDiaxIdentManagerFactory == null) {
            throw new AssertionError();
        }
        this.diaxIdentManagerFactory = addedDiaxIdentManagerFactory;
        if (downloadContentStrategyFactory == null) {
            throw new AssertionError();
        }
        this.downloadContentStrategyFactory = downloadContentStrategyFactory;
    }

    public static DiaxIdentMembersInjector create(DiaxIdentManager_Factory addedDiaxIdentManagerFactory, Factory<DownloadContentStrategy> downloadContentStrategyFactory) {
        return new DiaxIdentMembersInjector(addedDiaxIdentManagerFactory, downloadContentStrategyFactory);
    }
}
