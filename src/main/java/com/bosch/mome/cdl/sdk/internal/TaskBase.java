/*
 * Abstract base joining AbstractPidRef with the ValueResolver contract; it adds no members of its
 * own.
 */
package com.bosch.mome.cdl.sdk.internal;

public abstract class TaskBase extends AbstractPidRef implements ValueResolver {
}
