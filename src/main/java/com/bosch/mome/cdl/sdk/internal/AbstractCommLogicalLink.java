package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A communication logical link (CLL) to the VCI. It holds the cop listeners, its state and the
 * com params.
 */
public abstract class AbstractCommLogicalLink implements DiagnosticSession {

  /**
   * Logger for internal traces.
   */
  private final Logger logger = LoggerFactory.getLogger(getClass());

  /**
   * The parent that is informed when this link is closed.
   */
  private SessionListener parent;

  /**
   * The state of the cll. Indicates whether any operation can be performed.
   */
  private PduCollectionState state = PduCollectionState.PDU_CLLST_OFFLINE;

  /**
   * This list of cop-listeners. The list is used in all copExecuteX methods to forward incoming
   * data.
   */
  private ArrayList listeners = new ArrayList();

  /**
   * Stored Unique response id entries.
   */
  private ComParamManager responseIdTables = new ComParamManager();

  /**
   * Use the lock monitor for list operations.
   */
  private Object lock = new Object();

  /**
   * The referenced VCI.
   */
  private ToggleBase vci;

  /**
   * The referenced context variables.
   */
  private ContextVariables properties;

  /**
   * Registry of the CLL state listeners.
   */
  private CllStateListenerRegistry listenerRegistry;

  /**
   * Instantiates a new abstract cll.
   * 
   * @param cllParent
   *          the listener that provided this cll
   * @param vci
   *          the vci
   * @param cllStateListenerRegistry
   *          the registry of cllStateListeners
   * @param properties
   *          the context variables
   */
  public AbstractCommLogicalLink(SessionListener cllParent, ToggleBase vci, CllStateListenerRegistry cllStateListenerRegistry, ContextVariables properties) {
    this.parent = cllParent;
    this.vci = vci;
    this.properties = properties;

    // Only a VCI that is also ReadParams supplies com params and unique response id configuration;
    // otherwise nothing is loaded here.
    if (vci instanceof ReadParams) {
      ReadParams ecuConfig = (ReadParams) vci;
      ComParamList comParamList = ComParamConverter.fromEcuConfig(ecuConfig);
      this.responseIdTables.loadComParams(comParamList);

      UniqueResponseIdConfigurationTable newConfig = UridConfigParser.parseUridConfig(ecuConfig);
      ComParamHandlerBuffer handlerBuffer = this.responseIdTables.comParamBuffer;

      // The first parsed table is installed as it is. A later one is merged in, and its entries
      // replace those with an equal id.
      if (handlerBuffer.uridConfigurationTable == null) {
        handlerBuffer.uridConfigurationTable = newConfig;
      } else {
        handlerBuffer.uridConfigurationTable.mergeFrom(newConfig);
      }
    }

    // A null registry is replaced by a new one, so setState can always read its listener list.
    if (cllStateListenerRegistry == null) {
      this.listenerRegistry = new CllStateListenerRegistry();
    } else {
      this.listenerRegistry = cllStateListenerRegistry;
    }
  }

  /**
   * Sends a single request which does not contain any data.
   *
   * @param type
   *          the cop task type
   * @return the cop that performs the asynchronous operation
   */
  @Override
  public Waiter sendRequest(CopTaskType type) {
    CopRequest cr = new CopRequestBuilder().setNumberOfSendCycles(1).setNumberOfReceiveCycles(-2).
            setExpectedResponseData(defaultResponseData).build()
    ;
    // No secondary data here, unlike sendRequestWithResponse, which passes its data in this field.
    cr.secondaryFlagData = null;
    return this.sendRequestWithTimeout(type, cr);
  }

  /**
   * Predefined object to avoid repetitive and redundant object creation.
   */
  private static final ArrayList<ExpResponseData> defaultResponseData =
            new ArrayList<ExpResponseData>(
                  Arrays.asList(
                    new ExpResponseData(
                          ExpResponseData.ResponseType.POSITIVE,
                          new ByteBuffer2("00"),
                          new int[0],
                          new ByteBuffer2("00")
                    )
                  )
            )
      ;

  /**
   * Builds the same request as sendRequest but carries data as secondary flag data; null data
   * gives the same request as sendRequest.
   */
  @Override
  public Waiter sendRequestWithResponse(CopTaskType type, ByteBuffer2 data) {
    CopRequest cr = new CopRequestBuilder().setNumberOfSendCycles(1).setNumberOfReceiveCycles(-2).setExpectedResponseData(defaultResponseData).build()
    ;
    cr.secondaryFlagData = data;
    return this.sendRequestWithTimeout(type, cr);
  }

  /**
   * Threadsafe method to add a new listener.
   * 
   * @param listener
   *          the listener to be added
   */
  @Override
  public void setListener(CopListener listener) {

    // Duplicates are not checked. A listener added twice gets every event twice and needs two
    // removals, since remove drops only the first occurrence.
    synchronized (lock) {
      this.listeners.add(listener);
    }
  }

  /**
   * Threadsafe remove a listener.
   * 
   * @param listener
   *          the listener to be removed
   */
  @Override
  public void removeListener(CopListener listener) {
    synchronized (lock) {
      this.listeners.remove(listener);
    }
  }

  /**
   * The state of the cll.
   *
   * @return the pdu collection state of this cll.
   */
  @Override
  public PduCollectionState getState() {
    return this.state;
  }

  /**
   * Close the connection. This will inform the parent.
   */
  @Override
  public void close() {
    // The parent is told before listeners are cleared and the state is reset.
    if (this.parent != null) {
      this.parent.onSession(this);
    } else {
      if (logger.isErrorEnabled()) {
        logger.trace("cllParent is null.");
      }
    }
    this.listeners.clear();
    // Assigned directly instead of through setState, so CLL state listeners are not told about
    // this change.
    this.state = PduCollectionState.PDU_CLLST_OFFLINE;
  }

  /**
   * Notifies the set listener state change.
   * 
   * @param newState
   *          the new state
   */
  protected void setState(PduCollectionState newState) {
    // Null and unchanged states are ignored. Otherwise every registered CLL state listener is
    // called in order on the caller's thread.
    if (newState != null && (state == null || !state.equals(newState))) {

      if (logger.isErrorEnabled()) {
        logger.error("CLL State: {}", newState);
      }
      this.state = newState;
      CllStateListenerRegistry registry = this.listenerRegistry;
      if (registry.listeners.size() > 0) {
        Iterator iterator = registry.listeners.iterator();
        while (iterator.hasNext()) {
          ((StateListener) iterator.next()).onStateChanged(this, newState);
        }
        return;
      }
      // Reached only when no CLL state listener is registered.
      if (registry.logger.isErrorEnabled()) {
        registry.logger.error("No CLL state listeners registered so ignoring state change {}", newState);
      }
    }
  }

  /**
   * Threadsafe way to retrieve a copy of all {@link CopListener}s. This is used by the
   * {@link com.bosch.mome.cdl.sdk.internal.AbstractCop}. .
   * 
   * @return the list of all current cop listeners
   */
  public List<CopListener> getListeners() {
    synchronized (lock) {
      // A read-only snapshot: later adds or removes do not affect a cop already iterating it.
      return (Collections.unmodifiableList(new ArrayList<CopListener>(this.listeners)));
    }
  }

  /**
   * Getter for obtaining the VCI this CLL is attached to.
   * 
   * @return the VCI this CLL is attached to
   */
  @Override
  public ToggleBase getSecurityInfo() {
    return this.vci;
  }

  @Override
  public ContextVariables getProtocol() {
    return this.properties;
  }

  @Override
  public void setLabel(String label) {
    if (logger.isErrorEnabled()) {
      logger.trace("setProtocolFilter is not supported by this VCI");
    }

  }

  @Override
  public String getName() {
    return null;
  }

  @Override
  public void setOptions(ComParamList options) {
    // Loads into the same manager that the constructor filled from the VCI.
    this.responseIdTables.loadComParams(options);

  }
}
