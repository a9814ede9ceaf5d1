/*
 * Stores a pair of SAE bus line values; toString yields, for p 1 and m 2, "SAE [busPlus=1,
 * busMinus=2]".
 */
package com.bosch.mome.cdl.sdk.internal;

public class SaeBusPair {

    private Integer busPlus = null;
    private Integer busMinus = null;

    public SaeBusPair(int p, int m) {
        busPlus = p;
        busMinus = m;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("SAE [busPlus=").append(busPlus).append(", busMinus=").append(busMinus).append("]").toString();
    }

}
