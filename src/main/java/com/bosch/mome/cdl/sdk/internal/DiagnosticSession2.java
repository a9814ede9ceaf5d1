package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

/**
 * Session contract: connect, check isConnected, read one DTC value or values for a list of info
 * types, then disconnect. Only disconnect declares no DiagnosticException.
 */
public interface DiagnosticSession2 {

    public RegisteredService02 readValue(DtcCode dtcCode) throws DiagnosticException;

    public void connect() throws DiagnosticException;

    public boolean isConnected();

    public List<DdoPidDescription> readValues(List<InfoTypeSupport> infoTypes) throws DiagnosticException;

    public void disconnect();

}
