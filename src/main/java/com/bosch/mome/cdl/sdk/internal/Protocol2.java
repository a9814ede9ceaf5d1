/*
 * Comparable type with no members of its own; InfoTypeSupport stores one as its address.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface Protocol2 extends Comparable<Protocol2>
{}
