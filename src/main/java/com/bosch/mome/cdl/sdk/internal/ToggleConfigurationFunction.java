/*
 * Expression function that takes a map, an index and two property names. It reads configuration
 * results through the first property and flips the child named by the map value at that index
 * between "0" and "1". It then writes all result children through the second property. The result
 * is a list of booleans: TRUE after the write, or FALSE if a FunctionException stopped it.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * Toggles the selected configuration value between "0" and "1" and writes the configuration back.
 *
 */
public class ToggleConfigurationFunction extends ContextFunction {
	private Logger log = LoggerFactory.getLogger(ToggleConfigurationFunction.class);
	
	public ToggleConfigurationFunction(ServiceContext context) {
		super(context);
	}

	@Override
	@SneakyThrows
	public Value2 evaluate(List<Value2> parameters) {
		if ((parameters != null) && (parameters.size() == 4)) {
			List<Value2> res = new ArrayList<Value2>();
			
			final Value2 value = parameters.get(0);
			Map<Value2, Value2> keyValue;
			try {
				// A first parameter that is not a map gives the empty value, whereas a bad index
				// below gives null.
				keyValue = value.asMap();
			} catch (ArgumentException e) {
				log.warn(String.format("Wrong parameter type: expected %s.", "Map"));
				return Value2.EMPTY;
			}
			
			int index;
			try {
				index = parameters.get(1).asBigDecimal().intValue();
			} catch (Exception e) {
				if (!(e instanceof ArgumentException)) throw e;
				log.warn(String.format("Wrong parameter type: expected %s.", "BigDecimal"));
				return null;
			}
			
			// Single quotes are stripped so that quoted property names still resolve.
			String reading = parameters.get(2).asString().replace("'", "");
			String writing = parameters.get(3).asString().replace("'", "");
			EcuAccessor recordReading = context.getProperty(reading);
			EcuAccessor recordWriting = context.getProperty(writing);
			ParamTree params = new ParamTree("PARAMS");
			try {
				EcuResults results = recordReading.getEcuResults(params);
				int j = 0;
				// The index counts positions in the map's iteration order. Only the value of the
				// entry at that position is used, as the name of the child to toggle. An index
				// outside the map leaves the result list empty.
				for (Map.Entry<Value2, Value2> set : keyValue.entrySet()) {
					if (j == index) {
						Value2 key = set.getValue();
						String virtualMessage = "SER_WRITE_COMMON_CONFIGURATION_PORSES";
						ParamTree pt = new ParamTree(virtualMessage);
						for(int i=0; i<(results.getFirstValue().children == null ? 0 : results.getFirstValue().children.size());i++){
							ParamTree resultChildParamTree = results.getFirstValue().childAt(i);
							if(resultChildParamTree.name.equals(key.asString()) && !resultChildParamTree.equals(ParamTree.nil())){
								// Only a matching child with no children whose value reads "0" is
								// set to "1". Every other matching child is set to "0".
								if("0".equals(String.valueOf((resultChildParamTree.children == null ? 0 : resultChildParamTree.children.size()) > 0 ? null : resultChildParamTree.value))){
									resultChildParamTree.setValue("1");
								}else{
									resultChildParamTree.setValue("0");
								}
							}
							// Every child goes into the write tree, toggled or not, so the write
							// carries the whole configuration read above.
							pt.addChild(resultChildParamTree);
						}
						recordWriting.getEcuResults(pt);
						res.add(new Value2(Boolean.TRUE));
					}
					j++;
				}
			} catch (FunctionException e) {
				if (log.isInfoEnabled()) {
					log.info(e.getMessage(), e);
				}
				res.add(new Value2(Boolean.FALSE));
			}
			return new Value2(res);
		}
		throw new ArgumentException(String.format("Wrong number of parameter. Expected %s.", "four"));
	}
}
