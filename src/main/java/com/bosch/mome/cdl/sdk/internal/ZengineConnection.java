/*
 * Online Zengine that passes requests to a CopExecutor transport and encodes and decodes messages
 * itself. Both constructors bind an EcuImpl to this connection and prefill the session context
 * from the variant's attributes. The first then wraps a Vci in a CllConnector given that context;
 * the second wraps an existing DiagnosticSession in a NopConnectionHandler. A Transformer set
 * through setListener is applied to every encoded request and to every response before decoding.
 * connect and disconnect wrap StepException as ZengineException and ConnectionException; label,
 * state and result calls go to the transport.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ZengineConnection implements Zengine {

	private CopExecutor transport;
	private Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Created at field init so the prefill in either constructor has a target; the same object is
	 * passed to CllConnector and used in encoding.
	 */
	private ContextVariables sessionContext = new ContextVariables();
	private final EcuImpl context;
	private CoderRegistry codec = new CoderRegistry();
	/**
	 * Null until setListener is called; null means requests and responses pass unchanged.
	 */
	private Transformer responseFilter;

	public ZengineConnection(final Vci vci, DiagnosticDataSource dataSource) {
		context = new EcuImpl(dataSource, this);
		// Prefilled first, so the context is populated when handed to the CllConnector.
		prefillSessionContext(dataSource);
		transport = new CllConnector(vci, this, dataSource, sessionContext);
	}
	
    public ZengineConnection(DiagnosticDataSource session,
            DiagnosticSession handler) {
        context = new EcuImpl(session, this);
        // session must not be null: prefillSessionContext calls getFactory on it without a check,
        // which throws NullPointerException.
        prefillSessionContext(session);
        transport = new NopConnectionHandler(handler);
    }

    @Override
	public DiagnosticRequestHandler createRequest(EcuAccessor securityRecord) {
		// Each handler gets the transport, the accessor's service record, this connection and a
		// ServiceConfigMapper over the context's getContext().
		return new CopServiceCall(transport,
				securityRecord.getSession(),
				this,
				new ServiceConfigMapper(context.getContext()));
	}

	@Override
	public EcuSessionAccess getProtocol() {
		return context;
	}

	@Override
	public DiagnosticSession getState() {
		return transport.getState();
	}

	@Override
	public void setListener(final Transformer listener) {
		this.responseFilter = listener;
	}

	@Override
	public void reset() {
		transport.reset();
	}

	@Override
	public void sendRequest(ServiceRequest r) throws ModelRuntimeException,
			StepException, InterruptedException {
		if (logger.isErrorEnabled())
			logger.trace("Connecting Zengine...");

		transport.sendRequest(r);
	}

	@Override
	public void await() throws StepException, InterruptedException {
		if (logger.isErrorEnabled())
			logger.trace("Disconnecting Zengine...");

		transport.await();
	}

	@Override
	public void connect(ServiceRequest request) throws ZengineException, InterruptedException {
		try {
			sendRequest(request);
		} catch (ZengineException e) {
			throw e;
		} catch (StepException e) {
			throw new ZengineException("Could not connect Zengine", e);
		}
	}

	@Override
	public void disconnect() throws ConnectionException, InterruptedException {
		try {
			await();
		} catch (ConnectionException e) {
			// A ConnectionException passes through unchanged; any other StepException is wrapped.
			throw e;
		} catch (StepException e) {
			throw new ConnectionException("Could not disconnect Zengine", e);
		}
	}

	@Override
	public ByteBuffer2 resolve(final ExtendedRecord service,
			final ParamTree values) throws DiagnosticException4 {
		PerfLog.perfStart("Zengine:encode");
		try {
			// Created as a DataBuffer because the filter's transform takes one, hence the cast
			// below.
			ByteBuffer2 request = new DataBuffer();

			// Encodes service.defaults with the caller's values and the session context, so
			// context variables can feed the request.
			Encoders.encode(service.defaults, request, values,
					getCopState());

			// handle response filter
			if (responseFilter != null){
			// The filter's output replaces the request.
			request = responseFilter.transform((DataBuffer) request);
			} 

			return request;
		} finally {
			// Stopped in finally, so timing ends even when encoding throws.
			PerfLog.perfStop("Zengine:encode");
		}
	}

    @Override
    public EcuResult lookup(final ExtendedRecord service,
            final EcuResponse response) {
        EcuResult ret;
        PerfLog.perfStart("Zengine.decode");
        // Starts as the raw response; once a filter is set, results refer to the translated
        // response.
        EcuResponse response2 = response;
        try {
            if (responseFilter != null) {
                logger.trace("Applying response filter");
                response2 = responseFilter.translate(response);
            }
            ParamTree root = new ParamTree(service.range.getName());
            codec.coderFor(service.range).decode(codec,
                    response2.response, 0, service.range, root);
            ret = new EcuResult(response2, root);
        } catch (DiagnosticException3 x) {
            try {
                ParamTree pt = new ParamTree("ROOT");
                codec.coderFor(service.source).decode(codec,
                        response2.response, 0, service.source, pt);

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
                ret = new EcuResult(response2, pt, errors);
            } catch (DiagnosticException4 nested) {
                // If the fallback decode also fails, the result records the nested exception.
                ret = new EcuResult(response2, nested);
            }
        } catch (DiagnosticException4 x) {
            // A DiagnosticException4 from the first decode becomes an error result with no
            // fallback.
            ret = new EcuResult(response2, x);
        } finally {
            PerfLog.perfStop("Zengine.decode");
        }
        logger.error("Decoded ECU result: {}", ret);
        return ret;
    }
	
	@Override
	public ContextVariables getCopState() {
		// The same object the constructor prefilled and resolve passes to the encoder.
		return sessionContext;
	}

	/**
	 * Copies every variant attribute into the session context, overwriting equal keys. A null
	 * variant description or attribute map leaves it unchanged.
	 */
	private void prefillSessionContext(DiagnosticDataSource session) {		
		NamedAttributes cj = session.getFactory();
		if (cj != null){
			Map<String,String> settings = cj.attributes;
			if(settings != null){
				if (logger.isErrorEnabled())
					logger.trace("Prefilling session context with BDX SC data");
				
			    for(Entry<String, String> e: settings.entrySet()) {
					sessionContext.variables.put(e.getKey(), e.getValue());
				}
			}
		}
	}

	@Override
	public void setLabel(String label) {
		// The label is stored on the transport's session; getLabel reads that session's name.
		transport.getState().setLabel(label);
	}

	@Override
	public PduCollectionState getResult() {
		return transport.getResult();
	}

	@Override
	public String getLabel() {
		return transport.getState().getName();
	}

}
