/*
 * Implements all five CopListener callbacks as empty methods, so a listener can extend it and
 * override only the events it cares about.
 */
package com.bosch.mome.cdl.sdk.internal;

public class CopListenerAdapter implements CopListener {

  @Override
  public void onStateChanged(Waiter cop, CopState state) {
    // ignore
  }

  @Override
  public void onResponse(Waiter cop, EcuResponse response) {
    // ignore
  }

  @Override
  public void onData(Waiter cop, ByteBuffer2 data) {
    // ignore
  }

  @Override
  public void onTimeout(Waiter cop, ZengineException error) {
    // ignore
  }

  @Override
  public void onVciError(Waiter cop, ConnectionException error) {
    // ignore
  }

}
