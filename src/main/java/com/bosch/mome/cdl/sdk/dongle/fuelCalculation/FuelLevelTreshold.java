/*
 * Computes a filtered mean of fuel level samples. It takes the plain mean and the population
 * standard deviation, keeps only the samples within a band around that mean, and averages the
 * samples that remain. The deviation is kept in a static field shared by all instances, so
 * getLastStandardDeviation reports whichever instance ran calculateAvgFuelLevel last.
 */
package com.bosch.mome.cdl.sdk.dongle.fuelCalculation;

import java.util.ArrayList;
import java.util.List;

/**
 * Averages fuel level values, leaving out values that lie outside a threshold
 * derived from their standard deviation.
 */
public class FuelLevelTreshold {

    public static final double MIN_THRESHOLD = 1.75;

    protected static double standardDeviation;

    private List<Double> values;

    public static double getLastStandardDeviation() {
        return standardDeviation;
    }

    public FuelLevelTreshold(List<Double> values) {
        this.values = values;
    }

    public double calculateAvgFuelLevel() {
        final double avg = average(values);

        double squareSum = 0.0;
        for (double value : values) {
            squareSum = squareSum + ((avg-value) * (avg-value));
        }
        // Population deviation, dividing by n. An empty list gives NaN here and in both averages.
        standardDeviation = Math.sqrt(squareSum / values.size());

        // The half-width is at least 1.75. For example, mean 50 and deviation 2 give a half-width
        // of 3.0 and keep the values from 47 to 53.
        final double thresholdDeviation = Math.max(MIN_THRESHOLD, getLastStandardDeviation() * 1.5);
        final double upperTreshold = avg + thresholdDeviation;
        final double lowerTreshold = avg - thresholdDeviation;

        final List<Double> filteredValues = new ArrayList<>(values.size());

        for (double value : values) {
            if (value <= upperTreshold && value >= lowerTreshold) {
                filteredValues.add(value);
            }
        }

        return average(filteredValues);
    }

    private static double average(final List<Double> list) {
        double total = 0.0;
        for (double item : list) {
            total += item;
        }
        return total / list.size();
    }
}
