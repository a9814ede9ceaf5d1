/*
 * Abstract base that combines AbstractPidRef with the TaskRunner2 contract and adds no members.
 */
package com.bosch.mome.cdl.sdk.internal;

public abstract class Node extends AbstractPidRef implements TaskRunner2 {

}
