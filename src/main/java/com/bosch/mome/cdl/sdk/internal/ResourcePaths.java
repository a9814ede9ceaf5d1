package com.bosch.mome.cdl.sdk.internal;

public final class ResourcePaths {

    /**
     * Join all elements to a slash separated resource path string.
     * 
     * @return The resulting path or null if an element was null.
     */
    public static String join(String... elements) {
        StringBuilder sb = new StringBuilder();

        for (String element : elements) {
            if (element == null) {
                return null;
            }

            // Each element gets a leading slash, so ("ecu", "x") gives "/ecu/x", and no elements
            // give an empty string.
            sb.append("/").append(element);
        }

        return sb.toString();
    }
}
