/*
 * Value object holding the parameters for one COP execution: send, receive and extra cycle counts,
 * primary and secondary flag buffers, expected responses, a parameter-update flag and a list of
 * ids. Instances are made by CopRequestBuilder through the package-private constructor. Equality
 * and hashing compare field values, and toString lists most of them.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

/**
 * Request to execute a COP.
 */
public class CopRequest {

    /**
     * Set to 0 in the constructor and left out of equals, hashCode and toString, so it never
     * affects whether two requests match.
     */
    long cycleStamp;

    int numberOfSendCycles;
    int numberOfReceiveCycles;
    ByteBuffer2 pduFlagData;
    List<ExpResponseData> expectedResponseData;
    boolean tempParamUpdate;
    int extraCycles;
    private List<Integer> urids;
    ByteBuffer2 secondaryFlagData;

    /**
     * Stores both lists and both buffers by reference, so later changes the caller makes to them
     * show through this request.
     */
    CopRequest(int numberOfSendCycles, int numberOfReceiveCycles, int extraCycles, ByteBuffer2 pduFlagData, List<ExpResponseData> expectedResponseData, boolean tempParamUpdate, List<Integer> urids, ByteBuffer2 secondaryFlagData) {
        super();
        this.numberOfSendCycles = numberOfSendCycles;
        this.numberOfReceiveCycles = numberOfReceiveCycles;
        this.extraCycles = extraCycles;
        this.pduFlagData = pduFlagData;
        this.expectedResponseData = expectedResponseData;
        this.tempParamUpdate = tempParamUpdate;
        this.urids = urids;
        this.secondaryFlagData = secondaryFlagData;
        this.cycleStamp = 0;
    }

    /**
     * Combines fields with the usual 31-multiplier scheme, using 0 for null references and 1231 or
     * 1237 for the boolean; it covers exactly the seven fields equals compares, so equal requests
     * always hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((expectedResponseData == null) ? 0 : expectedResponseData.hashCode());
        result = prime * result + numberOfReceiveCycles;
        result = prime * result + numberOfSendCycles;
        result = prime * result + ((pduFlagData == null) ? 0 : pduFlagData.hashCode());
        result = prime * result + (tempParamUpdate ? 1231 : 1237);
        result = prime * result + extraCycles;
        result = prime * result + ((urids == null) ? 0 : urids.hashCode());
        return result;
    }

    /**
     * Uses getClass rather than instanceof, so a subclass instance never equals a plain
     * CopRequest; a null reference field matches only another null, and cycleStamp and
     * secondaryFlagData are not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        CopRequest other = (CopRequest) obj;
        if (expectedResponseData == null) {
            if (other.expectedResponseData != null) {
                return false;
            }
        } else if (!expectedResponseData.equals(other.expectedResponseData)) {
            return false;
        }
        if (numberOfReceiveCycles != other.numberOfReceiveCycles) {
            return false;
        }
        if (numberOfSendCycles != other.numberOfSendCycles) {
            return false;
        }
        if (pduFlagData == null) {
            if (other.pduFlagData != null) {
                return false;
            }
        } else if (!pduFlagData.equals(other.pduFlagData)) {
            return false;
        }
        if (tempParamUpdate != other.tempParamUpdate) {
            return false;
        }
        if(extraCycles != other.extraCycles){
            return false;
        }
        if (urids == null) {
            if (other.urids != null) {
                return false;
            }
        } else if (!urids.equals(other.urids)) {
            return false;
        }
        return true;
    }

    /**
     * Appends name:value pairs for the two cycle counts, pduFlagData, tempParamUpdate,
     * expectedResponseData and urids; boxed int and boolean values are never null, so they always
     * appear, while null reference fields are skipped.
     */
    @Override
    public String toString() {
        final ToStringBuilder builder = new ToStringBuilder(this);
        {
            final Integer value = this.numberOfSendCycles;
            if (value != null) {
                builder.buffer.append(" ").append("numberOfSendCycles").append(":").append(value.toString());
            }
        }
        {
            final Integer value = this.numberOfReceiveCycles;
            if (value != null) {
                builder.buffer.append(" ").append("numberOfReceiveCycles").append(":").append(value.toString());
            }
        }
        {
            final ByteBuffer2 value = this.pduFlagData;
            if (value != null) {
                builder.buffer.append(" ").append("pduFlagData").append(":").append(value.toString());
            }
        }
        {
            final Boolean value = this.tempParamUpdate;
            if (value != null) {
                builder.buffer.append(" ").append("tempParamUpdate").append(":").append(value.toString());
            }
        }
        {
            final List<ExpResponseData> value = this.expectedResponseData;
            if (value != null) {
                builder.buffer.append(" ").append("expectedResponseData").append(":").append(value.toString());
            }
        }
        {
            final List<Integer> value = this.urids;
            if (value != null) {
                builder.buffer.append(" ").append("urids").append(":").append(value.toString());
            }
        }
        return builder.toString();
    }
}
