package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

/**
 * This class dispatches message data to a handler. Only entries of stream 0
 * are dispatched.
 */
public class MessageDispatcher {

    private MessageHandler handler;

    public MessageDispatcher(MessageHandler handler) {
        this.handler = handler;
    }

    public final void dispatch(List<byte[]> data) {

        if (handler != null && data != null) {

            for (byte[] entry : data) {

                ByteBuffer2 buffer = new ByteBuffer2(entry);

                // Must have at least two bytes to get stream ID
                if (buffer.length >= 2) {

                    // Byte 0 is the stream. Entries of any other stream never reach the handler.
                    int stream = buffer.getUnsignedByte(0);
                    if (stream == 0) {
                        int channel = buffer.getUnsignedByte(1);
                        switch (channel) {
                            // Channel 0 carries size-prefixed messages, e.g. 00 00 02 AA BB 01 CC
                            // yields AA BB, then CC.
                            case 0x00:
                                // Remove stream and channel bytes
                                buffer.removeRange(0, 2);

                                // Split into size-prefixed messages
                                while (buffer.length > 0) {

                                    // First byte is message size
                                    int ret = buffer.getUnsignedByte(0);
                                    buffer.removeRange(0, 1);

                                    // A size larger than the remaining bytes ends the loop, and
                                    // the rest of that entry is dropped.
                                    if (buffer.length >= ret) {
                                        ByteBuffer2 bufferNew = new ByteBuffer2(buffer.copyRange(0, ret));

                                        // Dispatch the message
                                        handler.onMessage(bufferNew);
                                        buffer.removeRange(0, ret);
                                    }
                                    else {

                                        // Incomplete message
                                        break;
                                    }
                                }
                                break;
                            default:
                                // Remove only the stream byte
                                buffer.removeRange(0, 1);
                                // Other channels get one message with the channel byte still at
                                // index 0.
                                handler.onMessage(buffer);
                                break;
                        }
                    }
                    // Else other stream, ignore

                }
            }
        }
    }
}
