/*
 * Declares a device byte channel whose streams are usable only between connect and disconnect;
 * connect reports failure as a ConnectionException.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A byte stream to a device: opened by connect, closed by disconnect. Both streams are null
 * while the channel is not open.
 */
public interface StreamChannel {

    void connect() throws ConnectionException;

    void disconnect();

    InputStream getInputStream();

    OutputStream getOutputStream();
}
