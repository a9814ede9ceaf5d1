package com.bosch.mome.cdl.sdk.internal;

public class VisitableNode extends StringValue
{

    /**
     * Double dispatch: the visitor's overload for VisitableNode is the one chosen.
     */
    @Override
    public <T> T execute(ResponseVisitor<T> visitor) throws ModelException
    {
        return visitor.visit(this);
    }
}
