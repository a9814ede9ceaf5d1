/*
 * Fills the converter field of a CDMap. injectMembers first runs the supertype injector on the
 * instance, then assigns whatever the from-SDK converter factory returns. Instances come only from
 * create, which hands both collaborators to the private constructor.
 */
package com.bosch.mome.cdl.sdk.api;

import com.bosch.mome.cdl.sdk.internal.MapModule_ProvideFromSDKConverterFactory;
import com.bosch.mome.cdl.sdk.model.misc.Converter;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

public final class CDMap_MembersInjector
        implements MembersInjector<CDMap> {
  private final MembersInjector supertypeInjector;
  private final MapModule_ProvideFromSDKConverterFactory fromConverterProvider;
  private CDMap_MembersInjector(MembersInjector supertypeInjector, MapModule_ProvideFromSDKConverterFactory fromConverterProvider)
  {
    // These null checks run only when assertions are enabled for this class; with assertions off,
    // a null collaborator is stored and fails on first use instead.
    if ((!assertionsDisabled) && (supertypeInjector == null)) {
      throw new AssertionError();
    }
    this.supertypeInjector = supertypeInjector;
    if ((!assertionsDisabled) && (fromConverterProvider == null)) {
      throw new AssertionError();
    }
    this.fromConverterProvider = fromConverterProvider;
  }

  @Override
  public final void injectMembers(CDMap map)
  {
    if (map == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection runs before the converter is set, so superclass fields are filled first.
    this.supertypeInjector.injectMembers(map);
    map.converter = ((Converter) this.fromConverterProvider.get());
  }

  private static final boolean assertionsDisabled;

  static
  {
    assertionsDisabled = !CDMap_MembersInjector.class.desiredAssertionStatus();
  }

  public static CDMap_MembersInjector create(MembersInjector supertypeInjector, MapModule_ProvideFromSDKConverterFactory fromConverterProvider)
  {
    return new CDMap_MembersInjector(supertypeInjector, fromConverterProvider);
  }
}
