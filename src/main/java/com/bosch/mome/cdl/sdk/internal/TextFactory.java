package com.bosch.mome.cdl.sdk.internal;

/**
 * Static factories for DisplayValue, created for the given provider and data source.
 */
public final class TextFactory {

    /**
     * Create values without specified language meta resource
     *
     * @param provider     for localized resources
     * @param dataSource   for localized resources
     * @param resourceName name of resource to query in specific service provider
     * @return the value, or null if resourceName is null
     */
    public static DisplayValue createValue(ConfigProvider provider,
            DiagnosticDataSource dataSource, String resourceName) {

        if (resourceName == null) {
            return null;
        }

        return new DisplayValue(provider, dataSource, resourceName);
    }

    /**
     * Create formatted value without specified language meta resource
     *
     * @param provider   for localized resources
     * @param dataSource for localized resources
     * @param key        resource to query in specific service provider
     * @param format     format specification
     * @return the value, or null if key is null
     */
    public static DisplayValue createFormattedValue(ConfigProvider provider,
            DiagnosticDataSource dataSource, String key, String format) {

        if (key == null) {
            return null;
        }

        final DisplayValue value = new DisplayValue(
                provider, dataSource, key, format);
        return value;
    }

    /**
     * Create sized value without specified language meta resource
     *
     * @param argSession for localized resources
     * @param dataSource for localized resources
     * @param key        resource to query in specific service provider
     * @param argSize    to apply to the value
     * @return the value
     */
    public static DisplayValue createSizedValue(
            ConfigProvider argSession, DiagnosticDataSource dataSource,
            String key, Integer argSize) {
        // Unlike the other factories, this one has no null check, so a null key still yields a
        // value.
        DisplayValue labelHolder = new DisplayValue(argSession, dataSource, key);

        // The size is set only when given, and it is widened from Integer to long.
        if (argSize != null) {
            labelHolder.size = argSize.longValue();
        }
        return  labelHolder;
    }

}
