/*
 * Carries no data; its only behaviour is dispatching to Visitor.visit(ValueHolder).
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A boolean value term of a stored condition; it holds no fields of its own, and the evaluator
 * does not support this kind and fails on it.
 */
public class ValueHolder extends TaskBase {

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visit(this);
	}
}
