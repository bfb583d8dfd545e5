/*
 * Triggers the channel registered under d_2.ASSEMBLE_PUSH_HUAWEI and keeps a last-connect
 * timestamp in the "mipush_extra" preferences, which shouldReconnect compares with the clock to
 * allow a reconnect only after more than 5 seconds.
 */
package push.client;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.mipush.sdk.d_2;

/**
 * 维护华为的注册状态
 * */
public class HuaweiPushHelper {
     private static  boolean registered = false;


    /**
     * 是否是注册状态
     */
    public static boolean isRegistered() {
        return registered;
    }


    /**
     * 触发华为推送通道
     */
    public static void registerHuawei(Context context){

        PushChannel channel =  PushChannelManager.getInstance(context).getChannel(d_2.ASSEMBLE_PUSH_HUAWEI);
        if (channel != null){
            channel.trigger();
        }
    }

    public static synchronized void saveConnectTime(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("mipush_extra", 0);
        SharedPreferences.Editor editor = prefs.edit();
        // Wall-clock time, matching the comparison in shouldReconnect.
        editor.putLong("last_connect_time", System.currentTimeMillis()).commit();
    }

    public static synchronized boolean shouldReconnect(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("mipush_extra", 0);
        long time = prefs.getLong("last_connect_time", -1);
        // A missing value reads as -1, which gives a huge difference and so true. Example: saved
        // at 10000 and now 16000 gives 6000, which is above 5000.
        long diff = Math.abs(System.currentTimeMillis() - time);
        // 距上次连接超过5秒才需要重新连接
        if (diff > 5000)
        {
            return true;
        }
        return false;
    }

}
