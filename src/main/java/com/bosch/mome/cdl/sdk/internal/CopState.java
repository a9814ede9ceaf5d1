package com.bosch.mome.cdl.sdk.internal;

/**
 * Possible states of COPs.
 */
public enum CopState {
    /**
     * Constant order fixes ordinal() values; add new states at the end only.
     */
    PDU_COPST_IDLE, PDU_COPST_EXECUTING, PDU_COPST_FINISHED, PDU_COPST_CANCELLED, PDU_COPST_WAITING
}
