/*
 * Holds no state beyond constants. The shared DateFormat instances are built once, when the class
 * loads, from the default locale at that moment, while getLocale and getCalendar read the defaults
 * on every call.
 */
package de.velleren.connected.utils;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The date and time formats of the app, all in the device's locale and time zone, and the
 * map's starting view.
 */
public final class DateTools {

    /** A trip's title: "14.12.2026". */
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy", getLocale());
    /**
     * These keep the locale in force at class loading; a later change of the default locale does
     * not reach them.
     */
    public static final DateFormat mediumDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, getLocale());
    public static final DateFormat longDateFormat = DateFormat.getDateInstance(DateFormat.LONG, getLocale());
    public static final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, getLocale());
    public static final DateFormat dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, getLocale());

    /** The map opens over central Europe until a position is known. */
    private static final LatLng DEFAULT_MAP_CENTER = new LatLng(51.1657, 10.4515);
    private static final float DEFAULT_MAP_ZOOM = 5f;

    private DateTools() {
    }

    public static Locale getLocale() {
        return Locale.getDefault();
    }

    /** A calendar set to now, in the device's time zone and locale. */
    public static Calendar getCalendar() {
        // A new Calendar on each call, so callers may change it freely.
        return Calendar.getInstance(TimeZone.getDefault(), getLocale());
    }

    /** The time of day in the device's 12/24-hour setting. */
    public static String formatTime(Date date, Context context) {
        return android.text.format.DateFormat.getTimeFormat(context).format(date);
    }

    public static LatLng getDefaultMapCenter() {
        return DEFAULT_MAP_CENTER;
    }

    public static float getDefaultMapZoom() {
        return DEFAULT_MAP_ZOOM;
    }
}
