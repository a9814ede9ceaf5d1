/*
 * Holds a ComParamList together with the position where it is inserted.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ComParamRef
{

    ComParamList comParamList = null;

    public ComParamRef(ComParamList comParamList, InsertPosition insertMode)
    {
        super();
        this.comParamList = comParamList;
        this.insertMode = insertMode;
    }

    /**
     * The constructor always overwrites this TEMP default, even with null.
     */
    InsertPosition insertMode = InsertPosition.TEMP;

    public enum InsertPosition
    {
        BEFORE, AFTER, TEMP;
    }
}
