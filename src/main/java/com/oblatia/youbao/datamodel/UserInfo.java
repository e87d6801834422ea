/*
 * Keeps the current user's session model and profile model in one shared instance, loading each
 * from a preferences string parsed with fastjson and resetting both on logout. Login state comes
 * from the session ID, while isHasPersoanlData also checks the stored PersonalData text.
 */
package com.oblatia.youbao.datamodel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.oblatia.youbao.event.LogoutEvent;
import com.oblatia.youbao.utils.PreferencesUtil;

import org.greenrobot.eventbus.EventBus;

public class UserInfo{
    private UserModel userModel;
    /**
     * Created eagerly during class initialization, so the preference reads in the constructor run
     * the first time UserInfo is touched.
     */
    private static UserInfo instance=new UserInfo();
    private UserAbstractModel userAbstractModel;
    public static UserInfo getInstance(){
        return instance;
    }

    public UserInfo(){
        if (userModel == null){
            initUserInfo();
        }
        if (userAbstractModel == null){
            initPersoanlData();
        }
    }

    public void initUserInfo(){
        String temp = PreferencesUtil.getStringData("user","");
        if (!TextUtils.isEmpty(temp)){
            userModel = JSON.parseObject(temp,UserModel.class);
        }else {
            userModel = new UserModel();
        }
    }

    public void initPersoanlData(){
        String temp = PreferencesUtil.getStringData("PersonalData","");
        if (!TextUtils.isEmpty(temp)){
            userAbstractModel = JSON.parseObject(temp,UserAbstractModel.class);
        }else {
            userAbstractModel = new UserAbstractModel();
        }
    }

    public UserAbstractModel getPersonalData(){
        return userAbstractModel;
    }

    public UserModel getModel() {
        return userModel;
    }

    public String getSessionId(){
        return userModel.getSessionID();
    }

    public boolean isLogin(){
        if (TextUtils.isEmpty(userModel.getSessionID()) == false){
            return true;
        }else {
            return false;
        }
    }

    public boolean isHasPersoanlData(){
        // The in-memory model alone is not enough: an empty stored PersonalData string, as left by
        // exitLogin, returns false.
        if (userAbstractModel == null || TextUtils.isEmpty(PreferencesUtil.getStringData("PersonalData",""))){
            return false;
        }else {
            return true;
        }
    }

    public void exitLogin(){
        PreferencesUtil.saveStringData("user", "");
        PreferencesUtil.saveStringData("PersonalData","");
        PreferencesUtil.saveBooleanData("IsPassword",false);
        userModel = new UserModel();
        userAbstractModel = new UserAbstractModel();
        // Posted after both models are replaced, so any subscriber that reads UserInfo while
        // handling the event sees the cleared state.
        EventBus.getDefault().post(new LogoutEvent());
    }




}
