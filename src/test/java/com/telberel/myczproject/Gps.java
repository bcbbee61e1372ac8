/*
 * Simulates the phone's GPS for tests. on() grants fine and coarse location permission and enables
 * the GPS provider on Robolectric's shadow LocationManager. fix() pushes a location through that
 * shadow and then advances the main looper so listeners receive it.
 */
package com.telberel.myczproject;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The phone's GPS as the host gives it: permission granted, fixes through Robolectric's LocationManager. */
public final class Gps {
    public static void on() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(manager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** A fix at the place, then two seconds of the phone's time (AMap asks every 2 s). */
    public static void fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // An accuracy of 5 m and stamps taken from the current clocks make the location look
        // fresh.
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager()).simulateLocation(l);
        // 20 rounds of 100 ms looper time give the 2 s of device time. The 20 ms real sleep in
        // each round lets work on other threads post its results.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Looked up from the application context on each call, so on() and fix() reach the same
     * service.
     */
    private static LocationManager manager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }
}
