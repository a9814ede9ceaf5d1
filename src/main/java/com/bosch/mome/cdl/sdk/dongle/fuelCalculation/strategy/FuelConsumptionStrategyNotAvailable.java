package com.bosch.mome.cdl.sdk.dongle.fuelCalculation.strategy;

import com.bosch.mome.cdl.sdk.model.workshops.ECTValue;

/**
 * Used when no fuel source can be used. Every method does nothing, so no listener is ever called.
 */
public class FuelConsumptionStrategyNotAvailable implements FuelConsumptionStrategy {

    @Override
    public void setCurrentDistance(int metersCurrentTrip) {
        //ist nicht relevant
    }

    @Override
    public void setStartMileage(long startMileage) {
        //ist nicht relevant
    }

    @Override
    public void setEngineCoolantTemperature(ECTValue temp) {
        //ist nicht relevant
    }

    @Override
    public void onFillUpDetected(double fillUpConsumption) {
        //ist nicht relevant
    }

    @Override
    public void close() {
        //ist nicht relevant
    }
}
