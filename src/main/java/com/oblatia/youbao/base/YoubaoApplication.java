package com.oblatia.youbao.base;

import android.app.Activity;
import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.oblatia.youbao.utils.location.LocationService;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: sets up Fresco and the location service, and keeps the live activities.
 */
public class YoubaoApplication extends Application {
    private static YoubaoApplication instance;

    public LocationService locationService;
    /**
     * Set once the user has granted storage access; the photo pickers check it.
     */
    public boolean isHasReadPermission;
    private final List<Activity> activities = new ArrayList<>();

    public static YoubaoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fresco.initialize(this);
        locationService = new LocationService(getApplicationContext());
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        activities.remove(activity);
    }
}
