package com.bosch.mome.cdl.sdk.internal;

public interface ResponseVisitor<T> {

    T visit(StringNode entry);

    T visit(StringValue text);

    T visit(RefNode ref) throws ModelException;

    T visit(ThreeKeyRecord ref) throws ModelException;

    T visit(SelectionCommand selectionCommand) throws ModelException, ModelRuntimeException, StepException,
        AccessException, InterruptedException;

    T visit(ValueNode node) throws ModelException, ModelRuntimeException, StepException, InterruptedException;

    T visit(NamedRef named) throws ModelException;

    T visit(ItemSelection node) throws ModelException;

    T visit(TextNode node);

    T visit(VisitableNode node) throws ModelException;
}
