package com.bosch.mome.cdl.sdk.internal;

/**
 * A cop performs a task on a communication logical link and distributes its state and any
 * incoming data to the 'copListeners' registered at that link. A caller can wait until a cop has
 * finished or return immediately after {@link AbstractCop#execute()} is called to continue
 * working. Registered listeners will be notified about any state, data or response changes.
 */
public abstract class AbstractCop implements Waiter, CopBody {

  /**
   * The current state of the cop.
   */
  private CopState state;

  /**
   * Flag that indicates that the cop has been cancelled. Other threads are able to stop its work.
   */
  protected volatile boolean cancelled;

  /**
   * A cop must notify its listeners after certain events occurred. Thus it holds a reference to
   * the communication logical link which holds the listeners.
   */
  protected AbstractCommLogicalLink cll;

  /**
   * The cop task type indicates whether it is a 'standard' communication- or sendrecv-routine, or
   * anyway else (e.g. startcomm).
   */
  private CopTaskType type;

  /**
   * Use the lock monitor to let other threads wait for the cop to be finished. The monitor is
   * notified inside the state change method.
   */
  private Object lock = new Object();

  /**
   * Creates a cop in idle state.
   * 
   * @param cll
   *          the attached cll.
   * @param type
   *          the taskType.
   */
  public AbstractCop(AbstractCommLogicalLink cll, CopTaskType type) {
    this.cll = cll;
    this.type = type;
    // This first state change already notifies the link's listeners. The link must therefore be
    // set before it, and subclass fields are not yet initialized when listeners see this cop.
    this.setState(CopState.PDU_COPST_IDLE);
  }

  /**
   * Only sets the flag; perform must check it itself. A cop cancelled before execute skips perform
   * and goes straight to CANCELLED.
   */
  public void cancel() {
    this.cancelled = true;
  }

  @Override
  public void await() throws InterruptedException {
    // Waits in one-second slices and rechecks. A notify that slips in between the check and the
    // wait delays the return by at most about a second instead of blocking forever.
    while (!this.isDone()) {
      synchronized (lock) {
        lock.wait(1000);
      }
    }
  }

  @Override
  public void awaitTimeout(long timeout) throws ZengineException, InterruptedException {
    // The deadline is fixed once, but each wait still lasts up to 1000 ms. For example, a timeout
    // of 1500 ms throws after about 2000 ms. A cop that is already done returns at once even with
    // a zero or negative timeout.
    long endTime = System.currentTimeMillis() + timeout;
    while (!this.isDone()) {
      if (endTime > System.currentTimeMillis()) {
        synchronized (lock) {
          lock.wait(1000);
        }
      } else {
        // Asks the cop to stop but does not wait for it; the cop may still be running when the
        // exception is thrown.
        cancel();
        throw new ZengineException("Cop Timeout " + timeout + " ms");
      }
    }
  }

  public boolean isDone() {
    // Only CANCELLED and FINISHED count as done; IDLE and EXECUTING are still pending.
    return CopState.PDU_COPST_CANCELLED.equals(state) || CopState.PDU_COPST_FINISHED.equals(state);
  }

  public CopTaskType getType() {
    return this.type;
  }

  /**
   * This method executes a cop. This method should manage all necessary state changes and therefore
   * executed/overridden performs a task-specific data-streaming routine.
   */
  public void execute() {
    if (this.cancelled) {
      this.setState(CopState.PDU_COPST_CANCELLED);
    } else {

      this.setState(CopState.PDU_COPST_EXECUTING);
      try {

        // Exceptions become listener events instead of being rethrown. ZengineException is
        // reported as a timeout, ConnectionException and any RuntimeException as a VCI error. An
        // Error still propagates after the final state is set.
        perform();

      } catch (ZengineException e) {
        distributeTimeout(this, e);
      } catch (ConnectionException e) {
        distributeVciError(this, e);
      } catch (RuntimeException e) {
        distributeVciError(this, new ConnectionException("Unknown VCI error", e));
      } finally {
        // Set in finally so waiters are always released. A cancel during perform yields CANCELLED
        // even when perform succeeded.
        if (this.cancelled) {
          this.setState(CopState.PDU_COPST_CANCELLED);
        } else {
          this.setState(CopState.PDU_COPST_FINISHED);
        }
      }
    }
  }

  /**
   * Sets a new state and notifies all registered listeners.
   * 
   * @param copState
   *          the new state
   */
  private void setState(CopState copState) {
    // Null and repeated states are dropped, so listeners see each change exactly once.
    if (copState != null && (state == null || !state.equals(copState))) {
      if (logger.isErrorEnabled()) {
        logger.error("COP State: {}", copState);
      }
      this.state = copState;
      distributeStateChange(this, copState);
    }
  }

  private final Logger logger = LoggerFactory.getLogger(getClass());

  /**
   * Notifies all listeners of the cop at a changing state and also of the finished state.
   * 
   * @param cop
   *          the cop to notify about (usually 'this')
   * @param newState
   *          the new state that cop is to know
   */
  private void distributeStateChange(AbstractCop cop, CopState newState) {
    // needs protection by CLL
    for (CopListener listener : this.cll.getListeners()) {
      // The link hands out a snapshot, so a listener may add or remove listeners during this
      // callback.
      listener.onStateChanged(cop, newState);
    }

    // Waiters wake only after every listener has seen the final state, so a blocking listener also
    // holds back await.
    if (this.isDone()) {
      synchronized (lock) {
        lock.notifyAll();
      }
    }
  }

  /**
   * Notifies all listeners that an {@link com.bosch.mome.cdl.sdk.internal.EcuResponse} has been
   * received. This event can occour WHILE the cop is in state executing.
   * 
   * @param cop
   *          the cop to notify about (usually 'this')
   * @param ecuResponse
   *          the ecu response that cop is to relay
   */
  protected final void distributeResponse(Waiter cop, EcuResponse ecuResponse) {
    // needs protection by CLL

    for (CopListener listener : this.cll.getListeners()) {
      listener.onResponse(cop, ecuResponse);
    }
  }

  /**
   * Notifies all listeners that a {@link ByteBuffer2} is received. This event can occur WHILE the
   * cop is in state executing.
   * 
   * @param cop
   *          the cop to notify about (usually 'this')
   * @param byteArray
   *          the byte array to relay
   */
  protected final void distributeData(Waiter cop, ByteBuffer2 byteArray) {
    // needs protection by CLL
    for (CopListener listener : this.cll.getListeners()) {
      listener.onData(cop, byteArray);
    }
  }

  /**
   * Notifies all listeners of a {@link ZengineException} error. This event can occour WHILE the
   * cop is in state executing.
   * 
   * @param cop
   *          the cop to notify about (usually 'this')
   * @param error
   *          the {@link ZengineException} to relay
   */
  protected final void distributeTimeout(Waiter cop, ZengineException error) {
    // needs protection by CLL

    if (logger.isErrorEnabled()) {
      logger.error("distributeOnCopEventError({}, {})", cop, error);
    }
    for (CopListener listener : this.cll.getListeners()) {
      listener.onTimeout(cop, error);
    }

  }

  /**
   * Notifies all listeners of a {@link ConnectionException} error. This event can occour WHILE
   * the cop is in state executing.
   * 
   * @param cop
   *          the cop to notify about (usually 'this')
   * @param comError
   *          the {@link ConnectionException} to relay
   */
  protected final void distributeVciError(Waiter cop, ConnectionException comError) {
    // needs protection by CLL

    if (logger.isErrorEnabled()) {
      logger.error("distributeOnCopEventError({}, {})", cop, comError);
    }
    for (CopListener listener : this.cll.getListeners()) {
      listener.onVciError(cop, comError);
    }

  }

  @Override
  public String toString() {
    return "AbstractCop [type=" + type + ", state=" + state + ", cancelled=" + cancelled + "]";
  }

}
