/*
 * Fits a least-squares line of fuel level against position over a bounded history of points. From
 * it the class derives a smoothed starting level, an average slope kept across trips, and refuel
 * detection. addPoint checks each reading against the current line, may clear the history and
 * notify the refuelling listener, trims and merges points, then refits with updateRegression.
 * refineStartingFuel then blends the new intercept into the starting level. Points, slope samples,
 * the highest observed level and the end-of-trip offset are stored as strings in SharedPreferences
 * under keys suffixed with the identifier. The constructor reloads them and shifts stored
 * positions so the new trip starts near zero.
 */
package com.bosch.mome.cdl.sdk.dongle.fuelCalculation;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.dongle.fuelCalculation.strategy.FuelConsumptionStrategy;
import com.bosch.mome.cdl.sdk.model.prefs.StringPreference;
import com.google.gson.Gson;
import com.google.gson.internal.Primitives;

import java.io.StringReader;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Simple linear regression of fuel level over position.
 */
public class FuelRegression {

    /**
     * Minimum position spread between the first and last point before the fit is used for a
     * starting level or for readiness.
     */
    private static double minPositionSpan = 2.0;
    /**
     * Weights for successive intercepts in refineStartingFuel. Index 0 seeds the level, so at most
     * 12 intercepts are blended.
     */
    private static double[] weightSchedule = new double[] { 1.6, 3.2, 4.8, 6.4, 8.0, 9.6, 9.6, 9.6, 9.6, 9.6, 9.6, 9.6 };

    private Gson gson = new Gson();

    private double slopeValue;
    private double interceptValue;
    private Fuel startingFuel = null;
    private int weightIndex = 0;
    private double weightSum = 0;
    /**
     * Number of leading points that came from before the current origin. Trimming lowers it, and a
     * value of -1 blocks refineStartingFuel.
     */
    private int pointsToShift = 0;

    private int stableSlopeCount = 0;
    private int flatSlopeCount = 0;

    private LinkedList<Fuel> fuelHistory;

    private LinkedList<Double> slopeHistory;
    private Double averageSlope = null;

    private Double fuelLevelUpperLimit = null;
    private boolean inAccuracyRange = true;
    private boolean closeToPrevious = false;
    private boolean alternateSlopeSample = false;
    private int mergedCount = 0;

    private FuelConsumptionStrategy.OnRefuellingDetected refuellingListener = null;

    private StringPreference tripPositionDeltaPref;
    private StringPreference refuelHistoryPref;
    private StringPreference slopeHistoryPref;
    private StringPreference fuelLevelUpperLimitPref;

    /**
     * A history point, which Gson stores and restores field by field.
     */
    static class Fuel {
        double level;
        Fuel(double level, double distanceSinceDTCCLR, double distance) {
            this.level = level;
            this.distanceSinceDTCCLR = distanceSinceDTCCLR;
            this.position = distance;
        }

        double distanceSinceDTCCLR;
        double position;
    }

    public FuelRegression(final String identifier, FuelConsumptionStrategy.OnRefuellingDetected refuellingListener,
                          SharedPreferences preferences) {
        this.refuellingListener = refuellingListener;
        Double previousTripDelta = null;

        tripPositionDeltaPref = new StringPreference(preferences, "lastTripPositionDelta".concat(String.valueOf(identifier)));

        try {
            String value = tripPositionDeltaPref.get();
            if (value != null) {
                previousTripDelta = Double.valueOf(value);
            }
        } catch (Exception ex) {
        }

        // Without a stored delta, 0.0413 is used for the shift. With one, the stored value plus
        // 0.0413 is saved for the next trip.
        if (previousTripDelta == null) {
            previousTripDelta = 0.0413;
        } else {
            // the stored delta keeps its value for the shift below
            Double updatedTripDelta = previousTripDelta + 0.0413;
            tripPositionDeltaPref.set(updatedTripDelta.toString());
        }

        refuelHistoryPref = new StringPreference(preferences, "refuelHistory".concat(String.valueOf(identifier)));

        try {
            Fuel[] data;
            String value = refuelHistoryPref.get();
            data = value == null ? null : gson.fromJson(new StringReader(value), Fuel[].class);
            // When nothing is stored, data is null and this throws. Any failure here leaves
            // fuelHistory null, and the fallback below replaces it with an empty list.
            List<Fuel> objs = Arrays.asList(Primitives.wrap(Fuel[].class).cast(data));
            fuelHistory = new LinkedList<>(objs);
            pointsToShift = fuelHistory.size();

            if (pointsToShift > 0) {
                // Moves the last stored point to -previousTripDelta. For example, last position
                // 5.0 and delta 0.0413 give a shift of -5.0413.
                double delta = -(fuelHistory.getLast().position + previousTripDelta);
                for (int i = 0; i < pointsToShift; i++) {
                    fuelHistory.get(i).position += delta;
                }
            }

            updateRegression();
            refineStartingFuel();
            refuelHistoryPref.set(gson.toJson(
                            fuelHistory.toArray(),
                            fuelHistory.toArray().getClass())
            );
            startingFuel = null; // will be reset in refineStartingFuel
        }
        catch (Exception ex) {
        }

        if (fuelHistory == null)
            fuelHistory = new LinkedList<>();

        slopeHistoryPref = new StringPreference(preferences, "slopeHistory".concat(String.valueOf(identifier)));

        try {
            Double[] data;
            String value = slopeHistoryPref.get();
            data = value == null ? null : gson.fromJson(new StringReader(value), Double[].class);
            List<Double> objs = Arrays.asList(Primitives.wrap(Double[].class).cast(data));
            slopeHistory = new LinkedList<>(objs);
        }
        catch (Exception ex) {
            slopeHistory = new LinkedList<>();
        }

        fuelLevelUpperLimitPref = new StringPreference(preferences, "fuelLevelUpperLimit".concat(String.valueOf(identifier)));

        try {
            String value = fuelLevelUpperLimitPref.get();
            if (value != null) {
                fuelLevelUpperLimit = Double.valueOf(value);
            }
        } catch (Exception ex) {
        }

        // A known upper limit starts the instance outside the accuracy range until a reading at
        // least 1 below the limit arrives.
        if (fuelLevelUpperLimit != null) {
            inAccuracyRange = false;
        }

        // weightIndex is at most 1 here, so no slope is stored. averageSlope is just the mean of
        // the loaded samples, or null if there are none.
        recalculateAverageSlope();
    }

    public boolean isInAccuracyRange() {
        return inAccuracyRange;
    }

    public int size() {
        if (fuelHistory == null) {
            return 0;
        }

        return fuelHistory.size();
    }

    /**
     * Fuel level drop over a distance, taken from the average slope; for example, slope -2 over
     * distance 3 gives 6. Returns -1 when no average exists.
     */
    public double estimateFuelLevelDelta(final double distance) {
        if (averageSlope != null) {
            final double deltaLevel = (-averageSlope) * distance;
            return deltaLevel;
        } else {
            return -1;
        }
    }

    public void addPoint(double fuelLevel, double distanceSinceDTCCLRStart, double distanceSinceDTCCLREnd, double distance) {

        // NaN readings are ignored entirely.
        if(!Double.isNaN(fuelLevel)) {
            Fuel lastFuel = fuelHistory != null && fuelHistory.size() > 0 ? fuelHistory.getLast() : null;

            // The restart and refuel checks run only when the last point has a negative position,
            // as the points shifted in from an earlier trip do.
            if (lastFuel != null && lastFuel.position < 0) {
                boolean clearDTCRestart = false;
                boolean predictionError = false;

                // detect DTC CLR restart
                if (distanceSinceDTCCLRStart > 0 && Math.abs(distanceSinceDTCCLRStart - lastFuel.distanceSinceDTCCLR) > 2.0) {
                    clearDTCRestart = true;
                }

                if (!clearDTCRestart) {
                    // detect possible refuel
                    double threshold = 5.0;

                    if (fuelHistory.size() > 32) {
                        threshold = 3.0;
                    } else if (fuelHistory.size() > 16) {
                        threshold = 4.0;
                    }

                    // The tolerance tightens as the history grows and uses the deviation last
                    // computed by any FuelLevelTreshold, with a floor of 0.85. For example, 20
                    // points and deviation 0.5 give 4 * 0.85 = 3.4.
                    double delta = threshold * Math.max(0.85, FuelLevelTreshold.getLastStandardDeviation());
                    // With a single point the last level serves as the prediction, because
                    // calculateFuel returns -1 below two points.
                    double fuelDiff = fuelLevel - (fuelHistory.size() > 1 ? calculateFuel(distance) : lastFuel.level);

                    if (Math.abs(fuelDiff) > delta) {
                        predictionError = true;
                    }

                    // Only a rise beyond the tolerance is reported as refuelling, but a drop
                    // beyond it still resets the history.
                    if (predictionError && fuelDiff > 0) {
                        refuellingListener.call(fuelDiff);
                    }
                }

                if (clearDTCRestart || predictionError) {
                    // reset everything
                    fuelHistory.clear();
                    startingFuel = null;
                    pointsToShift = 0;
                    stableSlopeCount = 0;
                    flatSlopeCount = 0;
                    weightIndex = 0;
                    weightSum = 0;
                    mergedCount = 0;
                    closeToPrevious = false;
                    lastFuel = null;
                }
            }

            int maxSizeOfHistory = 48;

            if (fuelLevelUpperLimit != null) {
                // Readings within 1 of the limit count as out of range; for example, limit 80 and
                // reading 79.5 give false.
                inAccuracyRange = fuelLevel <= (fuelLevelUpperLimit - 1);

                if (!inAccuracyRange) {
                    // update fuel level upper limit
                    if (fuelLevel > fuelLevelUpperLimit) {
                        fuelLevelUpperLimit = fuelLevel;
                        fuelLevelUpperLimitPref.set(fuelLevelUpperLimit.toString());
                    }

                    // While out of range, the history shrinks by one point per call down to 16,
                    // and the starting level restarts.
                    maxSizeOfHistory = Math.max(fuelHistory.size() - 1, 16);
                    stableSlopeCount = 0;
                    startingFuel = null;
                    weightIndex = 0;
                    weightSum = 0;
                }
            }

            // Detect not accurate slope
            if (slope() >= -0.25 || Double.isNaN(slope())) {
                stableSlopeCount++;

                if (stableSlopeCount >= 3) {
                    // An exactly flat fit keeps only 8 points. After three flat rounds with the
                    // last point beyond position 0.8, that point's level becomes the upper limit
                    // if it is higher than the current one.
                    if (slope() == 0) {
                        maxSizeOfHistory = 8;
                        flatSlopeCount++;

                        if (flatSlopeCount >= 3 && lastFuel != null && lastFuel.position > 0.8) {

                            // new Fuel Upper limit measured !
                            Double fuelLevelUpperLimitMeasured = lastFuel.level;

                            if (fuelLevelUpperLimit == null || fuelLevelUpperLimitMeasured > fuelLevelUpperLimit) {
                                fuelLevelUpperLimit = fuelLevelUpperLimitMeasured;
                                fuelLevelUpperLimitPref.set(fuelLevelUpperLimit.toString());
                            }
                        }
                    } else {
                        maxSizeOfHistory = Math.max(fuelHistory.size() - 1, 12);
                    }

                    stableSlopeCount = 0;
                    startingFuel = null;
                    weightIndex = 0;
                    weightSum = 0;
                }
            } else {
                stableSlopeCount = 0;
                flatSlopeCount = 0;
            }

            // merge points while the car barely moves
            if (lastFuel != null) {
                double positionDelta = distance - lastFuel.position;

                // The previous call set closeToPrevious. The last point is then replaced by a
                // running mean: the first merge averages the two points equally, and the second
                // weights the earlier mean by 2.
                if (closeToPrevious) {
                    fuelHistory.removeLast();
                    this.mergedCount++;

                    distance = (this.mergedCount * lastFuel.position + distance) / (this.mergedCount + 1);
                    fuelLevel = (this.mergedCount * lastFuel.level + fuelLevel) / (mergedCount + 1);

                    if (fuelHistory.size() > 0) {
                        positionDelta = distance - fuelHistory.getLast().position;
                    }
                }

                // A position gap under 0.063 marks this point to be merged with the next reading.
                closeToPrevious = positionDelta < 0.063;

                if (!closeToPrevious) {
                    mergedCount = 0;
                }
            }

            while (fuelHistory.size() >= maxSizeOfHistory) {
                fuelHistory.removeFirst();

                // pointsToShift can drop to -1 only when a 48-point history is trimmed while a
                // starting level exists, and that stops further refinement.
                int expectedPointToShift = (maxSizeOfHistory < 48 || startingFuel == null) ? 0 : -1;

                if (pointsToShift > expectedPointToShift) {
                    pointsToShift--;
                }
            }

            fuelHistory.add(new Fuel(fuelLevel, distanceSinceDTCCLREnd, distance));

            try {
                refuelHistoryPref.set(gson.toJson(
                                fuelHistory.toArray(),
                                fuelHistory.toArray().getClass())
                );
            } catch (Exception ex) {
            }

            updateRegression();
            refineStartingFuel();
        }
    }

    /**
     * Two-pass least squares: the slope is the sum of centred cross products divided by the sum of
     * squared centred positions. With fewer than two distinct positions both sums are 0 and the
     * slope is NaN.
     */
    private void updateRegression() {
        int n = fuelHistory.size();
        double sumx = 0.0d;
        double sumy = 0.0d;

        for (int i = 0; i < n; i++) {
            Fuel item = fuelHistory.get(i);
            sumx += item.position;
            sumy += item.level;
        }

        double xBar = sumx / n;
        double yBar = sumy / n;

        // second pass: compute summary statistics
        double xxBar = 0.0d;
        double xyBar = 0.0d;

        for (int i = 0; i < n; i++) {
            Fuel item = fuelHistory.get(i);
            xxBar += (item.position - xBar) * (item.position - xBar);
            xyBar += (item.position - xBar) * (item.level - yBar);
        }
        slopeValue = xyBar / xxBar;
        interceptValue = yBar - slopeValue * xBar;
    }

    private void refineStartingFuel() {
        // blend the intercept into the starting level with growing weights
        if (pointsToShift >= 0
                && inAccuracyRange
                && slope() < -0.5 && slope() > -4.0
                && Math.abs(fuelHistory.getFirst().position - fuelHistory.getLast().position) > minPositionSpan
                && weightIndex < weightSchedule.length) {
            if (startingFuel == null || Double.isNaN(startingFuel.level) || Double.isInfinite(startingFuel.level)) {
                startingFuel = new Fuel(intercept(), 0, 0);
                weightSum = weightSchedule[0];
                weightIndex = 1;
            } else {
                double last = weightSum;
                double v = weightSchedule[weightIndex];
                weightIndex++;
                weightSum += v;
                // Weighted running mean. For example, level 40 with weight 1.6 and intercept 43
                // with weight 3.2 give (64 + 137.6) / 4.8 = 42.
                startingFuel.level = (startingFuel.level * last + intercept() * v) / weightSum;
            }
        }
    }

    public void recalculateAverageSlope() {
        averageSlope = null;
        // Slopes are stored only after more than four blends and with more than 32 points.
        boolean canStore = weightIndex > 4 && fuelHistory.size() > 32;

        if (canStore) {
            // Every second storing call replaces the previous sample instead of appending. The
            // list therefore grows by one per two calls, ends with the latest slope and is capped
            // at 96 entries.
            if (alternateSlopeSample) {
                slopeHistory.removeLast();
            }

            alternateSlopeSample = !alternateSlopeSample;

            while (slopeHistory.size() >= 96) {
                slopeHistory.removeFirst();
            }

            slopeHistory.add(slope());

            slopeHistoryPref.set(gson.toJson(
                            slopeHistory.toArray(),
                            slopeHistory.toArray().getClass()));
        }

        if (slopeHistory != null &&
            slopeHistory.size() > 0) {

            // averageSlope was reset above, so the mean of all stored slopes is recomputed here,
            // and it stays null only when no slopes are stored.
            if (averageSlope == null || canStore) {
                double sum = 0;
                int len = slopeHistory.size();

                for (int i = 0; i < len; i++) {
                    sum += slopeHistory.get(i);
                }

                averageSlope = sum / len;
            }
        }
    }

    /**
     * return y intercept of linear regression line
     * 
     * @return y intercept of linear regression line
     */
    public double intercept() {
        return interceptValue;
    }

    /**
     * return slope of linear regression line
     * 
     * @return slope of linear regression line
     */
    public double slope() {
        return slopeValue;
    }

    /**
     * return string representation of linear regression line
     * 
     * @return string representation of linear regression line
     */
    @Override
    public String toString() {
        return String.format("y = %.2fx + %.2f", slope(), intercept());
    }

    public double calculateFuel() {
        // Requires a non-empty history.
        return calculateFuel(fuelHistory.getLast().position);
    }

    public double calculateFuel(double distance) {
        if (fuelHistory == null || fuelHistory.size() <= 1) {
            // Below two points there is no usable fit, so -1 is returned.
            return -1;
        }
        double x = slope() * distance + intercept();
        return x;
    }

    public void reset() {
        // Clears only the points; counters, weights and the starting level are kept.
        fuelHistory.clear();
    }

    /**
     * return aligned starting point (essential for starting fuel sensor value)
     * 
     * @return estimated fuel level delta, 0.0 and the last position the history was shifted by
     */
    public Double[] resetStartingPoint() {
        Double[] result = new Double[] { 0.0, 0.0, 0.0 };
        startingFuel = null;
        weightIndex = 0;
        weightSum = 0;

        pointsToShift = fuelHistory.size();

        if (pointsToShift > 0) {
            // Shifts every point so the last one sits at 0. averageSlope is unboxed below, so it
            // must be set whenever the history is non-empty.
            double delta = fuelHistory.getLast().position;

            for (int i = 0; i < pointsToShift; i++) {
                fuelHistory.get(i).position -= delta;
            }

            result[0] = -averageSlope * delta;
            result[1] = 0.0;
            result[2] = delta;

            refuelHistoryPref.set(gson.toJson(
                            fuelHistory.toArray(),
                            fuelHistory.toArray().getClass())
            );
        }

        return result;
    }

    public void clearCache() {
        // Deletes only the stored history; the slope samples, upper limit and trip delta remain.
        refuelHistoryPref.delete();
    }

    /**
     * Refuelling handler
     * 
     * @param fuel
     *            - detected refuelling level value
     */
    public void onFillUpDetected(final double fuel) {
    }

    public boolean isReady() {
        // Requires at least three points, a starting level, the accuracy range, a slope between -4
        // and -0.25, and a span over minPositionSpan.
        return fuelHistory != null
                && fuelHistory.size() > 2
                && startingFuel != null
                && inAccuracyRange
                && slope() < -0.25 && slope() > -4.0
                && Math.abs(fuelHistory.getFirst().position - fuelHistory.getLast().position) > minPositionSpan;
    }

    /**
     * Is ready to estimate definite fuel delta
     * @return true when an average slope is available
     */
    public boolean isReadyToEstimateFuelDelta() {
        return averageSlope != null;
    }

    /**
     * @return aligned starting fuel level
     */
    public double getStartingLevel() {
        // startingFuel is null until refineStartingFuel has set it, so check isReady first.
        return startingFuel.level;
    }

    /**
     * @return last remembered position
     */
    public double getLastPosition() {
        return fuelHistory.getLast().position;
    }

    public void setEndTripPosition(double distance) {
        if (fuelHistory != null && fuelHistory.size() > 0) {
            // Offset from the last point to the trip's end. The next constructor shifts the
            // history by it and saves it plus 0.0413.
            Double delta = distance - fuelHistory.getLast().position;
            tripPositionDeltaPref.set(delta.toString());
        }
    }
}
