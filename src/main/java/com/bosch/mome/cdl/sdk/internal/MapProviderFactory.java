/*
 * Builds a new MapProvider on every get() around the MapManager obtained from MapManager_Factory,
 * so no MapProvider instance is shared between calls.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.maps.MapProvider;
import com.bosch.mome.cdl.sdk.managers.maps.MapManager;
import com.bosch.mome.cdl.sdk.managers.maps.MapManager_Factory;

import dagger.internal.Factory;

public final class MapProviderFactory implements Factory<MapProvider> {
    private final MapManager_Factory factory;

    private MapProviderFactory(MapManager_Factory factory) {
        // The factory's null check is only an assert, which runs only when assertions are enabled.
        assert factory != null;
        this.factory = factory;
    }

    public static MapProviderFactory create(MapManager_Factory factory) {
        return new MapProviderFactory(factory);
    }

    @Override
    public MapProvider get() {
        return new MapProvider((MapManager)this.factory.get());
    }
}
