package com.bosch.mome.cdl.sdk.internal;

/**
 * Resolves the terms of a link (coding, selection, service and stored values); each term hands
 * itself to the resolve method for its kind. A null result means the term waits for another one.
 */
public interface LinkTermVisitor<T> {

    T resolveActualValue(ValueNode term) throws ArgumentException, ZengineException, ConnectionException,
            InterruptedException;

    T resolveVariable(StringNode term);

    T resolveArrayAssignment(RefNode term) throws ArgumentException;

    T resolveSelectionIndex(ItemSelection term) throws ArgumentException;

    T resolveSimpleValue(StringValue term);

    T resolveServiceParameter(ThreeKeyRecord term) throws ArgumentException;

    T resolveServiceFunctionParameter(VisitableNode term) throws ArgumentException;

    T resolveStoredValue(TextNode term);

    T resolveCodingLink(SelectionCommand term) throws ArgumentException, ZengineException, ConnectionException,
            FunctionException, InterruptedException;

    T resolveActuatorParameter(NamedRef term) throws ArgumentException;
}
