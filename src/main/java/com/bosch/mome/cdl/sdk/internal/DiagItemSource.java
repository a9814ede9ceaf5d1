/*
 * Lifecycle-controlled source giving a name, ByteBuffer2 details and identification values read on
 * demand.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public interface DiagItemSource extends ControlLifecycle{

    String getName3();

    List<ByteBuffer2> getDetails();

    List<IdentificationValue> getItems() throws ArgumentException, ZengineException, ConnectionException, InterruptedException;

}
