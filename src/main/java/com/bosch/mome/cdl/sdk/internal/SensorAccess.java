/*
 * Serves sensor requests from the VCI's data source. uploadSensors lists every sensor the VCI
 * offers; readSensor reads the one named in a request. Results go to the ResultStore through
 * complete(task, response, null). Failures are logged and recorded through
 * ServiceController.recordException rather than thrown. Sensor ids and units become DisplayValue
 * objects, localized through the controller's connection Configuration. Each response is a DataMap
 * with an "uplink" path and a JsonArray2 of sensor JSON maps.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;
import java.util.UUID;

public class SensorAccess {
    private ServiceController config;
    private ResultStore callback;
    private Vci request;
    private final Logger log = LoggerFactory.getLogger(getClass());
    private Configuration sensorInfo;

    public SensorAccess(ServiceController cenarioCfg,
            Vci diagnosisResponse,
            ResultStore systemMsgTask) {
        this.config = cenarioCfg;
        this.request = diagnosisResponse;
        this.callback = systemMsgTask;

        // This may be null; then no names are localized and no catalog or unit ids are attached.
        sensorInfo = cenarioCfg.connection;
    }

    public final DiagnosticAccess.AccessResult uploadSensors(Response2 task) {
        // uploadSensors always returns OK; any failure is reported only through reportError.
        DiagnosticAccess.AccessResult result = DiagnosticAccess.AccessResult.OK;
        SensorProvider s = request.getDataSource();

        // A missing data source, a null sensor list and an empty list are all treated as "not
        // supported", and the task is not completed.
        if (s == null || s.getSensors() == null || s.getSensors().isEmpty()) {
            reportError(
                    new DtcException(
                            DtcException.ErrorCode.REQUEST_ERROR,
                            "Sensors not supported by VCI"),
                    task);
        } else {
            final DataMap response = new DataMap();
            response.put("uplink", ResourcePaths.join("vci"));
            final JsonArray2 result2 = new JsonArray2();
            response.put("sensors", result2);
            for (final Sensor sensor : s.getSensors()) {
                final SensorData modelSensor = new SensorData();
                final Long catalogId = sensor.getRequestId();
                String catalogName = null;
                // the id is only passed on when it could be localized
                Long catalogRef = null;
                if (sensorInfo != null && catalogId != null) {
                    // Catalog names are looked up with the key "@" plus the id; for example,
                    // request id 42 gives the key "@42".
                    catalogName = sensorInfo.localize("@" + catalogId);
                    catalogRef = catalogId;
                }
                modelSensor.sensorId = new DisplayValue(sensor.getName(),
                        catalogRef,
                        catalogName);
                Long unitId = sensor.getSignalId();
                if (sensorInfo != null && unitId != null) {
                    // The unit's display text is the "@"-prefixed key itself, along with the id
                    // and the localized name. The unit stays unset when there is no Configuration
                    // or no signal id.
                    modelSensor.unit = new DisplayValue("@" + unitId, unitId,
                            sensorInfo.localize("@" + unitId));
                }
                modelSensor.uuid = sensor.getUuid();
                final DataMap item = modelSensor.toJson();
                result2.items.add(item);
            }
            // complete is called once, with the full list, after every sensor has been added.
            callback.complete(task, response, null);
        }
        return result;
    }

    /**
     * Looks for the first sensor whose name, or UUID string, equals the id the request carries in
     * item.sensorId.getUnit(). It reads that sensor and completes the task with one JSON entry.
     * The result is VCIERROR only after a ConnectionException; otherwise it is OK.
     */
    public final DiagnosticAccess.AccessResult readSensor(Response2 task) {
        boolean requested = false;
        DiagnosticAccess.AccessResult result = DiagnosticAccess.AccessResult.OK;
        SensorProvider s = request.getDataSource();
        // With no source or a null sensor list, requested stays false, and only the "not
        // supported" error is recorded.
        if (s != null && s.getSensors() != null) {
            try {
                final DataMap response = new DataMap();
                response.put("uplink", ResourcePaths.join("vci", "sensors"));
                final JsonArray2 result2 = new JsonArray2();
                response.put("sensor", result2);
                // task.request must be a SensorData; any other type throws ClassCastException,
                // which this method does not catch.
                SensorData item = (SensorData)task.request;
                for (final Sensor sensor : s.getSensors()) {
                    String name = sensor.getName();
                    String id = item.sensorId.getUnit();
                    UUID uuid = sensor.getUuid();
                    // && binds tighter than ||, so the UUID is compared only when it is non-null.
                    // The name must be non-null, because equals is called on it.
                    if (name.equals(id) ||
                            uuid != null && uuid.toString().equals(id)) {
                        final List<Number> data = sensor.read();
                        boolean valid;
                        // A reading counts as valid only if it is non-empty and has no null
                        // element; for example, [1.5, null] is invalid.
                        if (data != null && !data.isEmpty()) {
                            valid = true;
                            for (final Number value : data) {
                                if (value == null) {
                                    valid = false;
                                    break;
                                }
                            }
                        } else {
                            valid = false;
                        }
                        if (!valid) {
                            reportError(
                                    new DtcException(
                                            DtcException.ErrorCode.REQUEST_ERROR,
                                            "Could not read sensor value " +
                                            name),
                                    task);
                        } else {
                            Long requestID = sensor.getRequestId();
                            String catalogName = null;
                            if (sensorInfo != null && requestID != null) {
                                catalogName = sensorInfo
                                        .localize("@" + requestID);
                            }
                            // The request's own SensorData is overwritten with the resolved id,
                            // unit, UUID and values, and then written out as the response entry.
                            item.sensorId = new DisplayValue(name,
                                    requestID, catalogName);
                            Long unitId = sensor.getSignalId();
                            if (sensorInfo != null && unitId != null) {
                                item.unit = new DisplayValue("@" + unitId,
                                        unitId,
                                        sensorInfo.localize("@" + unitId));
                            }
                            item.uuid = uuid;
                            item.values = data;
                            final DataMap json = item.toJson();
                            result2.items.add(json);
                            // sensor response is only one per task
                            callback.complete(task, response, null);
                        }
                        // This is set whether or not the read succeeded, so a failed read records
                        // only its own error. The loop stops at the first match.
                        requested = true;
                        break;
                    }
                }
            } catch (ConnectionException e1) {
                result = DiagnosticAccess.AccessResult.VCIERROR;
                // If this happens before any sensor matched, requested is still false, so the "not
                // supported" error is recorded as well.
                reportError(e1, task);
            } catch (InterruptedException e) {
                // After an interrupt the error is recorded, but result stays OK.
                reportError(e, task);
            }
        }
        if (!requested) {
            reportError(
                    new DtcException(
                            DtcException.ErrorCode.REQUEST_ERROR,
                            "Requested sensor not supported by VCI"),
                    task);
        }
        return result;
    }

    private void reportError(Exception e, Response2 task) {
        if (log.isInfoEnabled()) {
            log.info("SensorAccess handled diaX exception", e);
        }
        // The task and exception go to the controller, which records the failure for that task.
        config.recordException(task, e);
    }
}
