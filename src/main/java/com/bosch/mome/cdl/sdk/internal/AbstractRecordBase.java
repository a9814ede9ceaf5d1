/*
 * Abstract Node subtype that adds no members; class id 137 returns it.
 */
package com.bosch.mome.cdl.sdk.internal;

public abstract class AbstractRecordBase extends Node 
{}
