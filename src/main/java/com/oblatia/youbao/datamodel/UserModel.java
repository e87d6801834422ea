package com.oblatia.youbao.datamodel;

/**
 * The login and register reply, kept under the "user" preference. An empty session id means
 * logged out.
 */
public class UserModel {
    private String sessionID;

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }
}
