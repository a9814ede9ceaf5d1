/*
 * Splits a sample sequence into polyline segments of a little over 100 m each. Each segment
 * records its points, its distance and a speed average. The splitter can optionally widen a map
 * bounds builder to cover every GPS point, and consecutive pieces share their boundary point.
 */
package com.bosch.mome.cdl.sdk.model.trip;

import com.bosch.mome.cdl.sdk.internal.MapModule;
import com.bosch.mome.cdl.sdk.model.maps.LatLng;
import com.bosch.mome.cdl.sdk.model.misc.Converter;
import com.bosch.mome.cdl.sdk.tools.GpsTools;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Iterator;

public class TripPiece {
    @Expose
    private double averageSpeed= 0;
    @Expose
    private double distance= 0;
    @Expose
    private double speedSum= 0;
    @Expose
    private ArrayList<LatLng> points = new ArrayList<>();

    public static ArrayList<TripPiece> cutTrip(ArrayList<TripSample> tempSamples, LatLngBounds.Builder builder) {
        MapModule mapModule = new MapModule();
        Converter toMapPoint = mapModule.provideFromSDKConverter();
        Converter fromMapPoint = mapModule.provideToSDKConverter();
        ArrayList<TripPiece> tripPieces = new ArrayList<>();
        TripPiece piece = new TripPiece();
        Iterator<TripSample> iterator = tempSamples.iterator();
        while (iterator.hasNext()) {
            TripSample sample = iterator.next();
            // Samples without GPS data are skipped, because the following lines dereference it
            // unconditionally.
            if(sample.getGps()==null){
                continue;
            }
            // Distance grows by the gap from the previous point, so the first point of a piece
            // adds nothing.
            if(piece.points.size()>0){
                double dist = GpsTools.distInMeters((LatLng) toMapPoint.convert(piece.points.get(piece.points.size()-1)),sample.getGps().getLatLng());
                piece.distance += dist;
            }
            piece.points.add(sample.getGps().getLatLng());
            // A null builder skips bounds tracking without affecting the pieces.
            if(builder!=null) {
                builder.include((com.google.android.gms.maps.model.LatLng) fromMapPoint.convert(sample.getGps().getLatLng()));
            }
            piece.speedSum+=sample.getGps().getSpeedInKmh();
            // start a new piece once the current one is longer than 100 m
            if(piece.distance>100) {
                // The 1 is subtracted after dividing: speeds of 30, 40 and 50 km/h over three
                // points give 40 − 1 = 39.
                piece.averageSpeed = (piece.speedSum/piece.points.size())-1;
                tripPieces.add(piece);
                piece = new TripPiece();
                // The closing sample also starts the next piece, so its point and speed count in
                // both pieces.
                piece.points.add(sample.getGps().getLatLng());
                piece.speedSum+=sample.getGps().getSpeedInKmh();
            }
        }
        // A trailing piece is kept only if it covered some distance and is shorter than 100 m. Its
        // averageSpeed stays 0, because that value is set only when a piece closes. A remainder of
        // exactly 100 m is dropped.
        if(piece.distance<100 && piece.distance>0 && piece.points.size()>0){
            tripPieces.add(piece);
        }
        return tripPieces;
    }

    public ArrayList<LatLng> getPoints() {
        return points;
    }

    public double getAverageSpeed() {
        return averageSpeed;
    }

    public double getDistance() {
        return distance;
    }
}
