/*
 * Runs one actuator as a state machine that advances one transition per call: optional info text,
 * a precondition data read, execution, de-initialisation and a finish that reports success or
 * failure to the ProcessingListener. STANDARD actuators start a single event, and RESPONSE
 * actuators walk a list of steps until a result says END or FAILED. MASTER actuators repeat the
 * path from precondition to finish for each referenced sub-actuator in turn. stepFuture holds the
 * pending asynchronous work that the waiting states poll. actuatorEngine is built by initEngine
 * and dropped at the end, after its results are copied into resultMap, so lookup, request,
 * request2 or start must run before any stepping.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.bosch.mome.cdl.sdk.internal.StatePair.LifecycleState;
import com.bosch.mome.cdl.sdk.internal.ConnectionConfig.ProtocolType;

/**
 * The Actuator engine.
 */
public class ActuatorEngineImpl implements DiagnosticSession3 {
    /**
     * INFO and each *_RUNNING state only poll stepFuture and move on once it completes; the other
     * states start work or decide the next state.
     */
    enum State {
        NONE, INFO, PRECONDITION, PRECONDITION_RUNNING, EXECUTION, EXECUTION_RUNNING, DEINIT, DEINIT_RUNNING, FINISHED
    }

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private DisplayValue actuatorHost;
    private SequenceEngine actuatorEngine;
    /**
     * The actuator to run; its protocol chooses the branch taken in most states of the state
     * machine.
     */
    private ConnectionConfig actuatorData;

    private State state;
    /**
     * Set by reset; volatile, so a reset made from another thread is seen by the loop in start,
     * which then returns after its current step.
     */
    private volatile boolean engineDone = false;

    /**
     * The pending asynchronous work (info event, data poller, execution step or de-init event)
     * that INFO and the *_RUNNING states poll with check().
     */
    private Check stepFuture;

    /**
     * ResponseReader performing the precondition data read; PRECONDITION_RUNNING builds its result
     * once the poller completes.
     */
    private ResponseReader subEngine;

    private DiagnosticDataSource sessionContext;
    private DivaaVariant serviceRegistry;
    private ConfigProvider executionContext;
    /**
     * AV names chosen through setOptions. When non-empty they take the place of
     * actuatorData.parameters, and FINISHED clears them.
     */
    private List<String> selectedAvNames;
    private Extensions settings;

    /**
     * Position in pendingSubActuators of currentSubActuator; it moves in step with
     * subActuatorIterator because both lists share one order.
     */
    private int subActuatorIndex = 0;
    private Iterator<ConnectionConfig> subActuatorIterator;
    private ConnectionConfig currentSubActuator;
    private ProcessingListener stateReporter;

    /**
     * Deadline read by getTimestamp; it stays null until a timer starts.
     */
    private volatile Long endTimeMillis = null;
    /**
     * Tags of a MASTER actuator, kept so the description of the current sub-actuator can be shown
     * during EXECUTION.
     */
    private List<DescribedName> pendingSubActuators;

    /**
     * Set by start when the state machine returns true. initEngine does not clear it, so a later
     * call to start returns at once.
     */
    private boolean finished = false;
    /**
     * Only ever set to true and not cleared by initEngine, so for a MASTER actuator one failing
     * sub-actuator makes the whole run report FAILED.
     */
    private boolean failed = false;

    /**
     * Results kept after actuatorEngine is dropped; getProperties returns this map once no engine
     * exists.
     */
    private Map<String, String> resultMap = new HashMap<String, String>();

    /**
     * Remaining steps of the RESPONSE actuator being run, set by prepareActuatorData.
     */
    private Iterator<DdoActuatorStep> stepIterator;

    public ActuatorEngineImpl(DisplayValue host, DiagnosticDataSource sessionContext, ConnectionConfig actuator, DivaaVariant serviceRegistry, ConfigProvider executor, Extensions settings) {
        this.actuatorHost = host;
        this.actuatorData = actuator;
        this.sessionContext = sessionContext;
        this.serviceRegistry = serviceRegistry;
        this.executionContext = executor;
        this.settings = settings;
        this.state = State.NONE;
    }

    /**
     * Starts a fresh run: state goes back to NONE and a new SequenceEngine replaces any earlier
     * one. The new engine resolves values by index from the session data source, and its parameter
     * lookups return null.
     */
    private void initEngine(ProcessingListener stateReporter) {
        this.state = State.NONE;
        this.engineDone = false;
        this.stateReporter = stateReporter;
        this.actuatorEngine = new SequenceEngine(sessionContext, stateReporter, serviceRegistry, executionContext, settings);

        final ActuatorEngineImpl engine = ActuatorEngineImpl.this;
        actuatorEngine.setSequenceProvider(new ParamResolver() {

            @Override
            public CodedValue2 resolveValue(String tag, int index) {
                return engine.sessionContext.getEntryAt(index);

            }

            @Override
            public EmptyMessage resolveParam(String tag, String defFacetName) {
                return null;
            }
        });
    }

    /**
     * Builds the engine and returns a Checkable. Every call to its check() advances the state
     * machine one transition and returns true only when the run has finished.
     */
    @Override
    public Checkable lookup(ProcessingListener stateReporter) {
        initEngine(stateReporter);

        final ActuatorEngineImpl engine = ActuatorEngineImpl.this;
        return new Checkable() {

            @Override
            public boolean check() throws ValidationException, ArgumentException, ZengineException, ConnectionException, FunctionException, FunctionException2, InterruptedException {
                return engine.runStateMachine();
            }
        };
    }

    /**
     * Same stepping as lookup, but a FunctionException2 surfaces as an ArgumentException; the
     * state machine throws one when the precondition result does not have failed set.
     */
    @Override
    public Check request(ProcessingListener stateReporter) {
        final Checkable checkable = lookup(stateReporter);

        return new Check() {
            @Override
            public boolean check() throws ValidationException, ArgumentException, ZengineException, ConnectionException, FunctionException, InterruptedException {
                try {
                    return checkable.check();
                } catch (FunctionException2 e) {
                    throw new ArgumentException("Invalid precondition!", e);
                }
            }
        };

    }

    /**
     * De-init-only run: after a fresh engine the state jumps straight to DEINIT, so only the
     * de-init event and the finish run. MASTER actuators are rejected; for them DEINIT reads
     * currentSubActuator, which only loadSubActuators sets.
     */
    @Override
    public Checkable request2(ProcessingListener stateReporter) throws ArgumentException {
        initEngine(stateReporter);
        if (actuatorData.protocol == ProtocolType.MASTER) {
            throw new ArgumentException("DeInit of Masteractuator not supported...");
        }

        State newState = State.DEINIT;
        if(logger.isErrorEnabled()) {
            logger.error("-->changing to {}", newState);
        }
        this.state = newState;
        final ActuatorEngineImpl engine = ActuatorEngineImpl.this;
        return new Checkable() {
            @Override
            public boolean check() throws ValidationException, ArgumentException, ZengineException, ConnectionException, FunctionException, FunctionException2, InterruptedException {
                return engine.runStateMachine();
            }
        };
    }

    /**
     * Blocking run: builds the engine and steps the state machine in a loop until it reports
     * completion or reset sets engineDone. Waiting states make the loop poll repeatedly.
     */
    @Override
    public void start(ProcessingListener reporter) throws ValidationException, ArgumentException, ZengineException, ConnectionException, FunctionException, FunctionException2, InterruptedException {

        initEngine(reporter);
        try {
            while (true) {
                if (finished) {
                    return;
                }
                finished = runStateMachine();

                if (engineDone) {
                    return;
                }
            }
        } finally {
            // Runs on every exit, including exceptions: keeps the results and drops the engine. If
            // FINISHED already did this, getProperties simply returns the stored map.
            resultMap = getProperties();
            actuatorEngine = null;
        }
    }

    /**
     * Performs one transition and returns true only when the whole run is over. Waiting states
     * return false until their stepFuture completes, so callers must keep calling.
     */
    private boolean runStateMachine() throws ValidationException, ArgumentException, ZengineException, ConnectionException, FunctionException, FunctionException2, InterruptedException {

        switch (state) {
            case NONE: {
                // A description means an info text is shown first, and the user's answer is
                // awaited in INFO.
                if (actuatorData.description != null) {
                    showInfoText();
                    State newState = State.INFO;
                    if(logger.isErrorEnabled()) {
                        logger.error("-->changing to {}", newState);
                    }
                    state = newState;

                } else {
                    State newState = State.PRECONDITION;
                    if(logger.isErrorEnabled()) {
                        logger.error("-->changing to {}", newState);
                    }
                    state = newState;
                }
                break;
            }
            case INFO: {
                if (stepFuture.check()) {

                    Map<String, Value2> results = actuatorEngine.getResults();

                    // RESULT_EXIT true continues to the precondition. False skips execution and
                    // goes to FINISHED, which reports SUCCESS unless failed was already set.
                    Value2 result = results.get("RESULT_EXIT");
                    if (result.asBoolean()) {
                        State newState = State.PRECONDITION;
                        if(logger.isErrorEnabled()) {
                            logger.error("-->changing to {}", newState);
                        }
                        state = newState;
                    } else {
                        if(logger.isErrorEnabled()) {
                            logger.trace("-->actuator cancelled after info");
                        }
                        State newState = State.FINISHED;
                        if(logger.isErrorEnabled()) {
                            logger.error("-->changing to {}", newState);
                        }
                        state = newState;

                    }
                }
                break;
            }
            case PRECONDITION: {
                // STANDARD and RESPONSE start a timer from their own figures and read data at
                // actuatorData.offset. MASTER resolves all sub-actuators, sums their times and
                // reads data for the first one.
                if ((actuatorData.protocol == ProtocolType.STANDARD) || (actuatorData.protocol == ProtocolType.RESPONSE)) {
                    startTimer();
                    startDataEngine();
                    State newState = State.PRECONDITION_RUNNING;
                    if(logger.isErrorEnabled()) {
                        logger.error("-->changing to {}", newState);
                    }
                    state = newState;
                } else if (actuatorData.protocol == ProtocolType.MASTER) {
                    loadSubActuators();
                    startSubEngine();
                    State newState = State.PRECONDITION_RUNNING;
                    if(logger.isErrorEnabled()) {
                        logger.error("-->changing to {}", newState);
                    }
                    state = newState;
                } else {
                    throw new ArgumentException("Unknown actuator data received, aborting execution...");
                }
                break;
            }
            case PRECONDITION_RUNNING: {
                if (stepFuture.check()) {

                    ActionState actionState = subEngine.buildResult();

                    // Execution goes on only when the built ActionState has failed set; otherwise
                    // the run stops here with a FunctionException2 carrying that state.
                    if (!actionState.failed) {
                        throw new FunctionException2(actionState);
                    } else {
                        // Restarts the STANDARD timer from now, so the countdown begins again
                        // after the data read. For example, retries 2, priority 1 and blockSize
                        // 1000 give (2 + 1) * 1000 = 3000 ms.
                        if (actuatorData.protocol == ProtocolType.STANDARD) {
                            long millis = (actuatorData.retries + actuatorData.priority) * actuatorData.blockSize;
                            endTimeMillis = System.currentTimeMillis() + millis;
                        }
                        State newState = State.EXECUTION;
                        if(logger.isErrorEnabled()) {
                            logger.error("-->changing to {}", newState);
                        }
                        state = newState;
                    }
                }
                break;
            }
            case EXECUTION: {
                if (actuatorData.protocol == ProtocolType.STANDARD) {
                    setupSubActuator(actuatorData);
                } else if (actuatorData.protocol == ProtocolType.MASTER) {
                    // subActuatorIndex points at the tag that produced currentSubActuator, so this
                    // description is the text shown for this sub-actuator.
                    String format = pendingSubActuators.get(subActuatorIndex).description;
                    if (format != null) {
                        stateReporter.handleValue(new DisplayValue(executionContext, sessionContext, format));
                    }
                    // STANDARD sub-actuators start one event, while RESPONSE sub-actuators load
                    // their step list and start its first step.
                    if(currentSubActuator.protocol == ProtocolType.STANDARD) {
                        setupSubActuator(currentSubActuator);
                    } else if(currentSubActuator.protocol == ProtocolType.RESPONSE) {
                        prepareActuatorData(currentSubActuator);
                        executeStep(stepIterator.next());
                    }

                } else if (actuatorData.protocol == ProtocolType.RESPONSE) {
                    prepareActuatorData(actuatorData);
                    executeStep(stepIterator.next());
                }
                State newState = State.EXECUTION_RUNNING;
                if(logger.isErrorEnabled()) {
                    logger.error("-->changing to {}", newState);
                }
                state = newState;
                break;
            }
            case EXECUTION_RUNNING: {
                if (stepFuture.check()) {
                    // Everything except a RESPONSE actuator, or a RESPONSE sub-actuator of a
                    // MASTER, ends with one event judged by RESULT_END_NODE. An end node name
                    // containing FAIL marks the run failed.
                    if ((actuatorData.protocol != ProtocolType.RESPONSE) && !((actuatorData.protocol == ProtocolType.MASTER) && (currentSubActuator.protocol == ProtocolType.RESPONSE))) {
                        Value2 endNode = actuatorEngine.getResults().get("RESULT_END_NODE");
                        String asString = endNode.asString();
                        if (asString.contains("FAIL")) {
                            failed = true;
                        }
                        State newState = State.DEINIT;
                        if(logger.isErrorEnabled()) {
                            logger.error("-->changing to {}", newState);
                        }
                        state = newState;
                    //Handle responseActuators
                    } else {
                        // A RESPONSE step's RESULT decides the next move. None means cancelled,
                        // FAILED and END stop, any other value runs the next step, and an
                        // exhausted step list also stops. Each stop first reports ON to DEINIT.
                        Value2 result = actuatorEngine.getResults().get("RESULT");
                        if (result == null) {
                            //cancelled
                            if(logger.isErrorEnabled()) {
                                logger.trace("ResponseActuatorStep cancelled!");
                            }
                            stateReporter.handleRange(LifecycleState.ON, LifecycleState.DEINIT);
                            State newState = State.DEINIT;
                            if(logger.isErrorEnabled()) {
                                logger.error("-->changing to {}", newState);
                            }
                            state = newState;
                        }
                        else {
                            String res = result.asString();

                            if ("FAILED".equals(res)) {
                                if(logger.isErrorEnabled()) {
                                    logger.trace("ResponseActuatorStep failed!");
                                }
                                stateReporter.handleRange(LifecycleState.ON, LifecycleState.DEINIT);
                                State newState = State.DEINIT;
                                if(logger.isErrorEnabled()) {
                                    logger.error("-->changing to {}", newState);
                                }
                                state = newState;
                                failed = true;
                            } else if ("END".equals(res)) {
                                if(logger.isErrorEnabled()) {
                                    logger.trace("ResponseActuatorStep end!");
                                }
                                stateReporter.handleRange(LifecycleState.ON, LifecycleState.DEINIT);
                                State newState = State.DEINIT;
                                if(logger.isErrorEnabled()) {
                                    logger.error("-->changing to {}", newState);
                                }
                                state = newState;
                            } else {
                                // The only branch that stays in EXECUTION_RUNNING: the next step's
                                // event becomes stepFuture and is polled on the following call.
                                if(stepIterator.hasNext()) {
                                    if(logger.isErrorEnabled()) {
                                        logger.trace("ResponseActuatorStep next step!");
                                    }
                                    executeStep(stepIterator.next());
                                } else {
                                    if(logger.isErrorEnabled()) {
                                        logger.trace("ResponseActuatorStep no more steps!");
                                    }
                                    stateReporter.handleRange(LifecycleState.ON, LifecycleState.DEINIT);
                                    State newState = State.DEINIT;
                                    if(logger.isErrorEnabled()) {
                                        logger.error("-->changing to {}", newState);
                                    }
                                    state = newState;
                                }
                            }
                        }
                    }
                }
                break;
            }
            case DEINIT: {
                // The de-init event id comes from the actuator itself, or from the current
                // sub-actuator for a MASTER. A null id, or any other protocol, skips de-init and
                // finishes at once.
                Integer el = null;
                if(actuatorData.protocol == ProtocolType.STANDARD) {
                    el = actuatorData.messageId;
                } else if(actuatorData.protocol == ProtocolType.MASTER) {
                    el = currentSubActuator.messageId;
                } else if(actuatorData.protocol == ProtocolType.RESPONSE) {
                    el = actuatorData.messageId;
                }
                if (el != null) {
                    stepFuture = actuatorEngine.startEventAsync(el);
                    State newState = State.DEINIT_RUNNING;
                    if(logger.isErrorEnabled()) {
                        logger.error("-->changing to {}", newState);
                    }
                    state = newState;
                } else {
                    State newState = State.FINISHED;
                    if(logger.isErrorEnabled()) {
                        logger.error("-->changing to {}", newState);
                    }
                    state = newState;
                    stateReporter.handleRange(LifecycleState.DEINIT, LifecycleState.FINISHED);
                }
                break;
            }
            case DEINIT_RUNNING: {
                if (stepFuture.check()) {
                    State newState = State.FINISHED;
                    if(logger.isErrorEnabled()) {
                        logger.error("-->changing to {}", newState);
                    }
                    state = newState;
                    stateReporter.handleRange(LifecycleState.DEINIT, LifecycleState.FINISHED);
                }
                break;
            }
            case FINISHED: {
                // A MASTER with sub-actuators left moves to the next one and goes straight to
                // PRECONDITION_RUNNING. The timer is not restarted, since loadSubActuators already
                // summed the times of all sub-actuators.
                if ((actuatorData.protocol == ProtocolType.MASTER) && subActuatorIterator.hasNext()) {
                    currentSubActuator = subActuatorIterator.next();
                    subActuatorIndex++;
                    startSubEngine();
                    State newState = State.PRECONDITION_RUNNING;
                    if(logger.isErrorEnabled()) {
                        logger.error("-->changing to {}", newState);
                    }
                    state = newState;
                    return false;
                }
                // The outcome is reported once, after the last sub-actuator. The selection is then
                // cleared, results are copied into resultMap and the engine is dropped, so
                // getProperties still answers afterwards.
                if(failed) {
                    stateReporter.handleRange(LifecycleState.FINISHED, LifecycleState.FAILED);
                } else {
                    stateReporter.handleRange(LifecycleState.FINISHED, LifecycleState.SUCCESS);
                }
                selectedAvNames = null;
                resultMap = getProperties();
                actuatorEngine = null;
                return true;
            }
            default:
                return true;
        }
        return false;
    }

    /**
     * Readies a RESPONSE actuator or sub-actuator: it sets the ignition flag, applies AVs, reports
     * OFF to ON and takes the step list. The argument must be a ResponseActuator, or the cast
     * throws ClassCastException.
     */
    private void prepareActuatorData(ConnectionConfig currentSubActuator2) throws ArgumentException {
        actuatorEngine.setContextValue("IS_IGNITION_OFF_ON" , new Value2(currentSubActuator2.extended));

        // A user selection wins over the actuator's configured parameters; with neither, no AVs
        // are set.
        if ((selectedAvNames != null) && (selectedAvNames.size() > 0)) {
            applyAvs(selectedAvNames);
        } else if (currentSubActuator2.parameters.size() > 0) {
            applyAvs(currentSubActuator2.parameters);
        }

        stateReporter.handleRange(LifecycleState.OFF, LifecycleState.ON);
        stepIterator = ((ResponseActuator)currentSubActuator2).steps.iterator();
    }

    /**
     * Shows the step's status text, if any, and starts its event; EXECUTION_RUNNING then polls the
     * resulting stepFuture and reads RESULT.
     */
    private void executeStep(DdoActuatorStep actuatorStep) throws ArgumentException, ZengineException, ConnectionException, FunctionException, InterruptedException {
        String format = actuatorStep.statusText;
        if (format != null) {
            stateReporter.handleValue(new DisplayValue(executionContext, sessionContext, format));
        }

        stepFuture = actuatorEngine.startEventAsync(actuatorStep.startEventId);
    }

    /**
     * Deadline = now + (retries + priority) * blockSize; for example, retries 0, priority 2 and
     * blockSize 500 give 1000 ms.
     */
    private void startTimer() {
        long millis = (actuatorData.retries + actuatorData.priority) * actuatorData.blockSize;
        endTimeMillis = System.currentTimeMillis() + millis;
    }

    /**
     * Resolves every tag of the MASTER actuator to its configuration, failing on the first unknown
     * name, and sets one deadline for all of them. For example, sub-actuators giving (2 + 1) *
     * 1000 and (0 + 1) * 500 together make 3500 ms.
     */
    private void loadSubActuators() throws ArgumentException {

        pendingSubActuators = actuatorData.tags;
        List<ConnectionConfig> values = new ArrayList<ConnectionConfig>();
        long millis = 0;

        for (DescribedName actuatorRef : pendingSubActuators) {

            String actuatorName = actuatorRef.getName();
            ConnectionConfig ref = findActuator(actuatorName);
            if (ref == null) {
                throw new ArgumentException("SubActuator " + actuatorName + " not found at data, aborting execution...");
            }
            values.add(ref);

            millis += (ref.retries + ref.priority) * ref.blockSize;

        }
        endTimeMillis = System.currentTimeMillis() + millis;

        subActuatorIterator = values.iterator();
        // Takes the first sub-actuator, matching subActuatorIndex 0; with an empty tag list this
        // next() throws NoSuchElementException.
        currentSubActuator = subActuatorIterator.next();
    }

    /**
     * Reads precondition data for currentSubActuator at its offset through the shared engine, with
     * values resolved by index from the session data source. The poller becomes stepFuture for
     * PRECONDITION_RUNNING.
     */
    private void startSubEngine() throws ArgumentException, ZengineException, ConnectionException, FunctionException, InterruptedException {
        final ActuatorEngineImpl engine = ActuatorEngineImpl.this;
        subEngine = new ResponseReader(currentSubActuator.offset, actuatorEngine, new ParamResolver() {
            @Override
            public CodedValue2 resolveValue(String tag, int index) {
                return engine.sessionContext.getEntryAt(index);

            }

            @Override
            public EmptyMessage resolveParam(String avName, String facetName) {
                return null;
            }
        }, sessionContext, serviceRegistry, executionContext, settings);
        stepFuture = subEngine.createPoller();
    }

    /**
     * Prepares and starts one STANDARD execution. The ignition flag and MAXCOUNT (taken from
     * blockSize) go into the engine context, AVs are applied, and the event numbered by baudRate
     * is started.
     */
    private void setupSubActuator(ConnectionConfig subAction) throws ArgumentException, ZengineException, ConnectionException, FunctionException, InterruptedException {
        actuatorEngine.setContextValue("IS_IGNITION_OFF_ON" , new Value2(subAction.extended));

        actuatorEngine.setContextValue("MAXCOUNT", new Value2(BigDecimal.valueOf(subAction.blockSize)));

        // Same precedence as in prepareActuatorData: a non-empty selection replaces the configured
        // parameters.
        if ((selectedAvNames != null) && (selectedAvNames.size() > 0)) {
            applyAvs(selectedAvNames);
        } else if (subAction.parameters.size() > 0) {
            applyAvs(subAction.parameters);
        }

        stepFuture = actuatorEngine.startEventAsync(subAction.baudRate);
    }

    /**
     * Handles AV Selection
     *
     * @param avNames
     * @throws ArgumentException
     */
    private void applyAvs(List<String> avNames) throws ArgumentException {

        // AVs are applied only when the ActDialog_DisplayAV property reads true; otherwise both
        // selected and configured names are ignored without error.
        if (!isConnected()) {
            return;
        }
        List<Parameter> list = new ArrayList<Parameter>();
        IdentService identService = this.serviceRegistry.getService(IdentService.class);
        for (String avName : avNames) {
            // Each name is looked up through IdentService, and the collected list is handed to the
            // engine in one call.
            Parameter data = identService.findByName(avName);
            list.add(data);
        }

        actuatorEngine.setDataItems(list);
    }

    /**
     * Start dataget
     *
     * @throws ArgumentException
     * @throws ZengineException
     * @throws ConnectionException
     * @throws FunctionException
     * @throws InterruptedException
     */
    private void startDataEngine() throws ArgumentException, ZengineException, ConnectionException, FunctionException, InterruptedException {
        // Same as startSubEngine but at the actuator's own offset; STANDARD and RESPONSE actuators
        // use it.
        final ActuatorEngineImpl engine = ActuatorEngineImpl.this;
        subEngine = new ResponseReader(actuatorData.offset, actuatorEngine, new ParamResolver() {

            @Override
            public CodedValue2 resolveValue(String tag, int index) {
                return engine.sessionContext.getEntryAt(index);

            }

            @Override
            public EmptyMessage resolveParam(String avName, String facetName) {
                return null;
            }

        }, sessionContext, serviceRegistry, executionContext, settings);

        stepFuture = subEngine.createPoller();
    }

    /**
     * Puts the description and its fullscreen flag into the engine context and starts the event
     * numbered by timeout; INFO then reads RESULT_EXIT from the engine results.
     */
    private void showInfoText() throws ArgumentException, ZengineException, ConnectionException, FunctionException, InterruptedException {

        actuatorEngine.setContextValue("INFOTEXT_BEFORE", new Value2(actuatorData.description));
        actuatorEngine.setContextValue("IS_INFOTEXT_BEFORE_FULLSCREEN", new Value2(actuatorData.verified));
        stepFuture = actuatorEngine.startEventAsync(actuatorData.timeout);
    }

    /**
     * Interrupts only when an engine exists and checksumEnabled is set; otherwise the call does
     * nothing and a running start loop carries on.
     */
    @Override
    public void reset() {
        if ((actuatorEngine != null) && actuatorData.checksumEnabled) {
            actuatorEngine.interrupt();
            engineDone = true;
        }
    }

    /**
     * Forwards a user's answer to the engine. With no engine, as before a run or after FINISHED,
     * the answer is dropped.
     */
    @Override
    public void configure(Interaction interaction) throws ArgumentException {
        if (actuatorEngine != null) {
            actuatorEngine.handleInteractionResponse(interaction);
        }
    }

    /**
     * True when any AVs would be applied, from either selected names or the actuator's own
     * parameters; the ActDialog_DisplayAV property is not checked here.
     */
    @Override
    public boolean isBusy() {
        return ((this.selectedAvNames != null) && (this.selectedAvNames.size() > 0)) || (this.actuatorData.parameters.size() > 0);
    }

    /**
     * Allowed only while no engine exists, that is before a run or after FINISHED. The selection
     * takes precedence over the actuator's parameters.
     */
    @Override
    public List<Parameter> readResponses() throws ArgumentException, ZengineException, ConnectionException, FunctionException, InterruptedException {
        if (actuatorEngine != null) {
            throw new ArgumentException("Cannot read avs separatly while actuatorengine in use");
        }
        List<Parameter> list = new ArrayList<Parameter>();
        if ((selectedAvNames != null) && (selectedAvNames.size() > 0)) {
            list.addAll(toAvList(selectedAvNames));
        } else if (this.actuatorData.parameters.size() > 0) {
            list.addAll(toAvList(this.actuatorData.parameters));
        }
        return list;

    }

    /**
     * Each name is looked up and connected (its pre-commands run) before the list is returned.
     */
    private ArrayList toAvList(List<String> avNames) throws ArgumentException, ZengineException, ConnectionException, FunctionException, InterruptedException {
        IdentService identService = this.serviceRegistry.getService(IdentService.class);
        ArrayList myAvs = new ArrayList();
        for (String avName : avNames) {
            Parameter av = identService.findByName(avName);
            av.connect();
            myAvs.add(av);
        }
        return myAvs;
    }

    /**
     * Remaining time in ms, or -1 when no timer has started. For example, a deadline of 10000 at
     * now 7500 gives 2500, and any time past the deadline gives 0.
     */
    @Override
    public long getTimestamp() {
        if (endTimeMillis == null) {
            return -1;
        }
        long remainingMillis = endTimeMillis - System.currentTimeMillis();
        if (remainingMillis > 0) {
            return remainingMillis;
        }
        return 0;
    }

    /**
     * Resolves a sub-actuator tag through the session data source, keyed by the service registry's
     * name; a null result makes loadSubActuators abort.
     */
    private ConnectionConfig findActuator(String tag) {
        // Looked up among the actuators of this ECU, as ActDialog does.
        return sessionContext.getLookup(serviceRegistry.getName(), tag);
    }

    /**
     * Returns the DisplayValue given to the constructor, not anything a run computes.
     */
    @Override
    public IdentValue getResult() {
        return this.actuatorHost;
    }

    /**
     * The stored selection takes the place of the actuator's configured parameters in later runs.
     * It is rejected unless ActDialog_DisplayAV reads true (Boolean.valueOf ignores case, so TRUE
     * also passes), or when more than four names are given.
     */
    @Override
    public void setOptions(List<String> avNames) throws ArgumentException {
        Object object = this.executionContext.getProperties().get("ActDialog_DisplayAV");

        String displayAV = object == null ? null : String.valueOf(object);
        if ((displayAV == null) || !Boolean.valueOf(displayAV)) {
            throw new ArgumentException("Selecting AV not allowed for this actuator: " + this.actuatorData.getName());
        }
        if ((avNames.size() > 4)) {
            throw new ArgumentException("Only 4 AVs allowed at selection for actuator");
        }

        this.selectedAvNames = avNames;
    }

    /**
     * Reads the same ActDialog_DisplayAV property as setOptions; a missing property or any value
     * other than true, in any case, gives false.
     */
    @Override
    public boolean isConnected() {
        Object object = this.executionContext.getProperties().get("ActDialog_DisplayAV");

        String displayAV = object == null ? null : String.valueOf(object);
        if ((displayAV == null)) {
            return false;
        }
        return Boolean.valueOf(displayAV);
    }

    /**
     * While an engine exists, builds a fresh string map from its current results; afterwards
     * returns resultMap, which starts empty.
     */
    @Override
    public Map<String, String> getProperties() {
        if (actuatorEngine != null) {
            Map<String, Value2> results = actuatorEngine.getResults();
            Map<String, String> rs = new HashMap<String, String>();
            for (Map.Entry<String, Value2> e : results.entrySet()) {
                rs.put(e.getKey(),e.getValue().asString());
            }
            return rs;
        }
        return resultMap;
    }

}
