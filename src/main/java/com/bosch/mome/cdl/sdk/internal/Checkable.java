/*
 * Contract for objects that can check themselves, returning a boolean and possibly blocking, since
 * InterruptedException may propagate.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface Checkable {

    boolean check() throws ValidationException, ArgumentException, ZengineException, ConnectionException, FunctionException,
        FunctionException2, InterruptedException;
}
