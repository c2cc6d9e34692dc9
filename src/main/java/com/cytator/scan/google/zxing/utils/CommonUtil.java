package com.cytator.scan.google.zxing.utils;

import android.hardware.Camera;

public class CommonUtil {

    /**
     * Whether the camera can be opened now (permission granted, not held by another app).
     */
    public static boolean isCameraCanUse() {
        try {
            Camera.open().release();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
