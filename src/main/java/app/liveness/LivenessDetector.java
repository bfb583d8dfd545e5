/*
 * Loads a native liveness library on first use of the class, passes an app id to it and returns
 * its integer result.
 */
package app.liveness;

import com.tencent.youtu.liveness.YTCommonInterface;

/**
 * 活体检测类
 */
public class LivenessDetector {

    static {
        System.loadLibrary("YTCommonLiveness");
    }

    /**
     * 活体检测
     */
    public static int checkLiveness(String mAppId) {
        int result = YTCommonInterface.a(mAppId,"");
        return result;
    }
}
