/*
 * Contract for fuel-consumption calculators: callers feed in trip distance, start mileage, coolant
 * temperature and detected fill-ups, results come back through the three nested callback
 * interfaces, and close releases the calculator's resources.
 */
package com.bosch.mome.cdl.sdk.dongle.fuelCalculation.strategy;

import com.bosch.mome.cdl.sdk.model.workshops.ECTValue;

import java.io.Closeable;

public interface FuelConsumptionStrategy extends Closeable {

    void setCurrentDistance(int metersCurrentTrip);

    void setStartMileage(long startMileage);

    void setEngineCoolantTemperature(ECTValue temp);

    void onFillUpDetected(double fillUpConsumption);

    interface OnCalculationCompleted
    {
        void call(Double value);
    }

    interface OnRefuellingDetected
    {
        void call(Double valuePerMeter);
    }

    interface OnFuelLevelChanged
    {
        void call(Double value);
    }
}
