/*
 * Callback that receives each message buffer split out of incoming data.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface MessageHandler {

    public void onMessage(ByteBuffer2 message);

}
