/*
 * Fetches one location fix through the application's shared location service and keeps the result
 * in public fields on one shared instance. onStart registers the listener, applies the default
 * options and starts the service. The first usable result fills province, city, area, lat and lon,
 * then stops the service, so each onStart yields at most one fix.
 */
package com.oblatia.youbao.utils.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.oblatia.youbao.base.YoubaoApplication;
import com.oblatia.youbao.utils.LogUtil;

public class LocationUtil {
	 /**
	  * These stay 0.0 until a usable fix arrives, and each later fix overwrites them.
	  */
	 public   double lat= 0.000000,lon= 0.000000;
     private static LocationUtil instance = new LocationUtil();
     public static LocationUtil getInstance() {
		return instance;
	}
    private LocationService locationService;
    /**
     * onStart must have run first, since locationService is only assigned there.
     */
    public  void onStop() {
        // 停止定位
        locationService.unregisterListener(mListener); // 注销掉监听
        locationService.stop(); // 停止定位服务
    }
    /**
     * All three stay null until the first usable fix arrives.
     */
    public String province,city=null,area;
    public void onStart(){
            // 获取定位服务
          
            locationService = YoubaoApplication.getInstance().locationService;
            // 注册监听
            locationService.registerListener(mListener);
            // 设置定位参数
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
            // 开始定位
            locationService.start();
    } 

    private BDLocationListener mListener = new BDLocationListener() {
        /**
         * 定位请求回调函数
         * 
         * @param location
         *            定位结果
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null, server-error, network-error and criteria-error results keep the earlier
            // values, and locating goes on.
            if (null != location && location.getLocType() != BDLocation.TypeServerError
                    && location.getLocType() != BDLocation.TypeNetWorkException
                    && location.getLocType() != BDLocation.TypeCriteriaException) {
            	province =location.getProvince();
            	city=location.getCity();
            	area=location.getDistrict();
            	lat=location.getLatitude();
            	lon=location.getLongitude();
                LogUtil.e("定位", "定位成功:"+area);
                // Locating stops after the first good fix, so call onStart again to refresh the
                // values.
                onStop();
            }else{
                LogUtil.e("定位", "定位出错了");
            }
              
        }

    };
}
