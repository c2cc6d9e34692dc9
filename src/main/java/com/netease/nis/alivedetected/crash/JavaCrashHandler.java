/*
 * Supplies the JSON payloads a base crash-reporting handler needs for Java exceptions: a start
 * record, a crash record and a filter deciding which throwables concern this SDK. Both builders
 * return a map with two keys, "head" and "data", each holding a serialized JSON object, and the
 * head part is built the same way in both. startTime, deviceId and userId are public fields read
 * when a payload is built, so they should be assigned beforehand. One shared instance is reached
 * through SingletonHolder.
 */
package com.netease.nis.alivedetected.crash;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nis.basesdk.Logger;
import com.netease.nis.basesdk.crash.BaseJavaCrashHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaCrashHandler extends BaseJavaCrashHandler {

    public long startTime;
    public String deviceId;
    public String userId;
    public static boolean initialized = false;

    @Override
    public Map<String, String> buildStartInfo() {
        JSONObject head = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            head.put("version", "1.0.1");
            head.put("appid", "YOUR_APP_ID");
            // uploadtime records when this map is built, in milliseconds since the epoch.
            head.put("uploadtime", System.currentTimeMillis());
            head.put("isencoded", 0);

            data.put("appname", "\u7f51\u6613\u6613\u76fe\u6d3b\u4f53\u68c0\u6d4bSDK");
            data.put("appver", "3.2.0");
            data.put("packagename", "com.netease.nis.alivedetected");
            // org.json drops a key whose value is null, so open_udid is absent when deviceId was
            // never set.
            data.put("open_udid", deviceId);
            data.put("os", Build.VERSION.CODENAME);
            data.put("osVersion", Build.VERSION.RELEASE);
            data.put("device", Build.DEVICE);
            data.put("model", Build.MODEL);
        } catch (JSONException e) {
            // A JSON error is only logged; the map below is still returned with whatever fields
            // were added before the failure.
            Logger.e(e.getMessage());
        }

        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("head", head.toString());
        resultMap.put("data", data.toString());
        return resultMap;
    }

    @Override
    public Map<String, String> buildCrashInfo(String crashInfo) {

        JSONObject head = new JSONObject();
        JSONObject data = new JSONObject();
        //machineInfo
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
            data.put("tag", "java");
            data.put("exceptiontype", "exception");
            data.put("crashinfo", crashInfo);

            machineInfo.put("OS", Build.VERSION.CODENAME);
            machineInfo.put("OSVERSION", Build.VERSION.RELEASE);
            machineInfo.put("STARTTIME", startTime);
            machineInfo.put("CRASHTIME", System.currentTimeMillis());
            machineInfo.put("DEVICEID", deviceId);
            machineInfo.put("FINGERPRINT", Build.FINGERPRINT);
            machineInfo.put("MANUFACTURER", Build.MANUFACTURER);
            machineInfo.put("DEVICE", Build.DEVICE);
            machineInfo.put("MODEL", Build.MODEL);


            // On API 21 and later all supported ABIs are joined with commas, e.g.
            // "arm64-v8a,armeabi-v7a"; older devices report CPU_ABI plus CPU_ABI2 when the latter
            // is non-empty.
            String cpuAbi;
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

            // machineInfo and extraInfo are nested as serialized strings, not as JSON objects, so
            // a reader must parse them a second time.
            data.put("machineInfo", machineInfo.toString());

            // Replacing a null or empty userId with "" keeps the UserId key present, since a null
            // value would drop it.
            extraInfo.put("UserId", TextUtils.isEmpty(this.userId) ? "" : this.userId);
            data.put("extraInfo", extraInfo.toString());
        } catch (JSONException e) {
            Logger.e(e.getMessage());
        }

        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("head", head.toString());
        resultMap.put("data", data.toString());
        return resultMap;
    }

    @Override
    public boolean interceptHandleException(Throwable e) {
        // Returns true exactly when the stack trace names no class under this SDK's package
        // prefix; the trailing dot keeps packages that merely start with the same word from
        // matching.
        String stackTrace = Log.getStackTraceString(e);
        return stackTrace != null && !stackTrace.contains("com.netease.nis.alivedetected.");
    }

    public static class SingletonHolder {
        /**
         * The holder class is initialized, and the instance created, on first access to it.
         */
        public static final JavaCrashHandler instance = new JavaCrashHandler();
    }
}
