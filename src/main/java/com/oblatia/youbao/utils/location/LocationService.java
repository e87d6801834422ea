/*
 * Thin wrapper over one Baidu LocationClient. Listeners are registered on the client, options are
 * set, and then start and stop control the location requests. setLocationOption stops a running
 * client before it applies the options, so the caller starts it again afterwards.
 */
package com.oblatia.youbao.utils.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Wraps the Baidu LocationClient that LocationUtil drives.
 */
public class LocationService {
    /**
     * One client for each service, built from the given context and never replaced.
     */
    private final LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
    }

    public void registerListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void setLocationOption(LocationClientOption option) {
        // Options are applied to a stopped client, which stays stopped until start() is called.
        if (client.isStarted()) {
            client.stop();
        }
        client.setLocOption(option);
    }

    /**
     * LocationUtil reads province, city and district from the fix, so the address is asked for.
     */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        return option;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
