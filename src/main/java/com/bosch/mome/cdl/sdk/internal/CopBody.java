package com.bosch.mome.cdl.sdk.internal;

/**
 * The task-specific routine that a cop performs when it is executed.
 *
 */
public interface CopBody {
  /**
   * AbstractCop.execute turns exceptions thrown here into listener events.
   */
  void perform() throws ZengineException, ConnectionException;
}
