/*
 * Integrates an estimated fuel position from a sequence of distance readings, keeping parallel
 * lists of distances, per-step intervals and accumulated positions. The constructor builds two
 * shared static lookup tables on first use and subscribes to the RPM response stream. That
 * subscription counts valid samples above 350 RPM against all other samples between steps. Each
 * addDistance call turns the elapsed time, the high-RPM share and the distance gained into an
 * integer interval, looks it up in the tables and appends the new running position.
 * calculateIntermediatePosition previews that result without changing any state. close ends the
 * subscription.
 */
package com.bosch.mome.cdl.sdk.dongle.fuelCalculation;

import com.bosch.mome.cdl.sdk.dongle.diaxreader.DiaxReader;
import com.bosch.mome.cdl.sdk.model.diax.response.DiaxResponse;
import com.bosch.mome.cdl.sdk.model.workshops.ECTValue;
import com.bosch.mome.cdl.sdk.tools.rx.DiaxStreamObserver;

import java.io.Closeable;
import java.util.LinkedList;

import rx.Subscription;

/**
 * Helper class to accumulate position deltas in sequence
 */
public class FuelPosition implements Closeable {
    /**
     * Coolant temperature in Celsius at and above which the temperature factor is 1.
     */
    private static int maxTemperature = 70;

    /**
     * Fuel flow breakpoints, interpolated into a table of 251 entries.
     */
    private static double[] m_Breakpoints = new double[] { 0.58, 0.91, 1.17, 1.34, 1.55, 1.81, 2.09, 2.43, 2.78, 3.21,
            3.75, 4.45, 5.3, 6.31, 7.62, 9.17, 11.1, 13.62, 16.65, 20.41, 25.30 };
    /**
     * Both tables are static, built by the first constructor and then reused by every instance.
     */
    private static double[] m_InterpolatedTable = null;
    private static double[][] m_DeltaMatrix = null;

    private LinkedList<Double> m_Position;
    /**
     * m_Distance and m_Position start with one entry each, but this list gets its first entry only
     * on the first addDistance. It therefore stays one shorter while entries change only through
     * this class.
     */
    private LinkedList<Integer> m_Interval;
    public LinkedList<Integer> m_Distance;
    private int highRpmCount = 0;
    private int lowRpmCount = 0;
    private double temperatureFactor = 1;
    private long prevTimestamp = System.currentTimeMillis();

    private Subscription responseSubscription;

    public FuelPosition(int startDistance, double startPosition) {
        if (m_InterpolatedTable == null) {
            initInterpolatedTable();
        }
        if (m_DeltaMatrix == null) {
            initDeltaMatrix();
        }

        m_Distance = new LinkedList<Integer>();
        m_Interval = new LinkedList<Integer>();
        m_Position = new LinkedList<Double>();

        m_Distance.add(startDistance);
        m_Position.add(startPosition);

        final FuelPosition fuelPosition = this;

        responseSubscription = DiaxReader.getInstance().getResponseStream()
                .ofType(DiaxResponse.RPM.class)
                .subscribe(new DiaxStreamObserver<DiaxResponse.RPM>("FuelPosition") {
            @Override
            public void onNext(DiaxResponse.RPM rpm) {
                // addDistance resets both counts, so their ratio is the high-RPM share since the
                // last step.
                if (rpm.isValid() && rpm.getValue() > 350) {
                    fuelPosition.highRpmCount++;
                } else {
                    fuelPosition.lowRpmCount++;
                }
            }
        });
    }

    private static void initDeltaMatrix() {
        final long start = System.currentTimeMillis();
        final double[] mult = new double[251];
        final double multiplier = 0.054021;
        for (int i = 0; i < 251; i++) {
            mult[i] = i * i * multiplier;
        }
        m_DeltaMatrix = new double[251][251];
        final double velCoeff = 8602;
        for (int x = 0; x < m_DeltaMatrix.length; x++) {
            // Only the lower triangle (y <= x) is filled, so callers must pass the larger index
            // first.
            for (int y = 0; y <= x; y++) {
                m_DeltaMatrix[x][y] = (mult[x] - mult[y]) / velCoeff;
            }
        }
        final long end = System.currentTimeMillis();
    }

    private static void initInterpolatedTable() {
        // 20 segments of 10 points give 200 entries, and the tail adds 51 more, filling all 251.
        final int numIterations = m_Breakpoints.length - 1;
        m_InterpolatedTable = new double[251];
        int index = 0;
        double step = 0;
        for (int i = 0; i < numIterations; i++) {
            final double start = m_Breakpoints[i] / 60.0;
            // Each breakpoint is divided by 60 and the gap to the next one is split into tenths.
            // The first step is (0.91 - 0.58) / 60 / 10 = 0.00055.
            step = (m_Breakpoints[i + 1] / 60.0 - start) / 10.0;
            for (int j = 0; j < 10; j++) {
                m_InterpolatedTable[index++] = start + j * step;
            }
        }
        // Extrapolate beyond the last breakpoint
        final double st = m_Breakpoints[numIterations] / 60.0 + step;
        // The tail reuses the last segment's step and starts one step past the final breakpoint.
        for (int i = 0; i < 51; i++)
            m_InterpolatedTable[index++] = st + i * step;
    }

    public double addDistance(int curDistance) {
        final long curTimestamp = System.currentTimeMillis();
        final double delta_minutes = (double) (curTimestamp - prevTimestamp) / 60E3;
        prevTimestamp = curTimestamp;
        // With no RPM samples this is 0/0 = NaN. The later > 0 tests then fail, so interv stays 0
        // and no liters are added, but the interval and distance are still recorded.
        final double rpmPercent = (double) highRpmCount / ((double) highRpmCount + lowRpmCount);
        highRpmCount = 0;
        lowRpmCount = 0;

        final double delta_distance = rpmPercent * delta_minutes;
        int interv = 0;
        if (delta_distance > 0) {
            // Distance gained times 0.06, divided by the high-RPM minutes and truncated. For
            // example, 10 units over 0.1 minutes at full share gives 6.
            interv = (int) (((curDistance - m_Distance.getLast()) * 0.06) / delta_distance);
        }

        double distance = 0;
        if (m_Interval.size() > 0) {
            final int prevInterv = m_Interval.getLast();
            // A rising interval adds the matrix delta, and a falling one subtracts a tenth of the
            // mirrored delta.
            if (interv >= prevInterv) {
                distance = m_DeltaMatrix[interv][prevInterv];
            } else {
                distance = -0.1 * m_DeltaMatrix[prevInterv][interv];
            }
        }

        m_Interval.add(interv);
        m_Distance.add(curDistance);

        double liters = 0.0;
        if (rpmPercent > 0) {
            // The interval is capped at 250 for this table lookup only.
            final double maxIdx = m_InterpolatedTable[Math.min(interv, m_InterpolatedTable.length - 1)];
            liters = maxIdx * delta_minutes * rpmPercent;
            // The factor is applied only when it is above 1, which happens below 70 °C.
            if (temperatureFactor > 1) {
                liters *= temperatureFactor;
                distance *= temperatureFactor;
            }

            liters += distance;
        }

        distance = m_Position.getLast() + liters;
        m_Position.add(distance);
        return distance;
    }

    public void setEngineCoolantTemperature(ECTValue ect) {
        // The temperature is clamped to 25..70 °C and mapped linearly: 25 gives 3.8 - 1.0 = 2.8,
        // and 70 or above gives 1.0.
        double tmp = maxTemperature;
        final double ectValue = ect.getValue(ECTValue.Unit.CELSIUS);
        if (ectValue < 25)
            tmp = 25;
        else if (ectValue >= 25 && ectValue <= tmp) {
            tmp = ectValue;
        }
        temperatureFactor = (3.8 - (tmp / maxTemperature) * 2.8);
    }

    /**
     * Drops the oldest entry from all three lists together. At least one addDistance must come
     * first, because the interval list starts empty.
     */
    public void removeFirst() {
        m_Interval.removeFirst();
        m_Distance.removeFirst();
        m_Position.removeFirst();
    }

    /**
     * Midpoint of the first and last positions only, not the mean of all entries.
     */
    public double calculateAverage() {
        return (m_Position.getFirst() + m_Position.getLast()) / 2.0;
    }

    public int calculateAverageDistance() {
        // Integer division truncates, so distances 3 and 6 give 4.
        return (m_Distance.getFirst() + m_Distance.getLast()) / 2;
    }

    /**
     * Subtracts delta from every stored position, including the one calculateCurrent returns.
     */
    public void shiftStartingPoint(double delta) {
        for (int i = 0; i < m_Position.size(); i++) {
            m_Position.set(i, m_Position.get(i) - delta);
        }
    }

    public double calculateCurrent() {
        return m_Position.getLast();
    }

    /**
     * Calculates current position using 'distance' based on current RPM &
     * temperature
     * 
     * @param curDistance current distance
     * @return estimated current position
     */
    public double calculateIntermediatePosition(int curDistance) {
        final long curTimestamp = System.currentTimeMillis();
        final double delta_minutes = (double) (curTimestamp - prevTimestamp) / 60E3;
        // Don't update prevTimestamp here!
        final double rpmPercent = (double) highRpmCount / ((double) highRpmCount + lowRpmCount);

        // Same steps as addDistance, except that only liters is scaled by the temperature factor
        // here, not the matrix delta, and no list or counter changes.
        final double delta_distance = rpmPercent * delta_minutes;
        int interv = 0;
        if (delta_distance > 0) {
            interv = (int) (((curDistance - m_Distance.getLast()) * 0.06) / delta_distance);
        }

        double distance = 0;
        if (m_Interval.size() > 0) {
            final int prevInterv = m_Interval.getLast();
            if (interv >= prevInterv) {
                distance = m_DeltaMatrix[interv][prevInterv];
            } else {
                distance = -0.1 * m_DeltaMatrix[prevInterv][interv];
            }
        }

        double liters = 0.0;
        if (rpmPercent > 0) {
            final double maxIdx = m_InterpolatedTable[Math.min(interv, m_InterpolatedTable.length - 1)];
            liters = maxIdx * delta_minutes * rpmPercent;
            if (temperatureFactor > 1) {
                liters *= temperatureFactor;
            }
            liters += distance;
        }
        return m_Position.getLast() + liters;
    }

    public int size() {
        return m_Position.size();
    }

    @Override
    public void close() {
        // Clearing the reference makes later close calls do nothing.
        if (responseSubscription != null && !responseSubscription.isUnsubscribed()) {
            responseSubscription.unsubscribe();
            responseSubscription = null;
        }
    }
}
