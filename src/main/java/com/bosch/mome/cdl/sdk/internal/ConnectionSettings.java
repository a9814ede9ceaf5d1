package com.bosch.mome.cdl.sdk.internal;

import java.util.HashMap;
import java.util.List;

/**
 * Per-connection protocol state. protocolVersion decides checksum prefixing and byte formatting in
 * VciConnection.
 */
public class ConnectionSettings {

    // Leopard Protocol
    public int protocolVersion;
    VehicleBrand mode;

    ChannelConfig state;
    ChannelMap options;

    // Supported features per wiring
    HashMap<WiringType, List<Integer>> ecuFeatures;

    // Per-wiring counter; features count as unsupported when it exceeds 5
    HashMap<WiringType, Integer> ecuTimeouts;
    
    boolean flagA;

    boolean flagB;

    public ConnectionSettings() {
        protocolVersion = 0;
        mode = VehicleBrand.DEFAULT;
        state = new ChannelConfig();
        options = new ChannelMap();

        ecuFeatures = new HashMap<WiringType, List<Integer>>();
        ecuTimeouts = new HashMap<WiringType, Integer>();

        flagA = false;
        flagB = true;
    }

    /**
     * Check if the feature is supported by the ECU, which can be observed in
     * ecuFeatures hash map.
     * 
     * @param ecu
     * @param feature
     * @return false if no feature is known
     */
    public final boolean isSupported(WiringType ecu, int feature) {
        List<Integer> list = ecuFeatures.get(ecu);
        Integer integer = ecuTimeouts.get(ecu);
        // True only if the wiring has a feature list, its timeout count is absent or at most 5,
        // and the list contains the feature. A count of 6 disables every feature of that wiring.
        return list != null && (integer == null || integer != null && integer <= 5) && list.contains(feature);
    }

}
