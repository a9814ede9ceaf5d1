/*
 * Diagnostic session that runs an actuator sequence through a SequenceEngine created anew on each
 * start call. While the engine is set, configure forwards interaction responses, reset interrupts
 * it and getProperties reads its live results. Once start returns, the engine is cleared and
 * getProperties falls back to the snapshot taken at that point. Most other session queries return
 * fixed empty, null, false or zero values.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Diagnostic session for VAG actuators, run by the sequence engine.
 * </p>
 */
public class VagActuatorSession implements DiagnosticSession3 {

	private DisplayValue request = null;
	/**
	 * Volatile so that configure, reset or getProperties called on another thread see the engine
	 * as start sets or clears it.
	 */
	private volatile SequenceEngine executor = null;
	@SuppressWarnings("unused")
	private boolean running = false;
	// Mirror the last values for use when session is ended!
	private Map<String, String> lastValues = new HashMap<String, String>();

	private DiagnosticDataSource context;

	private ConnectionConfig target;

	private DivaaVariant connection;

	private ConfigProvider channel;

	private Extensions listener;

	/**
	 * Constructor.
	 * 
	 * @param request
	 *            result returned by {@link #getResult()}
	 * @param context
	 *            DatabaseAccess instance
	 * @param target
	 *            table reference holding the sequence start value
	 * @param connection
	 *            ServiceContext2 connection
	 * @param channel
	 *            Channel object
	 * @param listener
	 *            result handler passed to the sequence engine
	 */
	public VagActuatorSession(DisplayValue request, DiagnosticDataSource context, ConnectionConfig target, DivaaVariant connection,
			ConfigProvider channel, Extensions listener) {
		this.request = request;
		this.context = context;
		this.target = target;
		this.connection = connection;
		this.channel = channel;
		this.listener = listener;
	}

	@Override
	public void start(ProcessingListener callIn) throws ValidationException, ArgumentException, ZengineException,
			ConnectionException, FunctionException, InterruptedException {
		// A new engine replaces any previous one on every start.
		executor = new SequenceEngine(context, callIn, connection, channel, listener);
		@SuppressWarnings("synthetic-access")
		final VagActuatorSession self = VagActuatorSession.this;
		executor.setSequenceProvider(new ParamResolver() {

			@Override
			public EmptyMessage resolveParam(String seriesKey, String key) {
				// Both arguments are ignored: the entry is always the one at the index held in
				// target.baudRate.
				CodedValue2 data = self.context.getEntryAt(self.target.baudRate.intValue());
				EmptyMessage s = new EmptyMessage();
				s.setName(data.getName());
				s.setCode(data.getCode());
				return s;
			}

			@Override
			public CodedValue2 resolveValue(String key, int id) {
				return self.context.getEntryAt(id);
			}
		});
		try {
			executor.setPaused(false);
			executor.startSequenceAsync(String.valueOf(target.baudRate));
		} finally {
			// The snapshot is taken before executor is cleared, so getProperties still reads the
			// engine's results. This runs even when starting throws.
			lastValues = getProperties();
			// Clearing the engine turns configure and reset into no-ops until the next start.
			executor = null;
		}
	}

	@Override
	public void configure(Interaction actions) throws ArgumentException {
		if (executor != null)
			executor.handleInteractionResponse(actions);
	}

	@Override
	public void reset() {
		if (executor != null) {
			executor.interrupt();
		}
	}

	@Override
	public IdentValue getResult() {
		return request;
	}

	@Override
	public boolean isBusy() {
		return false;
	}

	@Override
	public Checkable lookup(ProcessingListener callback) {
		return null;
	}

	@Override
	public Checkable request2(ProcessingListener callback) {
		return null;
	}

	@Override
	public Check request(ProcessingListener callback) {
		return null;
	}

	@Override
	public List<Parameter> readResponses() {
		return new ArrayList<Parameter>();
	}

	@Override
	public boolean isConnected() {
		return false;
	}

	@Override
	public long getTimestamp() {
		return 0;
	}

	@Override
	public Map<String, String> getProperties() {
		// Each live result is copied into a new map as its asString text, so callers do not see
		// later engine updates through it.
		if (executor != null) {
			// return current values for this session
			Map<String, Value2> values = executor.getResults();
			Map<String, String> vals = new HashMap<String, String>();
			for (Map.Entry<String, Value2> e : values.entrySet()) {
				vals.put(e.getKey(), e.getValue().asString());
			}
			return vals;
		} else {
			// return results of last session
			return lastValues;
		}
	}

	@Override
	public void setOptions(List<String> options) throws ArgumentException {
		// Always throws, because this session type offers no option selection.
		throw new ArgumentException("Feature of selecting any AV not supported for VagActuator!");
	}
}
