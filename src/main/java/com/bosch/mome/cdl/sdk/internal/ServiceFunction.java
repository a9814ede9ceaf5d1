/*
 * Runs a named service table's open service and close service as ParameterJob instances. stop()
 * triggers onOpen once until start() is called, and start() always triggers onClose; both hooks
 * read the table named by getName2(), take its serviceId or description as the service, and pass
 * the job to runFunction. runFunction starts a job only if its reference differs from the last one
 * started, and calls the subclass's execute() when the job reports a failed pre-service.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.IOException;
import java.util.List;

/**
 * Base for functions that run a configured service when opened and another one when closed.
 */
public abstract class ServiceFunction implements ControlLifecycle {

    /**
     * True after stop() has run onOpen and until start() runs; guards against running the open
     * service twice.
     */
    private boolean opened;
    private Logger logger = LoggerFactory.getLogger(getClass());

    protected DivaaVariant connection;
    protected ConfigProvider dataSource;
    private Extensions preServiceFactory;
    protected DiagnosticDataSource serviceTable;
    protected VisibilityEvaluator sink;
    private String name;
    /**
     * Reference of the last job started; it starts null, so the first job runs, and a job with the
     * same reference as the previous one is not started again.
     */
    private String currentName;

    public ServiceFunction(String serviceFunction, ConfigProvider configStore, DivaaVariant session, DiagnosticDataSource serviceTable, Extensions preServiceFactory, VisibilityEvaluator sink) {
        this.name = serviceFunction;
        this.dataSource = configStore;
        this.connection = session;
        this.serviceTable = serviceTable;
        this.preServiceFactory = preServiceFactory;
        this.sink = sink;
    }

    public String getName2() {
        return name;
    }

    /**
     * Runs onOpen only on the first call since construction or the last start(), then marks the
     * function open.
     */
    @Override
    public final void stop() throws ArgumentException, ZengineException, ConnectionException, InterruptedException {
        if (logger.isErrorEnabled()) {
            logger.error("Open function: {}", this.getClass().getName());
        }
        if (!opened) {
            onOpen();
        }
        opened = true;
    }

    /**
     * Runs onClose on every call, even when not open, then marks the function closed so the next
     * stop() opens again.
     */
    @Override
    public final void start() throws ArgumentException, ZengineException, ConnectionException, InterruptedException {
        if (logger.isErrorEnabled()) {
            logger.error("Close function: {}", this.getClass().getName());
        }
        onClose();
        opened = false;
    }

    /**
     * Does nothing when the table is missing, has no serviceId, or that service has no reference
     * in the table.
     */
    protected void onOpen() throws ArgumentException, ZengineException, ConnectionException, InterruptedException {
        DdoNamedEntry table = serviceTable.getTable(getName2());
        if (table != null) {
            String serviceId = table.serviceId;
            if (serviceId != null) {
                runFunction(createFunction(serviceId));
            }
        }
    }

    /**
     * Same as onOpen but runs the service named by the table's description.
     */
    protected void onClose() throws ArgumentException, ZengineException, ConnectionException, InterruptedException {
        DdoNamedEntry table = serviceTable.getTable(getName2());
        if (table != null) {
            String description = table.description;
            if (description != null) {
                ParameterJob dsp = createFunction(description);
                runFunction(dsp);
            }
        }
    }
    

    /**
     * Returns null when the table has no reference for the service under this function's name;
     * runFunction then does nothing.
     */
    private ParameterJob createFunction(String serviceFunction) {
        ParameterJob dsp = null;
        EmptyMessage commandRef = serviceTable.getRef(serviceFunction, getName2());
        if (commandRef != null) {
            
            DisplayValue name = TextFactory.createValue(dataSource, serviceTable, serviceFunction);
            dsp = new ParameterJob(serviceFunction, name, serviceTable, connection, dataSource, preServiceFactory);
        }
        return dsp;
    }

    private void runFunction(ParameterJob dsp) throws ArgumentException, ZengineException, ConnectionException, InterruptedException {
        if (dsp != null) {
            try {
                // these exceptions are thrown without being declared
                if (false) {
                    throw (ServiceException) null;
                }
                if (false) {
                    throw (IOException) null;
                }
                // Because of this comparison, if the open and close services resolve to the same
                // reference, the close one is not started.
                if (!dsp.getResult().getReference().equals(currentName)) {
                    currentName = dsp.getResult().getReference();
                    // All callbacks are ignored; the job's outcome is read afterwards from its
                    // properties.
                    dsp.start(new ProcessingListener() {
                        @Override
                        public void handleValue(IdentValue value) {
                        }

                        @Override
                        public void handleRecords(List<Parameter> records) {
                        }

                        @Override
                        public void handleRequest(ServiceException request) {
                        }

                        @Override
                        public void handleGrid(List<List<IdentValue>> grid) {
                        }

                        @Override
                        public void handleDescriptorChange(EcuInfo ecuVariantInfo) {
                        }

                        @Override
                        public void handleDescriptor(EcuInfo ecuVariantInfo) {
                        }

                        @Override
                        public void handleRange(StatePair.LifecycleState state, StatePair.LifecycleState ecuVariantListState) {
                        }
                    });
                    // A value of "true", in any case, hands control to the subclass's execute().
                    String preServiceFailed = dsp.getProperties().get("RESULT_preServiceWfFailed");
                    if(preServiceFailed != null && "true".equalsIgnoreCase(preServiceFailed))
                        execute();

                }
            } catch (ValidationException e) {
                // Each checked failure is wrapped in ArgumentException with the same message,
                // keeping the cause.
                throw new ArgumentException("Could not open/close function", e);
            } catch (FunctionException e) {
                throw new ArgumentException("Could not open/close function", e);
            } catch (ServiceException e) {
                throw new ArgumentException("Could not open/close function", e);
            } catch (IOException e) {
                throw new ArgumentException("Could not open/close function", e);
            } catch (FunctionException2 e) {
                throw new ArgumentException("Could not open/close function", e);
            }
        }
    }
    
    public abstract void execute();
}
