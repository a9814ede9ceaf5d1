/*
 * Opens a DiagnosticSession from a security state, a list of tables and context directives; setup
 * can fail with session, engine or connection errors.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public interface SessionFactory2 {

    DiagnosticSession openSession(ToggleBase securityState, List<Object> tables,
                                  ContextVariables directives) throws SessionException, ZengineException, ConnectionException;
}
