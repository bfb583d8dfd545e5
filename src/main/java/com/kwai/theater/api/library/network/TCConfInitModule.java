/*
 * Configures and starts TCConf for this application. init sets the process role and network,
 * installs a log callback and a getter for public request parameters, and only then calls
 * executeTcconf, which restores saved state from disk and starts TCConf, so everything registered
 * is in place before start.
 */
package com.kwai.theater.api.library.network;

import android.app.Application;

import com.kuaishou.traffic.tcconf.IPublicParamsGetter;
import com.kuaishou.traffic.tcconf.TCConf;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.constant.ApiEnv;
import com.kwai.theater.api.core.util.ApiProcessUtil;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.core.util.NetworkUtils;
import com.kwai.theater.api.service.HostServerProvider;

import java.nio.charset.StandardCharsets;

public class TCConfInitModule {

    private static final String TAG = "TCConfInitModule";

    /**
     * Restores from disk before start so start runs with previously saved state; it reads the app
     * context from ApiEnv, not the Application passed to init.
     */
    private static void executeTcconf() {
        if (PatchProxy.applyVoid(null, TCConfInitModule.class, "2")) {
            return;
        }

        TCConf.resumeFromDisk(ApiEnv.getAppContext());
        TCConf.start();
    }

    public static void init(Application application) {
        if (PatchProxy.applyVoidOneRefs(application, null, TCConfInitModule.class, "1")) {
            return;
        }

        TCConf.init(application);
        // Tells TCConf whether this is the main process, as judged by ApiProcessUtil.
        TCConf.setIsMainProcess(ApiProcessUtil.isInMainProcess(application));
        TCConf.nativeSetSubProcessConfig("");
        TCConf.initNetwork(application);
        // Each TCConf log entry goes to Logger.i with module and code as a prefix and the data
        // bytes decoded as UTF-8, e.g. module net, code 7 and the bytes of ok give [obw:net-7]ok;
        // the level is ignored.
        TCConf.setLogCallback(
          (level, module, moduleLogCode, data) -> {
              Logger.i(
                      TAG,
                      "[obw:" + module + "-" + moduleLogCode + "]" + new String(data, StandardCharsets.UTF_8));
          }
        );
        // Answers TCConf's queries for user id, device id and app version from the plugin data
        // service and network type from the Application; platform and product name are fixed
        // strings, and those two and the free-traffic type skip PatchProxy.
        TCConf.setPublicParamsGetter(new IPublicParamsGetter() {
            @Override
            public String getUid() {
                Object result = PatchProxy.apply(this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (String) result;
                }
                return HostServerProvider.getPluginDataService().getUserId();
            }

            @Override
            public String getDid() {
                Object result = PatchProxy.apply(this, getClass(), "2");
                if (result != PatchProxyResult.class) {
                    return (String) result;
                }
                return HostServerProvider.getPluginDataService().getDeviceId();
            }

            @Override
            public String getNetType() {
                Object result = PatchProxy.apply(this, getClass(), "3");
                if (result != PatchProxyResult.class) {
                    return (String) result;
                }
                return NetworkUtils.getNetworkType(application);
            }

            @Override
            public String getFreeTrafficType() {
                return "";
            }

            @Override
            public String getAppVersion() {
                Object result = PatchProxy.apply(this, getClass(), "4");
                if (result != PatchProxyResult.class) {
                    return (String) result;
                }
                return HostServerProvider.getPluginDataService().getAppVersion();
            }

            @Override
            public String getKpf() {
                return "ANDROID_PHONE";
            }

            @Override
            public String getKpn() {
                return "XIFAN";
            }
        });

        executeTcconf();
    }
}
