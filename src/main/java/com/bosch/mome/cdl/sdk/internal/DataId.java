/*
 * Maps one-byte data identifiers to named values and tells whether each value is carried as a
 * byte, an int or a string. Each constant stores its code narrowed to a byte. fromId searches the
 * constants in order to turn a received byte back into a constant.
 */
package com.bosch.mome.cdl.sdk.internal;

public enum DataId {

    HW_ID(0x01) {
        @Override
        public ValueType getValueType() {
            return ValueType.BYTE;
        }

    },
    SW_ID(0x02) {
        @Override
        public ValueType getValueType() {
            return ValueType.BYTE;
        }
    },
    TEMPERATURE(0x03) {
        @Override
        public ValueType getValueType() {
            return ValueType.STRING;
        }
    },
    ACCELERATION(0x04) {
        @Override
        public ValueType getValueType() {
            return ValueType.STRING;
        }
    },
    MAC(0x05) {
        @Override
        public ValueType getValueType() {
            return ValueType.BYTE;
        }
    },
    LED(0x06) {
        @Override
        public ValueType getValueType() {
            return ValueType.BYTE;
        }

    },
    PRODUCTION_NUMBER(0x07) {
        @Override
        public ValueType getValueType() {
            return ValueType.STRING;
        }
    },
    DEVICE_NAME(0x08) {
        @Override
        public ValueType getValueType() {
            return ValueType.STRING;
        }

    },
    VOLTAGE(0x09) {
        @Override
        public ValueType getValueType() {
            return ValueType.STRING;
        }
    },
    TERMINAL_15(0x0A) {
        @Override
        public ValueType getValueType() {
            return ValueType.BYTE;
        }

    },
    SW_STATUS(0x0B) {
        @Override
        public ValueType getValueType() {
            return ValueType.BYTE;
        }

    },
    /**
     * The codes jump from 0x0B to 0x10, so fromId returns null for 0x0C through 0x0F.
     */
    WATCHDOG_TIMER(0x10) {
        @Override
        public ValueType getValueType() {
            return ValueType.INT;
        }

    };

    private byte id;

    DataId(int id) {
        // The cast keeps the low eight bits; every code here is below 0x80, so every stored byte
        // is positive.
        this.id = (byte) id;
    }

    public byte getId() {
        return id;
    }

    /**
     * Returns the first constant whose code equals id, or null when none matches. For example,
     * 0x09 gives VOLTAGE and 0x00 gives null, so callers must handle null.
     */
    public static DataId fromId(byte id) {
        for (DataId dataId : values()) {
            if (id == dataId.getId()) {
                return dataId;
            }
        }
        return null;
    }

    /**
     * Each constant overrides this method, so there is no shared default.
     */
    public abstract ValueType getValueType();

    public enum ValueType {
        BYTE, INT, STRING;
    }
}
