/*
 * Dagger members injector for SocketLocatorActivity, built through its static create method. It
 * runs the base activity injector and then sets the activity's endpoint field from an
 * Endpoint_Factory.
 */
package de.velleren.connected.setup;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.utils.webview.Endpoint_Factory;

public final class SocketLocatorActivity_MembersInjector implements MembersInjector<SocketLocatorActivity> {
  private final BaseActivity_MembersInjector baseInjector;
  /**
   * Typed as the concrete factory rather than a Provider. get() is called on every injection.
   */
  private final Endpoint_Factory endpointFactory;

  private SocketLocatorActivity_MembersInjector(
      BaseActivity_MembersInjector baseInjector, Endpoint_Factory mEndpointProvider) {
    // Checked only when Java assertions are enabled.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert mEndpointProvider != null;
    this.endpointFactory = mEndpointProvider;
  }

  @Override
  public void injectMembers(SocketLocatorActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields first, then the endpoint that onCreate reads to build the page URL.
    baseInjector.injectMembers(instance);
    instance.endpoint = endpointFactory.get();
  }

  public static SocketLocatorActivity_MembersInjector create(
      BaseActivity_MembersInjector baseInjector, Endpoint_Factory mEndpointProvider) {
    return new SocketLocatorActivity_MembersInjector(baseInjector, mEndpointProvider);
  }
}
