// Stand-in for the camera platform's stream SDK (Hikvision MCR SDK, not obtainable): an absolute
// time of a recording. The app only holds it (haikang.playback.PlayBackParams), so it has no members.
package com.hik.mcrsdk.rtsp;

public class ABS_TIME {
}
