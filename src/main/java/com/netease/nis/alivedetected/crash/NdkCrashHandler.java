/*
 * Supplies crash payloads for native crashes to a base NDK handler, mirroring the Java handler but
 * tagged "ndk". It provides no start record, and its filter works on the native stack trace as
 * text rather than on a Throwable. The crash map keeps the same "head"/"data" layout, with
 * machineInfo and extraInfo nested as JSON strings and filled from the public startTime, deviceId
 * and userId fields at build time. One shared instance is reached through SingletonHolder.
 */
package com.netease.nis.alivedetected.crash;

import android.os.Build;
import android.text.TextUtils;

import com.netease.nis.basesdk.Logger;
import com.netease.nis.crashreport.BaseNdkHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NdkCrashHandler extends BaseNdkHandler {

    public long startTime;
    public String deviceId;
    public String userId;
    public static boolean initialized = false;

    @Override
    public Map<String, String> buildStartInfo() {
        // Returns null: no start payload is produced for native crashes.
        return null;
    }

    @Override
    public Map<String, String> buildCrashInfo(String crashInfo) {

        JSONObject head = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject machineInfo = new JSONObject();
        JSONObject extraInfo = new JSONObject();

        try {
            head.put("version", "1.0.1");
            head.put("appid", "YOUR_APP_ID");
            head.put("uploadtime", System.currentTimeMillis());
            head.put("isencoded", 0);

            data.put("appname", "\u7f51\u6613\u6613\u76fe\u6d3b\u4f53\u68c0\u6d4bSDK");
            data.put("version", "3.2.0");
            data.put("packagename", "com.netease.nis.alivedetected");
            data.put("tag", "ndk");
            data.put("exceptiontype", "exception");
            data.put("crashinfo", crashInfo);

            machineInfo.put("OS", Build.VERSION.CODENAME);
            machineInfo.put("OSVERSION", Build.VERSION.RELEASE);
            machineInfo.put("STARTTIME", startTime);
            machineInfo.put("CRASHTIME", System.currentTimeMillis());
            // A null deviceId drops the DEVICEID key, as org.json removes keys set to null.
            machineInfo.put("DEVICEID", deviceId);
            machineInfo.put("FINGERPRINT", Build.FINGERPRINT);
            machineInfo.put("MANUFACTURER", Build.MANUFACTURER);
            machineInfo.put("DEVICE", Build.DEVICE);
            machineInfo.put("MODEL", Build.MODEL);


            String cpuAbi;
            // ABI list as in the Java handler: comma-joined SUPPORTED_ABIS on API 21 and later,
            // else CPU_ABI plus a non-empty CPU_ABI2.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cpuAbi = TextUtils.join(",", Build.SUPPORTED_ABIS);
            } else {
                cpuAbi = Build.CPU_ABI;
                String cpuAbi2 = Build.CPU_ABI2;
                if (!TextUtils.isEmpty(cpuAbi2)) {
                    cpuAbi = cpuAbi + "," + cpuAbi2;
                }
            }
            machineInfo.put("CPU_ABI", cpuAbi);

            data.put("machineInfo", machineInfo.toString());

            extraInfo.put("UserId", TextUtils.isEmpty(this.userId) ? "" : this.userId);
            data.put("extraInfo", extraInfo.toString());
        } catch (JSONException e) {
            // On a JSON error the partly filled objects are still serialized and returned.
            Logger.e(e.getMessage());
        }

        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("head", head.toString());
        resultMap.put("data", data.toString());
        return resultMap;
    }

    @Override
    public boolean interceptHandleException(String stackTrace) {
        // Returns true only when the trace mentions neither the SDK package prefix nor either of
        // the two native library names, matched as plain substrings anywhere in the text.
        return !stackTrace.contains("com.netease.nis.alivedetected.")
                && !stackTrace.contains("libnenn.so") && !stackTrace.contains("libalive_detected.so");
    }

    public static class SingletonHolder {
        /**
         * Created on first access to the holder class.
         */
        public static final NdkCrashHandler instance = new NdkCrashHandler();
    }
}
