/*
 * Callbacks for processing events: descriptors and their changes, single and grid values,
 * parameter records, service errors and lifecycle state changes.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public interface ProcessingListener {

	void handleDescriptor(EcuInfo ecuInfo);
	
	void handleValue(IdentValue ecuInfo);

	
	void handleDescriptorChange(EcuInfo ecuInfo);
	
	void handleRecords(List<Parameter> readEcuParametersInternal);
	
	void handleRequest(ServiceException msg);

	
	void handleRange(StatePair.LifecycleState oldState, StatePair.LifecycleState newState);
	
	void handleGrid(List<List<IdentValue>> processSignalMap);

}
