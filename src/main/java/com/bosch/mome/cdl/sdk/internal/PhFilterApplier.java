/*
 * Inspects a Zengine's label and installs at most one listener on it; labels other than the two
 * handled ones leave the engine unchanged.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Applies the zengine filter matching the PH filter name (PH18 or PH54).
 */
public final class PhFilterApplier {

    private static final Logger LOG = LoggerFactory.getLogger(PhFilterApplier.class);

    private PhFilterApplier() {
    }

    public static  void applyPhFilter(Zengine zEngine) {
        String filterName = zEngine.getLabel();
        if (filterName != null) {
            // Trimming and upper-casing let " ph18 " match as well.
            filterName = filterName.trim().toUpperCase();
            if (LOG.isErrorEnabled()) {
                LOG.error("Checking for a zengine filter for PH filter {}", filterName);
            }

            if ("PH18".equals(filterName)) {
                zEngine.setListener(new TransformFilter());
            } else if ("PH54".equals(filterName)) {
                // The Ecu_address variable is read as a hex number, e.g. "1A" becomes offset 26;
                // an absent or empty value installs no listener, and non-hex text makes
                // Integer.decode throw NumberFormatException.
                Object obj = zEngine.getCopState().variables.get("Ecu_address");
                String decodedAddress = obj == null ? null : String.valueOf(obj);
                if (decodedAddress != null && !"".equals(decodedAddress)) {
                    OffsetAdjuster adjuster = new OffsetAdjuster();
                    int adjusterOffset = Integer.decode("0x" + decodedAddress);
                    adjuster.offset = adjusterOffset;
                    zEngine.setListener(adjuster);
                }
            }
        }
    }
}
