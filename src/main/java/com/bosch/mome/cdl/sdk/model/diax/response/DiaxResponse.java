/*
 * Collects the concrete response types handed to tool code as nested final classes of a holder
 * that cannot be instantiated. Most are empty subclasses that only give a name to a CAN signal
 * read as Integer or Double, or to a plain, boolean, unit-bearing, ECU, AVS or DTC response. The
 * overriding classes add range checks to isValid. When DongleManager reports demo mode, several of
 * them return readings from DongleManager's static fields in place of the parsed value, and
 * FuelLevel also changes that shared state on each read. Their isValid methods check isMissing
 * before calling getValue, because the non-demo getValue dereferences the value field.
 */
package com.bosch.mome.cdl.sdk.model.diax.response;

import com.bosch.mome.cdl.sdk.dongle.DongleManager;

/**
 * <h1>Diax Response hierarchy as it will be presented to tool developer</h1>
 */
@SuppressWarnings("unused")
public final class DiaxResponse {
    /**
     * Private, so the class serves only as a namespace for the nested types.
     */
    private DiaxResponse() {
    }


    //<editor-fold desc="CAN signal values">
    public static final class CLockFailure extends CanSignalInt {
    }

    /**
     * Signals that extend CanSignalInt are read as Integer. Each class here adds no members and
     * only fixes the signal's name and value type.
     */
    public static final class WeakOilPressureWarning extends CanSignalInt {
    }

    public static final class WarningWaterTemp extends CanSignalInt {
    }

    public static final class VehicleState extends CanSignalInt {
    }

    public static final class VarPowsteeringFailureDisplay extends CanSignalInt {
    }

    public static final class ValidAirbagInformation extends CanSignalInt {
    }

    public static final class UpaFailureDisplayRequest extends CanSignalInt {
    }

    /**
     * CanSignalDouble subclasses such as this one are read as Double and also carry a Unit through
     * getUnit.
     */
    public static final class TripDistance extends CanSignalDouble {
    }

    public static final class TripConsumption extends CanSignalDouble {
    }

    public static final class TripUnitDistance extends CanSignalInt {
    }

    public static final class TransversalAcceleration extends CanSignalDouble {
    }

    public static final class StopStartStateDisplayRequest extends CanSignalInt {
    }

    public static final class StopLampFailureDisplay extends CanSignalInt {
    }

    public static final class StopAutoStateDisplayRequest extends CanSignalInt {
    }

    public static final class SteeringLockFailure extends CanSignalInt {
    }

    public static final class SteeringLockBcmFailure extends CanSignalInt {
    }

    public static final class SmartkeylessInformationDisplay extends CanSignalInt {
    }

    public static final class SecondrowRightSafetyBeltState extends CanSignalInt {
    }

    public static final class SecondrowLeftSafetyBeltState extends CanSignalInt {
    }

    public static final class SecondrowCenterSafetyBeltState extends CanSignalInt {
    }

    public static final class RwsFailureDisplayL2 extends CanSignalInt {
    }

    public static final class RwsFailureDisplayL1 extends CanSignalInt {
    }

    public static final class RwsFailureDisplay extends CanSignalInt {
    }

    public static final class RwsFailure extends CanSignalInt {
    }

    public static final class RearRightWheelState extends CanSignalInt {
    }

    public static final class RearRightWheelPressure extends CanSignalDouble {
    }

    public static final class RearRightDoorOpenWarning extends CanSignalInt {
    }

    public static final class RearLeftWheelState extends CanSignalInt {
    }

    public static final class RearLeftWheelPressure extends CanSignalDouble {
    }

    public static final class RearLeftDoorOpenWarning extends CanSignalInt {
    }

    public static final class RearGearEngaged extends CanSignalInt {
    }

    public static final class RcuFailureWarning extends CanSignalInt {
    }

    public static final class PassengerDoorState extends CanSignalInt {
    }

    public static final class ParticulateFilterFailureState extends CanSignalInt {
    }

    public static final class ParticulateFilterFailureDisplay extends CanSignalInt {
    }

    public static final class ParkingBrakeMalfunctionMinor extends CanSignalInt {
    }

    public static final class ParkingBrakeMalfunctionMajor extends CanSignalInt {
    }

    public static final class ParkingbrakeMalfunctionDisplayMinor extends CanSignalInt {
    }

    public static final class ParkingbrakeMalfunctionDisplayMajor extends CanSignalInt {
    }

    public static final class OverheatingBatteryWarning extends CanSignalInt {
    }

    public static final class OilPressureSwitchFaultDisplay extends CanSignalInt {
    }

    public static final class OilPressureSwitch extends CanSignalInt {
    }

    public static final class OilDrainAlertDisplay extends CanSignalInt {
    }

    public static final class OilDrainingRange extends CanSignalDouble {
    }

    public static final class NeutralSwitchFaultDisplay extends CanSignalInt {
    }

    public static final class MsrMalfunction extends CanSignalInt {
    }

    public static final class MlbFailureDisplay extends CanSignalInt {
    }

    public static final class MlbFailureCondition extends CanSignalInt {
    }

    public static final class MilLamp extends CanSignalInt {
    }


    public static final class MblFailureDisplay extends CanSignalInt {
    }

    public static final class MblFailureCondition extends CanSignalInt {
    }

    public static final class LowBeamOutputStatus extends CanSignalInt {
    }

    public static final class LowBatteryWarning extends CanSignalInt {
    }


    public static final class LowBatteryVoltageDisplay extends CanSignalInt {
    }

    public static final class LostFrameMmiUsm extends CanSignalInt {
    }

    public static final class LostFrameMmiEcm extends CanSignalInt {
    }

    public static final class LostFrameMmiBcm extends CanSignalInt {
    }

    public static final class LongitudinalAcceleration extends CanSignalDouble {
    }

    public static final class LdwFailureTypeDisplay extends CanSignalInt {
    }

    public static final class KeylessCardReaderFailureDisplay extends CanSignalInt {
    }

    public static final class HsaFailureDisplayRequest extends CanSignalInt {
    }

    public static final class HepsWarning extends CanSignalInt {
    }

    public static final class GlobalVehicleWarningState extends CanSignalInt {
    }

    public static final class GearboxFailure extends CanSignalInt {
    }

    public static final class GlashatchOpenWarning extends CanSignalInt {
    }

    public static final class FuelLow extends CanSignalInt {
    }

    public static final class FrontRightWheelState extends CanSignalInt {
    }

    public static final class FrontRightWheelPressure extends CanSignalDouble {
    }

    public static final class FrontRightDoorOpenWarning extends CanSignalInt {
    }

    public static final class FrontPassengerSafetyBeltReminder extends CanSignalInt {
    }

    public static final class FrontLeftWheelState extends CanSignalInt {
    }

    public static final class FrontLeftWheelPressure extends CanSignalDouble {
    }

    public static final class FrontLeftDoorOpenWarning extends CanSignalInt {
    }

    public static final class FixedMaintenanceRange extends CanSignalDouble {
    }

    public static final class ExternalTemp extends CanSignalInt {
    }

    public static final class EspStateLamp extends CanSignalInt {
    }

    public static final class EspInDefaultDisplayRequest extends CanSignalInt {
    }

    public static final class EpsWarning extends CanSignalInt {
    }

    public static final class EpsSteeringFailure extends CanSignalInt {
    }

    public static final class EngineStopRequestOrigine extends CanSignalInt {
    }

    public static final class EngineOilPressureOk extends CanSignalInt {
    }

    public static final class EngineOilLevelOk extends CanSignalInt {
    }


    public static final class EngineControlFailureLevel2 extends CanSignalInt {
    }

    public static final class EngineControlFailureLevel1 extends CanSignalInt {
    }

    public static final class EmergencyEngineStop extends CanSignalInt {
    }

    public static final class EmergencyBrakingFailure extends CanSignalInt {
    }

    public static final class EbvStatusDisplay extends CanSignalInt {
    }


    public static final class DriverSafetyBeltReminder extends CanSignalInt {
    }

    public static final class DriverDoorState extends CanSignalInt {
    }

    public static final class DisplayedOilLevel extends CanSignalInt {
    }

    public static final class DieselFilterWaterDetection extends CanSignalInt {
    }

    public static final class CrashDetected extends CanSignalInt {
    }

    public static final class CruiseControlStatusDisplay extends CanSignalInt {
    }

    public static final class ComputedOilDrainingRange extends CanSignalDouble {
    }

    public static final class ClutchSwitchFaultDisplay extends CanSignalInt {
    }

    public static final class ClutchProtectionModeWarning extends CanSignalInt {
    }

    public static final class ClutchOverheatingWarning extends CanSignalInt {
    }

    public static final class ChildProofLockFailure extends CanSignalInt {
    }

    public static final class BootOpenWarning extends CanSignalInt {
    }

    public static final class BduSafetylineFailure extends CanSignalInt {
    }

    public static final class BduCommandlineFailure extends CanSignalInt {
    }

    public static final class BadgeBatteryLow extends CanSignalInt {
    }

    public static final class AycMalfunction extends CanSignalInt {
    }

    public static final class AutomaticGearboxMinorFailure extends CanSignalInt {
    }

    public static final class AutomaticGearboxHightempFailure extends CanSignalInt {
    }

    public static final class AutomaticGearboxFailure extends CanSignalInt {
    }

    public static final class AtcvtRangeIndication extends CanSignalInt {
    }

    public static final class AsrMalfunction extends CanSignalInt {
    }

    public static final class AlsMalfunction extends CanSignalInt {
    }

    public static final class AlertBrakingFailure extends CanSignalInt {
    }

    public static final class AirbagMalfunction extends CanSignalInt {
    }

    public static final class AirbagCrashOrder extends CanSignalInt {
    }

    public static final class AirbagCrashDetected extends CanSignalInt {
    }

    public static final class AbsNotPresent extends CanSignalInt {
    }

    public static final class AbsMalfunction extends CanSignalInt {
    }


    //</editor-fold>

    //<editor-fold desc="Enum DiaxResponseBase values">
    public static final class ECUS extends DiaxResponseEcus {
    }

    /**
     * ECUS and AVS reuse the array and list holders. AVS also offers map views keyed by item name,
     * and a later duplicate name overwrites an earlier one.
     */
    public static final class AVS extends DiaxResponseAvs {
    }

    //</editor-fold>

    //<editor-fold desc="Simple values">


    public static final class VCI extends DiaxResponseVCI {
    }

    /**
     * Vehicle speed. In demo mode its value comes from DongleManager.MOCKED_VEHICLE_SPEED;
     * otherwise the inherited getValue reports negative readings as zero.
     */
    public static final class VehicleSpeed extends DiaxResponseWithValue {
        @Override
        public final double getValue() {
            if (DongleManager.isDemoMode()) {
                return DongleManager.MOCKED_VEHICLE_SPEED;
            } else {
                return super.getValue();
            }
        }

        @Override
        public final boolean isValid() {
            // isMissing is not overridden, so even in demo mode a null or missing parsed value
            // makes this invalid. A reading of 254.9 passes the range check, while 255 or above
            // fails. Checking isMissing first keeps getValue from dereferencing a null value.
            if (isMissing() || getValue() >= 255) {
                return false;
            }
            return super.isValid();
        }

    }

    /**
     * Engine speed. In demo mode both getValue and isMissing are driven by
     * DongleManager.MOCKED_ENGINE_SPEED.
     */
    public static final class RPM extends DiaxResponseWithValue {

        @Override
        public final boolean isMissing() {
            // In demo mode, a mocked speed below 300 is reported as missing. For example, 250
            // gives missing and therefore invalid, while 800 falls through to the checks on the
            // parsed value.
            if (DongleManager.isDemoMode() && DongleManager.MOCKED_ENGINE_SPEED < 300)
                return true;
            // The null test avoids dereferencing value here. A null value is still reported
            // missing by super.isMissing, even in demo mode.
            if (value != null && value.isMissing())
                return true;
            return super.isMissing();
        }

        @Override
        public final double getValue() {
            if (DongleManager.isDemoMode()) {
                return DongleManager.MOCKED_ENGINE_SPEED;
            } else {
                return super.getValue();
            }
        }

        @Override
        public final boolean isValid() {
            // Readings of 16383 or more are invalid. super.isValid then repeats the missing check
            // and applies the base validity flag.
            if (isMissing() || getValue() >= 16383) {
                return false;
            }
            return super.isValid();
        }
    }


    /**
     * Boolean responses. getValue returns the BooleanValue status and needs a non-null value.
     */
    public static final class OilWarningLamp extends DiaxResponseWithBooleanValue {
    }

    public static final class OilLevel extends DiaxResponseWithBooleanValue {
    }

    /**
     * A unit-bearing value, returned after the unit's SI conversion, with negative readings
     * reported as 0.
     */
    public static final class DistanceSinceDTCCLR extends DiaxResponseWithValueAndUnit {
    }

    /**
     * Multiplies the unit-converted reading by 1000, so 12.5 becomes 12500. A negative raw value
     * is first clamped to 0, so the result stays 0.
     */
    public static final class NextServiceIntervalDistance extends DiaxResponseWithValueAndUnit {

        @Override
        public final double getValue() {
            double value = super.getValue();
            return value * 1000;
        }
    }

    /**
     * A plain value without a unit. Negative readings are reported as 0 and no range check is
     * added.
     */
    public static final class NextServiceIntervalDays extends DiaxResponseWithValue {
    }

    /**
     * Outside demo mode, it scales the converted reading by 1000, the same way
     * NextServiceIntervalDistance does.
     */
    public static final class Mileage extends DiaxResponseWithValueAndUnit {
        @Override
        public final double getValue() {
            if (DongleManager.isDemoMode()) {
                // Demo mileage is derived from the clock rather than the parsed value. For
                // example, 7,200,000 ms gives 2000, and the modulo wraps it back to 0 past
                // 500000000. It is returned without the 1000 factor.
                long value = (System.currentTimeMillis() / 3600L) % 500000000L;
                return value;
            }
            double value = super.getValue();
            return value * 1000;
        }
    }

    public static final class FuelLevelPercent extends DiaxResponseWithValue {

        @Override
        public final boolean isValid() {
            // NaN is rejected before the range check, because comparisons with NaN are always
            // false and would let it through.
            if (isMissing() || Double.isNaN(getValue())) return false;
            // The valid range is above 0, up to and including 100. Since getValue turns negative
            // readings into 0, any negative input ends up invalid here; for example, -5 becomes 0
            // and fails.
            if (getValue() <= 0 || getValue() > 100) {
                return false;
            }
            return super.isValid();
        }
    }

    public static final class FuelLevel extends DiaxResponseWithValueAndUnit {

        @Override
        public final boolean isValid() {
            if (isMissing() || Double.isNaN(getValue())) return false;
            // Here both ends are exclusive, so only values strictly between 0 and 127 pass.
            // Outside demo mode, the check applies to the unit-converted result of getValue.
            if (getValue() <= 0 || getValue() >= 127) {
                return false;
            }

            return super.isValid();
        }

        @Override
        public final double getValue() {
            if (DongleManager.isDemoMode()) {
                // Each call lowers the shared static mock level by 0.02 and resets it to 23 once
                // it drops below 4; for example, 4.01 becomes 3.99 and then 23. Because isValid
                // calls getValue up to three times, a validity check also lowers the level.
                DongleManager.MOCKED_FUEL_LEVEL-=0.02;
                if (DongleManager.MOCKED_FUEL_LEVEL < 4)
                    DongleManager.MOCKED_FUEL_LEVEL = 23;
                return DongleManager.MOCKED_FUEL_LEVEL;
            } else {
                return super.getValue();
            }
        }
    }

    public static final class EngineCoolantTemp extends DiaxResponseWithValueAndUnit {

        @Override
        public final boolean isValid() {
            // Only missing and NaN are rejected here, with no range limit. Negative readings still
            // arrive as 0 from getValue.
            if (isMissing() || Double.isNaN(getValue())) return false;
            return super.isValid();
        }
    }

    public static final class FuelConsumption extends DiaxResponseWithValue {
    }

    /**
     * Exposes the stored DtcDiax array through getDtcs. Missing and validity come only from the
     * base flags.
     */
    public static final class DTC extends DiaxResponseDTC {
    }

    public static final class Battery extends DiaxResponseWithValueAndUnit {

    }

    /**
     * Wrapper around VIN string
     */
    public static final class VIN extends DiaxResponseBase {
    String vin;

    VIN() {}

    /**
     * Returns the stored string as it is. Missing and validity come only from the base flags,
     * since VIN does not override isMissing or isValid.
     */
    public final String getVin() {return vin;}
    }
    //</editor-fold>
}
