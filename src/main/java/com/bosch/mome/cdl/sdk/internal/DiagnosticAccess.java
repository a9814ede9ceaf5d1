/*
 * Contract for one diagnostic access channel. It combines connection, enabled and availability
 * state, setters for request, response, error, payload and result DataMaps, and per-operation
 * methods. Each operation takes a Response2 and reports success or the failing side as an
 * AccessResult. The two read methods return a ResultHolder instead, pairing a result with its
 * data.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface DiagnosticAccess {
    boolean isConnected();

    void setConnected(boolean connected);

    void setEnabled(boolean enabled);

    boolean isReady();

    boolean isAvailable();

    IdentValue getSensorAccessor();

    void setResponseData(DataMap responseData);

    void setErrorData(DataMap errorData);

    void setPayload(DataMap payloadData);

    Availability getAvailability();

    void setAvailability(Availability availability);

    void setResult(DataMap resultData);

    ProtocolId getVciInfo();

    JsonArray2 getSensorList();

    /**
     * Outcome of an operation: OK, or which side failed (the VCI, the ECU, or no data returned).
     */
    enum AccessResult {
        VCIERROR, ECUERROR, NODATAERROR, OK
    }

    /**
     * Each constant overrides toString to give a lowercase text form, for example AVAILABLE gives
     * "available".
     */
    enum Availability {
        NOTSEARCHED {
            @Override
            public final String toString() {
                return "notsearched";
            }
        },
        UNAVAILABLE {
            @Override
            public final String toString() {
                return "unavailable";
            }
        },
        AVAILABLE {
            @Override
            public final String toString() {
                return "available";
            }
        },
        /**
         * The constant is spelled SUBSTITUDE, but its text form is "substitute"; code that parses
         * the text must use the printed form.
         */
        SUBSTITUDE {
            @Override
            public final String toString() {
                return "substitute";
            }
        };
    }

    AccessResult startDiagnostic(Response2 request);

    AccessResult executeRequest(Response2 singleRequest, Vci vci);

    boolean isValid();

    ResultHolder readResponse(Response2 singleRequest);

    ResultHolder readResponseHolder(Response2 singleRequest);

    void setRequestData(DataMap requestData);

    AccessResult reset();

    AccessResult writeEcuData(Response2 singleRequest);

    AccessResult readEcuStatus(Response2 singleRequest);

    AccessResult writeEcuStatus(Response2 singleRequest);

    AccessResult writeEcuConfig(Response2 singleRequest);

    AccessResult readEcuConfig(Response2 singleRequest);

    AccessResult readEcuIdentity(Response2 singleRequest);

    AccessResult writeSensorValue(Response2 singleRequest);

    AccessResult readSensorValue(Response2 singleRequest);

    AccessResult readSensorStatus(Response2 singleRequest);

    AccessResult readVciData(Response2 singleRequest);

    AccessResult writeVciData(Response2 singleRequest);

    /**
     * Same idea as startDiagnostic, but the EcuState and ServiceController to use are passed in by
     * the caller.
     */
    AccessResult startDiagnosticWith(Response2 singleRequest,
            EcuState capolCapable, ServiceController diagnosticId);

    AccessResult writeSensorWith(Response2 singleRequest,
            EcuState capolCapable, ServiceController diagnosticId);

    String getName();

    /**
     * Its constructor is package-private, so only code in this package can create one.
     */
    class ResultHolder {
        /**
         * The defaults are ECUERROR and an empty DataMap, so a holder that is never filled in
         * reads as a failure with no data.
         */
        AccessResult result = AccessResult.ECUERROR;
        DataMap data = new DataMap();

        ResultHolder() {
        }
    }

}
