/*
 * Builds a bracketed string that starts with the request's simple class name.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ToStringBuilder {
    StringBuilder buffer;

    public ToStringBuilder(final CopRequest request) {
        buffer = new StringBuilder();
        buffer.append("[").append(request.getClass().getSimpleName());
    }

    @Override
    public String toString() {
        buffer.append("]");
        String result = buffer.toString();
        buffer.setLength(0);
        return result;
    }
}
