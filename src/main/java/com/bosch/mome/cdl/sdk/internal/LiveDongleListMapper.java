/*
 * Stateless and shared through a single instance; it maps each incoming List to
 * LiveDongleProvider.hasDatabaseFiles for that list.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;

import java.util.List;

import rx.functions.Func1;

public final class LiveDongleListMapper implements Func1 {
  private static final LiveDongleListMapper INSTANCE = new LiveDongleListMapper();

  private LiveDongleListMapper() {
  }

  @Override public Object call(Object list) {
    // The cast is unchecked, so input that is not a List throws ClassCastException.
    return LiveDongleProvider.hasDatabaseFiles((List) list);
  }

  public static LiveDongleListMapper getInstance() {
    return INSTANCE;
  }
}
