/*
 * Turns a named parameter's physical value into ident values and appends a signal mapping to the
 * first entry of the "ffList" state list. It takes exactly two arguments: the parameter name and
 * the value as a decimal string. The value is wrapped in a single-result EcuResults, sent through
 * the parameter found by IdentService, and the parameter's two child ident values are read back.
 * Service, connection, interrupt and function errors are rethrown as ArgumentException.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

/**
 * Added freezeframe ident value for dtc request.
 *
 * addFreezeFrameValue(dispValue, convValue)
 */
public class AddFreezeFrameValue extends ContextFunction {
	private ConfigProvider configProvider;

	public AddFreezeFrameValue(ServiceContext context,ConfigProvider configProvider){
		super(context);
		this.configProvider = configProvider;
	}
    
    @Override
    @SneakyThrows
    public Value2 evaluate(List<Value2> args) {

		if (args == null || args.size() != 2) {
			throw new ArgumentException("Expected two arguments");
		}
		List<ServiceCallInfo> ffList;

		// The list must already hold at least one entry from earlier steps, since the mapping is
		// added to the service calls of ffList.get(0); this method does not write the list back to
		// state.
		if (context.getState().variables.get("ffList") instanceof List) {
			ffList = (List<ServiceCallInfo>) context.getState().variables.get("ffList");
		} else {
			ffList = new ArrayList<ServiceCallInfo>();
		}

		try {
			IdentService identService = context.getService(IdentService.class);
			String paramName = args.get(0).asString();
			DisplayValue signalDisplayValue = TextFactory.createValue(configProvider, context.getConfig().getChannel(),paramName);
			String strValue = args.get(1).asString();
			// A non-numeric value throws NumberFormatException, which none of the catch clauses
			// below handle.
			BigDecimal physicalValue = new BigDecimal(strValue);

            Parameter parameter = identService.findByName(paramName);
            if(parameter == null) throw new ArgumentException("Could not find the Actual Value {}" + paramName);

            // Create EcuResult with physical Value
			ParamTree paramTree = new ParamTree(paramName, physicalValue);
            // A one-element result set lets parameter.send derive the ident values from this
            // single physical value.
            EcuResult ecuResult = new EcuResult(null, paramTree);

            // Create EcuResults and add the created EcuResult
            EcuResults results = new EcuResults();
            results.results.add(ecuResult);

            // Apply the parameter on the results
            parameter.send(results);

            // Get the resulting ident values
			IdentValue idVC = parameter.getChildC();
			IdentValue idVA = parameter.getChildA();

			SignalMapping sigMap = new SignalMapping(signalDisplayValue, idVC, idVA, null);

            // Appends to the service-call list of the first freeze-frame entry.
            ffList.get(0).getServiceCalls().add(sigMap);
		} catch(ZengineException ex) {
			// Each checked failure is wrapped the same way, so callers see only ArgumentException.
			throw new ArgumentException(ex);
		} catch (ConnectionException ex) {
			throw new ArgumentException(ex);
		} catch (InterruptedException ex) {
			throw new ArgumentException(ex);
		} catch (FunctionException ex) {
			throw new ArgumentException(ex);
		}

        return new Value2("");
    }
}
