// Stand-in for the camera platform SDK (Hikvision VMS net SDK, not obtainable): a camera of the
// platform, as getCameraInfo fills it in.
package com.hikvision.vmsnetsdk;

public class CameraInfo {
    private String id;
    private String name;
    private boolean online;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
