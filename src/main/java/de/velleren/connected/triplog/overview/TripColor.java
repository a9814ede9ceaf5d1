/*
 * Maps each trip category to its color resource and its start and end marker drawables, exposed as
 * public final fields so callers read the resource IDs straight off the constant.
 */
package de.velleren.connected.triplog.overview;

import de.velleren.connected.R;

public enum TripColor {
    BUSINESS(R.color.trip_blue, R.drawable.start_blue, R.drawable.end_blue),
    WAY_TO_WORK(R.color.trip_orange, R.drawable.start_orange, R.drawable.end_orange),
    PRIVATE(R.color.trip_green, R.drawable.start_green, R.drawable.end_green);

    public final int colorRes;
    public final int startDrawableRes;
    public final int endDrawableRes;

    TripColor(int colorRes, int startDrawableRes, int endDrawableRes) {
        this.colorRes = colorRes;
        this.startDrawableRes = startDrawableRes;
        this.endDrawableRes = endDrawableRes;
    }
}
