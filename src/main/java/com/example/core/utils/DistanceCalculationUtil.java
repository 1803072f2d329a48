/*
 * Measures the distance between two coordinates with Location.distanceBetween, in meters, then
 * scales it by 0.62 and truncates it to an int.
 */
package com.example.core.utils;

import android.location.Location;

public class DistanceCalculationUtil {

    public static int getDistance(double lat1, double lon1, double lat2, double lon2) {
        float[] results = new float[99];
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        // The cast truncates toward zero, so 1000.9 m gives 620.
        return (int) (results[0] * 0.62);
    }
}
