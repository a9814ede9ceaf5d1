/*
 * Subtype of CopExecutor that adds no members of its own.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface ConnectionListener extends CopExecutor {
}
