/*
 * Lists the kinds of COP task, such as send/receive or delay.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Types of COP tasks.
 */
public enum CopTaskType {
    PDU_COPT_STARTCOMM, PDU_COPT_STOPCOMM, PDU_COPT_UPDATEPARAM, PDU_COPT_SENDRECV, PDU_COPT_DELAY, PDU_COPT_RESTORE_PARAM
}
