/*
 * Runs a named sequence either in one blocking start call or step by step through the Check
 * returned by request. Both paths build a fresh SequenceEngine and keep it in the engine field for
 * configure and reset. Both copy its results into properties once it stops.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs one service of a diagnosis function (a pre- or post-service): the sequence the content
 * database starts for the service's name, through its own SequenceEngine. The result is the
 * service's name text; the properties are the sequence's results as strings.
 */
public class ParameterJob implements ServiceSession {

	private final String sequenceName;
	private final DisplayValue result;
	private final DiagnosticDataSource dataSource;
	private final DivaaVariant context;
	private final ConfigProvider config;
	private final Extensions extensions;
	private SequenceEngine engine;
	/**
	 * Replaced, never changed in place. It stays empty until a run ends, and getProperties hands
	 * out the current map itself.
	 */
	private Map<String, String> properties = new HashMap<String, String>();

	public ParameterJob(String sequenceName, DisplayValue result, DiagnosticDataSource dataSource,
			DivaaVariant context, ConfigProvider config, Extensions extensions) {
		this.sequenceName = sequenceName;
		this.result = result;
		this.dataSource = dataSource;
		this.context = context;
		this.config = config;
		this.extensions = extensions;
	}

	@Override
	public void start(ProcessingListener listener) throws ValidationException, ArgumentException, ZengineException,
			ConnectionException, FunctionException, FunctionException2, InterruptedException {
		// Each start makes a new engine, so a second call runs the sequence again from the
		// beginning.
		engine = new SequenceEngine(dataSource, listener, context, config, extensions);
		try {
			engine.startSequence(sequenceName);
		} finally {
			// Runs in finally, so results gathered before a failing sequence are still kept, and
			// the exception still propagates.
			properties = resultsOf(engine);
		}
	}

	/**
	 * The sequence starts on the first check; each check polls it, and the properties are taken
	 * when it has finished.
	 */
	@Override
	public Check request(final ProcessingListener listener) {
		return new Check() {
			private Check running;

			@Override
			public boolean check() throws ValidationException, ArgumentException, ZengineException,
					ConnectionException, FunctionException, InterruptedException {
				if (running == null) {
					// The engine field is overwritten here, so configure and reset reach the
					// engine of the latest check.
					engine = new SequenceEngine(dataSource, listener, context, config, extensions);
					running = engine.startSequenceAsync(sequenceName);
				}
				boolean done = running.check();
				if (done) {
					properties = resultsOf(engine);
				}
				return done;
			}
		};
	}

	@Override
	public void configure(Interaction interaction) throws ArgumentException {
		// Before start or the first check there is no engine, so the interaction is dropped.
		if (engine != null) {
			engine.handleInteractionResponse(interaction);
		}
	}

	@Override
	public void reset() {
		if (engine != null) {
			engine.interrupt();
		}
	}

	@Override
	public DisplayValue getResult() {
		return result;
	}

	@Override
	public Map<String, String> getProperties() {
		return properties;
	}

	private static Map<String, String> resultsOf(SequenceEngine engine) {
		Map<String, String> values = new HashMap<String, String>();
		for (Map.Entry<String, Value2> e : engine.getResults().entrySet()) {
			values.put(e.getKey(), e.getValue().asString());
		}
		return values;
	}
}
