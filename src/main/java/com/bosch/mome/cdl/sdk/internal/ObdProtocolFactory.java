package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

import com.bosch.mome.cdl.sdk.internal.BusInterfaceConfig.BusType;

/**
 * Builds the diagnostic request for the two CAN protocols. Every other protocol yields null.
 */
public final class ObdProtocolFactory {

    public static DiagnosticRequest createConfig(ObdProtocol protocol) {

        DiagnosticRequest result = null;

        switch (protocol) {
            case CAN_ISO_15765_OBD_II:
                result = buildConfig("phc_3.dl", "ppc_3_1.dl", null, "phc3", BusType.OBDCAN);
                break;

            case CAN_ISO_27145_OBD_WWH:
                // WWH differs from OBD II only in the two payloads parsed from this
                // comma-separated list.
                result = buildConfig("phc_3.dl", "ppc_3_1.dl", "000322F810,000522F810", "phc3", BusType.OBDCAN);
                break;

            default:
                result = null;
                break;
        }

        // Set name in all cases which returned a result
        if (null != result) {
            // The name is the enum constant name, e.g. "CAN_ISO_15765_OBD_II".
            result.setValue(protocol.name());
        }

        return result;
    }

    /**
     * Builds a new configuration object with a single bus interface entry.
     * 
     * @param label
     *            First file name of the configuration
     * @param name
     *            Second file name of the configuration
     * @param payloads
     *            Comma separated payloads, or null for none
     * @param hint
     *            Short identifier of the configuration
     * @param busType
     *            Bus type of the bus interface entry
     * @return configuration object
     */
    private static DiagnosticRequest buildConfig(String label, String name, String payloads, String hint,
            BusType busType) {

        List<byte[]> payload = null;
        if (payloads != null) {
            payload = new ArrayList<byte[]>();
            // Each comma-separated item becomes one byte array, copied up to b.length so it holds
            // exactly the parsed bytes.
            String[] s = payloads.split(",");
            for (int i = 0; i < s.length; i++) {
                ByteBuffer2 b = new ByteBuffer2(s[i]);
                byte[] data = new byte[b.length];
                System.arraycopy(b.data, 0, data, 0, b.length);
                payload.add(data);
            }
        }

        DiagnosticRequest config = new DiagnosticRequest();
        config.label = label;
        config.name = name;
        config.payloads = payload;
        config.hint = hint;

        BusInterfaceConfig busInterfaceConfig = new BusInterfaceConfig();
        busInterfaceConfig.busType = busType;

        List<BusInterfaceConfig> sessions = new ArrayList<BusInterfaceConfig>();
        sessions.add(busInterfaceConfig);

        // There is always exactly one bus interface entry, and it carries only the bus type.
        config.parts = sessions;

        return config;
    }
}
