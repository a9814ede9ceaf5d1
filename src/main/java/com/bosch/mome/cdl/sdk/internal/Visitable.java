/*
 * Accepts an ItemVisitor and returns its result.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface Visitable {

	<T> T accept(ItemVisitor<T> visitor);
}
