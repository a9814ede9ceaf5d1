/*
 * ProcessingListener whose seven callbacks all ignore their arguments, for callers that must pass
 * a listener but need no notifications; it keeps a reference to the RequestSender it was created
 * for.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

class NoOpProcessingListener implements ProcessingListener {
	private RequestSender owner;

	NoOpProcessingListener(RequestSender sender) {
		this.owner = sender;
	}

	@Override
	public void handleGrid(List<List<IdentValue>> rows) {

	}

	@Override
	public void handleValue(IdentValue parsedValue) {

	}

	@Override
	public void handleRequest(ServiceException error) {

	}

	@Override
	public void handleRange(StatePair.LifecycleState oldState, StatePair.LifecycleState newState) {

	}

	@Override
	public void handleDescriptor(EcuInfo info) {

	}

	@Override
	public void handleDescriptorChange(EcuInfo info) {

	}

	@Override
	public void handleRecords(List<Parameter> records) {

	}
}
