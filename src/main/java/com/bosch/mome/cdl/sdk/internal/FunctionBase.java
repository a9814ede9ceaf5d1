/*
 * Base request handler that sends requests for its ExtendedRecord and decodes replies through its
 * Resolver. transmit delegates to execute with SENDRECV, execute builds a request with one send
 * and one receive cycle, and executeWithCallback runs the action returned by prepare
 * synchronously, gathering what its listener is handed.
 */
package com.bosch.mome.cdl.sdk.internal;

public abstract class FunctionBase implements DiagnosticRequestHandler {

    private Logger         logger = LoggerFactory.getLogger(getClass());
    protected ExtendedRecord config;
    protected Resolver        resolver;

    public FunctionBase(
            ExtendedRecord config,
            Resolver resolver) {
        this.config = config;
        this.resolver = resolver;
    }

    /**
     * Runs the comprimitive, waits for it and returns every result passed to the callback.
     */
    public EcuResults executeWithCallback(
            final CopTaskType copTaskType,
            final CopRequest request,
            final ParamTree values) throws ZengineException, ConnectionException, FunctionException, InterruptedException {
        // Final so the anonymous listener can capture it; only results delivered through onError
        // are added, and run() finishes before the collection is returned.
        final EcuResults results = new EcuResults();
        ThrowingAction execution = prepare(copTaskType, request, values, new NoOpListener() {
            @Override
            public void onError(EcuResult z) {
                results.results.add(z);
            }
        });
        execution.run();
        return results;
    }

    @Override
    public EcuResults execute(ParamTree values, CopTaskType copTaskType) throws ZengineException, ConnectionException, FunctionException, InterruptedException {
        CopRequestBuilder builder = new CopRequestBuilder();
        builder.numberOfSendCycles = 1;
        builder.numberOfReceiveCycles = 1;
        return executeWithCallback(copTaskType, builder.build(), values);
    }
    
    @Override
    public EcuResults transmit(ParamTree values) throws ZengineException, ConnectionException, FunctionException, InterruptedException {
        return execute(values, CopTaskType.PDU_COPT_SENDRECV);
    }
    
    @Override
    public EcuResult parse(EcuResponse response) {
        return resolver.lookup(config,  response);
    }
    
    /**
     * Keeps the given type when the configured timing, its value or its type is missing; the four
     * handled PDU types map to the CopTaskType of the same name, and any other is logged and falls
     * back to SENDRECV.
     */
    protected CopTaskType mapComprimitiveType(CopTaskType copTaskType) {
        if (config.timing != null && config.timing.value != null && config.timing.value.type != null) {
            DdoPduComm.PduCoptType pduCoptType =  config.timing.value.type;
            switch(pduCoptType) {
            case PDU_COPT_SENDRECV: {
                copTaskType = CopTaskType.PDU_COPT_SENDRECV;
                break;
            }
            case PDU_COPT_STARTCOMM: {
                copTaskType = CopTaskType.PDU_COPT_STARTCOMM;
                break;
            }
            case PDU_COPT_STOPCOMM:
                copTaskType = CopTaskType.PDU_COPT_STOPCOMM;
                break;
            case PDU_COPT_UPDATEPARAM:
                copTaskType = CopTaskType.PDU_COPT_UPDATEPARAM;
                break;
            default: {
                logger.info("Unsupported Comprimtive Type: " + pduCoptType);
                copTaskType = CopTaskType.PDU_COPT_SENDRECV;
                break;
            } }
        }
        return copTaskType;
    }

}
