/*
 * Detects the connected vehicle's VIN as a periodic job that also listens to VCI state changes.
 * start checks that the inherited listener and obdAccess were set, parses the protocols and
 * registers for state changes; stop unregisters. Each await call runs one OBD request and obtains
 * a VIN: a preset one, one read from the vehicle, or a placeholder. It records the VIN in the
 * connection properties and the result store, then returns the discovery scanner's handle, or the
 * VCI connection handle when there is no VIN.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class VinDetector extends PeriodicJob implements VciStateListener, TimerHandle  {
    private final Logger logger = LoggerFactory.getLogger (getClass ());

    private String vin;

    ObdIiEcuAccess obdAccess;

    private String lastVin;

    private ResultStore vehicleData;

    private int vinRequestCount;

    public VinDetector (ServiceController controller, ResultStore results) {
        super (controller);
        vehicleData = results;
        lastVin = "";
        vinRequestCount = 0;
    }

    @Override
    public void onStateChanged (VciState state) {
        if (logger.isErrorEnabled ()) {
            logger.error ("VinState received new VciState: {}", state);
        }
    }

    /**
     * Both must be set before start, or an SdkException is thrown before anything is registered.
     */
    @Override
    public void start () throws SdkException {
        if (listener == null) {
            throw new SdkException ("No VCI available");
        }
        if (obdAccess == null) {
            throw new SdkException ("OBD access not provided");
        }
        obdAccess.parseProtocols ();
        listener.addStateListener (this);
    }

    @Override
    public void stop () {
        if (obdAccess != null)
            obdAccess.setConnected (true);

        if (listener != null) {
            listener.removeStateListener (this);
        }
    }

    @Override
    public TimerHandle reset () {
        return controller.vciConnection;
    }

    String presetVin;

    @Override
    public TimerHandle await () {
        // The period goes back to 1000 on every call; only a detected VIN lowers it to 10.
        this.period = 1000;
        try {
            // A preset VIN replaces reading, but the request below still runs, and a VCIERROR
            // result clears even the preset value.
            if (presetVin != null) {
                // use the preset VIN instead of the one read from the vehicle
                vin = presetVin;
            }
            DiagnosticAccess.AccessResult result = obdAccess.executeRequest (null, listener);
            if (result.equals (DiagnosticAccess.AccessResult.OK)) {
                // vin not preset, request vin from car
                if (presetVin == null) {
                    if (logger.isErrorEnabled ()) {
                        logger.trace ("Requesting VIN...");
                    }

                    // When no VIN comes back but the VIN reader lists ECUs, a dash-only
                    // placeholder is used; a DiagnosticException during that check leaves vin
                    // null.
                    vin = obdAccess.requestVin ();
                    if (vin == null) {
                        try {
                            boolean hasEcus = false;
                            if (obdAccess.vinReader != null) {
                                List<InfoTypeSupport> ecus = obdAccess.vinReader.getEntries ();
                                if (ecus != null && !ecus.isEmpty ()) {
                                    hasEcus = true;
                                }
                            }
                            if (hasEcus) {
                                // ECUs answered without a VIN: use a placeholder VIN
                                vin = "-----------------";
                            }
                        } catch (DiagnosticException e) {
                            // no placeholder VIN then
                        }
                    }
                }
                // vinRequestCount is only raised here, so the UUID mappings are applied at most
                // once per detector, on the first OK pass with a dirty store.
                if (vehicleData.dirty) {
                    if (vinRequestCount == 0) {
                        vinRequestCount = vinRequestCount + 1;
                        obdAccess.applyUuidMappings (controller.discoveryScanner);
                    }
                }
            }
            else if (result.equals (DiagnosticAccess.AccessResult.VCIERROR)){
                vin = null;
           }

            if (vin != null) {
                controller.connection.getProperties ().setProperty ("VIN_NUMBER".toUpperCase (), vin);
                if (logger.isErrorEnabled ()) {
                    logger.error ("Detected VIN: {}", vin);
                }
                // lastVin starts as "", so the first VIN also counts as a change: with lastVin ""
                // and vin "ABC" the store is disconnected, then "ABC" is stored.
                if (!vin.equals (lastVin) && lastVin != null) { // vehicle changed
                    vehicleData.disconnect ();
                }

                vehicleData.putString("vin", this.vin);
                // The discovery scanner gets this job's listener and becomes the returned handle.
                ServiceController scanner = controller;
                EcuState ecuState = scanner.discoveryScanner;
                ecuState.setListener (listener);
                lastVin = vin;
                this.period = 10;
                return ecuState;
                // scan again directly for the next vehicle or status updates
            } else {
                // remove unwanted priority
                ServiceController scanner = controller;
                // With no VIN, the obdiiscanorder property is applied again when present, and
                // control returns to the VCI connection handle.
                String priorities = scanner.properties.get ("obdiiscanorder");
                if (priorities != null) {
                    scanner.applyProperty ("obdiiscanorder", priorities);
                }
                return controller.vciConnection;
            }
        } catch (ConnectionException e) {
            return controller.vciConnection;
        } catch (InterruptedException e) {
            return controller.vciConnection;
        } catch (ZengineException e) {
        } finally {
            obdAccess.setConnected (false);
        }
        return this;
    }
}
