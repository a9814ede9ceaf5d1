package com.bosch.mome.cdl.sdk.internal;

/**
 * Resolves the terms of a link (coding, selection, service and stored values); each term hands
 * itself to the resolve method for its kind. A null result means the term waits for another one.
 */
public interface ResponseVisitor<T> {

    T resolveVariable(StringNode entry);

    T resolveSimpleValue(StringValue text);

    T resolveArrayAssignment(RefNode ref) throws ArgumentException;

    T resolveServiceParameter(ThreeKeyRecord ref) throws ArgumentException;

    T resolveCodingLink(SelectionCommand selectionCommand) throws ArgumentException, ZengineException,
        ConnectionException, FunctionException, InterruptedException;

    T resolveActualValue(ValueNode node) throws ArgumentException, ZengineException, ConnectionException,
        InterruptedException;

    T resolveActuatorParameter(NamedRef named) throws ArgumentException;

    T resolveSelectionIndex(ItemSelection node) throws ArgumentException;

    T resolveStoredValue(TextNode node);

    T resolveServiceFunctionParameter(VisitableNode node) throws ArgumentException;
}
