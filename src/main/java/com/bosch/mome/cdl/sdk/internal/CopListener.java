package com.bosch.mome.cdl.sdk.internal;

/**
 * A cop calls these callbacks synchronously for each listener registered at its link, on the
 * thread that raises the event. A slow or throwing listener therefore holds up the remaining
 * listeners and the cop itself.
 */
public interface CopListener {

  /**
   * This method is invoked by the cop to propagate new data.
   * 
   * @param data
   *          the data
   * @param cop
   *          the invoking cop that generated the data
   */
  void onData(Waiter cop, ByteBuffer2 data);

  /**
   * This method is invoked by the cop to propagate vci errors.
   * 
   * @param cop
   *          the invoking cop that generated the error
   * @param error
   *          the generated error
   */
  void onVciError(Waiter cop, ConnectionException error);

  /**
   * This method is invoked by the cop to propagate responses.
   * 
   * @param cop
   *          the invoking cop that generated the response
   * @param response
   *          the ecu response
   */
  void onResponse(Waiter cop, EcuResponse response);

  /**
   * This method is invoked to inform a listener that the cop has reached the
   * given state.
   * 
   * @param cop
   *          the invoking cop
   * @param copState
   *          the new state
   */
  void onStateChanged(Waiter cop, CopState copState);

  /**
   * This method is invoked to inform a listener that a timeout has occurred.
   * 
   * @param cop
   *          the invoking cop
   * @param zengineException
   *          the timeout exception
   */
  void onTimeout(Waiter cop, ZengineException zengineException);
}
