/*
 * Application subclass that, when the process starts, sets the default Calligraphy font, creates a
 * single Otto event bus and initializes Cache. It then hands itself and that bus out through
 * static getters. It also lazily builds Google Analytics trackers and keeps one per TrackerName.
 */
package cz.mimelix.android.core;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.squareup.otto.Bus;

import cz.mimelix.android.R;
import cz.mimelix.android.data.Cache;

import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class App extends Application {

    private static App instance;

    private static Bus bus;

    public enum TrackerName {
        APP_TRACKER,
    }

    @Override
    public void onCreate() {
        super.onCreate();

        CalligraphyConfig.initDefault("YelloDINReg.ttf", R.attr.fontPath);
        // instance and bus stay null until this onCreate runs, so static getters called earlier
        // return null.
        instance = this;
        bus = new Bus();
        Cache.initialize();
    }

    public static App getInstance() {
        return instance;
    }

    public static Bus getBus() {
        return bus;
    }

    public static String getVersionName() {
        return "1.1.3";
    }

    public static boolean isReleaseBuild() {
        return "release".equals("release");
    }

    HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

    /**
     * Synchronized so two first calls for the same name cannot both create a Tracker; every name
     * gets a tracker built from the same ga_trackingId resource and reused afterwards.
     */
    synchronized public Tracker getTracker(TrackerName trackerName) {
        if (!trackers.containsKey(trackerName)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker tracker = analytics.newTracker(R.string.ga_trackingId);
            trackers.put(trackerName, tracker);
        }
        return trackers.get(trackerName);
    }

}
