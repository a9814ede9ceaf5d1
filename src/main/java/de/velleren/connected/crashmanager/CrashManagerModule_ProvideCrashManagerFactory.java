/*
 * Dagger factory that wraps the module's provider method. create stores a module, and each get
 * call asks that module again, so every call returns a new CrashManager.
 */
package de.velleren.connected.crashmanager;

import dagger.internal.Factory;

public final class CrashManagerModule_ProvideCrashManagerFactory implements Factory<ICrashManager> {
  private final CrashManagerModule module;

  private CrashManagerModule_ProvideCrashManagerFactory(CrashManagerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ICrashManager get() {
    ICrashManager provided = module.createCrashManager();
    // A null result from the module is rejected here rather than being injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static CrashManagerModule_ProvideCrashManagerFactory create(CrashManagerModule module) {
    return new CrashManagerModule_ProvideCrashManagerFactory(module);
  }
}
