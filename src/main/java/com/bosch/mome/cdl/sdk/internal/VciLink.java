/*
 * Link that is opened and closed, reports a timestamp, reads responses for a set of ids and clears
 * its buffers.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public interface VciLink {

    long getTimestamp() throws ZengineException, ConnectionException;

    List<EcuResponse> readMessages(int[] ids) throws ZengineException, ConnectionException;

    boolean isOpen();

    void open() throws ConnectionException;

    void close() throws ConnectionException;

    void clearBuffers() throws ZengineException, ConnectionException;

}
