/*
 * Sorts communication objects into groups and drives their exchange with the ECU through the state
 * object taken from the context's configuration. startWith registers each object that has a main
 * request and places it in the first group that accepts it, or in a new group. start sends one
 * fixed command, then issues the first payload of each group, then a second fixed command. stop
 * sends a third command and gives each response it returns to the group whose first payload
 * carries the same two-byte identifier, and reset repeats only the first command.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Groups the communication objects and runs their ECU communication.
 */
public class ComController2 implements Lifecycle {

	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Supplies both the configuration state for the fixed commands and the services looked up by
	 * name.
	 */
	private DivaaVariant context;

	private ArrayList comObjects;

	private ArrayList pendingObjects;

	/**
	 * Searched in insertion order, so an object joins the earliest group that accepts it.
	 */
	private ArrayList groups;

	public ComController2(DivaaVariant context) {
		this.context = context;

		comObjects = new ArrayList();
		pendingObjects = new ArrayList();
		groups = new ArrayList();
		// Starts with one empty group, so the first registered object is offered to it before any
		// new group is created.
		groups.add(new ComObjectGroup());
	}

	/**
	 * Registers a communication object and adds it to a matching group or to
	 * a new one.
	 * 
	 * @param session
	 *            Specifies the communication object.
	 */
	@Override
	public void startWith(DiagnosticSession4 session) {

		// Objects without a main request are logged and kept out of both comObjects and every
		// group, so start and stop never see them.
		if (null != session.getLastMessage()) {
			comObjects.add(session);

			boolean added = false;
			Iterator groupIterator = groups.iterator();
			while (groupIterator.hasNext()) {
				ComObjectGroup group = (ComObjectGroup) groupIterator.next();
				if (group.accepts(session)) {
					group.addRequest(session);

                    if (logger.isErrorEnabled())
                        logger.error("Added ComObject {} to existing group {}", session, group);

					added = true;
					break;
				}
			}

			// A new group is appended at the end and is offered later objects only after every
			// older group.
			if (!added) {
				ComObjectGroup group = new ComObjectGroup();
				group.addRequest(session);
				groups.add(group);
                if (logger.isErrorEnabled())
                    logger.error("Added ComObject {} to new group {}", session, group);
			}
		} else {
            if (logger.isInfoEnabled())
                logger.trace("ComObject {} could not be registered cause no service call information defined",
                        session);
        }
	}

	@Override
	public void start() throws ZengineException, ConnectionException,
			FunctionException, InterruptedException {
		// The groups' payloads are sent between this command and the closing one, so the order of
		// the three steps must be kept.
		CommunicationUtils.sendReceive(context.getConfig().getConfig().getState(), new ByteBuffer2("00 02"));

		Iterator groupIterator = groups.iterator();
		while (groupIterator.hasNext()) {
			ComObjectGroup group = (ComObjectGroup) groupIterator.next();

            if (logger.isErrorEnabled())
                logger.error("ComController start group {}", group);

			// A group with no first payload is skipped, both here and in stop.
			ServiceCallInformation info = group.getFirstPayload();
			if (null != info) {
				EcuAccessor service = context.getProperty(info.serviceName);
                if (logger.isErrorEnabled())
                    logger.error("Sending {}", info);

                // The results returned here are not kept; stop delivers results built from the
                // responses of its own command instead.
                service.getEcuResults(info.serviceArguments);
			}
		}

		CommunicationUtils.sendReceive(context.getConfig().getConfig().getState(), new ByteBuffer2("00 03"));
	}

	@Override
	public void stop() throws ZengineException, ConnectionException,
			FunctionException, InterruptedException {
		// Each response returned by this command is tried against every group, so one response can
		// reach several groups.
		EcuResponses responses = CommunicationUtils.sendReceive(context.getConfig().getConfig().getState(), new ByteBuffer2("00 99"));

		for (Object o : groups) {
			ComObjectGroup group = (ComObjectGroup) o;
			if (logger.isErrorEnabled())
				logger.error("ComController updating group {}", group);

			ServiceCallInformation info = group.getFirstPayload();
			if (null == info) {
				continue;
			}
			EcuAccessor service = context.getProperty(info.serviceName);

			for (Object o1 : responses) {
				EcuResponse response = (EcuResponse) o1;

                ByteBuffer2 encodedPayload = new ByteBuffer2();
                // Re-encodes the group's first payload with the service defaults so that its
                // identifier bytes can be compared.
                Encoders.encode(service.getSession().defaults, encodedPayload, info.serviceArguments);
                BigInteger id = null;
                // Needs at least seven bytes; the identifier is bytes 5 and 6, high byte first,
                // for example 0x12 and 0x34 give 0x1234, which is 4660.
                if (encodedPayload.length > 6)
                {
                    id = BigInteger.valueOf((encodedPayload.getUnsignedByte(5) << 8) + encodedPayload.getUnsignedByte(6) );
                }

                // The response identifier is read from bytes 1 and 2 in the same way, so a
                // response must have at least three bytes to match.
                if (response.response.length > 2) {
                    BigInteger id1 = BigInteger.valueOf((response.response.getUnsignedByte(1) << 8) + response.response.getUnsignedByte(2) );
                    // A payload too short to hold an identifier leaves id null, and then no
                    // response is delivered to that group.
                    if (( id != null ) && (id.equals(id1))) {

                        EcuResult result = service.getEcuResult(response);
                        // A new list for each matched response, so each deliver call gets only
                        // its own result.
                        EcuResults results = new EcuResults();
                        results.results.add(result);
                        group.deliver(results);
                    }
                }
            }
		}
	}

	@Override
	public void reset() throws ZengineException, ConnectionException, InterruptedException {

		CommunicationUtils.sendReceive(context.getConfig().getConfig().getState(), new ByteBuffer2("00 02"));
	}

}
