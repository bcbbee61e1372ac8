/*
 * Process-wide singleton caching the login session info and the chosen camera's basic and extended
 * details; getIns and getInstance return the same object.
 */
package com.telberel.myczproject.haikang.data;

import com.hikvision.vmsnetsdk.CameraInfo;
import com.hikvision.vmsnetsdk.CameraInfoEx;
import com.hikvision.vmsnetsdk.ServInfo;

/**
 * 全局临时变量类
 */
public final class TempData {
    
    /**
     * Created eagerly at class load, so either accessor returns it at once; its cached fields stay
     * null until set.
     */
    private static TempData ins = new TempData();
    private ServInfo loginData;
    private CameraInfo cameraInfo;
    private CameraInfoEx cameraInfoEx;
    
    public static TempData getIns() {
        return ins;
    }
    
    public static TempData getInstance() {
        return ins;
    }
    
    // 提供一些获取值的方法
    public void setLoginData(ServInfo data) {
        //回话信息设置
        this.loginData = data;
    }
    
    public ServInfo getLoginData() {
        //返回回话信息
        return loginData;
    }
    public void setCameraInfo(CameraInfo data) {
        //设备信息设置
        this.cameraInfo = data;
        
    }
    
    
    public CameraInfo getCameraInfo() {
        //返回设备信息
        return cameraInfo;
    }
    
    /**
     * Setting one camera object leaves the other untouched, so callers update both to keep them
     * describing the same camera.
     */
    public void setCameraInfoEx(CameraInfoEx data) {
        //设备信息设置
        this.cameraInfoEx = data;
        
    }
    
    
    
    public CameraInfoEx getCameraInfoEx() {
        //返回设备信息
        return cameraInfoEx;
    }
    
    
    
    
}
