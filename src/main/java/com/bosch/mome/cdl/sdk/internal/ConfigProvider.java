/*
 * Declares configuration access on top of ValueSource: key localization, an enabled flag,
 * properties, locale, a settings lookup and name resolution for a record.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.Locale;
import java.util.Properties;

public interface ConfigProvider extends ValueSource {
    String localize(String key);

    boolean isEnabled();

    Properties getProperties();

    Locale getLocale();

    ResultLookup getSettings();

    String resolveName(IntegerLongRecord source);
}
