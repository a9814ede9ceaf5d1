/*
 * Resolves a numeric negative-response code to text and description references, using per-service
 * tables loaded for the ECU's name at construction.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.Map;

public class DtcLookupTable {
    private ConfigProvider context;
    private DiagnosticDataSource config;
    Map<String, NegativeResponseTable> tables;

    public DtcLookupTable(DivaaVariant ecu, ConfigProvider context) {
        this.context = context;
        config = ecu.getConfig().getDataSource().getContext();
        tables = config.getMap(ecu.getName());
    }

    /**
     * Returns null when the service has no table or the code is null. Otherwise both references
     * start as "@" plus the constant in decimal, and the first matching entry replaces them. Entry
     * names are hex with an optional "0x", so "0x31" matches code 49 and supplies minor as the
     * text and major as the description.
     */
    public final RequestHandler lookupDtcReferences(Integer code, String service) {
        NegativeResponseTable responseTable = tables.get(service);
        if (responseTable != null && code != null) {
            DisplayValue textRes = new DisplayValue(context, config, "@" + 0x7102);
            DisplayValue descRes = new DisplayValue(context, config, "@" + 0x7102);
            for (NamedVersion nvref : responseTable.versions) {
                if (code.equals(Integer.parseInt(nvref.name.replace("0x", ""), 16))) {
                    textRes = new DisplayValue(context, config, "@" + String.valueOf(nvref.minor));
                    descRes = new DisplayValue(context, config, "@" + String.valueOf(nvref.major));
                    break;
                }
            }
            return new RequestHandler(textRes, descRes);
        }
        return null;
    }
}
