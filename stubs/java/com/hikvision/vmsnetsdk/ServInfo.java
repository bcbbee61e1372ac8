// Stand-in for the camera platform SDK (Hikvision VMS net SDK, not obtainable): the login
// result the platform fills in, holding the session the later calls name.
package com.hikvision.vmsnetsdk;

public class ServInfo {
    private String sessionID;
    private String userID;

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
