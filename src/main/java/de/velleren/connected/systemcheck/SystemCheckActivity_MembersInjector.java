/*
 * Fills a SystemCheckActivity's injected fields. It first runs the BaseActivity injector, then
 * sets systemCheck and recorderProvider from their providers.
 */
package de.velleren.connected.systemcheck;

import javax.inject.Provider;

import com.bosch.mome.cdl.sdk.RecorderProvider;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity;

public final class SystemCheckActivity_MembersInjector implements MembersInjector<SystemCheckActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<SystemCheck> systemCheckProvider;
  private final Provider<RecorderProvider> mRecorderProvider;

  private SystemCheckActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<SystemCheck> systemCheckProvider,
      Provider<RecorderProvider> mRecorderProvider) {
    // These asserts reject null arguments only when assertions are enabled; otherwise a null
    // provider shows up later, in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert systemCheckProvider != null;
    this.systemCheckProvider = systemCheckProvider;
    assert mRecorderProvider != null;
    this.mRecorderProvider = mRecorderProvider;
  }

  @Override
  public void injectMembers(SystemCheckActivity instance) {
    // A null activity fails fast with a clear message instead of a bare dereference.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are injected before this class's own, so one call fills both sets.
    supertypeInjector.injectMembers(instance);
    instance.systemCheck = systemCheckProvider.get();
    instance.recorderProvider = mRecorderProvider.get();
  }

  /**
   * Static factory; the constructor is private, so instances are made only through here.
   */
  public static SystemCheckActivity_MembersInjector create(
      MembersInjector<BaseActivity> supertypeInjector, 
      Provider<SystemCheck> systemCheckProvider,
      Provider<RecorderProvider> mRecorderProvider) {
    return new SystemCheckActivity_MembersInjector(
        supertypeInjector, systemCheckProvider, mRecorderProvider);
  }
}
