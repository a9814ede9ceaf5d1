/*
 * DtcCode with WWH fields; Obd2Database passes its sourceId to the WWH query.
 */
package com.bosch.mome.cdl.sdk.internal;

public class WwhDtcCode extends DtcCode {

    private int ecuAddress;
    private int subfunction;
    private BitFlags dataBlock;
    int sourceId;

    /**
     * The first argument becomes the DTC code and the subfunction argument becomes sourceId. The
     * dataBlock argument is stored both as subfunction and as BitFlags.
     */
    public WwhDtcCode(final int detectedAddresses, final int ecuAddress, final int subfunction, final int dataBlock) {
        super(detectedAddresses);
        this.ecuAddress = ecuAddress;
        this.sourceId = subfunction;
        this.subfunction = dataBlock;
        this.dataBlock = new BitFlags(dataBlock);
    }

}
