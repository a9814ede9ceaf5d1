/*
 * Defines a command contract that turns a numeric request id into a DataRequest.
 */
package com.bosch.mome.cdl.sdk.requests;

import com.bosch.mome.cdl.sdk.internal.DataRequest;

public interface IRequestCommand {
	DataRequest getRequest(int requestId);
}
