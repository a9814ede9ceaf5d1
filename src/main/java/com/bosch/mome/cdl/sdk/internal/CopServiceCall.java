/*
 * Builds a ready-to-run service request. prepare merges default cycle counts with optional control
 * data and with a receive count from the service's timing configuration. It resolves the ECU ids
 * and ComParam reference through the mapper and encodes the parameters through the resolver. It
 * then hands everything to a ServiceCallControl, which enqueues the request in its constructor.
 * The executor's session must be present when prepare runs, or no request is built.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class CopServiceCall extends FunctionBase {

    private Logger log = LoggerFactory.getLogger(getClass());
    private CopExecutor serviceDefinition;
    private ServiceConfigMapper sourceProvider;

    public CopServiceCall(CopExecutor sd, ExtendedRecord sourceRef, ZengineConnection zengine, ServiceConfigMapper sourceProvider) {
        super(sourceRef, zengine);
        this.serviceDefinition = sd;
        this.sourceProvider = sourceProvider;
    }

    @Override
    public ThrowingAction prepare(CopTaskType function, CopRequest copControl, ParamTree parameters, ResultCallback resultCallback)
            throws ZengineException, DiagnosticException4 {
        int receiveCycles;
        int sendCycles;
        int extraCycles;
        // Defaults are one send cycle, one receive cycle and zero extra cycles. The functional id
        // and expected responses stay null and the temporary update flag stays false unless
        // control data is given.
        int cycles = 1;
        sendCycles = cycles;
        receiveCycles = cycles;
        extraCycles = cycles = 0;
        boolean tempParam = false;
        ByteBuffer2 functionalId = null;
        List<ExpResponseData> expectedResponses = null;
        if (copControl != null) { // overwrite default values only if provided
            log.error("Overwriting default CopCtrlData to {}", copControl);
            sendCycles = copControl.numberOfSendCycles;
            receiveCycles = copControl.numberOfReceiveCycles;
            extraCycles = copControl.extraCycles;
            functionalId = copControl.pduFlagData;
            expectedResponses = copControl.expectedResponseData;
            tempParam = copControl.tempParamUpdate;
        }
        // A null session means the executor is offline, so prepare fails before looking up the
        // service or encoding anything.
        DiagnosticSession session = serviceDefinition.getState();
        if (session == null) {
            throw new ZengineException("Could not send request because CLL is Offline");
        }
        ComParamRef cpr = sourceProvider.findService(config);
        List<Integer> ecuIds = sourceProvider.findEcuIds(config);

        // a receive cycle count defined with the service replaces the one from the control data
        CompositeDataRecord specifiedTiming = config.timing;
        if (specifiedTiming != null) {
            DdoPduComm value = specifiedTiming.value;
            if (value != null) {
                Number ddo = value.code;
                if (ddo != null) {
                    // The logged count is the one in effect before the timing value replaces it.
                    if (log.isErrorEnabled()) {
                        log.error("In BDX the service was defined with numberOfReceiveCycles={}. We are using that now.", receiveCycles);
                    }
                    receiveCycles = ddo.intValue();
                }
            }
        }

        // The ECU ids from the mapper always go into urids, whether or not control data was given.
        CopRequestBuilder b = new CopRequestBuilder();
        b.numberOfSendCycles = sendCycles;
        b.numberOfReceiveCycles = receiveCycles;
        b.extraCycles = extraCycles;
        b.pduFlagData = functionalId;
        b.expectedResponseData = expectedResponses;
        b.tempParamUpdate = tempParam;
        b.urids = ecuIds;
        CopRequest controlData = b.build();

        log.error("Create COP ctrl data for this COP: {}", controlData);
        // The request bytes are encoded after the control data is built. The same resolver is
        // passed on so that ServiceCallControl can map each response back through it.
        ByteBuffer2 request = resolver.resolve(config, parameters);
        log.error("ServiceCallReal: {}", request);
        return new ServiceCallControl(session, request, mapComprimitiveType(function), controlData, resultCallback, config, resolver, cpr);
    }




}
