/*
 * Declares the map dependency graph: two injection targets, a map web service, and a pair of
 * Converter methods that override MapExtensionComponent. The converters are told apart only by
 * their LatLngConverter qualifier value, 0 for toSDK and 1 for fromSDK.
 */
package com.bosch.mome.cdl.sdk.api;

import com.bosch.mome.cdl.sdk.dagger.maps.LatLngConverter;
import com.bosch.mome.cdl.sdk.internal.GoogleTileGenerator;
import com.bosch.mome.cdl.sdk.managers.maps.MapExtensionComponent;
import com.bosch.mome.cdl.sdk.managers.services.webservice.MapWebservice;
import com.bosch.mome.cdl.sdk.model.misc.Converter;

public abstract interface GoogleMapComponent extends MapExtensionComponent
{
  public abstract void inject(CDMap cdMap);

  public abstract void inject(GoogleTileGenerator tileGenerator);

  @Override
  public abstract MapWebservice WEBSERVICE();

  @Override
  @LatLngConverter(0)
  public abstract Converter toSDK();

  @Override
  @LatLngConverter(1)
  public abstract Converter fromSDK();
}
