/*
 * Lists three encodings for integers: unsigned, ones' complement and two's complement.
 */
package com.bosch.mome.cdl.sdk.internal;

public enum Signedness
{
    UNSIGNED, SIGNED_ONE_COMPLEMENT, SIGNED_TWO_COMPLEMENT
}
