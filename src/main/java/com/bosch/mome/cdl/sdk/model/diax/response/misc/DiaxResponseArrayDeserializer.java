/*
 * Turns a Gson JSON object into an array of DiaxResponseBase results. deserialize looks at which
 * top-level member is present. A list under "av" (or "avs" together with "uuidlink") is walked
 * element by element through parseObject, while "avs", "dtcs", "ecus" or "vin" each give a
 * one-element array built by the Gson context. parseObject reduces each element's "uuidlink" or
 * "link" to a key. When a "value" member exists, the context fills the DiaxResponse subclass that
 * key selects; otherwise createMissing returns an empty instance of it flagged as missing. The key
 * tables in parseObject and createMissingResponse are separate, so a key added to one needs a
 * matching case in the other for both paths to know it.
 */
package com.bosch.mome.cdl.sdk.model.diax.response.misc;

import com.bosch.mome.cdl.sdk.model.diax.response.DiaxResponse;
import com.bosch.mome.cdl.sdk.model.diax.response.DiaxResponseBase;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import timber.log.Timber;

/**
 * Implements Gson's JsonDeserializer for DiaxResponseBase[]. The class declares no fields, so
 * every call depends only on its arguments and nothing carries over between calls.
 */
public class DiaxResponseArrayDeserializer implements JsonDeserializer<DiaxResponseBase[]> {

    /**
     * Maps a key to a freshly constructed, unfilled DiaxResponse subclass; no JSON is read here,
     * so the instance holds only what its constructor sets. Matching is exact and case-sensitive,
     * and a null link throws NullPointerException because Java's switch on a String dereferences
     * it. Unknown keys fall to the default and yield null.
     */
    private DiaxResponseBase createMissingResponse(String link) {
        switch (link) {
            case "BATTERY_VOLTAGE":
                return new DiaxResponse.Battery();

            case "DISTANCE_TRAVELED_SINCE_DTCS_CLEARED":
                return new DiaxResponse.DistanceSinceDTCCLR();

            // This is the only "/av/..." key in this table, and it selects the same class as ECT
            // below. Any other "/av/..." key accepted by parseObject reaches the default here, so
            // an element carrying such a key but no "value" comes back as null, not as a
            // missing-flagged instance.
            case "/av/0161dcc8-dd8d-4cf4-aca0-62609578d775":
                return new DiaxResponse.EngineCoolantTemp();

            // Two spellings share one class; parseObject groups the same keys (plus the "/av/" key
            // above) in the same way, so either spelling yields the same type whether or not a
            // value is present.
            case "ECT":
            case "ENGINE_COOLANT_TEMP":
                return new DiaxResponse.EngineCoolantTemp();

            case "FUEL_AVG_CONSUMPTION":
                return new DiaxResponse.FuelConsumption();

            case "FUEL_LEVEL":
                return new DiaxResponse.FuelLevel();

            case "FUEL_LEVEL_PERCENT":
                return new DiaxResponse.FuelLevelPercent();

            case "MILEAGE":
                return new DiaxResponse.Mileage();

            case "NEXT_SERVICE_INTERVAL_DISTANCE":
                return new DiaxResponse.NextServiceIntervalDistance();

            case "NEXT_SERVICE_INTERVAL_DAYS":
                return new DiaxResponse.NextServiceIntervalDays();

            case "OIL_LEVEL":
                return new DiaxResponse.OilLevel();

            // The key OIL_PRESSURE builds OilWarningLamp. parseObject maps it to the same class,
            // and the two tables must stay in step so the type does not depend on whether "value"
            // is present.
            case "OIL_PRESSURE":
                return new DiaxResponse.OilWarningLamp();

            case "RPM":
                return new DiaxResponse.RPM();

            case "VSS":
                return new DiaxResponse.VehicleSpeed();

            // From here on each key has a single spelling, with no "/av/" alias in either table.
            case "ABS_MALFUNCTION":
                return new DiaxResponse.AbsMalfunction();

            case "ABS_NOT_PRESENT":
                return new DiaxResponse.AbsNotPresent();

            case "AIRBAG_CRASH_DETECTED":
                return new DiaxResponse.AirbagCrashDetected();

            case "AIRBAG_CRASH_ORDER":
                return new DiaxResponse.AirbagCrashOrder();

            case "AIRBAG_MALFUNCTION":
                return new DiaxResponse.AirbagMalfunction();

            case "ALERT_BRAKING_FAILURE":
                return new DiaxResponse.AlertBrakingFailure();

            case "ALS_MALFUNCTION":
                return new DiaxResponse.AlsMalfunction();

            case "ASR_MALFUNCTION":
                return new DiaxResponse.AsrMalfunction();

            case "ATCVT_RANGE_INDICATION":
                return new DiaxResponse.AtcvtRangeIndication();

            case "AUTOMATIC_GEARBOX_FAILURE":
                return new DiaxResponse.AutomaticGearboxFailure();

            case "AUTOMATIC_GEARBOX_HIGHTEMP_FAILURE":
                return new DiaxResponse.AutomaticGearboxHightempFailure();

            case "AUTOMATIC_GEARBOX_MINOR_FAILURE":
                return new DiaxResponse.AutomaticGearboxMinorFailure();

            case "AYC_MALFUNCTION":
                return new DiaxResponse.AycMalfunction();

            case "BADGE_BATTERY_LOW":
                return new DiaxResponse.BadgeBatteryLow();

            case "BDU_COMMANDLINE_FAILURE":
                return new DiaxResponse.BduCommandlineFailure();

            case "BDU_SAFETYLINE_FAILURE":
                return new DiaxResponse.BduSafetylineFailure();

            case "BOOT_OPEN_WARNING":
                return new DiaxResponse.BootOpenWarning();

            case "CHILD_PROOF_LOCK_FAILURE":
                return new DiaxResponse.ChildProofLockFailure();

            case "CLUTCH_OVERHEATING_WARNING":
                return new DiaxResponse.ClutchOverheatingWarning();

            case "CLUTCH_PROTECTION_MODE_WARNING":
                return new DiaxResponse.ClutchProtectionModeWarning();

            case "CLUTCH_SWITCH_FAULT_DISPLAY":
                return new DiaxResponse.ClutchSwitchFaultDisplay();

            case "COMPUTED_OIL_DRAINING_RANGE":
                return new DiaxResponse.ComputedOilDrainingRange();

            // The key is matched in this mixed case exactly; an upper-case CRASH_DETECTED would
            // reach the default and return null.
            case "CrashDetected":
                return new DiaxResponse.CrashDetected();

            case "CRUISE_CONTROL_STATUS_DISPLAY":
                return new DiaxResponse.CruiseControlStatusDisplay();

            case "DIESEL_FILTER_WATER_DETECTION":
                return new DiaxResponse.DieselFilterWaterDetection();

            case "DISPLAYED_OIL_LEVEL":
                return new DiaxResponse.DisplayedOilLevel();

            case "DRIVER_DOOR_STATE":
                return new DiaxResponse.DriverDoorState();

            case "DRIVER_SAFETY_BELT_REMINDER":
                return new DiaxResponse.DriverSafetyBeltReminder();

            case "EBV_STATUS_DISPLAY":
                return new DiaxResponse.EbvStatusDisplay();

            case "EMERGENCY_BRAKING_FAILURE":
                return new DiaxResponse.EmergencyBrakingFailure();

            case "EMERGENCY_ENGINE_STOP":
                return new DiaxResponse.EmergencyEngineStop();

            case "ENGINE_CONTROL_FAILURE_LEVEL1":
                return new DiaxResponse.EngineControlFailureLevel1();

            case "ENGINE_CONTROL_FAILURE_LEVEL2":
                return new DiaxResponse.EngineControlFailureLevel2();

            case "ENGINE_OIL_LEVEL_OK":
                return new DiaxResponse.EngineOilLevelOk();

            case "ENGINE_OIL_PRESSURE_OK":
                return new DiaxResponse.EngineOilPressureOk();

            case "ENGINE_STOP_REQUEST_ORIGINE":
                return new DiaxResponse.EngineStopRequestOrigine();

            case "EPS_STEERING_FAILURE":
                return new DiaxResponse.EpsSteeringFailure();

            case "EPS_WARNING":
                return new DiaxResponse.EpsWarning();

            case "ESP_IN_DEFAULT_DISPLAY_REQUEST":
                return new DiaxResponse.EspInDefaultDisplayRequest();

            case "ESP_STATE_LAMP":
                return new DiaxResponse.EspStateLamp();

            case "EXTERNAL_TEMP":
                return new DiaxResponse.ExternalTemp();

            case "FIXED_MAINTENANCE_RANGE":
                return new DiaxResponse.FixedMaintenanceRange();

            case "FRONT_LEFT_DOOR_OPEN_WARNING":
                return new DiaxResponse.FrontLeftDoorOpenWarning();

            case "FRONT_LEFT_WHEEL_PRESSURE":
                return new DiaxResponse.FrontLeftWheelPressure();

            case "FRONT_LEFT_WHEEL_STATE":
                return new DiaxResponse.FrontLeftWheelState();

            case "FRONT_PASSENGER_SAFETY_BELT_REMINDER":
                return new DiaxResponse.FrontPassengerSafetyBeltReminder();

            case "FRONT_RIGHT_DOOR_OPEN_WARNING":
                return new DiaxResponse.FrontRightDoorOpenWarning();

            case "FRONT_RIGHT_WHEEL_PRESSURE":
                return new DiaxResponse.FrontRightWheelPressure();

            case "FRONT_RIGHT_WHEEL_STATE":
                return new DiaxResponse.FrontRightWheelState();

            case "FUEL_LOW":
                return new DiaxResponse.FuelLow();

            case "GEARBOX_FAILURE":
                return new DiaxResponse.GearboxFailure();

            case "GLASHATCH_OPEN_WARNING":
                return new DiaxResponse.GlashatchOpenWarning();

            case "GLOBAL_VEHICLE_WARNING_STATE":
                return new DiaxResponse.GlobalVehicleWarningState();

            case "HEPS_WARNING":
                return new DiaxResponse.HepsWarning();

            case "HSA_FAILURE_DISPLAY_REQUEST":
                return new DiaxResponse.HsaFailureDisplayRequest();

            case "KEYLESS_CARD_READER_FAILURE_DISPLAY":
                return new DiaxResponse.KeylessCardReaderFailureDisplay();

            case "LDW_FAILURE_TYPE_DISPLAY":
                return new DiaxResponse.LdwFailureTypeDisplay();

            case "LONGITUDINAL_ACCELERATION":
                return new DiaxResponse.LongitudinalAcceleration();

            case "LOST_FRAME_MMI_BCM":
                return new DiaxResponse.LostFrameMmiBcm();

            case "LOST_FRAME_MMI_ECM":
                return new DiaxResponse.LostFrameMmiEcm();

            case "LOST_FRAME_MMI_USM":
                return new DiaxResponse.LostFrameMmiUsm();

            case "LOW_BATTERY_VOLTAGE_DISPLAY":
                return new DiaxResponse.LowBatteryVoltageDisplay();

            case "LOW_BATTERY_WARNING":
                return new DiaxResponse.LowBatteryWarning();

            case "LOW_BEAM_OUTPUT_STATUS":
                return new DiaxResponse.LowBeamOutputStatus();

            // MBL_* and the MLB_* keys further down are distinct keys with distinct classes; they
            // are not aliases of each other.
            case "MBL_FAILURE_CONDITION":
                return new DiaxResponse.MblFailureCondition();

            case "MBL_FAILURE_DISPLAY":
                return new DiaxResponse.MblFailureDisplay();

            case "MIL_LAMP":
                return new DiaxResponse.MilLamp();

            case "MLB_FAILURE_CONDITION":
                return new DiaxResponse.MlbFailureCondition();

            case "MLB_FAILURE_DISPLAY":
                return new DiaxResponse.MlbFailureDisplay();

            case "MSR_MALFUNCTION":
                return new DiaxResponse.MsrMalfunction();

            case "NEUTRAL_SWITCH_FAULT_DISPLAY":
                return new DiaxResponse.NeutralSwitchFaultDisplay();

            case "OIL_DRAINING_RANGE":
                return new DiaxResponse.OilDrainingRange();

            case "OIL_DRAIN_ALERT_DISPLAY":
                return new DiaxResponse.OilDrainAlertDisplay();

            case "OIL_PRESSURE_SWITCH":
                return new DiaxResponse.OilPressureSwitch();

            case "OIL_PRESSURE_SWITCH_FAULT_DISPLAY":
                return new DiaxResponse.OilPressureSwitchFaultDisplay();

            case "OVERHEATING_BATTERY_WARNING":
                return new DiaxResponse.OverheatingBatteryWarning();

            // PARKINGBRAKE_* and PARKING_BRAKE_* are separate keys, each mapped to its own class.
            case "PARKINGBRAKE_MALFUNCTION_DISPLAY_MAJOR":
                return new DiaxResponse.ParkingbrakeMalfunctionDisplayMajor();

            case "PARKINGBRAKE_MALFUNCTION_DISPLAY_MINOR":
                return new DiaxResponse.ParkingbrakeMalfunctionDisplayMinor();

            case "PARKING_BRAKE_MALFUNCTION_MAJOR":
                return new DiaxResponse.ParkingBrakeMalfunctionMajor();

            case "PARKING_BRAKE_MALFUNCTION_MINOR":
                return new DiaxResponse.ParkingBrakeMalfunctionMinor();

            case "PARTICULATE_FILTER_FAILURE_DISPLAY":
                return new DiaxResponse.ParticulateFilterFailureDisplay();

            case "PARTICULATE_FILTER_FAILURE_STATE":
                return new DiaxResponse.ParticulateFilterFailureState();

            case "PASSENGER_DOOR_STATE":
                return new DiaxResponse.PassengerDoorState();

            case "RCU_FAILURE_WARNING":
                return new DiaxResponse.RcuFailureWarning();

            case "REAR_GEAR_ENGAGED":
                return new DiaxResponse.RearGearEngaged();

            case "REAR_LEFT_DOOR_OPEN_WARNING":
                return new DiaxResponse.RearLeftDoorOpenWarning();

            case "REAR_LEFT_WHEEL_PRESSURE":
                return new DiaxResponse.RearLeftWheelPressure();

            case "REAR_LEFT_WHEEL_STATE":
                return new DiaxResponse.RearLeftWheelState();

            case "REAR_RIGHT_DOOR_OPEN_WARNING":
                return new DiaxResponse.RearRightDoorOpenWarning();

            case "REAR_RIGHT_WHEEL_PRESSURE":
                return new DiaxResponse.RearRightWheelPressure();

            case "REAR_RIGHT_WHEEL_STATE":
                return new DiaxResponse.RearRightWheelState();

            case "RWS_FAILURE":
                return new DiaxResponse.RwsFailure();

            case "RWS_FAILURE_DISPLAY":
                return new DiaxResponse.RwsFailureDisplay();

            case "RWS_FAILURE_DISPLAY_L1":
                return new DiaxResponse.RwsFailureDisplayL1();

            case "RWS_FAILURE_DISPLAY_L2":
                return new DiaxResponse.RwsFailureDisplayL2();

            case "SECONDROW_CENTER_SAFETY_BELT_STATE":
                return new DiaxResponse.SecondrowCenterSafetyBeltState();

            case "SECONDROW_LEFT_SAFETY_BELT_STATE":
                return new DiaxResponse.SecondrowLeftSafetyBeltState();

            case "SECONDROW_RIGHT_SAFETY_BELT_STATE":
                return new DiaxResponse.SecondrowRightSafetyBeltState();

            case "SMARTKEYLESS_INFORMATION_DISPLAY":
                return new DiaxResponse.SmartkeylessInformationDisplay();

            case "STEERING_LOCK_BCM_FAILURE":
                return new DiaxResponse.SteeringLockBcmFailure();

            case "STEERING_LOCK_FAILURE":
                return new DiaxResponse.SteeringLockFailure();

            case "STOP_AUTO_STATE_DISPLAY_REQUEST":
                return new DiaxResponse.StopAutoStateDisplayRequest();

            case "STOP_LAMP_FAILURE_DISPLAY":
                return new DiaxResponse.StopLampFailureDisplay();

            case "STOP_START_STATE_DISPLAY_REQUEST":
                return new DiaxResponse.StopStartStateDisplayRequest();

            case "TRANSVERSAL_ACCELERATION":
                return new DiaxResponse.TransversalAcceleration();

            case "TRIP_CONSUMPTION":
                return new DiaxResponse.TripConsumption();

            case "TRIP_DISTANCE":
                return new DiaxResponse.TripDistance();

            case "TRIP_UNIT_DISTANCE":
                return new DiaxResponse.TripUnitDistance();

            case "UPA_FAILURE_DISPLAY_REQUEST":
                return new DiaxResponse.UpaFailureDisplayRequest();

            case "VALID_AIRBAG_INFORMATION":
                return new DiaxResponse.ValidAirbagInformation();

            case "VAR_POWSTEERING_FAILURE_DISPLAY":
                return new DiaxResponse.VarPowsteeringFailureDisplay();

            case "VEHICLE_STATE":
                return new DiaxResponse.VehicleState();

            case "WARNING_WATER_TEMP":
                return new DiaxResponse.WarningWaterTemp();

            case "WEAK_OIL_PRESSURE_WARNING":
                return new DiaxResponse.WeakOilPressureWarning();

            // The lower-case prefix is part of the key; the switch will not match C_LOCK_FAILURE.
            case "c_LOCK_FAILURE":
                return new DiaxResponse.CLockFailure();

            // Null tells createMissing that the key is unknown. It is passed on unchanged, so the
            // caller's array can hold a null entry.
            default:
                return null;
        }
    }

    /**
     * Public entry for building a placeholder when an element has no "value". parseObject calls it
     * for that case. For example, the key "MILEAGE" gives a Mileage with setMissing(true), while
     * "UNKNOWN" gives null with nothing logged.
     */
    public DiaxResponseBase createMissing(String link) {
        DiaxResponseBase value = createMissingResponse(link);
        // The null check is needed because unknown keys return null, and calling setMissing on
        // null would throw.
        if (value != null) {
            value.setMissing(true);
        }
        return value;
    }

    /**
     * Entry point Gson calls for DiaxResponseBase[]. It returns an array in every branch except
     * the non-object and non-array cases, which throw IllegalStateException and abort the whole
     * parse.
     */
    @Override
    public DiaxResponseBase[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext
            context) {

        // Only a JSON object is accepted at the top level; arrays, primitives and JsonNull all
        // reach the throw at the end.
        if (json instanceof JsonObject) {
            JsonObject jsonObj = ((JsonObject) json);
            // Because && binds tighter than ||, this reads as has("av") || (has("avs") &&
            // has("uuidlink")). So {"av":[...]} enters, {"avs":[...],"uuidlink":"x"} enters, and
            // {"avs":{...}} without uuidlink skips to the AVS branch below.
            if (jsonObj.has("av") || jsonObj.has("avs") && jsonObj.has("uuidlink")) {
                JsonArray jsonAvArray;

                // When both "av" and "avs" are present, "av" wins and "avs" is ignored.
                if (jsonObj.has("av")) {
                    JsonElement avField = jsonObj.get("av");
                    if (avField instanceof JsonArray) {
                        jsonAvArray = (JsonArray) avField;
                    } else {
                        // A present but non-array "av" (for example an object or a string) is
                        // treated as malformed input and stops deserialization.
                        throw new IllegalStateException("This is not a JSON Array.");
                    }
                } else {
                    // This is reached only when "av" is absent, which by the condition above means
                    // "avs" and "uuidlink" are both present.
                    JsonElement element = jsonObj.get("avs");
                    if (element instanceof JsonArray) {
                        jsonAvArray = (JsonArray) element;
                    } else {
                        throw new IllegalStateException("This is not a JSON Array.");
                    }
                }

                // The array is sized to the JSON list, so an empty list gives a length-0 result.
                // Output positions match input positions one to one.
                DiaxResponseBase[] avArray = new DiaxResponseBase[jsonAvArray.size()];
                // i tracks the output slot alongside the for-each loop and advances once per
                // element, so slot i always holds the result for the i-th JSON element.
                int i = 0;
                for (JsonElement element : jsonAvArray) {
                    // Every list element must be an object. One primitive or nested array anywhere
                    // throws, and no partial array is returned.
                    if (element instanceof JsonObject) {
                        // parseObject may return null for an unrecognised key, so callers must
                        // expect null slots. For example, [MILEAGE with value, UNKNOWN with value]
                        // gives {Mileage, null}.
                        avArray[i] = parseObject((JsonObject) element, context);
                    } else {
                        throw new IllegalStateException("Not a JSON Object: " + element);
                    }

                    i++;
                }

                return avArray;
            } else if (jsonObj.has("avs")) {
                DiaxResponseBase[] avArray = new DiaxResponseBase[1];

                // context.deserialize is asked for a concrete subclass rather than
                // DiaxResponseBase[], so it does not re-enter this deserializer.
                DiaxResponseBase aVs = context.deserialize(jsonObj, DiaxResponse.AVS.class);
                avArray[0] = aVs;
                return avArray;
            } else if (jsonObj.has("dtcs")) {
                DiaxResponseBase[] avArray = new DiaxResponseBase[1];
                // json and jsonObj are the same object here; the full object, not just the "dtcs"
                // member, is bound to DTC.
                DiaxResponseBase dtc = context.deserialize(json, DiaxResponse.DTC.class);
                avArray[0] = dtc;
                return avArray;

            } else if (jsonObj.has("ecus")) {
                // A one-element array again, this time with the whole object bound to the ECUS
                // class.
                DiaxResponseBase[] avArray = new DiaxResponseBase[1];

                DiaxResponseBase aVs = context.deserialize(jsonObj, DiaxResponse.ECUS.class);
                avArray[0] = aVs;
                return avArray;
            } else if (jsonObj.has("vin")) {
                // "vin" is checked last, so it is used only when none of "av", "avs", "dtcs" or
                // "ecus" is present.
                DiaxResponseBase[] avArray = new DiaxResponseBase[1];
                DiaxResponseBase vin = context.deserialize(json, DiaxResponse.VIN.class);
                avArray[0] = vin;
                return avArray;

            } else {
                // Unrecognised shapes are logged and not thrown. The caller then gets a length-0
                // array, the same result as an empty "av" list, so array length alone cannot tell
                // the two apart.
                Timber.e("DiaxResponseDeserializer failed at : %s", json);
                return new DiaxResponseBase[0];
            }
        } else {
            // Rejects non-object input. The message includes the element's JSON text.
            throw new IllegalStateException("Not a JSON Object: " + json);
        }
    }

    /**
     * Converts one list element into its typed response. It is package-private and used by
     * deserialize for each element. The element must carry either "uuidlink" or "link" with a
     * string value to produce a key.
     */
    DiaxResponseBase parseObject(JsonObject av, JsonDeserializationContext context) {
        String link;
        // "uuidlink" is used verbatim, slashes included. That is the only way a key such as
        // "/av/..." can reach the switch below.
        if (av.has("uuidlink")) {
            link = av.get("uuidlink").getAsString();
        } else {
            // Without "uuidlink", a "link" member is required; av.get returns null when it is
            // absent, and getAsString cannot be called on null.
            final String fullLink = av.get("link").getAsString();
            // Keeps the text after the last slash. For "/vehicles/7/av/MILEAGE", lastIndexOf gives
            // 14, so the substring starting at 15 is "MILEAGE". For "RPM", which has no slash,
            // lastIndexOf gives -1, the start is 0, and the whole string is kept. A key built this
            // way never contains "/".
            link = fullLink.substring(fullLink.lastIndexOf("/") + 1);
        }

        // Only the presence of "value" is checked; its type and content are left to the Gson
        // mapping of the chosen class.
        if (av.has("value")) {
            switch (link) {
                // Each "/av/..." key is paired with a readable key for the same class. Since
                // link-derived keys never hold "/", these aliases only match keys taken from
                // "uuidlink".
                case "/av/02900594-49c4-49aa-a27c-cface0827015":
                case "BATTERY_VOLTAGE":
                    // The whole element object, not only its "value" member, is bound to the
                    // chosen class through the context.
                    return context.deserialize(av, DiaxResponse.Battery.class);

                case "/av/06c22595-c60b-45f9-8ef0-61a938a8f35e":
                case "DISTANCE_TRAVELED_SINCE_DTCS_CLEARED":
                    return context.deserialize(av, DiaxResponse.DistanceSinceDTCCLR.class);

                // Three keys share one class here. createMissingResponse lists the same three, so
                // this is the one "/av/" key that also yields a placeholder when "value" is
                // absent.
                case "/av/0161dcc8-dd8d-4cf4-aca0-62609578d775":
                case "ECT":
                case "ENGINE_COOLANT_TEMP":
                    return context.deserialize(av, DiaxResponse.EngineCoolantTemp.class);

                case "/av/06b5cdf7-4daa-48e6-ad60-5f9d2b9cd3df":
                case "FUEL_AVG_CONSUMPTION":
                    return context.deserialize(av, DiaxResponse.FuelConsumption.class);

                case "/av/0066e5e2-538c-4c0e-a127-4794bb47c580":
                case "FUEL_LEVEL":
                    return context.deserialize(av, DiaxResponse.FuelLevel.class);

                case "/av/0250a9c3-2214-4f05-ab0c-8bc28e8ea44f":
                case "FUEL_LEVEL_PERCENT":
                    return context.deserialize(av, DiaxResponse.FuelLevelPercent.class);

                case "/av/02a0e12c-9d5f-499e-a654-0f26b4ec72d7":
                case "MILEAGE":
                    return context.deserialize(av, DiaxResponse.Mileage.class);

                case "/av/00f6070c-d533-4438-a5a1-f724f0ff1821":
                case "NEXT_SERVICE_INTERVAL_DISTANCE":
                    return context.deserialize(av, DiaxResponse.NextServiceIntervalDistance.class);

                case "/av/0325cfe4-66f8-4ea4-a3b4-621ae11555bf":
                case "NEXT_SERVICE_INTERVAL_DAYS":
                    return context.deserialize(av, DiaxResponse.NextServiceIntervalDays.class);

                case "/av/06d3d51b-94ec-4a69-a6cb-f7f36651264a":
                case "OIL_LEVEL":
                    return context.deserialize(av, DiaxResponse.OilLevel.class);

                // The key OIL_PRESSURE selects OilWarningLamp, matching createMissingResponse.
                case "/av/02ebe6c4-cff1-4d03-a0fd-58cbf743a7dc":
                case "OIL_PRESSURE":
                    return context.deserialize(av, DiaxResponse.OilWarningLamp.class);

                case "/av/0784e538-a061-4a80-a0b7-078f0286686a":
                case "RPM":
                    return context.deserialize(av, DiaxResponse.RPM.class);

                case "/av/0238ab35-8664-48ad-a21d-be742e3f7737":
                case "VSS":
                    return context.deserialize(av, DiaxResponse.VehicleSpeed.class);

                // The remaining keys have no "/av/" alias and map one to one to their classes, in
                // the same order as the placeholder table.
                case "ABS_MALFUNCTION":
                    return context.deserialize(av, DiaxResponse.AbsMalfunction.class);
                case "ABS_NOT_PRESENT":
                    return context.deserialize(av, DiaxResponse.AbsNotPresent.class);
                case "AIRBAG_CRASH_DETECTED":
                    return context.deserialize(av, DiaxResponse.AirbagCrashDetected.class);
                case "AIRBAG_CRASH_ORDER":
                    return context.deserialize(av, DiaxResponse.AirbagCrashOrder.class);
                case "AIRBAG_MALFUNCTION":
                    return context.deserialize(av, DiaxResponse.AirbagMalfunction.class);
                case "ALERT_BRAKING_FAILURE":
                    return context.deserialize(av, DiaxResponse.AlertBrakingFailure.class);
                case "ALS_MALFUNCTION":
                    return context.deserialize(av, DiaxResponse.AlsMalfunction.class);
                case "ASR_MALFUNCTION":
                    return context.deserialize(av, DiaxResponse.AsrMalfunction.class);
                case "ATCVT_RANGE_INDICATION":
                    return context.deserialize(av, DiaxResponse.AtcvtRangeIndication.class);
                case "AUTOMATIC_GEARBOX_FAILURE":
                    return context.deserialize(av, DiaxResponse.AutomaticGearboxFailure.class);
                case "AUTOMATIC_GEARBOX_HIGHTEMP_FAILURE":
                    return context.deserialize(av, DiaxResponse.AutomaticGearboxHightempFailure.class);
                case "AUTOMATIC_GEARBOX_MINOR_FAILURE":
                    return context.deserialize(av, DiaxResponse.AutomaticGearboxMinorFailure.class);
                case "AYC_MALFUNCTION":
                    return context.deserialize(av, DiaxResponse.AycMalfunction.class);
                case "BADGE_BATTERY_LOW":
                    return context.deserialize(av, DiaxResponse.BadgeBatteryLow.class);
                case "BDU_COMMANDLINE_FAILURE":
                    return context.deserialize(av, DiaxResponse.BduCommandlineFailure.class);
                case "BDU_SAFETYLINE_FAILURE":
                    return context.deserialize(av, DiaxResponse.BduSafetylineFailure.class);
                case "BOOT_OPEN_WARNING":
                    return context.deserialize(av, DiaxResponse.BootOpenWarning.class);
                case "CHILD_PROOF_LOCK_FAILURE":
                    return context.deserialize(av, DiaxResponse.ChildProofLockFailure.class);
                case "CLUTCH_OVERHEATING_WARNING":
                    return context.deserialize(av, DiaxResponse.ClutchOverheatingWarning.class);
                case "CLUTCH_PROTECTION_MODE_WARNING":
                    return context.deserialize(av, DiaxResponse.ClutchProtectionModeWarning.class);
                case "CLUTCH_SWITCH_FAULT_DISPLAY":
                    return context.deserialize(av, DiaxResponse.ClutchSwitchFaultDisplay.class);
                case "COMPUTED_OIL_DRAINING_RANGE":
                    return context.deserialize(av, DiaxResponse.ComputedOilDrainingRange.class);
                // The key is matched with exactly this casing, as in createMissingResponse.
                case "CrashDetected":
                    return context.deserialize(av, DiaxResponse.CrashDetected.class);
                case "CRUISE_CONTROL_STATUS_DISPLAY":
                    return context.deserialize(av, DiaxResponse.CruiseControlStatusDisplay.class);
                case "DIESEL_FILTER_WATER_DETECTION":
                    return context.deserialize(av, DiaxResponse.DieselFilterWaterDetection.class);
                case "DISPLAYED_OIL_LEVEL":
                    return context.deserialize(av, DiaxResponse.DisplayedOilLevel.class);
                case "DRIVER_DOOR_STATE":
                    return context.deserialize(av, DiaxResponse.DriverDoorState.class);
                case "DRIVER_SAFETY_BELT_REMINDER":
                    return context.deserialize(av, DiaxResponse.DriverSafetyBeltReminder.class);
                case "EBV_STATUS_DISPLAY":
                    return context.deserialize(av, DiaxResponse.EbvStatusDisplay.class);
                case "EMERGENCY_BRAKING_FAILURE":
                    return context.deserialize(av, DiaxResponse.EmergencyBrakingFailure.class);
                case "EMERGENCY_ENGINE_STOP":
                    return context.deserialize(av, DiaxResponse.EmergencyEngineStop.class);
                case "ENGINE_CONTROL_FAILURE_LEVEL1":
                    return context.deserialize(av, DiaxResponse.EngineControlFailureLevel1.class);
                case "ENGINE_CONTROL_FAILURE_LEVEL2":
                    return context.deserialize(av, DiaxResponse.EngineControlFailureLevel2.class);
                case "ENGINE_OIL_LEVEL_OK":
                    return context.deserialize(av, DiaxResponse.EngineOilLevelOk.class);
                case "ENGINE_OIL_PRESSURE_OK":
                    return context.deserialize(av, DiaxResponse.EngineOilPressureOk.class);
                case "ENGINE_STOP_REQUEST_ORIGINE":
                    return context.deserialize(av, DiaxResponse.EngineStopRequestOrigine.class);
                case "EPS_STEERING_FAILURE":
                    return context.deserialize(av, DiaxResponse.EpsSteeringFailure.class);
                case "EPS_WARNING":
                    return context.deserialize(av, DiaxResponse.EpsWarning.class);
                case "ESP_IN_DEFAULT_DISPLAY_REQUEST":
                    return context.deserialize(av, DiaxResponse.EspInDefaultDisplayRequest.class);
                case "ESP_STATE_LAMP":
                    return context.deserialize(av, DiaxResponse.EspStateLamp.class);
                case "EXTERNAL_TEMP":
                    return context.deserialize(av, DiaxResponse.ExternalTemp.class);
                case "FIXED_MAINTENANCE_RANGE":
                    return context.deserialize(av, DiaxResponse.FixedMaintenanceRange.class);
                case "FRONT_LEFT_DOOR_OPEN_WARNING":
                    return context.deserialize(av, DiaxResponse.FrontLeftDoorOpenWarning.class);
                case "FRONT_LEFT_WHEEL_PRESSURE":
                    return context.deserialize(av, DiaxResponse.FrontLeftWheelPressure.class);
                case "FRONT_LEFT_WHEEL_STATE":
                    return context.deserialize(av, DiaxResponse.FrontLeftWheelState.class);
                case "FRONT_PASSENGER_SAFETY_BELT_REMINDER":
                    return context.deserialize(av, DiaxResponse.FrontPassengerSafetyBeltReminder.class);
                case "FRONT_RIGHT_DOOR_OPEN_WARNING":
                    return context.deserialize(av, DiaxResponse.FrontRightDoorOpenWarning.class);
                case "FRONT_RIGHT_WHEEL_PRESSURE":
                    return context.deserialize(av, DiaxResponse.FrontRightWheelPressure.class);
                case "FRONT_RIGHT_WHEEL_STATE":
                    return context.deserialize(av, DiaxResponse.FrontRightWheelState.class);
                case "FUEL_LOW":
                    return context.deserialize(av, DiaxResponse.FuelLow.class);
                case "GEARBOX_FAILURE":
                    return context.deserialize(av, DiaxResponse.GearboxFailure.class);
                case "GLASHATCH_OPEN_WARNING":
                    return context.deserialize(av, DiaxResponse.GlashatchOpenWarning.class);
                case "GLOBAL_VEHICLE_WARNING_STATE":
                    return context.deserialize(av, DiaxResponse.GlobalVehicleWarningState.class);
                case "HEPS_WARNING":
                    return context.deserialize(av, DiaxResponse.HepsWarning.class);
                case "HSA_FAILURE_DISPLAY_REQUEST":
                    return context.deserialize(av, DiaxResponse.HsaFailureDisplayRequest.class);
                case "KEYLESS_CARD_READER_FAILURE_DISPLAY":
                    return context.deserialize(av, DiaxResponse.KeylessCardReaderFailureDisplay.class);
                case "LDW_FAILURE_TYPE_DISPLAY":
                    return context.deserialize(av, DiaxResponse.LdwFailureTypeDisplay.class);
                case "LONGITUDINAL_ACCELERATION":
                    return context.deserialize(av, DiaxResponse.LongitudinalAcceleration.class);
                case "LOST_FRAME_MMI_BCM":
                    return context.deserialize(av, DiaxResponse.LostFrameMmiBcm.class);
                case "LOST_FRAME_MMI_ECM":
                    return context.deserialize(av, DiaxResponse.LostFrameMmiEcm.class);
                case "LOST_FRAME_MMI_USM":
                    return context.deserialize(av, DiaxResponse.LostFrameMmiUsm.class);
                case "LOW_BATTERY_VOLTAGE_DISPLAY":
                    return context.deserialize(av, DiaxResponse.LowBatteryVoltageDisplay.class);
                case "LOW_BATTERY_WARNING":
                    return context.deserialize(av, DiaxResponse.LowBatteryWarning.class);
                case "LOW_BEAM_OUTPUT_STATUS":
                    return context.deserialize(av, DiaxResponse.LowBeamOutputStatus.class);
                // MBL_FAILURE_CONDITION and MLB_FAILURE_CONDITION (below) are different keys with
                // different target classes.
                case "MBL_FAILURE_CONDITION":
                    return context.deserialize(av, DiaxResponse.MblFailureCondition.class);
                case "MBL_FAILURE_DISPLAY":
                    return context.deserialize(av, DiaxResponse.MblFailureDisplay.class);
                case "MIL_LAMP":
                    return context.deserialize(av, DiaxResponse.MilLamp.class);
                case "MLB_FAILURE_CONDITION":
                    return context.deserialize(av, DiaxResponse.MlbFailureCondition.class);
                case "MLB_FAILURE_DISPLAY":
                    return context.deserialize(av, DiaxResponse.MlbFailureDisplay.class);
                case "MSR_MALFUNCTION":
                    return context.deserialize(av, DiaxResponse.MsrMalfunction.class);
                case "NEUTRAL_SWITCH_FAULT_DISPLAY":
                    return context.deserialize(av, DiaxResponse.NeutralSwitchFaultDisplay.class);
                case "OIL_DRAINING_RANGE":
                    return context.deserialize(av, DiaxResponse.OilDrainingRange.class);
                case "OIL_DRAIN_ALERT_DISPLAY":
                    return context.deserialize(av, DiaxResponse.OilDrainAlertDisplay.class);
                case "OIL_PRESSURE_SWITCH":
                    return context.deserialize(av, DiaxResponse.OilPressureSwitch.class);
                case "OIL_PRESSURE_SWITCH_FAULT_DISPLAY":
                    return context.deserialize(av, DiaxResponse.OilPressureSwitchFaultDisplay.class);
                case "OVERHEATING_BATTERY_WARNING":
                    return context.deserialize(av, DiaxResponse.OverheatingBatteryWarning.class);
                // The PARKINGBRAKE_* keys and the PARKING_BRAKE_* keys that follow are kept apart,
                // each with its own class.
                case "PARKINGBRAKE_MALFUNCTION_DISPLAY_MAJOR":
                    return context.deserialize(av, DiaxResponse.ParkingbrakeMalfunctionDisplayMajor.class);
                case "PARKINGBRAKE_MALFUNCTION_DISPLAY_MINOR":
                    return context.deserialize(av, DiaxResponse.ParkingbrakeMalfunctionDisplayMinor.class);
                case "PARKING_BRAKE_MALFUNCTION_MAJOR":
                    return context.deserialize(av, DiaxResponse.ParkingBrakeMalfunctionMajor.class);
                case "PARKING_BRAKE_MALFUNCTION_MINOR":
                    return context.deserialize(av, DiaxResponse.ParkingBrakeMalfunctionMinor.class);
                case "PARTICULATE_FILTER_FAILURE_DISPLAY":
                    return context.deserialize(av, DiaxResponse.ParticulateFilterFailureDisplay.class);
                case "PARTICULATE_FILTER_FAILURE_STATE":
                    return context.deserialize(av, DiaxResponse.ParticulateFilterFailureState.class);
                case "PASSENGER_DOOR_STATE":
                    return context.deserialize(av, DiaxResponse.PassengerDoorState.class);
                case "RCU_FAILURE_WARNING":
                    return context.deserialize(av, DiaxResponse.RcuFailureWarning.class);
                case "REAR_GEAR_ENGAGED":
                    return context.deserialize(av, DiaxResponse.RearGearEngaged.class);
                case "REAR_LEFT_DOOR_OPEN_WARNING":
                    return context.deserialize(av, DiaxResponse.RearLeftDoorOpenWarning.class);
                case "REAR_LEFT_WHEEL_PRESSURE":
                    return context.deserialize(av, DiaxResponse.RearLeftWheelPressure.class);
                case "REAR_LEFT_WHEEL_STATE":
                    return context.deserialize(av, DiaxResponse.RearLeftWheelState.class);
                case "REAR_RIGHT_DOOR_OPEN_WARNING":
                    return context.deserialize(av, DiaxResponse.RearRightDoorOpenWarning.class);
                case "REAR_RIGHT_WHEEL_PRESSURE":
                    return context.deserialize(av, DiaxResponse.RearRightWheelPressure.class);
                case "REAR_RIGHT_WHEEL_STATE":
                    return context.deserialize(av, DiaxResponse.RearRightWheelState.class);
                case "RWS_FAILURE":
                    return context.deserialize(av, DiaxResponse.RwsFailure.class);
                case "RWS_FAILURE_DISPLAY":
                    return context.deserialize(av, DiaxResponse.RwsFailureDisplay.class);
                case "RWS_FAILURE_DISPLAY_L1":
                    return context.deserialize(av, DiaxResponse.RwsFailureDisplayL1.class);
                case "RWS_FAILURE_DISPLAY_L2":
                    return context.deserialize(av, DiaxResponse.RwsFailureDisplayL2.class);
                case "SECONDROW_CENTER_SAFETY_BELT_STATE":
                    return context.deserialize(av, DiaxResponse.SecondrowCenterSafetyBeltState.class);
                case "SECONDROW_LEFT_SAFETY_BELT_STATE":
                    return context.deserialize(av, DiaxResponse.SecondrowLeftSafetyBeltState.class);
                case "SECONDROW_RIGHT_SAFETY_BELT_STATE":
                    return context.deserialize(av, DiaxResponse.SecondrowRightSafetyBeltState.class);
                case "SMARTKEYLESS_INFORMATION_DISPLAY":
                    return context.deserialize(av, DiaxResponse.SmartkeylessInformationDisplay.class);
                case "STEERING_LOCK_BCM_FAILURE":
                    return context.deserialize(av, DiaxResponse.SteeringLockBcmFailure.class);
                case "STEERING_LOCK_FAILURE":
                    return context.deserialize(av, DiaxResponse.SteeringLockFailure.class);
                case "STOP_AUTO_STATE_DISPLAY_REQUEST":
                    return context.deserialize(av, DiaxResponse.StopAutoStateDisplayRequest.class);
                case "STOP_LAMP_FAILURE_DISPLAY":
                    return context.deserialize(av, DiaxResponse.StopLampFailureDisplay.class);
                case "STOP_START_STATE_DISPLAY_REQUEST":
                    return context.deserialize(av, DiaxResponse.StopStartStateDisplayRequest.class);
                case "TRANSVERSAL_ACCELERATION":
                    return context.deserialize(av, DiaxResponse.TransversalAcceleration.class);
                case "TRIP_CONSUMPTION":
                    return context.deserialize(av, DiaxResponse.TripConsumption.class);
                case "TRIP_DISTANCE":
                    return context.deserialize(av, DiaxResponse.TripDistance.class);
                case "TRIP_UNIT_DISTANCE":
                    return context.deserialize(av, DiaxResponse.TripUnitDistance.class);
                case "UPA_FAILURE_DISPLAY_REQUEST":
                    return context.deserialize(av, DiaxResponse.UpaFailureDisplayRequest.class);
                case "VALID_AIRBAG_INFORMATION":
                    return context.deserialize(av, DiaxResponse.ValidAirbagInformation.class);
                case "VAR_POWSTEERING_FAILURE_DISPLAY":
                    return context.deserialize(av, DiaxResponse.VarPowsteeringFailureDisplay.class);
                case "VEHICLE_STATE":
                    return context.deserialize(av, DiaxResponse.VehicleState.class);
                case "WARNING_WATER_TEMP":
                    return context.deserialize(av, DiaxResponse.WarningWaterTemp.class);
                case "WEAK_OIL_PRESSURE_WARNING":
                    return context.deserialize(av, DiaxResponse.WeakOilPressureWarning.class);
                // The lower-case "c_" prefix must match exactly.
                case "c_LOCK_FAILURE":
                    return context.deserialize(av, DiaxResponse.CLockFailure.class);
                // An unknown key with a value is logged with the element's JSON and yields null.
                // deserialize stores that null in the array rather than dropping it or throwing.
                default:
                    Timber.e("Parsing Diax response failed at : %s", av.toString());
                    return null;
            }

        } else {
            // An element without "value" becomes a missing-flagged placeholder of the same class.
            // Unlike the default above, an unknown key here returns null without logging.
            return createMissing(link);
        }
    }
}
