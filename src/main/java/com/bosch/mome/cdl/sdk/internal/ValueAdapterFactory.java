/*
 * Wraps a CodedValue2 in an Action chosen by its runtime type, testing ActionSpec subtypes, then
 * NodeSpec subtypes, then IndexedRecord.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ValueAdapterFactory
{
	public static Action wrap(CodedValue2 codedValue)
	{
		if (codedValue instanceof ActionSpec){
			ActionSpec actionSpec=(ActionSpec)codedValue;
			// The checks run in order and the first match wins, so for a spec that is several of
			// these types, the earliest branch picks the adapter.
			if (actionSpec instanceof EmptyMessage)
				return new ArithmeticExpressionAdapter(actionSpec);
			if (actionSpec instanceof NumericValue)
				return new ComparisonExpressionAdapter(actionSpec);
			if (actionSpec instanceof ServiceCallConfig)
				return new ServiceAction(actionSpec);
			if (actionSpec instanceof ByteRecord)
				return new DisconnectEventHandler(actionSpec);
			if (actionSpec instanceof ConnectEventData)
				return new ConnectEvent(actionSpec);
			if (actionSpec instanceof IdentifierListHolder)
				return new ArrayCollectionState(actionSpec);
			if (actionSpec instanceof VariableConfig)
				return new VariableAction(actionSpec);
			if (actionSpec instanceof FieldRecord)
				return new SetStateAction(actionSpec);
			if (actionSpec instanceof StatePair)
				return new ConstantExpressionAdapter(actionSpec);
		}

		else if (codedValue instanceof NodeSpec){
			NodeSpec nodeSpec=(NodeSpec)codedValue;
			if (nodeSpec instanceof CompositeListExpression)
				return new CompositeListExpressionAdapter(nodeSpec);
			if (nodeSpec instanceof DecisionConfig)
				return new DecisionAction(nodeSpec);
			if (nodeSpec instanceof ModuleSpec)
				return new ChoiceListState(nodeSpec);
			if (nodeSpec instanceof ActuatorConfigRecord)
				return new ActuatorNode(nodeSpec);
		}
		else if (codedValue instanceof IndexedRecord){
			return new EndNodeExecutor(codedValue);
		}

		// Reached for null input, for a type outside the three families, or for an ActionSpec or
		// NodeSpec that matches none of its subtypes. An ActionSpec is never tested against
		// NodeSpec or IndexedRecord.
		return null;
	}


}
