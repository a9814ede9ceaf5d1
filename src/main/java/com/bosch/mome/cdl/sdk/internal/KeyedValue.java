/*
 * Pairs a string key with a ParamTree value and gives the pair value equality, so equal pairs can
 * be compared or used as hash keys.
 */
package com.bosch.mome.cdl.sdk.internal;

public class KeyedValue {
    private String key;
    private ParamTree value;

    public KeyedValue(String key, ParamTree value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Mixes both hashes with the factor 31, and a null field counts as 0, which keeps this
     * consistent with equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        return result;
    }

    /**
     * Two pairs are equal only when they are the same class and their keys and values are both
     * null or both equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        KeyedValue other = (KeyedValue) obj;
        if (key == null) {
            if (other.key != null) {
                return false;
            }
        } else if (!key.equals(other.key)) {
            return false;
        }
        if (value == null) {
            if (other.value != null) {
                return false;
            }
        } else if (!value.equals(other.value)) {
            return false;
        }
        return true;
    }

}
