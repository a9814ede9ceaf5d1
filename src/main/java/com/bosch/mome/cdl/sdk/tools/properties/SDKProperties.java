/*
 * Loads a Java properties file from the app's assets once, at construction, and serves typed
 * lookups over it. Each getter reads the stored Properties and wraps the value, or its fallback,
 * in a StringProperty, BooleanProperty or IntegerProperty. The single-argument forms fall back to
 * null, false and 0.
 */
package com.bosch.mome.cdl.sdk.tools.properties;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import timber.log.Timber;

public class SDKProperties {
    private final Properties properties;

    SDKProperties(Context context) {
        this.properties = loadProperties(context);
    }

    private static Properties loadProperties(Context context) {
        Properties defaultProperties = new Properties();
        try {
            final InputStream stream = context.getAssets().open("\u2029\u2002\f");
            defaultProperties.load(stream);
            stream.close();
        } catch (IOException e) {
            // A missing or unreadable asset is only logged. The object then holds an empty
            // Properties, and every getter returns its default.
            Timber.d(e, "Check if there is connectedsdk.properties file in your assets directory");
        }
        return defaultProperties;
    }

    public StringProperty getStringProperty(String key) {
        return new StringProperty(this.properties.getProperty(key, null));
    }

    public StringProperty getStringProperty(String key, String defaultValue) {
        return new StringProperty(this.properties.getProperty(key, defaultValue));
    }

    public BooleanProperty getBooleanProperty(String key) {
        final String f = "false";
        // Boolean.parseBoolean yields true only for "true" in any letter case. Any other stored
        // text, such as "yes" or "1", gives false.
        return new BooleanProperty(Boolean.parseBoolean(this.properties.getProperty(key, f)));
    }

    public BooleanProperty getBooleanProperty(String key, boolean defaultValue) {
        return new BooleanProperty(Boolean.parseBoolean(this.properties.getProperty(key, String.valueOf(defaultValue))));
    }

    public IntegerProperty getIntegerProperty(String key) {
        final String zero = "0";
        // Integer.parseInt throws NumberFormatException when the stored text is not a plain
        // decimal integer, for example "5 " or "abc". The default is used only when the key is
        // absent.
        return new IntegerProperty(Integer.parseInt(this.properties.getProperty(key, zero)));
    }

    public IntegerProperty getIntegerProperty(String key, int defaultValue) {
        return new IntegerProperty(Integer.parseInt(this.properties.getProperty(key, String.valueOf(defaultValue))));
    }
}
