/*
 * Source of vehicle data: looks up named settings, opens the database or one ECU's entry, and
 * lists names.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.IOException;
import java.util.ArrayList;

public interface VehicleDataSource {
    NameFilter getSetting(String name);

    DiagnosticSession2 openDatabase() throws IOException;

    DiagnosticDatabase openEntry(String ecuName)  throws SqlException, IOException;

    ArrayList<String> listNames();

}
