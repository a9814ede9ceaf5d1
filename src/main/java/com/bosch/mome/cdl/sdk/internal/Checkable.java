package com.bosch.mome.cdl.sdk.internal;

public interface Checkable {

    boolean check() throws ValidationException, ModelException, ModelRuntimeException, StepException, AccessException,
        FunctionException2, InterruptedException;
}
