/*
 * Implements every ProcessingListener callback with an empty body. A subclass overrides only the
 * events it cares about, and all other events are dropped without effect. Nothing is stored, so
 * one instance can be shared by several processors.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

/**
 * A processing listener that ignores every event; users override the events they need.
 */
public abstract class AbstractServiceListener implements ProcessingListener {

	@Override
	public void handleDescriptor(EcuInfo ecuInfo) {
	}

	@Override
	public void handleValue(IdentValue value) {
	}

	@Override
	public void handleDescriptorChange(EcuInfo ecuInfo) {
	}

	@Override
	public void handleRecords(List<Parameter> parameters) {
	}

	@Override
	public void handleRequest(ServiceException msg) {
	}

	@Override
	public void handleRange(StatePair.LifecycleState oldState, StatePair.LifecycleState newState) {
	}

	@Override
	public void handleGrid(List<List<IdentValue>> grid) {
	}
}
