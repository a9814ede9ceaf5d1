/*
 * Declares the component that hands out the map web service and two LatLng converters, and
 * supplies a Module with default implementations of all three. The two converters are told apart
 * by the LatLngConverter qualifier values 0 and 1. Every default throws IllegalStateException as
 * soon as it is used.
 */
package com.bosch.mome.cdl.sdk.managers.maps;

import com.bosch.mome.cdl.sdk.IComponent;
import com.bosch.mome.cdl.sdk.dagger.maps.LatLngConverter;
import com.bosch.mome.cdl.sdk.managers.services.webservice.MapWebservice;
import com.bosch.mome.cdl.sdk.model.maps.LatLng;
import com.bosch.mome.cdl.sdk.model.misc.Converter;

import dagger.Provides;
import rx.Observable;

public interface MapExtensionComponent extends IComponent {

    MapWebservice WEBSERVICE();

    /**
     * Qualifier 0 matches provideToSDKConverter and qualifier 1 matches provideFromSDKConverter,
     * which keeps the two Converter bindings of the same type distinct.
     */
    @LatLngConverter(0)
    Converter toSDK();

    @LatLngConverter(1)
    Converter fromSDK();

    @dagger.Module
    class Module {

        @Provides
        MapWebservice provideWebService() {
            // Returning null here would make the factory throw NullPointerException, so a
            // placeholder is returned instead. The failure then comes only when getAddress is
            // called.
            return new MapWebservice() {
                @Override
                public Observable getAddress(LatLng point) {
                    throw new IllegalStateException("Map plugin not attached, check your dependencies.");
                }
            };
        }


        @Provides
        @LatLngConverter(0)
        Converter provideToSDKConverter() {
            return new Converter() {
                @Override
                public Object convert(Object source) {
                    throw new IllegalStateException("Map plugin not attached, check your dependencies.");
                }
            };
        }


        @Provides
        @LatLngConverter(1)
        Converter provideFromSDKConverter() {
            return new Converter() {
                @Override
                public Object convert(Object source) {
                    throw new IllegalStateException("Map plugin not attached, check your dependencies.");
                }
            };
        }
    }
}
