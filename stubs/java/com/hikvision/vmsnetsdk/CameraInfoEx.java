// Stand-in for the camera platform SDK (Hikvision VMS net SDK, not obtainable): the camera's
// extended record. The app only keeps it (haikang.data.TempData), so it holds no members.
package com.hikvision.vmsnetsdk;

public class CameraInfoEx {
}
