/*
 * Creates a new Ident on each get() by calling the constructor and then applying the members
 * injector, so this injector sets the fields last.
 */
package com.bosch.mome.cdl.sdk.dongle.ident;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class Ident_Factory implements Factory<Ident> {
  private final MembersInjector<Ident> membersInjector;

  public Ident_Factory(MembersInjector<Ident> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public Ident get() {
    Ident instance = new Ident();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<Ident> create(MembersInjector<Ident> membersInjector) {
    return new Ident_Factory(membersInjector);
  }
}
