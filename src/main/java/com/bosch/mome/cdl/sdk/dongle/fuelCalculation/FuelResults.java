/*
 * Holds fuel consumption results: an average and a total that may be null, and a last-30-days
 * average.
 */
package com.bosch.mome.cdl.sdk.dongle.fuelCalculation;

public class FuelResults {
    private Double avg;
    private Double total;
    /**
     * A primitive, so it reads 0.0 until set, unlike the nullable total.
     */
    private double avgForLast30Days;

    public FuelResults(Double avg) {
        this.avg = avg;
    }

    public Double getAvg() {
        return avg;
    }

    public void setAvg(Double avg) {
        this.avg = avg;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public double getAvgForLast30Days() {
        return avgForLast30Days;
    }

    public void setAvgForLast30Days(double avgForLast30Days) {
        this.avgForLast30Days = avgForLast30Days;
    }
}
