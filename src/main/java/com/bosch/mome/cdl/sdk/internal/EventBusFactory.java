/*
 * Supplies the EventBus held by an EventBusModule to dependency injection. get returns the
 * module's single bus and throws NullPointerException if the module yields null. Instances come
 * only from create, since the constructor is private.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.model.EventBus;

import dagger.internal.Factory;

public final class EventBusFactory implements Factory<EventBus> {
  private final EventBusModule module;

  private EventBusFactory(EventBusModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public EventBus get() {
    EventBus provided = module.getEventBus();
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static EventBusFactory create(EventBusModule module) {
    return new EventBusFactory(module);
  }
}
