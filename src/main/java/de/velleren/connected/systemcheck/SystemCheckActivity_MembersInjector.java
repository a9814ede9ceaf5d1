package de.velleren.connected.systemcheck;

import com.bosch.mome.cdl.sdk.RecorderProvider;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.DaggerAppComponent$29;

public final class SystemCheckActivity_MembersInjector implements MembersInjector<SystemCheckActivity> {
  private final BaseActivity_MembersInjector supertypeInjector;
  private final SystemCheck_Factory systemCheckProvider;
  private final DaggerAppComponent$29 mRecorderProvider;

  private SystemCheckActivity_MembersInjector(
      BaseActivity_MembersInjector supertypeInjector,
      SystemCheck_Factory systemCheckProvider,
      DaggerAppComponent$29 mRecorderProvider) {
    // These checks run only when assertions are enabled; otherwise null providers are stored
    // without complaint.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert systemCheckProvider != null;
    this.systemCheckProvider = systemCheckProvider;
    assert mRecorderProvider != null;
    this.mRecorderProvider = mRecorderProvider;
  }

  @Override
  public void injectMembers(SystemCheckActivity instance) {
    // Fails at once on a null activity instead of failing later on the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base activity members are injected first, so the subclass fields are set on an already
    // injected base.
    supertypeInjector.injectMembers(instance);
    // Each call asks the providers again, so the instances depend on the providers' scoping.
    instance.systemCheck = systemCheckProvider.get();
    instance.recorderProvider = mRecorderProvider.get();
  }

  /**
   * The only way to build the injector, because the constructor is private.
   */
  public static SystemCheckActivity_MembersInjector create(
      BaseActivity_MembersInjector supertypeInjector, 
      SystemCheck_Factory systemCheckProvider,
      DaggerAppComponent$29 mRecorderProvider) {
    return new SystemCheckActivity_MembersInjector(
        supertypeInjector, systemCheckProvider, mRecorderProvider);
  }
}
