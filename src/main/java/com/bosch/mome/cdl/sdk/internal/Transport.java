/*
 * A byte channel to a device: open can fail with ConnectionException, the streams carry the data,
 * and close releases the channel.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.InputStream;
import java.io.OutputStream;

public interface Transport {
    InputStream getInputStream();

    OutputStream getOutputStream();

    void open() throws ConnectionException;

    void close();
}
