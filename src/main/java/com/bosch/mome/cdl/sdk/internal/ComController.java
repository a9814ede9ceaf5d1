/*
 * Groups diagnostic sessions, sends a single combined request for every group, and hands each
 * group the response matching its address. startWith must be called for each session before start.
 * start builds the request from a fixed header plus one CanId encoding per group. stop sends that
 * request once and delivers results to the groups. The groups list and the request buffer are
 * shared across these calls, and reset clears only the request.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.Iterator;

public class ComController implements Lifecycle {

	private Logger logger = LoggerFactory.getLogger(getClass());
	private DivaaVariant context;
	private ArrayList comObjects;
	private ArrayList extraComObjects;
	private ArrayList groups;
	private ByteBuffer2 request;
	
	public ComController(DivaaVariant context) {
		this.context = context;
		this.comObjects = new ArrayList();
		this.extraComObjects = new ArrayList();
		groups = new ArrayList();
		request = new ByteBuffer2();
		// The list of groups starts with one empty group, and startWith offers every session to
		// this group first.
		groups.add(new ComObjectGroup());
	}

	
	@Override
	public void startWith(DiagnosticSession4 session) {		
		// A session without a last message is neither recorded in comObjects nor placed in any
		// group.
		if (session.getLastMessage() != null) {
			comObjects.add(session);
			
			boolean match = false;
			// The loop stops at the first group that accepts the session, so a session joins at
			// most one group, the earliest in list order.
			for (Iterator iterator = groups.iterator(); iterator.hasNext() && !match;) {
				final ComObjectGroup group = (ComObjectGroup) iterator.next();
				if (group.accepts(session)) {
					match = true;
					group.addRequest(session);
					if (logger.isErrorEnabled()) {
						logger.error("Added ComObject {} to existing group {}", session, group);

					}
				}
			}
			
			// If no group accepts the session, a new group is appended, and later sessions can
			// then join it.
			if (!match) {
				ComObjectGroup group = new ComObjectGroup();
				group.addRequest(session);
				groups.add(group);
				if (logger.isErrorEnabled()) {
					logger.error("Added ComObject {} to new group {}", session, group);

				}				
			}
		} else if (logger.isInfoEnabled()) {
			logger.trace("ComObject {} could not be registered cause no service call information defined", session);
		}
	}

	@Override
	public void start() throws DiagnosticException4 {
		// Clearing first means calling start again rebuilds the request instead of adding to the
		// bytes from the last round.
		request.clear();
		request.append2(new ByteBuffer2("FF FF 00 F1"));
		for (Iterator iterator = groups.iterator(); iterator.hasNext();) {
			ComObjectGroup group = (ComObjectGroup) iterator.next();
			if (logger.isErrorEnabled()) {
				logger.error("ComController preparing group {}", group);
			}
			ServiceCallInformation call = group.getFirstPayload();
			if (call != null) {
				// Only the service of each group's first payload is looked up. The break stops the
				// loop after the first child named CanId, so each group adds at most one encoding.
				for (IntegerValue part : context.getProperty(call.serviceName).getSession().defaults.getChildren()) {
					if (part.getName().equalsIgnoreCase("CanId")) {
						final ByteBuffer2 bb = new ByteBuffer2();
						Encoders.encoderFor(part).encode(bb, 0, part, null);
						// Only the bytes left after removeRange(0, 4) go into the shared request.
						bb.removeRange(0, 4);
						request.append2(bb);
						break;
					}
				}
			} 
		}
	}

	@Override
	public void stop() throws ZengineException, ConnectionException,
			FunctionException, InterruptedException {
		if (logger.isErrorEnabled()) {
			logger.error("Sending {}", request);
		}
		// One send and receive covers the whole request built by start for all groups.
		EcuResponses resp = CommunicationUtils.sendReceive(context.getConfig().getConfig().getState(), request);
		for (Iterator iterator = groups.iterator(); iterator.hasNext();) {
			ComObjectGroup group = (ComObjectGroup) iterator.next();
			if (logger.isErrorEnabled()) {
				logger.error("ComController updating group {}", group);
			}
			ServiceCallInformation call = group.getFirstPayload();
			if (call != null) {
				EcuAccessor container = context.getProperty(call.serviceName);
			
				// This loop has no break, unlike the one in start, so every child named CanId
				// leads to a delivery to the group.
				for (IntegerValue part : container.getSession().defaults.getChildren()) {
					if (part.getName().equalsIgnoreCase("CanId")) {
						// CanId must be a DataElement here, or the cast throws
						// ClassCastException.
						final int ecu_address = ((DataElement) part).maxValue.intValue();
						final EcuResponse ecuresp = resp.findByAddress(new ValueKey(ecu_address));
						if (ecuresp != null) {
							final EcuResult result = container.getEcuResult(ecuresp);
							// Each delivery wraps a single result. When no response has the
							// matching address, an empty EcuResults is still delivered, so the
							// group is always called.
							EcuResults group_resp = new EcuResults();
							group_resp.results.add(result);
							group.deliver(group_resp);
						} else {
							// Send empty response package
							group.deliver(new EcuResults());
						}
					}
				}

			} 
					
		}
	}

	@Override
	public void reset() {
		// Groups and recorded sessions persist, so the next start rebuilds the request from the
		// same groups.
		request.clear();
	}

	
}
