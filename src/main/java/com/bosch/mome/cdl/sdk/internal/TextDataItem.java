/*
 * Exception type that only passes its message to BaseFunctionException.
 */
package com.bosch.mome.cdl.sdk.internal;

public class TextDataItem extends BaseFunctionException {

    public TextDataItem(String message) {
        super(message);
    }

}
