/*
 * Plain stand-in for the face-check SDK's detector (camera + remote service, not served by any
 * registry): the check passes when the camera opens, with a new token; else it fails.
 */
package com.netease.nis.alivedetected;

import android.content.Context;
import android.hardware.Camera;

import java.util.UUID;

public class AliveDetector {

    public static void detect(Context context, DetectedListener listener) {
        try {
            Camera.open().release();
        } catch (Exception e) {
            listener.onError("活体检测失败：无法打开摄像头");
            return;
        }
        listener.onPassed(UUID.randomUUID().toString());
    }
}
