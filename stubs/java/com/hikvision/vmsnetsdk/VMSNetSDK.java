// Stand-in for the camera platform SDK (Hikvision VMS net SDK with its native libraries, a device
// platform that can't be had): a plain stand-in that lets the app's code run. Login opens a
// session for any non-empty address, user and password; a camera of that session can be looked up
// and its live stream "started" on a surface (nothing is drawn: there is no stream).
package com.hikvision.vmsnetsdk;

import android.text.TextUtils;
import android.view.SurfaceView;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class VMSNetSDK {
    private static final VMSNetSDK INSTANCE = new VMSNetSDK();
    private final Set<String> sessions = new HashSet<String>();
    private SurfaceView playing;

    public static VMSNetSDK getInstance() {
        return INSTANCE;
    }

    public synchronized boolean login(String servAddr, String userName, String password, String macAddress,
                                      ServInfo servInfo) {
        if (TextUtils.isEmpty(servAddr) || TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)
                || servInfo == null) {
            return false;
        }
        String session = UUID.randomUUID().toString();
        sessions.add(session);
        servInfo.setSessionID(session);
        servInfo.setUserID(userName);
        return true;
    }

    public synchronized boolean getCameraInfo(String servAddr, String sessionID, String cameraID, CameraInfo cameraInfo) {
        if (TextUtils.isEmpty(servAddr) || !sessions.contains(sessionID) || TextUtils.isEmpty(cameraID)
                || cameraInfo == null) {
            return false;
        }
        cameraInfo.setId(cameraID);
        cameraInfo.setName(cameraID);
        cameraInfo.setOnline(true);
        return true;
    }

    public synchronized boolean startRealPlay(String sessionID, CameraInfo cameraInfo, SurfaceView surfaceView) {
        if (!sessions.contains(sessionID) || cameraInfo == null || surfaceView == null) {
            return false;
        }
        playing = surfaceView;
        return true;
    }

    public synchronized void stopRealPlay(SurfaceView surfaceView) {
        if (playing == surfaceView) {
            playing = null;
        }
    }
}
