/*
 * Keeps eleven hex color strings in fixed order. Each getColors call parses them into a new array
 * of packed int colors for Android drawing.
 */
package com.bosch.mome.cdl.sdk.model.trip;

import android.graphics.Color;

public class TripColors {
    private static final String[] TRIP_COLORS = new String[]{"#BB1900","#CC3900","#DD5900","#EE7900","#F28C11","#F39200","#E99F07","#CFA50E","#BFB616","#A1B11C","#82B926"};

    static public int[] getColors() {
        int[] returnTabs = new int[TRIP_COLORS.length];
        for(int i=0;i<returnTabs.length;i++){
            returnTabs[i] = Color.parseColor(TRIP_COLORS[i]);
        }
        return returnTabs;
    }
}
