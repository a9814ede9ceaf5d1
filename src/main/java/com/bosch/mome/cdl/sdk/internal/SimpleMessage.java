/*
 * Adds one field to DataElement: the BigInteger drawn for this parameter's request.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;

/**
 * An integer parameter whose request value is a random number, drawn when the request is encoded
 * and kept in randomValue.
 */
public class SimpleMessage extends DataElement {

    BigInteger randomValue;
}
