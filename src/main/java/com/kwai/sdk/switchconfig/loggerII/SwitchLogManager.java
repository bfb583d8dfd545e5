/*
 * Gives process-wide access to the switch logging pieces: get() returns a single instance whose
 * holder also owns one StreamLogManager and one SceneLogManager. The holder's static fields are
 * created when the holder class is first initialized. Since the StreamLogManager is shared,
 * setStreamLog changes the sink and the scene-log settings for every caller. log() forwards to the
 * Azeroth logcat.
 */
package com.kwai.sdk.switchconfig.loggerII;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.logcat.IKwaiLogcat;
import com.kwai.sdk.switchconfig.loggerII.log.IStreamLog;

public class SwitchLogManager {

    public static final String TAG = "ISwitchStreamLog";

    public static SwitchLogManager get() {
        return SingletonHolder.instance;
    }

    /**
     * Class initialization creates all three instances together, once, and the JVM makes that step
     * thread-safe.
     */
    public static class SingletonHolder {
        private static final SwitchLogManager instance = new SwitchLogManager();
        private static final StreamLogManager instanceStreamLog = new StreamLogManager();
        private static final SceneLogManager instanceSceneLog = new SceneLogManager();

        private SingletonHolder() {
        }
    }

    private SwitchLogManager() {
    }

    /**
     * 设置自定义的日志实现
     */
    public void setStreamLog(IStreamLog log) {
        // A null argument is dropped here before it reaches updateLog.
        if (log != null) {
            SingletonHolder.instanceStreamLog.updateLog(log);
        }
    }

    public StreamLogManager streamLog() {
        return SingletonHolder.instanceStreamLog;
    }

    public SceneLogManager sceneLog() {
        return SingletonHolder.instanceSceneLog;
    }

    public IKwaiLogcat log() {
        // Looked up on every call and not cached.
        return Azeroth.get().getLogcat();
    }

    /**
     * 获取场景日志开关是否打开
     */
    public boolean enableSwitchSceneSpLog() {
        return SingletonHolder.instanceStreamLog.enableSwitchSceneSpLog();
    }

    /**
     * 获取场景日志开关是否打开
     */
    public boolean enableSwitchSceneMemoryLog() {
        return SingletonHolder.instanceStreamLog.enableSwitchSceneMemoryLog();
    }
}
