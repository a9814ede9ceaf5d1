/*
 * Offline Zengine that encodes and decodes messages locally and sends nothing. sendRequest, await
 * and setLabel do nothing, connect and disconnect only call them, and session state comes from a
 * DummyComLogicalLink backend. The constructor binds an EcuImpl to this connection, then takes the
 * backend's protocol context and copies the variant's attributes into it. resolve fills in
 * defaults for parameters the caller left out, then encodes. lookup decodes a response against
 * service.range, falling back to service.source and collecting its described fields as
 * ParamSettings. createRequest hands out DemoServiceCall handlers.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class OfflineZengineConnection implements Zengine {
    private DummyComLogicalLink backend;
    private Logger logger = LoggerFactory.getLogger(getClass());
    private ContextVariables sessionContext = null;
    private CoderRegistry codec = new CoderRegistry();
    private final EcuImpl context;

    public OfflineZengineConnection(DiagnosticDataSource session) {
        // The EcuImpl receives this connection before backend and sessionContext are assigned.
        context = new EcuImpl(session, this);
        backend = new DummyComLogicalLink();
        // Must be set before prefillSessionContext runs, since that method writes into this
        // object.
        sessionContext = backend.getProtocol();
        prefillSessionContext(session);
    }

    /**
     * A null session, variant description or attribute map leaves the backend's context as it is.
     */
    private void prefillSessionContext(DiagnosticDataSource session) {

        NamedAttributes cj = null;
        if (session != null) {
            cj = session.getFactory();
            if (cj != null) {
                Map<String, String> settings = cj.attributes;
                if (settings != null) {
                    if (logger.isErrorEnabled()) {
                        logger.trace("Prefilling session context with BDX SC data");
                    }
                    // Each attribute replaces any variable with the same key.
                    for (Entry<String, String> e : settings.entrySet()) {
                        sessionContext.variables.put(e.getKey(), e.getValue());
                    }
                }
            }
        }
    }

    @Override
    public void reset() {
        // reset closes the backend but keeps the reference.
        backend.close();
    }

    /**
     * Nothing is sent offline, so connect, which only calls this, has no effect either.
     */
    @Override
    public void sendRequest(ServiceRequest r) {
    }

    /**
     * No-op; disconnect only calls it and so also does nothing.
     */
    @Override
    public void await() {
    }

    @Override
    public void connect(ServiceRequest request) {
        sendRequest(request);
    }

    @Override
    public void disconnect() {
        await();
    }

    @Override
    public ByteBuffer2 resolve(final ExtendedRecord service,
            final ParamTree values) throws DiagnosticException4 {
        DefaultPair req = service.unit;
        ByteBuffer2 request = new ByteBuffer2();
        // Each DataElement default with a non-null maxValue is added to the caller's tree when
        // that name is missing; values already present win. E.g. default X with maxValue 5 and no
        // X in values adds X=5 before encoding.
        for (IntegerValue c : service.defaults.getChildren()) {
            if (c instanceof DataElement) {
                DataElement dd = (DataElement) c;
                BigInteger defaultValue = dd.maxValue;
                if (defaultValue != null) {
                    ParamTree cc = values.getChild(c.getName());
                    // Absence is detected by identity with the nil tree.
                    if (cc == ParamTree.nil()) {
                        values.addChild(new ParamTree(c.getName(),
                                defaultValue));
                    }
                }
            }
        }
        // Encoding is driven by service.unit; the defaults only supplied missing values above.
        Encoders.encode(req, request, values);
        return request;
    }

    @Override
    public EcuResult lookup(final ExtendedRecord service,
            final EcuResponse response) {
        EcuResult ret;
        // Timing starts here; the finally block stops it on every path.
        PerfLog.perfStart("Zengine.decode");
        try {
            ParamTree root = new ParamTree(service.range.getName());
            codec.coderFor(service.range).decode(codec,
                    response.response, 0, service.range, root);
            ret = new EcuResult(response, root);
        } catch (DiagnosticException3 x) {
            try {
                ParamTree pt = new ParamTree("ROOT");
                codec.coderFor(service.source).decode(codec,
                        response.response, 0, service.source, pt);

                // Each source DataElement with unit text that was decoded becomes a ParamSetting
                // of its int value, that text and its optional flag.
                ArrayList<ParamSetting> errors = new ArrayList<ParamSetting>();
                if (service.source != null) {
                    for (IntegerValue c : service.source.getChildren()) {
                        if (c instanceof DataElement) {
                            DataElement dd = (DataElement) c;
                            String desc = dd.unit;
                            if (desc != null) {
                                String nm = dd.getName();
                                ParamTree f = pt.find(nm);
                                if (f != ParamTree.nil()) {
                                    Integer val = f.asBigInteger().intValue();
                                    ParamSetting s = new ParamSetting(val,
                                            desc, dd.optional);
                                    errors.add(s);
                                }
                            }
                        }
                    }
                }
                ret = new EcuResult(response, pt, errors);
            } catch (DiagnosticException4 nested) {
                // If the fallback decode also fails, the result records the nested exception.
                ret = new EcuResult(response, nested);
            }
        } catch (DiagnosticException4 x) {
            // A DiagnosticException4 from the first decode becomes an error result with no
            // fallback.
            ret = new EcuResult(response, x);
        } finally {
            PerfLog.perfStop("Zengine.decode");
        }
        // Every result, decoded or failed, is logged.
        logger.error("Decoded ECU result: {}", ret);
        return ret;
    }

    @Override
    public ContextVariables getCopState() {
        // Reads the context from the backend on every call.
        return backend.getProtocol();
    }

    @Override
    public EcuSessionAccess getProtocol() {
        return context;
    }

    @Override
    public void setLabel(String label) {
    }

    @Override
    public PduCollectionState getResult() {
        // The constructor always sets backend, so the offline state is returned only if it is
        // null.
        if (backend != null) {
            return backend.getState();
        } else {
            return PduCollectionState.PDU_CLLST_OFFLINE;
        }
    }

    @Override
    public String getLabel() {
        // No label is kept; setLabel drops its argument.
        return null;
    }

    @Override
    public DiagnosticRequestHandler createRequest(EcuAccessor s) {
        // Each handler gets the accessor's service record and this connection.
        return new DemoServiceCall(s.getSession(), this);
    }

    @Override
    public DiagnosticSession getState() {
        // The backend itself serves as the diagnostic session.
        return backend;
    }

    @Override
    public void setListener(Transformer listener) {
        // not needed
    }
}
