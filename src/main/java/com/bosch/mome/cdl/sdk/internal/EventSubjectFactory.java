/*
 * Supplies an EventSubjectHolder from an EventBusModule to dependency injection. get asks the
 * module on every call and throws NullPointerException if it yields null. Instances come only from
 * create, since the constructor is private.
 */
package com.bosch.mome.cdl.sdk.internal;

import dagger.internal.Factory;

public final class EventSubjectFactory implements Factory<EventSubjectHolder> {
  private final EventBusModule module;

  private EventSubjectFactory(EventBusModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public EventSubjectHolder get() {
    EventSubjectHolder provided = module.getSubjectHolder();
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static EventSubjectFactory create(EventBusModule module) {
    return new EventSubjectFactory(module);
  }
}
