/* Plain stand-in for the face-check SDK's base library (not served by any registry): the native crash report hooks. */
package com.netease.nis.crashreport;

import java.util.Map;

public abstract class BaseNdkHandler {
    public abstract Map<String, String> buildStartInfo();

    public abstract Map<String, String> buildCrashInfo(String crashInfo);

    public abstract boolean interceptHandleException(String stackTrace);
}
