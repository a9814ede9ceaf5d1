/*
 * Holds a public, reassignable provider of ViewHolderBuilder instances and nothing else.
 */
package de.velleren.connected.dashboard;

import javax.inject.Provider;

public final class DaggerAppComponent_PackageProxy {

  public Provider<ViewHolderBuilder> provideViewHolderBuilderProvider;
}
