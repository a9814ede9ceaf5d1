/*
 * Sends each group's service calls directly, one request per call, without any DPID packing.
 * startWith puts a session into the first ComParamMatcher that accepts it, or into a new one. stop
 * walks the groups in insertion order: it sends a group's request values, then its first payload,
 * whose results it delivers to the group, and then its response values. start and reset do
 * nothing.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SimpleComController implements Lifecycle {

	private Logger logger = LoggerFactory.getLogger(this.getClass());
	private DivaaVariant service;
	private ArrayList comObjects;
	private ArrayList dynamicComObjects;
	private ArrayList comObjectGroups;

	public SimpleComController(DivaaVariant service) {
		this.service = service;
		comObjects = new ArrayList();
		dynamicComObjects = new ArrayList();
		comObjectGroups = new ArrayList();
		// The list starts with one empty matcher, so the first session is offered to it before any
		// new group is made.
		comObjectGroups.add(new ComParamMatcher());
	}

	/**
	 * Registers a ComObject in a matching or a new group
	 *
	 * @param session
	 */
	@Override
	public void startWith(DiagnosticSession4 session) {
		// The session must not be null, since it is dereferenced with no check.
		if (session.getLastMessage() == null) {
			if (logger.isInfoEnabled()) {
				logger.trace("ComObject {} could not be registered cause no service call information defined", session);
			}
			return;
		}
		comObjects.add(session);
		boolean foundGroup = false;
		Iterator iter = comObjectGroups.iterator();
		while (iter.hasNext()) {
			ComParamMatcher group = (ComParamMatcher) iter.next();
			// Groups are tried in insertion order, and the first one that accepts the session
			// takes it.
			if (!group.accepts(session)) continue;
			group.addRequest(session);
			foundGroup = true;
			if (logger.isErrorEnabled()) {
				logger.error("Added ComObject {} to existing group {}", session, group);
			}
			break;
		}
		if (!foundGroup) {
			ComParamMatcher newGroup = new ComParamMatcher();
			newGroup.addRequest(session);
			comObjectGroups.add(newGroup);
			if (logger.isErrorEnabled()) {
				logger.error("Added ComObject {} to new group {}", session, newGroup);
			}
		}
		return;
	}

	/**
	 *
	 * Nothing to prepare
	 */
	@Override
	public void start() {
	}

	/**
	 *
	 * Sends the requests of all groups and delivers the results
	 *
	 * @throws InterruptedException
	 * @throws FunctionException
	 * @throws ConnectionException
	 * @throws ZengineException
	 *
	 */
	@Override
	public void stop() throws ZengineException, ConnectionException, FunctionException, InterruptedException {
		Iterator iter = comObjectGroups.iterator();
		while (iter.hasNext()) {
			ComParamMatcher group = (ComParamMatcher) iter.next();
			if (logger.isErrorEnabled()) {
				logger.error("ComController updating group {}", group);
			}
			List<ServiceCallInformation> requestValues = group.getRequestValues();
			if (requestValues != null) {
				if (logger.isErrorEnabled()) {
					logger.trace("Calling preparam");
				}
				// The results of these preceding calls are dropped; only the first payload's
				// results reach the group.
				for (ServiceCallInformation requestValue : requestValues)
					sendRequest(requestValue);

			}
			ServiceCallInformation requestValue = group.getFirstPayload();
			// A group with no first payload sends nothing here and receives no delivery.
			if (requestValue != null) {
				EcuResults results = sendRequest(requestValue);
				group.deliver(results);
			}
			// Response values are sent after delivery, and their results are also dropped.
			List<ServiceCallInformation> responseValues = group.getResponseValues();
			if (responseValues != null) {
				if (logger.isErrorEnabled()) {
					logger.trace("Calling preparam");
				}
				for (ServiceCallInformation requestValue2 : responseValues) {
					sendRequest(requestValue2);
				}
			}
		}
	}

	/**
	 * Looks up the accessor by the call's service name on every send. Any exception it throws
	 * leaves stop at once, so the remaining groups are skipped in that call.
	 */
	private EcuResults sendRequest(ServiceCallInformation serviceCallInformation)
			throws ZengineException, ConnectionException, FunctionException, InterruptedException {
		EcuAccessor service2 = service.getProperty(serviceCallInformation.serviceName);
		if (logger.isErrorEnabled()) {
			logger.error("Sending {}", serviceCallInformation);
		}
		return service2.getEcuResults(serviceCallInformation.serviceArguments);
	}

	/**
	 *
	 * Nothing to reset
	 */
	@Override
	public void reset() {

	}

}
