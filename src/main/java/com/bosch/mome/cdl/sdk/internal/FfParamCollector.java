package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

/**
 * callFFService(serviceName): calls the named freeze-frame service of the variant and collects
 * every parameter of its answer that the ident service knows as a freeze-frame value (name, value
 * and unit). The first call for a trouble code starts the freeze frame: an entry for the DTC in
 * state "ffDTC", titled with the service name, stored under "ffList". Later calls add their
 * values to that first entry, where setFFHeader and the addFFEntry functions work too.
 */
public class FfParamCollector extends ContextFunction {

	private final ConfigProvider config;

	public FfParamCollector(ServiceContext context, ConfigProvider config) {
		super(context);
		this.config = config;
	}

	@Override
	@SneakyThrows
	public Value2 evaluate(List<Value2> args) {
		if (args == null || args.size() != 1) {
			throw new ArgumentException("Expected one argument");
		}
		List<ServiceCallInfo> ffList;
		if (context.getState().variables.get("ffList") instanceof List) {
			ffList = (List<ServiceCallInfo>) context.getState().variables.get("ffList");
		} else {
			ffList = new ArrayList<ServiceCallInfo>();
		}

		String serviceName = args.get(0).asString();
		List<TripleValueSource> values = new ArrayList<TripleValueSource>();
		EcuResult ownResult;
		try {
			EcuAccessor service = context.getProperty(serviceName);
			if (service == null) {
				throw new ArgumentException("Could not find the freeze frame service " + serviceName);
			}
			EcuResults results = service.getEcuResults(new ParamTree("PARAMS"));
			ownResult = results.findByEcuAddress(context.getConfig().getDataSource().getSessionInfo());
			IdentService identService = context.getService(IdentService.class);
			ParamTree data = (ownResult == null || ownResult.data == null) ? ParamTree.nil() : ownResult.data;
			// Answer parameters that name no known value are left out.
			for (ParamTree child : data.getChildren()) {
				Parameter parameter = identService.findByName(child.name);
				if (parameter != null) {
					parameter.send(results);
					values.add(new SignalMapping(parameter.getChildB(), parameter.getChildC(),
							parameter.getChildA(), parameter.getValue()));
				}
			}
		} catch (ZengineException ex) {
			throw new ArgumentException(ex);
		} catch (ConnectionException ex) {
			throw new ArgumentException(ex);
		} catch (InterruptedException ex) {
			throw new ArgumentException(ex);
		} catch (FunctionException ex) {
			throw new ArgumentException(ex);
		}

		if (ffList.isEmpty()) {
			Protocol2 ecuAddress = (ownResult != null && ownResult.ecuResponse != null)
					? ownResult.ecuResponse.ecuAddress : NullEcuAddress.INSTANCE;
			Dtc3 dtc = (Dtc3) context.getState().variables.get("ffDTC");
			DisplayValue title = TextFactory.createValue(config, context.getConfig().getChannel(), serviceName);
			ffList.add(new DdoQuery(ecuAddress, dtc, values, title));
			context.getState().variables.put("ffList", ffList);
		} else {
			ffList.get(0).getServiceCalls().addAll(values);
		}
		return new Value2("");
	}
}
