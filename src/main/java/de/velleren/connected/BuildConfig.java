package de.velleren.connected;

import java.util.Locale;

public final class BuildConfig {
    public static final Locale[] SUPPORTED_LOCALES = new Locale[]{Locale.GERMAN, Locale.ENGLISH, Locale.FRENCH, new Locale("pt", "BR")};
}
