package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK (not served). The device here has no positioning hardware:
 * the fix comes from the system property "youbao.location", written
 * "latitude,longitude,province,city,district". start() reports that fix once to every listener on
 * the main thread; with the property absent it reports nothing.
 */
public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        String setting = System.getProperty("youbao.location");
        if (setting == null) {
            return;
        }
        String[] parts = setting.split(",");
        final BDLocation location = parts.length < 5
                ? new BDLocation(BDLocation.TypeServerError, 0, 0, null, null, null)
                : new BDLocation(BDLocation.TypeSettingLocation, Double.parseDouble(parts[0].trim()),
                Double.parseDouble(parts[1].trim()), option.needAddress ? parts[2].trim() : null,
                option.needAddress ? parts[3].trim() : null, option.needAddress ? parts[4].trim() : null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    if (started) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
