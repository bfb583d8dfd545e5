/*
 * Keeps one process-wide access point for security features. Callers reach the single instance
 * through get(), supply configuration with init(), and install up to three delegate wrappers,
 * where the first registration of each wins. When a delegate is not set, its getter builds a fresh
 * placeholder that returns empty or failure results and logs an error, without storing it.
 * isDebugMode() and isTest() read through getInitParams(), so init() must run before them.
 */
package com.dranorix.security;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dranorix.security.configs.KSTEWrapperResult;
import com.dranorix.security.configs.KXGSWrapperResult;
import com.dranorix.security.wrapper.IKSecurityBase;

import mxwrapper.MXWrapper;

import initparams.IMXSecInitParams;

import org.json.JSONObject;

import wrappers.KSTEWrapper;

import wrappers.KXGSWrapper;

public class MXSec {

    /**
     * The sixteen command constants take every value from 0x110001 to 0x110010 exactly once,
     * though not in declaration order: SEND_LITE is 0x110003 and SEND_NORMAL is 0x110004.
     */
    public static final int COMMAND_ADD_POLICYLISTENER = 0x110001;

    public static final int COMMAND_ADD_DFPSUPPLIER = 0x110002;

    public static final int COMMAND_SEND_NORMAL = 0x110004;

    public static final int COMMAND_SEND_LITE = 0x110003;

    public static final int COMMAND_CALL_CTRL_S = 0x110005;

    public static final int COMMAND_CALL_CTRL_N = 0x110006;

    public static final int COMMAND_CALL_CTRL_INIT = 0x110007;

    public static final int COMMAND_GET_DFP_EGID = 0x110008;

    public static final int COMMAND_GET_DFP_NEWID = 0x110009;

    public static final int COMMAND_GET_DFP_VERSION = 0x11000a;

    public static final int COMMAND_ADD_ENV_RETRY = 0x11000b;

    public static final int COMMAND_REMOVE_ENV_RETRY = 0x11000c;

    public static final int COMMAND_GET_DFP_RDID = 0x11000d;

    public static final int COMMAND_GET_DFP_RDIDTAG = 0x11000e;

    public static final int COMMAND_GET_DFP_DFPSUPPLIER = 0x11000f;

    public static final int COMMAND_GET_DFP_OAID = 0x110010;

    /**
     * The JVM initializes this nested class, and so constructs INSTANCE, only on first access
     * through getInstance().
     */
    public static final class MXSecHolder {
        private static final MXSec INSTANCE = new MXSec();

        public static MXSec getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Shorthand for MXSecHolder.getInstance(), so every call returns the same object.
     */
    public static MXSec get() {
        return MXSecHolder.getInstance();
    }

    /**
     * Each delegate stays null until its setter runs and cannot be replaced afterwards.
     */
    private IKSecurityBase mWrapper;
    private KSTEWrapper mKSTEWrapper;
    private KXGSWrapper mKXGSWrapper;
    private Context mContext;
    private IMXSecInitParams mInitParams;
    private String oaid;
    private String egid;

    /**
     * 获取context
     */
    @NonNull
    public Context getContext() {
        return mContext;
    }

    /*
     * 获取初始化参数，未初始化时抛出异常
     */
    @NonNull
    public IMXSecInitParams getInitParams() {
        // mInitParams is written only by init(), so any read before init() ends here, including
        // reads through isDebugMode() and isTest().
        if (mInitParams == null) {
            throw new IllegalStateException("IMXSecInitParams cannot not null");
        }
        return mInitParams;
    }

    /**
     * 获取KSTE SDKWrapper，未设置时返回默认实现（不保存）
     */
    @NonNull
    public KSTEWrapper getKSTEWrapper() {
        // The fallback is kept in a local and never written to mKSTEWrapper, so a later
        // setKSTEWrapper() call still takes effect.
        KSTEWrapper kSTEWrapper = mKSTEWrapper;
        if (kSTEWrapper == null) {
            // This placeholder ignores its arguments and reports INVOKE_FAIL with a zero-length
            // array.
            kSTEWrapper = new KSTEWrapper() {
                @Override
                public KSTEWrapperResult invoke(String appId, @NonNull String bizType, @NonNull String operation, int type, byte[] data, int options) {
                    return new KSTEWrapperResult(KSTEWrapperResult.Code.INVOKE_FAIL,new byte[0]);
                }
            };
            // This is logged on every call while no wrapper is set, because the placeholder is
            // rebuilt each time.
            Log.e("安全sdk", "必须先集成安全sdk" + "KSTE" + " https://docs.example/pages/viewpage.action?pageId=111359014" + "，调用 setKSTEWrapper() 接口 \n" + "如果引用了安全SDK，请先初始化安全SDK模块，当前实现为默认实现。");
        }
        return kSTEWrapper;
    }
    /**
     * 获取KXGSSDKWrapper，未设置时返回默认实现（不保存）
     */
    @NonNull
    public KXGSWrapper getKXGSWrapper() {
        KXGSWrapper kxgsWrapper = mKXGSWrapper;
        if (kxgsWrapper == null) {
            // This placeholder reports INVOKE_WRAPPER_FAIL with empty bytes, and isEnabled() is
            // false. Its loaded flag is the static mKXGSISLoadedStatus, so setLoaded(true) on one
            // placeholder shows in isLoaded() on the next one built.
            kxgsWrapper = new KXGSWrapper() {
                @Override
                public KXGSWrapperResult invoke(String appId, @NonNull String bizType, @NonNull String operation, int type, byte[] data, int options) {
                    return new KXGSWrapperResult(KXGSWrapperResult.Code.INVOKE_WRAPPER_FAIL,new byte[0]);
                }

                @Override
                public boolean isEnabled() {
                    return false;
                }

                @Override
                public void setLoaded(boolean loaded) {
                    mKXGSISLoadedStatus = loaded;
                }

                @Override
                public boolean isLoaded() {
                    return mKXGSISLoadedStatus;
                }

            };
            Log.e("安全sdk", "必须先集成安全sdk " + "kxgs" + " https://docs.example/pages/viewpage.action?pageId=111359014" + "，调用 setKSTEWrapper() 接口 \n" + "如果引用了安全SDK，请先初始化安全SDK模块，当前实现为默认实现。");
        }
        return kxgsWrapper;
    }

    /**
     * 获取MXWrapper单例
     */
    @NonNull
    public MXWrapper getMXWrapper() {
        return MXWrapper.getInstance();
    }
    /**
     * 获取安全的SDKWrapper，未设置时返回默认实现（不保存）
     */
    @NonNull
    public IKSecurityBase getWrapper() {
        // The field is left null, so setWrapper() can still install a delegate later.
        IKSecurityBase wrapper = mWrapper;
        if (wrapper == null) {
            // In this placeholder, string results are empty and byte results are zero-length
            // arrays. detectEnvironment() returns false, parseKConfPolicy() does nothing and
            // dfpCall() returns null.
            wrapper = new IKSecurityBase() {
                /**
                 * 获取安全数据
                 */
                @Override
                public String getSecurityValue(@NonNull String bizId, @NonNull String sceneId, int ver, int eventId) {
                    return "";
                }

                /**
                 * 检测安全环境
                 */
                @Override
                public boolean detectEnvironment(@NonNull String bizId, @NonNull String sceneId, int ver, int eventId) {
                    return false;
                }

                @Override
                public void parseKConfPolicy(@NonNull JSONObject config) {

                }

                /**
                 * 远程Challenge
                 *
                 */
                @Override
                public String challenge(@NonNull String bizId, @NonNull String sceneId, int timeout, String requestParam) {
                    return "";
                }

                /**
                 * 本地Challenge
                 */
                @Override
                public String localChallenge(@NonNull String bizId, @NonNull String sceneId, int timeout, String requestParam) {
                    return "";
                }

                /**
                 * atlas 签名
                 */
                @Override
                public String atlasSign(@NonNull String bizId, @NonNull String sceneId, int keyVer, String param) {
                    return "";
                }

                @Override
                public String atlasSignLite(@NonNull String bizId, @NonNull String sceneId, int keyVer, String param) {
                    return "";
                }

                /**
                 * atlas 解密
                 *
                 */
                @Override
                public byte[] atlasDecrypt(String bizId, @NonNull String sceneId, int keyVer, byte[] data) {
                    return new byte[0];
                }

                /**
                 * atlas 加密
                 */
                @Override
                public byte[] atlasEncrypt(String bizId, @NonNull String sceneId, int keyVer, byte[] data) {
                    return new byte[0];
                }
                @Override
                public byte[] uDecrypt(@NonNull String bizId, @NonNull String sceneId, int keyVer, byte[] data) {
                    return new byte[0];
                }

                @Override
                public byte[] uEncrypt(@NonNull String bizId, @NonNull String sceneId, int keyVer, byte[] data) {
                    return new byte[0];
                }
                @Override
                public Object dfpCall(int command, Object... args) {
                    return null;
                }
            };
            Log.e("安全sdk", "必须先集成安全sdk" + " https://docs.example/pages/viewpage.action?pageId=111359014" + "，调用 setWrapper() 接口 \n" + "如果引用了安全SDK，请先初始化安全SDK模块，当前实现为默认实现。");
        }
        return wrapper;
    }

    /**
     * Unlike the set*Wrapper methods, this overwrites unconditionally, so a second call replaces
     * the earlier params.
     */
    public MXSec init(@NonNull IMXSecInitParams params) {
        mInitParams = params;
        return this;
    }

    /**
     * Both flags are read fresh on each call, so they follow whatever init() stored last.
     */
    public boolean isDebugMode() {
        return getInitParams().getCommonParams().isDebugMode();
    }

    public boolean isTest() {
        return getInitParams().getCommonParams().isTestMode();
    }

    /**
     * When the field is already set, this call is a silent no-op that still returns this.
     * setKXGSWrapper() and setWrapper() follow the same first-wins rule.
     */
    public MXSec setKSTEWrapper(@NonNull KSTEWrapper kSTEWrapper) {
        if (mKSTEWrapper != null) return this;
        mKSTEWrapper = kSTEWrapper;
        return this;
    }
    public MXSec setKXGSWrapper(@NonNull KXGSWrapper kxgsWrapper) {
        if (mKXGSWrapper != null) return this;
        mKXGSWrapper = kxgsWrapper;
        return this;
    }

    public MXSec setWrapper(@NonNull IKSecurityBase wrapper) {
        if (mWrapper != null) return this;
        mWrapper = wrapper;
        // The accepted delegate is also handed to the MXWrapper singleton that getMXWrapper()
        // returns, so both paths use the same object.
        MXWrapper.getInstance().setWrapper(mWrapper);
        return this;
    }
    /**
     * Shared by every KXGS placeholder and false until some placeholder's setLoaded() changes it.
     */
    private static boolean mKXGSISLoadedStatus = false;
}
