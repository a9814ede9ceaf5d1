/*
 * Builds CipherParams from a KeyMaterial: its first part is used as the IV and its second as the
 * MAC, plus an entry of the static keys table.
 */
package com.bosch.mome.cdl.sdk.internal;

public final class CipherParamsFactory {

    private static final char[][] keys = {};

    public static CipherParams createParams(KeyMaterial keyMaterial) {
        byte[] iv = keyMaterial.parts[0];
        byte[] mac = keyMaterial.parts[1];
        return new CipherParams(keys[1], iv, mac);
    }
}
