package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

/**
 * Session contract: open, check isOpen, look up one DTC or the PID descriptions for a list of info
 * types, then close. Only close declares no DiagnosticException.
 */
public interface DiagnosticSession2 {

    public RegisteredService02 lookupDtc(DtcCode dtcCode) throws DiagnosticException;

    public void open() throws DiagnosticException;

    public boolean isOpen();

    public List<DdoPidDescription> readPids(List<InfoTypeSupport> infoTypes) throws DiagnosticException;

    public void close();

}
