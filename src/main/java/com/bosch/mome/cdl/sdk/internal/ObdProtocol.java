/*
 * Lists the protocols a scan can try: CAN, SAE J1850, ISO 14230, ISO 9141 and SAE J1939 variants.
 */
package com.bosch.mome.cdl.sdk.internal;

public enum ObdProtocol {
    CAN_ISO_15765_OBD_II,
    CAN_ISO_27145_OBD_WWH,
    SAE_J1850_VPW,
    SAE_J1850_PWM,
    K_ISO_14230_4_KWP2K_5BAUD,
    K_ISO_14230_4_KWP2K_FAST,
    K_ISO_9141_2,
    SAE_J1939;
}
