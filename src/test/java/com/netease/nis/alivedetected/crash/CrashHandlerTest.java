/*
 * Checks the payloads `JavaCrashHandler` and `NdkCrashHandler` build for start and crash reports,
 * and which traces each handler claims. Payload maps hold JSON text under "head" and "data".
 * Inside "data", "machineInfo" and "extraInfo" are again JSON strings, so they are parsed a second
 * time. Handler fields are set directly before building, and the intercept checks use the shared
 * singletons.
 */
package com.netease.nis.alivedetected.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void javaPayloads() throws Exception {
        JavaCrashHandler handler = new JavaCrashHandler();
        handler.deviceId = "device-1";
        handler.startTime = 1234L;
        Map<String, String> start = handler.buildStartInfo();
        // A start report is marked as not encoded ("isencoded" 0) and carries the device id as
        // "open_udid".
        assertEquals(0, new JSONObject(start.get("head")).getInt("isencoded"));
        assertEquals("device-1", new JSONObject(start.get("data")).getString("open_udid"));

        JSONObject data = new JSONObject(handler.buildCrashInfo("trace").get("data"));
        assertEquals("java", data.getString("tag"));
        assertEquals("trace", data.getString("crashinfo"));
        JSONObject machine = new JSONObject(data.getString("machineInfo"));
        assertEquals(1234L, machine.getLong("STARTTIME"));
        assertEquals("device-1", machine.getString("DEVICEID"));
        // With no user id set, "UserId" is an empty string rather than missing.
        assertEquals("", new JSONObject(data.getString("extraInfo")).getString("UserId"));
    }

    @Test
    public void ndkPayloads() throws Exception {
        NdkCrashHandler handler = new NdkCrashHandler();
        handler.userId = "user-1";
        // The NDK handler builds no start report at all.
        assertNull(handler.buildStartInfo());
        JSONObject data = new JSONObject(handler.buildCrashInfo("trace").get("data"));
        assertEquals("ndk", data.getString("tag"));
        assertEquals("user-1", new JSONObject(data.getString("extraInfo")).getString("UserId"));
    }

    /**
     * Builds an exception whose only stack frame claims the given class, so interception can be
     * tested by class name alone.
     */
    private static Exception thrownIn(String className) {
        Exception e = new IllegalStateException();
        e.setStackTrace(new StackTraceElement[]{new StackTraceElement(className, "run", "Source.java", 1)});
        return e;
    }

    @Test
    public void interceptOnlyOtherCode() {
        JavaCrashHandler java = JavaCrashHandler.SingletonHolder.instance;
        // A trace from outside the `com.netease.nis.alivedetected` package gives true, while one
        // from inside it gives false.
        assertTrue(java.interceptHandleException(thrownIn("com.cytator.MainActivity")));
        assertFalse(java.interceptHandleException(thrownIn("com.netease.nis.alivedetected.Detector")));

        NdkCrashHandler ndk = NdkCrashHandler.SingletonHolder.instance;
        // The NDK check works on trace text: a system library gives true, while libnenn.so,
        // libalive_detected.so or the detector's package name give false.
        assertTrue(ndk.interceptHandleException("#00 pc 0001 /system/lib/libc.so"));
        assertFalse(ndk.interceptHandleException("#00 pc 0001 /data/app/lib/libnenn.so"));
        assertFalse(ndk.interceptHandleException("#00 pc 0001 /data/app/lib/libalive_detected.so"));
        assertFalse(ndk.interceptHandleException("at com.netease.nis.alivedetected.Detector.run"));
    }
}
