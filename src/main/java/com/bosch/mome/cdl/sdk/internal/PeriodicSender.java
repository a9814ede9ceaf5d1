/*
 * Action that hands a fixed parameter list to the context at most once per interval scaled by the
 * list size, stopping the sink first; process always returns null.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class PeriodicSender extends Action {

	private long intervalMillis = 120;
	private long lastSentMillis = 0;

	private List<Parameter> items;
	private Lifecycle sink;

	public PeriodicSender(Lifecycle sink, List<Parameter> msgs) {
		this.items = msgs;
		this.sink = sink;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public ActionResult process(ExecutionContext context)
			throws ZengineException, ConnectionException, FunctionException, InterruptedException {
		long t = System.currentTimeMillis();
		// The gap grows with the list: three items need more than 120 × 3 = 360 ms since the last
		// send. lastSentMillis starts at 0, so the first call with items sends, and an empty list
		// never does.
		if (items.size() > 0 && lastSentMillis + intervalMillis * items.size() < t) {
			sink.stop();
			context.setParameters(items);

			lastSentMillis = t;
		}
		return null;
	}

}
