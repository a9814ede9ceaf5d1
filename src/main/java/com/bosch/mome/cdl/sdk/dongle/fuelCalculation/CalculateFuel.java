/*
 * Estimates a vehicle's fuel consumption per 100 km during a trip from fuel-level readings and
 * distance values given in meters. collectData takes each positive fuel reading. On every third
 * reading it adds the current distance to a FuelPosition. On every sixth reading, once nine
 * positions exist, it adds an averaged point to a FuelRegression and trims the buffers. A state
 * counter decides whether consumption comes from the regression's starting level, from the
 * regression, or from a weighted blend of both while switching between them. A subscription on the
 * DiaxReader response stream records distance values that bound each regression point, and close
 * emits a final estimate and releases the subscription, regression and position.
 */
package com.bosch.mome.cdl.sdk.dongle.fuelCalculation;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.dongle.diaxreader.DiaxReader;
import com.bosch.mome.cdl.sdk.dongle.fuelCalculation.strategy.FuelConsumptionStrategy;
import com.bosch.mome.cdl.sdk.model.diax.response.DiaxResponse;
import com.bosch.mome.cdl.sdk.model.workshops.ECTValue;
import com.bosch.mome.cdl.sdk.tools.rx.DiaxStreamObserver;

import java.io.Closeable;
import java.util.LinkedList;

import rx.Subscription;

public class CalculateFuel implements Closeable {

    @SuppressWarnings("unused")
    public static final int SAMPLE_FUEL_SIZE = 24;

    /**
     * Only distance responses whose address matches this value, compared case-insensitively, are
     * recorded.
     */
    private static String distanceAddress = "$7e8";

    private double startMileage;

    /**
     * Latest valid distance from the response stream; null until the first one arrives.
     */
    private Double lastDistanceValue;

    private boolean regressionInProgress = false;

    /**
     * Positive fuel readings in arrival order; after each regression point they are trimmed to the
     * last 18, a multiple of 6, so the every-third and every-sixth cadence in collectData
     * continues across trims.
     */
    private LinkedList<Double> fuelLevels;
    /**
     * Holds distance values from the response stream, not fuel levels: the first value to arrive,
     * then one per sixth fuel reading. Its first and last entries bound each regression point, and
     * after each point its oldest entry is dropped if it has four or more.
     */
    private LinkedList<Double> fuelLevelAverages;

    private FuelRegression regression;
    private FuelPosition position;

    private double totalConsumption = 0;

    /**
     * Last non-null result of updateConsumption, returned again when the current state produces no
     * new value.
     */
    private Double lastFuelEstimate;

    /**
     * Set when the regression is ready but not in its accuracy range; the next ready pass in state
     * 2 re-baselines before blending starts.
     */
    private boolean startingPointPending = false;

    private static double[] blendWeights = {0.05, 0.10, 0.15, 0.20, 0.25, 0.30, 0.35, 0.40, 0.45,
            0.50, 0.55, 0.60, 0.65, 0.70, 0.75, 0.80, 0.85, 0.90, 0.95};

    private static double[] transitionWeights = {0.10, 0.20, 0.30, 0.40, 0.50, 0.60, 0.70, 0.80, 0.90};

    /**
     * 0 boot or reset, 1 starting level, 2 regression, 3 blending, 4 regression without
     * re-baselining, 5 its blending; collectData moves between these states.
     */
    private int calculationState = 0;

    /**
     * Index into blendWeights in state 3 or transitionWeights in state 5; collectData returns to
     * state 1 as soon as it reaches the table length, so updateConsumption never reads past the
     * end.
     */
    private int stepIndex = 0;

    /**
     * Trip distance; the consumption formulas divide it by 1000, so a value in meters gives a
     * figure per 100 km.
     */
    private int currentDistance;

    private Subscription responseSubscription;

    // Observers for fuel consumption and fuel level changes, they are called when fuel consumption is calculated with new data
    private FuelConsumptionStrategy.OnCalculationCompleted consumptionListener = null;
    private FuelConsumptionStrategy.OnFuelLevelChanged fuelLevelListener = null;

    public CalculateFuel(String vehicleId, double totalConsumption, double totalDistance, SharedPreferences preferences,
                  FuelConsumptionStrategy.OnCalculationCompleted consumptionListener,
                  FuelConsumptionStrategy.OnRefuellingDetected refuellingListener,
                  FuelConsumptionStrategy.OnFuelLevelChanged fuelLevelListener) {
        this.consumptionListener = consumptionListener;
        this.fuelLevelListener = fuelLevelListener;
        this.totalConsumption = totalConsumption;

        fuelLevels = new LinkedList<Double>();
        fuelLevelAverages = new LinkedList<Double>();

        regression = new FuelRegression(vehicleId, refuellingListener, preferences);
        position = new FuelPosition((int) totalDistance, 0.005);

        CalculateFuel self = this;

        // The subscription stays open until close; it only records distances, and the first one
        // also seeds fuelLevelAverages as the start of the regression.
        responseSubscription = DiaxReader.getInstance().getResponseStream()
                .ofType(DiaxResponse.DistanceSinceDTCCLR.class)
                .subscribe(new DiaxStreamObserver<DiaxResponse.DistanceSinceDTCCLR>("CalculateFuel") {
                    @Override
                    public void onNext(DiaxResponse.DistanceSinceDTCCLR dsctcclr) {
                        if (dsctcclr.isValid() && distanceAddress.equalsIgnoreCase(dsctcclr.getAddress())) {
                            Double currentDistance = dsctcclr.getValue();

                            if (self.lastDistanceValue == null) {
                                self.fuelLevelAverages.add(currentDistance);
                            }

                            self.lastDistanceValue = currentDistance;
                        }
                    }
                });

        // A regression that already has enough data starts in state 4, which skips re-baselining.
        if (regression.isReadyToEstimateFuelDelta()) {
            calculationState = 4;
        }
    }

    public void setCurrentDistance(int distance) {
        this.currentDistance = distance;
    }

    public void setStartMileage(double meters) {
        this.startMileage = meters;
    }

    public void setEngineCoolantTemperature(ECTValue ectValue) {
        position.setEngineCoolantTemperature(ectValue);
    }

    /**
     * Feeds one fuel reading; non-positive readings are dropped before they count. For example,
     * with 18 readings and nine positions buffered, readings 21 and 24 each add a position, and
     * reading 24 also adds a regression point, trims back to 18 readings and drops two positions,
     * keeping nine.
     */
    public void collectData(Double fuelLevel) {
        // collect current data
        double currentPosition = -1;

        if (fuelLevel > 0) {
            fuelLevels.add(fuelLevel);
        } else {
            return;
        }
        boolean readyForRegression = false;
        boolean readyToReduce = false;

        // The cadence depends on the buffer size, so readings dropped as non-positive do not
        // advance it.
        if (fuelLevels.size() % 3 == 0) {  // every 3rd fuel reading
            currentPosition = position.addDistance(currentDistance);
        }

        if (fuelLevels.size() % 6 == 0) {  // every 6th fuel reading
            if (lastDistanceValue != null) {
                fuelLevelAverages.add(lastDistanceValue);
            }

            if (position.size() >= 9) {
                readyForRegression = true;
                readyToReduce = true;
            } else {
                readyForRegression = false;
                readyToReduce = false;
            }
        }

        if (readyForRegression) {

            if (!regressionInProgress) {
                Number avgFuelLevel = new FuelLevelTreshold(fuelLevels).calculateAvgFuelLevel();
                regressionInProgress = true;
                // add point to regression
                double averageFuelLevel = avgFuelLevel.doubleValue();
                // A point is added only once a distance reading has arrived, because
                // LinkedList.getFirst() throws on an empty list.
                if (!fuelLevelAverages.isEmpty()) {
                    double startOfRegression = fuelLevelAverages.getFirst();
                    double averagePosition = position.calculateAverage();

                    regression.addPoint(averageFuelLevel, startOfRegression, fuelLevelAverages.getLast(), averagePosition);
                }

                // reduce data to last 18 fuel values if needed
                while (fuelLevels.size() > 18) {
                    fuelLevels.removeFirst();
                }
                if (readyToReduce) {  // reduce data to last position
                    // Keeps at least three distance entries, so getFirst and getLast stay valid
                    // for the next point.
                    if (fuelLevelAverages.size() >= 4) {
                        fuelLevelAverages.removeFirst();
                    }
                    // Two positions are dropped because two were added since the previous point,
                    // one every third reading over six readings.
                    position.removeFirst();
                    position.removeFirst();
                }

                regressionInProgress = false;
            }

            // Advances the state once per regression point. 0 goes to 1. In 2 the code either
            // re-baselines, consuming startingPointPending and staying in 2, or starts blending. 3
            // walks 19 blend steps and 5 walks 9, both ending in 1. 4 goes to 5.
            if (regression.isReady()) {
                switch (calculationState) {
                    case 0:
                        // bootup or reset
                        calculationState = 1;
                        break;
                    case 1:
                        // using starting level
                        break;
                    case 2:
                        // using regression
                        if (startingPointPending) {
                            Double[] startingPoint = regression.resetStartingPoint();
                            // Re-baselining adds element 0 of the reset starting point to the
                            // accumulated consumption and shifts positions by element 2.
                            totalConsumption += startingPoint[0];
                            position.shiftStartingPoint(startingPoint[2]);
                            startingPointPending = false;
                        } else {
                            calculationState = 3;
                            stepIndex = 0;
                        }

                        break;
                    case 3:
                        // interim blending state
                        stepIndex++;
                        if (stepIndex >= blendWeights.length) {
                            calculationState = 1;
                        }
                        break;
                    case 4:
                        // using regression (no re-baselining step)
                        calculationState = 5;
                        stepIndex = 0;
                        break;
                    case 5:
                        // interim blending state (no re-baselining step)
                        stepIndex++;
                        if (stepIndex >= transitionWeights.length) {
                            calculationState = 1;
                        }
                        break;
                }
            }
        }

        if (readyForRegression) {

            regression.recalculateAverageSlope();

            // This switch runs after the one above, so states 0 and 4 are still seen here only
            // when regression.isReady() returned false above; state 2 is then entered once a fuel
            // delta can be estimated.
            switch (calculationState) {
                case 0:
                case 4: // in case we do not need to re-baseline
                    if (regression.isReadyToEstimateFuelDelta()) {
                        calculationState = 2;
                        startingPointPending = !regression.isInAccuracyRange();

                    }
                    break;
                case 2:

                    regression.isReadyToEstimateFuelDelta();

                    break;
                default:
                    break;
            }
        }

        // currentPosition stays -1 except on every third reading, so consumption is computed only
        // then.
        if (currentPosition > -1) {
            Double consumption = updateConsumption(currentPosition, currentDistance);
            // A zero distance gives infinity or NaN, which this range check rejects, as it does
            // null from state 0 when there is no earlier estimate.
            if (consumption != null && consumption > 2.5 && consumption < 30) {
                consumptionListener.call(consumption);
            }
        }

    }

    /**
     * Total fuel is the accumulated consumption plus the regression's fuel delta at this position,
     * scaled per 100 km; for example, 1.0 + 2.0 = 3.0 over a distance of 40000 gives 7.5.
     */
    private Double calculateRegressionConsumption(double currentPosition, int currentDistance) {
        double regressionLevel = regression.estimateFuelLevelDelta(currentPosition);
        Number totalFuel = totalConsumption + regressionLevel;
        double totalDistance = currentDistance / 1000.0;

        Double result = totalFuel.doubleValue() * 100 / totalDistance;

        return result;
    }

    /**
     * Fuel used is the accumulated consumption plus the starting level minus the current
     * calculated level; for example, 1.0 + 40 - 37 = 4.0 over a distance of 50000 gives 8.0.
     */
    private Double calculateStartingLevelConsumption(double calculatedFuel, int currentDistance) {
        double fuelStart = regression.getStartingLevel();
        double totalDistance = currentDistance / 1000.0;
        Number totalFuel = totalConsumption + fuelStart - calculatedFuel;

        Double result = totalFuel.doubleValue() * 100 / totalDistance;

        return result;
    }

    @SuppressWarnings("unused")
    public Double calculateFuelConsumption() {
        double currentPosition = position.calculateCurrent();
        int distance = position.m_Distance.getLast().intValue();
        return updateConsumption(currentPosition, distance);
    }

    /**
     * Picks the formula by calculationState; state 0 has no case, so the previous estimate is
     * kept.
     */
    private Double updateConsumption(double currentPosition, int currentDistance) {
        Double value = lastFuelEstimate;
        Number consumption;

        Double calculatedFuel = regression.calculateFuel(currentPosition);

        switch (calculationState) {
            case 2:
            case 4:  // using regression, either with or without re-baselining step
                consumption = calculateRegressionConsumption(currentPosition, currentDistance);
                value = consumption.doubleValue();
                break;
            case 1:  // using starting level with omission of re-baselining and blending step
                consumption = calculateStartingLevelConsumption(calculatedFuel, currentDistance);
                value = consumption.doubleValue();

                break;
            case 3:  // interim blending step (between using starting level and using regression)
            case 5:  // interim blending step (between using starting level and using regression) with no re-baselining step
                // In state 3, stepIndex 0 gives 5% starting level and 95% regression and stepIndex
                // 18 gives 95% and 5%. State 5 uses transitionWeights, 10% to 90% over 9 steps.
                double[] weights = calculationState == 5 ? transitionWeights : blendWeights;
                // For example, state 5 at stepIndex 2 gives a weight of 0.30: a starting-level
                // value of 8.0 and a regression value of 6.0 give 0.3 × 8.0 + 0.7 × 6.0 = 6.6.
                Number startingWeight = weights[stepIndex];
                Number regressionWeight = 1 - weights[stepIndex];

                Double levelValue = calculateStartingLevelConsumption(calculatedFuel, currentDistance);
                Double regressionValue = calculateRegressionConsumption(currentPosition, currentDistance);

                value = startingWeight.doubleValue() * levelValue
                        + regressionWeight.doubleValue() * regressionValue;

                break;
        }

        // The fuel level listener receives every positive calculated level, whatever the state.
        if (calculatedFuel != null && calculatedFuel > 0) {
            fuelLevelListener.call(calculatedFuel);
        }

        if (value != null) {
            lastFuelEstimate = value;
        }

        return lastFuelEstimate;
    }


    public void onFillUpDetected(double amount) {
    }

    @Override
    public void close() {
        if (position != null && regression != null) {
            double currentPosition = position.calculateIntermediatePosition(currentDistance);
            Double consumption = updateConsumption(currentPosition, currentDistance);
            if (consumptionListener != null && consumption != null && consumption > 0) {
                consumptionListener.call(consumption);
            }
            regression.setEndTripPosition(currentPosition);
            position.close();
            if (responseSubscription != null && !responseSubscription.isUnsubscribed()) {
                responseSubscription.unsubscribe();
                responseSubscription = null;
            }
            consumptionListener = null;
            regression = null;
            position = null;
        }
    }
}
