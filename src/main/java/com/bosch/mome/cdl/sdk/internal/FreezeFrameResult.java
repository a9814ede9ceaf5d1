/*
 * Pairs an ECU address with its freeze frame data; the two values are exposed only through
 * toString.
 */
package com.bosch.mome.cdl.sdk.internal;

public class FreezeFrameResult
{

    private Protocol2 ecuAddress;

    private Mode2FreezeFrameData freezeFrameData;

    public FreezeFrameResult(Protocol2 ecuAddress, Mode2FreezeFrameData freezeFrameData)
    {
        this.ecuAddress = ecuAddress;
        this.freezeFrameData = freezeFrameData;
    }

    @Override
    public String toString()
    {
        return "Mode2FreezeFrameResult [ecuAddress=" + this.ecuAddress + ", freezeFrameData=" + this.freezeFrameData + "]";
    }

}
