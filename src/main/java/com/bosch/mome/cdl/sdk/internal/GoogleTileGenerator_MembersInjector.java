/*
 * Fills the injected fields of a GoogleTileGenerator for Dagger. injectMembers first runs the
 * given supertype injector on the instance, then sets latLngConverter from the map module's
 * converter factory. create builds an injector from those two collaborators.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.model.misc.Converter;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

public final class GoogleTileGenerator_MembersInjector implements MembersInjector<GoogleTileGenerator> {
    private final MembersInjector supertypeInjector;
    private final MapModule_ProvideFromSDKConverterFactory fromConverterProvider;
    private static boolean assertionsDisabled;

    static {
        // Read once when the class loads; with assertions disabled, the constructor's null checks
        // are skipped and a null collaborator only fails later inside injectMembers.
        assertionsDisabled = !GoogleTileGenerator_MembersInjector.class.desiredAssertionStatus();
    }

    @Override
    public final void injectMembers(final GoogleTileGenerator instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype injector runs before this class's own field is set, so the fields of the
        // base classes are filled first.
        this.supertypeInjector.injectMembers(instance);
        instance.latLngConverter = (Converter) fromConverterProvider.get();
    }

    private GoogleTileGenerator_MembersInjector(MembersInjector supertypeInjector, MapModule_ProvideFromSDKConverterFactory fromConverterProvider) {
        if (!(GoogleTileGenerator_MembersInjector.assertionsDisabled || supertypeInjector != null)) {
            throw new AssertionError();
        }
        this.supertypeInjector = supertypeInjector;
        if (!(GoogleTileGenerator_MembersInjector.assertionsDisabled || fromConverterProvider != null)) {
            throw new AssertionError();
        }
        this.fromConverterProvider = fromConverterProvider;
    }

    public static GoogleTileGenerator_MembersInjector create(MembersInjector supertypeInjector, MapModule_ProvideFromSDKConverterFactory fromConverterProvider) {
        return new GoogleTileGenerator_MembersInjector(supertypeInjector, fromConverterProvider);
    }
}
