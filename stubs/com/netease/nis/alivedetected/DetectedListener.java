/* Plain stand-in for the face-check SDK's detector (camera + remote service, not served by any registry). */
package com.netease.nis.alivedetected;

public interface DetectedListener {
    void onPassed(String token);

    void onError(String message);
}
