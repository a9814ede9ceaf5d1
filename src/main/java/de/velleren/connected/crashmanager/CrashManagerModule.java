/*
 * Dagger module that supplies a new CrashManager wherever an ICrashManager is injected.
 */
package de.velleren.connected.crashmanager;

import dagger.Module;
import dagger.Provides;

@Module
public class CrashManagerModule {

  @Provides
  ICrashManager createCrashManager() {
    return new CrashManager();
  }
}
