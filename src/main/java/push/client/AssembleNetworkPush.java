/*
 * Throttles network-change events into triggers of one assembled push channel: registerIfDue lets
 * at most one event through per 300-second window while the enabled flag is set, and
 * registerOnNetworkChange looks the channel up through PushChannelManager and calls trigger on it.
 */
package push.client;

import android.content.Context;
import android.os.SystemClock;

import com.xiaomi.mipush.sdk.d_2;

import pushlog.PushLog;

/**
 * 管理组合推送在网络变化时的处理：
 *  - 网络变化时，touch OS
 * */
public class AssembleNetworkPush {
     /**
      * Milliseconds, compared against SystemClock.elapsedRealtime values.
      */
     private static final long INTERVAL = 300 * 1000;
    private static long lastTriggerTime;
    private static volatile boolean enabled = false;


    /**
     * 组合推送在网络变化时touch一下OS
     * */
    public static void registerOnNetworkChange(Context context){
        PushChannel channel =  PushChannelManager.getInstance(context)
                                  .getChannel(d_2.ASSEMBLE_PUSH_FTOS);

        if (channel != null){
            PushLog.info("ASSEMBLE_PUSH :  register fun touch os when network change!");
            channel.trigger();
        }
    }


    /**
     * 300 秒内最多触发一次
     */
    public static void registerIfDue(Context context){
        long now = SystemClock.elapsedRealtime();
        if (isEnabled()){
            // Zero means never triggered. Example: with the last trigger at 100000 ms, a call at
            // 350000 is skipped and one at 400000 passes.
            if (lastTriggerTime <= 0 || lastTriggerTime + INTERVAL <= now){
                lastTriggerTime = now;
                registerOnNetworkChange(context);
            }
        }
    }


    /**
     * 是否开启"网络变化时touch os"的能力
     */
    public static boolean isEnabled() {
        return enabled;
    }
}
