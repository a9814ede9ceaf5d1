package com.bosch.mome.cdl.sdk.internal;

public class VisitableNode extends StringValue
{

    /**
     * Double dispatch: the visitor's method for VisitableNode is the one chosen.
     */
    @Override
    public <T> T execute(ResponseVisitor<T> visitor) throws ArgumentException
    {
        return visitor.resolveServiceFunctionParameter(this);
    }
}
