/*
 * A connection exception that also carries which handshake step failed; the code is set once at
 * construction and read back through getErrorCode.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A failure of the secured dongle handshake. The error code tells which step failed; callers
 * classify by message text as well, so the messages name the step.
 */
public class DongleException extends ConnectionException {

    public enum ErrorCode {
        GENERIC,
        DONGLE_CERTIFICATE,
        DONGLE_MAC_ADDRESS,
        AUTHENTICATION_KEYS,
        WRONG_PIN,
        WRONG_PAIRING_CERTIFICATE,
        PHONE_SIGNATURE
    }

    private final ErrorCode errorCode;

    /**
     * The code is stored exactly as given; nothing here replaces a null code with another value.
     */
    public DongleException(String msg, ErrorCode errorCode) {
        super(msg);
        this.errorCode = errorCode;
    }

    public DongleException(String msg, Exception cause, ErrorCode errorCode) {
        super(msg, cause);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
