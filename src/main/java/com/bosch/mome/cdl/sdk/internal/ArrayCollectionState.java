/*
 * Evaluates a grid of terms into the context: each entry of the holder becomes a row and each of
 * its object references becomes a cell, evaluated against parameters resolved from the holder's
 * identifiers. The grid is stored before control passes to the holder's next action.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArrayCollectionState extends Action{
	
	private IdentifierListHolder holder = null;
	
	public ArrayCollectionState(final ActionSpec arg) {
		holder = (IdentifierListHolder) arg;
	}
	
	@Override
	public String getName() {
		return holder.getName();
	}

	@Override
	public ActionResult process(ExecutionContext context) {
		final Map<String, Parameter> parameters = context.resolveParameters(holder.identifiers, false);
		final List<ItemListHolder> itemLst = holder.entries;
		
		final List<List<IdentValue>> result = new ArrayList<>();
		for (ItemListHolder itemListHolder : itemLst) {
			final List<IdentValue> doubleVal = new ArrayList<>();
			result.add(doubleVal);
			
			for (ObjectRefBlock objectRefBlock : itemListHolder.items) {
				final DtcFilter term = objectRefBlock.identity;
				Value2 evaluate = context.getEvaluator().evaluate(term, context, parameters);
				String rawvalue = evaluate.asString();
				String transl = rawvalue;
				// Values starting with "@" are translated through the config provider. The raw value
				// is still kept next to the translation.
				if (rawvalue.startsWith("@")) {
					transl = context.getConfig().localize(rawvalue);
				}
				// The cell keeps the raw text first and the possibly translated text third;
				// without the "@" prefix both are the same string.
				doubleVal.add(new DisplayValue(rawvalue, null, transl));
			}
		}
		context.setGrid(result);
		return context.getAction(holder.nextId);
	}
	
}
