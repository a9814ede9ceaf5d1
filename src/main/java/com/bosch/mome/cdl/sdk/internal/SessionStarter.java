/*
 * Resolves a list of actual-value names through the variant's IdentService and, when a controller
 * type is set, reads them as one batch through that controller. Each openSession call resets any
 * previous controller and clears the previous requests before building new ones.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The actual values a sequence works with. openSession requests them by name; when a controller
 * type was chosen (comType), they are read together through that controller (session), otherwise
 * each is read on its own by its user.
 */
public class SessionStarter {

	private final DivaaVariant context;

	Lifecycle session;
	Map<String, Parameter> requests = new HashMap<String, Parameter>();
	ComConfig.ComControllerType comType;

	public SessionStarter(DivaaVariant context) {
		this.context = context;
	}

	/**
	 * Replaces the open requests by the named actual values; an unknown name throws.
	 */
	public void openSession(List<String> names) throws ArgumentException, ZengineException, ConnectionException,
			FunctionException, InterruptedException {
		if (session != null) {
			session.reset();
		}
		requests.clear();
		IdentService identService = context.getService(IdentService.class);
		// With comType null, no controller is fetched, and the names are only looked up and
		// stored.
		session = comType != null ? identService.getIdentByKey(comType) : null;
		for (String name : names) {
			Parameter parameter = identService.findByName(name);
			if (parameter == null) {
				// An unknown name stops the loop. Names before it stay in requests and in the
				// controller, and that controller is then never started.
				throw new ArgumentException("Actual value not available at variant " + context.getName() + ": " + name);
			}
			requests.put(name, parameter);
			if (session != null) {
				session.startWith(parameter);
			}
		}
		if (session != null) {
			// start followed by stop runs the controller once over every parameter added with
			// startWith.
			session.start();
			session.stop();
		}
	}
}
