/* Plain stand-in for the face-check SDK's base library (not served by any registry): the Java crash report hooks. */
package com.netease.nis.basesdk.crash;

import java.util.Map;

public abstract class BaseJavaCrashHandler {
    public abstract Map<String, String> buildStartInfo();

    public abstract Map<String, String> buildCrashInfo(String crashInfo);

    public abstract boolean interceptHandleException(Throwable e);
}
