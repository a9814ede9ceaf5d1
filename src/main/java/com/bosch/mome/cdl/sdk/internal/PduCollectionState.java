package com.bosch.mome.cdl.sdk.internal;

/**
 * Enum of communication states of a PDU collection.
 */
public enum PduCollectionState
{

	PDU_CLLST_OFFLINE,

	PDU_CLLST_ONLINE,

	PDU_CLLST_COMM_STARTED;

}
