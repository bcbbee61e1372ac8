/*
 * Plain holder of playback inputs: url, name and passwrod strings, start and end ABS_TIME values,
 * and the SurfaceView to draw on, all public fields with no checks.
 */
package com.telberel.myczproject.haikang.playback;

import android.view.SurfaceView;

import com.hik.mcrsdk.rtsp.ABS_TIME;

public class PlayBackParams {
    public String  url;
    public String  name;
    public String  passwrod;
    public ABS_TIME startTime;
    public ABS_TIME endTime;
    public SurfaceView surfaceView;
}
