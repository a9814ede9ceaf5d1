package de.velleren.connected.dashboard;

/**
 * Exposes the factory through a public field so code outside this package can set and read it.
 */
public final class DaggerAppComponent_PackageProxy {

  public DashboardModule_ProvideViewHolderBuilderFactory viewHolderBuilderFactory;
}
