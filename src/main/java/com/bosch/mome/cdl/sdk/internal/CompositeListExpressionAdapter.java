/*
 * Multi-way branch action: it sorts the cases, resolves the parameters once, then evaluates each
 * case's condition with the context's evaluator until one holds. Errors raised while resolving or
 * evaluating either propagate or lead to the secondary action.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * Action for a multi-way branch (CompositeListExpression): each case is keyed by its label and the
 * id of the action it leads to, and the first case (lowest action id first) whose condition is true
 * is taken. When no case holds, the run goes on at action; when a condition cannot be evaluated, at
 * secondaryAction.
 */
public class CompositeListExpressionAdapter extends Action {

	private CompositeListExpression spec = null;

	public CompositeListExpressionAdapter(NodeSpec spec) {
		this.spec = (CompositeListExpression) spec;
	}

	@Override
	public String getName() {
		return spec.getName();
	}

	@Override
	@SneakyThrows
	public ActionResult process(ExecutionContext context) {
		List<IntegerValue> cases = new ArrayList<IntegerValue>(spec.filters.keySet());
		// Sorted on every run by each case's action id, with a null id counted as 0. The sort is
		// stable, so cases with the same id keep the key set's order. Ids 7, null and 3 are tried
		// in the order null, 3, 7.
		Collections.sort(cases, new Comparator<IntegerValue>() {
			@Override
			public int compare(IntegerValue a, IntegerValue b) {
				int x = a.getValue2() == null ? 0 : a.getValue2().intValue();
				int y = b.getValue2() == null ? 0 : b.getValue2().intValue();
				// Compares instead of subtracting, so ids far apart cannot overflow the result.
				return x < y ? -1 : (x == y ? 0 : 1);
			}
		});
		try {
			// Resolved once for all cases; a null flag counts as false.
			Map<String, Parameter> params = context.resolveParameters(spec.values,
					spec.flag != null && spec.flag.booleanValue());
			for (IntegerValue key : cases) {
				Value2 value = context.getEvaluator().evaluate(spec.filters.get(key), context, params);
				if (value.asBoolean()) {
					if (logger.isErrorEnabled()) {
						logger.trace("Branch taken: {}", key.getName());
					}
					return context.getAction(key.getValue2());
				}
			}
		} catch (Exception e) {
			// evaluate throws these undeclared: an abort goes on, another ZengineException or
			// ServiceException takes the secondary action.
			if (e instanceof AbortException || !(e instanceof ZengineException || e instanceof ServiceException)) {
				throw e;
			}
			return context.getAction(spec.secondaryAction.getCode());
		}
		return context.getAction(spec.action.getCode());
	}

}
