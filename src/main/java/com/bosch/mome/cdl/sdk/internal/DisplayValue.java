/*
 * Holds one displayable text and resolves it lazily. Built from a reference, code and text, it
 * answers directly. Built from a provider and data source, it derives the numeric code from the
 * reference at construction. It then asks the provider to localize the reference on the first
 * getDisplayText call and caches any non-null result. getUnit and getLabel both return the raw
 * reference, and no minimum or maximum is ever reported.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A text shown to the user: its reference (a resource key such as "@5405" or a plain text), the
 * numeric text id when there is one, and the display text. A value made from a provider and a data
 * source localizes its reference when the text is first asked for.
 */
public class DisplayValue implements IdentValue {

    private final String reference;

    private final Long code;

    private String text;

    private ConfigProvider provider;

    private DiagnosticDataSource dataSource;

    String format;

    long size;

    public DisplayValue(String reference, Long code, String text) {
        this.reference = reference;
        this.code = code;
        this.text = text;
    }

    public DisplayValue(ConfigProvider provider, DiagnosticDataSource dataSource, String reference) {
        // The code is parsed once, here: for example "@5405" gives 5405 and "Speed" gives null.
        this(reference, codeOf(reference), null);
        this.provider = provider;
        this.dataSource = dataSource;
    }

    public DisplayValue(ConfigProvider provider, DiagnosticDataSource dataSource, String reference, String format) {
        this(provider, dataSource, reference);
        this.format = format;
    }

    /**
     * The text id of a reference "@<number>", else null.
     */
    static Long codeOf(String reference) {
        if (reference != null && reference.startsWith("@")) {
            try {
                // A reference such as "@12ab" fails to parse and yields null instead of throwing.
                return Long.valueOf(reference.substring(1));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    public String getReference() {
        return reference;
    }

    @Override
    public Long getCode() {
        return code;
    }

    /**
     * The value's short name: its reference (an AV's name in its link, a sensor's name).
     */
    @Override
    public String getUnit() {
        return reference;
    }

    @Override
    public String getLabel() {
        return reference;
    }

    /**
     * The given text, or the provider's localization of the reference; the reference itself when
     * neither gives one.
     */
    @Override
    public String getDisplayText() {
        if (text == null && provider != null) {
            // If localize returns null, text stays null and the provider is asked again on the
            // next call.
            text = provider.localize(reference);
        }
        return text != null ? text : reference;
    }

    @Override
    public Long getMinValue() {
        return null;
    }

    @Override
    public Long getMaxValue() {
        return null;
    }

    @Override
    public String toString() {
        // Goes through getDisplayText, so printing the value may trigger localization.
        return getDisplayText();
    }
}
