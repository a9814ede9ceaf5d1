/*
 * Adds two integer parts to an IntId code; code and secondary go to IntId. Because it is an IntId,
 * Obd2Database looks it up with the J1939 query.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ExtendedDtcCode extends IntId {

    private int firstPart;
    private int secondPart;

    public ExtendedDtcCode(int code, int firstPart, int secondPart, int secondary) {
        super(code, secondary);
        this.firstPart = firstPart;
        this.secondPart = secondPart;
    }

}
