/*
 * Gathers DiagnosticSession4 objects whose last messages call the same service, so that one
 * request serves them all. The first member alone defines the group. Its last message decides who
 * may join, and its message list is what execute sends. deliver then passes one EcuResults to each
 * member.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Communication objects that share one request: the first one's last message (its payload) is
 * sent once for the whole group, and the answer is handed to every member.
 */
public class ComObjectGroup {

	protected List<DiagnosticSession4> requests = new ArrayList<DiagnosticSession4>();

	/**
	 * Set once execute has sent the group's pre-commands.
	 */
	boolean finished = false;

	/**
	 * An empty group takes any object; otherwise the object's last message must call the same
	 * service with the same arguments as the group's payload.
	 */
	public boolean accepts(DiagnosticSession4 session) {
		ServiceCallInformation payload = getFirstPayload();
		if (payload == null) {
			// When the first member has no last message, payload is null for a group that is not
			// empty, so nothing more can join it.
			return requests.isEmpty();
		}
		return payload.matchesService(session.getLastMessage());
	}

	public void addRequest(DiagnosticSession4 session) {
		requests.add(session);
	}

	/**
	 * The last message of the first member, or null for an empty group.
	 */
	public ServiceCallInformation getFirstPayload() {
		if (requests.isEmpty()) {
			return null;
		}
		return requests.get(0).getLastMessage();
	}

	/**
	 * Sends the first member's pre-commands once; the group is finished afterwards.
	 */
	public void execute() throws ZengineException, ConnectionException, FunctionException, InterruptedException {
		if (!requests.isEmpty()) {
			DiagnosticSession4 first = requests.get(0);
			for (ServiceCallInformation call : first.getMessages()) {
				// Null entries are skipped. Each other call is looked up by service name in the
				// first member's settings, and its results are discarded.
				if (call != null) {
					first.getSettings().lookup(call.serviceName).getEcuResults(call.serviceArguments);
				}
			}
		}
		// Not reached when a call throws, so finished stays false after a failed send; an empty
		// group is marked finished without sending anything.
		finished = true;
	}

	/**
	 * Hands the results to every member, in the order they joined.
	 */
	public void deliver(EcuResults results) throws ZengineException, ConnectionException, FunctionException,
			InterruptedException {
		for (DiagnosticSession4 session : requests) {
			// An exception from one member stops delivery to the members that joined after it.
			session.send(results);
		}
	}

	@Override
	public String toString() {
		return "ComObjectGroup [payload=" + getFirstPayload() + ", members=" + requests.size() + "]";
	}
}
