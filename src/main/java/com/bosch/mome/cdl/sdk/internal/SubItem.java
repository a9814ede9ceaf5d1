package com.bosch.mome.cdl.sdk.internal;

/**
 * One entry of a DiagRecord's sub item list. It is read as an entity of its own and adds no
 * fields to AbstractEntity.
 */
public class SubItem extends AbstractEntity {
}
