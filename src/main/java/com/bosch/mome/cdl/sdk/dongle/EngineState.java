/*
 * Holds a single flag that says whether the engine is running. The no-argument constructor leaves
 * it false, which is the state EngineManager starts from.
 */
package com.bosch.mome.cdl.sdk.dongle;

public class EngineState {

    private boolean engineOn = false;

    public EngineState(boolean engineOn) {
        this.engineOn = engineOn;
    }

    public EngineState() {
    }

    public boolean isEngineOn() {
        return engineOn;
    }

    public void setEngineOn(boolean engineOn) {
        this.engineOn = engineOn;
    }

    @Override
    public String toString() {
        return "EngineState is " + engineOn;
    }
}
