/*
 * Static helpers for trip GPS data: averaging sample speeds, computing great-circle distance, and
 * building a trip trace from an asset file. readTripPointsFromAssets calls distInMeters on
 * consecutive points to derive each sample's speed and its running distance.
 */
package com.bosch.mome.cdl.sdk.tools;

import android.content.res.AssetManager;

import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.maps.LatLng;
import com.bosch.mome.cdl.sdk.model.trip.Gps;
import com.bosch.mome.cdl.sdk.model.trip.TripSample;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class GpsTools {

    /**
     * Divides by the full list size, so samples without GPS count as speed 0; an empty list
     * returns 0.
     */
    public static double averageSpeedFromSample(List<TripSample> points) {
        double sumSpeed = 0d;
        if (points.size() > 0) {
            for (TripSample sample : points) {
                if (sample.getGps() != null) {
                    sumSpeed += sample.getGps().getSpeed();
                }
            }
            sumSpeed = sumSpeed / points.size();
        }
        return sumSpeed;
    }

    /**
     * Sums the dongle speed of every sample and divides by the count; an empty list returns 0.
     */
    public static double averageSpeedFromSampleDongle(List<TripSample> points) {
        double sumSpeed = 0d;
        if (points.size() > 0) {
            for (TripSample sample : points) {
                sumSpeed += sample.getDongleData().getSpeed();
            }
            sumSpeed = sumSpeed / points.size();
        }
        return sumSpeed;
    }

    /**
     * Uses the haversine formula with the earth radius in miles, then converts at 1609 meters per
     * mile. Example: one degree of latitude gives c of about 0.01745 rad, which is 69.09 miles, or
     * about 111170 meters.
     */
    public static double distInMeters(LatLng origin, LatLng destination) {
        double radius = 3958.75; // earth radius in miles
        double dLat = Math.toRadians(destination.latitude - origin.latitude);
        double dLng = Math.toRadians(destination.longitude - origin.longitude);
        double a = Math.sin(dLat / 2) *
                Math.sin(dLat / 2) +
                Math.cos(Math.toRadians(origin.latitude)) *
                        Math.cos(Math.toRadians(destination.latitude)) *
                        Math.sin(dLng / 2) *
                        Math.sin(dLng / 2);

        // c is the central angle, in radians, between the two points.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return radius * c * 1609; // meters
    }


    /**
     * Reads trip points from an asset file with lines of latitude,longitude,timestamp.
     */
    public static ArrayList<TripSample> readTripPointsFromAssets(AssetManager asm, String path, String tripUUID) {
        ArrayList<TripSample> gpsTrace = new ArrayList<>();
        BufferedReader r;
        String line = null;
        long diffTime;
        double distance;
        double globalDistance = 0;
        long globalTime = 0;
        double averageSpeed = 0;
        int counter = 0;

        try {
            InputStream is = asm.open(path);
            r = new BufferedReader(new InputStreamReader(is), 8192);
            // Each line must hold at least three comma-separated fields. Parse and index errors
            // are not caught and reach the caller, while an IOException ends reading and keeps the
            // points read so far.
            while ((line = r.readLine()) != null) {
                String[] tok = line.split(",");
                double lat = Double.parseDouble(tok[0]);
                double lng = Double.parseDouble(tok[1]);
                long time = Long.parseLong(tok[2]);
                double speed = 0;
                LatLng coord = new LatLng(lat, lng);

                // Distance, elapsed time and speed are derived only from the second point onward;
                // the first point keeps speed 0 and distance 0.
                if (counter > 0 && gpsTrace.get(counter - 1).getGps() != null) {
                    distance = distInMeters(
                            gpsTrace.get(counter - 1).getGps().getLatLng(),
                            coord);
                    globalDistance += distance;
                    diffTime = Math.abs(time - gpsTrace.get(counter - 1).getTimestamp().getMilliseconds());
                    globalTime += diffTime;
                    // Speed is in meters per second, e.g. 100 m over 5000 ms gives 20. Equal
                    // timestamps make diffTime 0, and double arithmetic then makes the speed
                    // infinite or NaN.
                    speed = distance / (diffTime / 1000d); //speed=distance/time
                    averageSpeed += speed;
                }
                TripSample sample = new TripSample(tripUUID, "", "");
                Gps gps = new Gps(coord.latitude, coord.longitude, speed);
                // Cumulative distance from the first point up to this one.
                gps.setDistance(globalDistance);
                gps.setTimestamp(new Timestamp(time));
                sample.setGps(gps);
                sample.setTimestamp(time);
                gpsTrace.add(sample);
                counter++;
            }
        } catch (IOException e) {
            Timber.d(e, "readTripPointsFromAssets");
        }
        if (!gpsTrace.isEmpty()) {
            gpsTrace.get(gpsTrace.size() - 1).getTimestamp().getMilliseconds();
            gpsTrace.get(0).getTimestamp().getMilliseconds();
        }
        // The logged average divides the summed speeds by the number of gaps between points,
        // counter - 1.
        Timber.d("read points: %s total distance: %s avg: %s total dfTime: %s", counter, globalDistance,
                averageSpeed / (counter - 1), globalTime);
        return gpsTrace;
    }
}
