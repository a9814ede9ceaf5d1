/*
 * Component that creates a named request function from an execution context and a service context.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface RequestFactory extends Component {
    Function createRequest(String name,
                           ExecutionContext copExecutionContext,
                           ServiceContext dataPool);
}
