/*
 * Decides which VIN to report for a diagnostic response. Without OBD2 it always returns the
 * VIN_NOT_SUPPORTED placeholder. With OBD2 it reads the vin entry of the /vin response, and in
 * demo mode it replaces that entry with the configured demo VIN, or with the manual VIN when the
 * demo VIN is the placeholder. The static notSupportedEnabled flag is shared by all instances and
 * is set through ManualVinStatusManager.setupManualVin.
 */
package com.bosch.mome.cdl.sdk.dongle;

import android.text.TextUtils;

import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusProvider;
import com.bosch.mome.cdl.sdk.internal.DiagnosticState;
import com.bosch.mome.cdl.sdk.internal.ObdRequestProvider;
import com.bosch.mome.cdl.sdk.tools.properties.SDKProperties;

import javax.inject.Inject;

public class VinReader {


    private final SDKProperties properties;
    private final ManualVinStatusProvider manualVinProvider;
    private static boolean notSupportedEnabled = true;
    public static final String VIN_NOT_SUPPORTED = "-----------------";
    private final boolean obd2Used;
    private String cachedDemoVin;


    @Inject
    VinReader(final ManualVinStatusProvider manualVehicleProvider, SDKProperties properties){
        this.manualVinProvider = manualVehicleProvider;
        this.properties = properties;
        // OBD2 use is checked once, here, so changes after construction do not affect this
        // instance.
        this.obd2Used =new ObdRequestProvider().isObd2used();
    }


    public static void setNotSupportedAvailable(boolean available) {
        notSupportedEnabled = available;
    }

    public static boolean notSupportedAvailable() {
        return notSupportedEnabled;
    }

    public String getVin(String commandKey, DiagnosticState diagnosticState){
        if(obd2Used){
            // Any key other than /vin, a missing object, or an object without a vin entry makes
            // the method return null.
            if(commandKey.equals("/vin") && diagnosticState != null && diagnosticState.getObject(commandKey) != null && diagnosticState.getObject(commandKey).map.containsKey("vin"))
            {
                String s = diagnosticState.getObject(commandKey).getString("vin");
                if(DongleManager.isDemoMode()) {
                    // The demo VIN is read from properties only while the cache is empty, then
                    // reused on later calls.
                    if(TextUtils.isEmpty(cachedDemoVin)) {
                        cachedDemoVin = properties.getStringProperty("demoVIN").getValue();
                    }
                    // The manual VIN is returned only when the demo VIN equals the placeholder and
                    // the manual VIN is non-empty. Otherwise the cached demo VIN is returned, and
                    // the VIN from the response is ignored in demo mode.
                    if (VIN_NOT_SUPPORTED.equals(cachedDemoVin) && !TextUtils.isEmpty(manualVinProvider.readManualVin())) {
                        return manualVinProvider.readManualVin();
                    }
                    return cachedDemoVin;
                }
                return s;
            }
            return null;
        }else {
            return VIN_NOT_SUPPORTED;
        }
    }


}
