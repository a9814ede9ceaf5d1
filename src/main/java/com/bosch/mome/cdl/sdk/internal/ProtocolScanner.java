/*
 * Offers a scan of one protocol and a scan of a list of protocols, each returning a
 * ProtocolScanResult, plus two ready-made arrays to pass to the list form.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Determines which <b>ObdProtocol</b> the connected ECU communicates with.
 */
public interface ProtocolScanner {
    /**
     * Holds all eight ObdProtocol constants in their declaration order.
     */
    ObdProtocol[] ALL_PROTOCOLS = {ObdProtocol.CAN_ISO_15765_OBD_II, ObdProtocol.CAN_ISO_27145_OBD_WWH,
        ObdProtocol.SAE_J1850_VPW, ObdProtocol.SAE_J1850_PWM, ObdProtocol.K_ISO_14230_4_KWP2K_5BAUD,
        ObdProtocol.K_ISO_14230_4_KWP2K_FAST, ObdProtocol.K_ISO_9141_2, ObdProtocol.SAE_J1939};
    /**
     * Keeps the same order but leaves out CAN_ISO_27145_OBD_WWH and SAE_J1939, so six protocols
     * remain.
     */
    ObdProtocol[] OBD_II_PROTOCOLS = {ObdProtocol.CAN_ISO_15765_OBD_II, ObdProtocol.SAE_J1850_VPW, ObdProtocol.SAE_J1850_PWM,
        ObdProtocol.K_ISO_14230_4_KWP2K_5BAUD, ObdProtocol.K_ISO_14230_4_KWP2K_FAST,
        ObdProtocol.K_ISO_9141_2};

    public ProtocolScanResult scanProtocol(ObdProtocol obd2Protocol) throws ConnectionException,
                                                                       InterruptedException;

    public ProtocolScanResult scanProtocols(ObdProtocol[] obd2Protocols) throws ConnectionException,
                                                                           InterruptedException;
}
