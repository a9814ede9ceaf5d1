/*
 * Maps numeric brand codes to brands and tells which WiringType each brand uses in up to four
 * slots, from primary to quaternary. The base methods return null for every slot, and each
 * constant overrides only the slots it fills, so null means the slot is not set. DEFAULT and
 * RENAULT override none. getDefaultCc returns C1 for any brand. fromCode turns a code back into a
 * constant. parseVersion reads the first part of a dotted version string as hexadecimal.
 */
package com.bosch.mome.cdl.sdk.internal;

public enum VehicleBrand {
    /**
     * fromCode returns DEFAULT both for -1 and for any code that matches no constant.
     */
    DEFAULT(-1) {
    }, STANDARD(0x00) {
        @Override
        public WiringType getPrimaryCc() {
            return WiringType.C2;
        }
    }, OPEL(0x01) {
        @Override
        public WiringType getSecondaryCc() {
            return WiringType.C2;
        }
    }, FIAT(0x02) {
        @Override
        public WiringType getTertiaryCc() {
            return WiringType.C2;
        }
    }, PSA(0x03) {
        @Override
        public WiringType getQuaternaryCc() {
            return WiringType.C2;
        }
    }, FIAT_PSA(0x04) {
        @Override
        public WiringType getTertiaryCc() {
            return WiringType.C2;
        }

        @Override
        public WiringType getQuaternaryCc() {
            return WiringType.C3;
        }

    }, GEELY(0x05) {
        @Override
        public WiringType getPrimaryCc() {
            return WiringType.C2;
        }
    }, RENAULT(0x06) {
    },
    B_DONGLE(0x07) {
        @Override
        public WiringType getPrimaryCc() {
            return WiringType.C2;
        }

        @Override
        public WiringType getSecondaryCc() {
            return WiringType.C3;
        }

    };

    private int code;

    VehicleBrand(int code) {
        this.code = code;
    }

    public static WiringType getDefaultCc() {
        return WiringType.C1;
    }

    public WiringType getPrimaryCc() {
        return null;
    }

    public WiringType getSecondaryCc() {
        return null;
    }

    public WiringType getTertiaryCc() {
        return null;
    }

    public WiringType getQuaternaryCc() {
        return null;
    }

    /**
     * Accepts exactly two dot-separated parts, after trimming, and parses the first part as hex.
     * For example, "1A.05" gives 26 and "10.3" gives 16. Null, one part, three parts (as in
     * "1.2.3") or a first part that is not hex all give 0, because the NumberFormatException is
     * caught and ignored.
     */
    public static int parseVersion(String versionString) {
        int version = 0;

        if (versionString != null) {
            try {
                String[] parts = versionString.trim().split("\\.");
                if (parts != null && parts.length == 2) {
                    version = Integer.parseInt(parts[0], 16);
                }
            } catch (NumberFormatException e) {
            }
        }

        return version;
    }

    /**
     * Searches in order and falls back to DEFAULT, never null; for example, 0x04 gives FIAT_PSA
     * and 0x09 gives DEFAULT.
     */
    public static VehicleBrand fromCode(int code) {
        for (VehicleBrand v : values()) {
            if (code == v.code) {
                return v;
            }
        }
        return DEFAULT;
    }
}
