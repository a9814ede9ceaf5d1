/*
 * Evaluates readBitConf. The first argument is a map whose values name configuration entries; the
 * second names the context property that reads the ECU's configuration. The configuration is read
 * once through that accessor, and each map entry then yields one Boolean, in the map's iteration
 * order; the map keys are never consulted. A first argument that is not a map, or a
 * FunctionException while reading, gives Value2.EMPTY. A call without exactly two arguments throws
 * ArgumentException, which SneakyThrows lets out without a throws clause.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * readBitConf(map, readingRecord): reads the configuration through the reading record and tells,
 * for each entry of the map in its order, whether the configuration value that the entry's value
 * names is set ("1"). The counterpart of ToggleConfigurationFunction (writeBitConf).
 */
public class ListCheckFunction extends ContextFunction {
	private Logger log = LoggerFactory.getLogger(ListCheckFunction.class);

	private final ConfigProvider config;

	public ListCheckFunction(ServiceContext context, ConfigProvider config) {
		super(context);
		this.config = config;
	}

	@Override
	@SneakyThrows
	public Value2 evaluate(List<Value2> parameters) {
		// Null parameters, or any count other than two, skip straight to the ArgumentException at
		// the end.
		if ((parameters != null) && (parameters.size() == 2)) {
			List<Value2> res = new ArrayList<Value2>();

			Map<Value2, Value2> keyValue;
			try {
				keyValue = parameters.get(0).asMap();
			} catch (ArgumentException e) {
				log.warn(String.format("Wrong parameter type: expected %s.", "Map"));
				return Value2.EMPTY;
			}

			// Single quotes are stripped before the record name is looked up, as in writeBitConf.
			String reading = parameters.get(1).asString().replace("'", "");
			// With the quotes stripped, an argument written 'CFG' is looked up as the property
			// CFG.
			EcuAccessor recordReading = context.getProperty(reading);
			try {
				// The whole configuration is read once with a PARAMS request, and only the first
				// result value is used.
				ParamTree configuration = recordReading.getEcuResults(new ParamTree("PARAMS")).getFirstValue();
				for (Map.Entry<Value2, Value2> set : keyValue.entrySet()) {
					// Only a leaf whose value prints as exactly "1" counts as set. "0", "01", a
					// null value, or a child that has children of its own all give false.
					ParamTree child = configuration.getChild(set.getValue().asString());
					// A missing child (NIL) has no value and reads as not set.
					boolean on = child.children() == 0 && child.value != null
							&& "1".equals(child.value.toString());
					res.add(new Value2(Boolean.valueOf(on)));
				}
			} catch (FunctionException e) {
				if (log.isInfoEnabled()) {
					log.info(e.getMessage(), e);
				}
				// A failed read returns EMPTY for the whole call, not a partial list.
				return Value2.EMPTY;
			}
			return new Value2(res);
		}
		throw new ArgumentException(String.format("Wrong number of parameter. Expected %s.", "two"));
	}
}
