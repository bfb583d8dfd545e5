/*
 * Configures TCConf for this app and then starts it. The setup covers process role, an empty
 * sub-process config, network, log forwarding to Logger2, and a getter for public request
 * parameters. initTcConf calls startTcConf as its last step. The getter reads ServiceLocator and
 * NetworkUtil on every call instead of capturing values at init.
 */
package com.kwai.theater.api.library.network;

import android.app.Application;

import com.kuaishou.traffic.tcconf.IPublicParamsGetter;
import com.kuaishou.traffic.tcconf.TCConf;
import com.kwai.theater.api.core.constant.AppConstants;
import com.kwai.theater.api.core.util.DeviceUtil;
import com.kwai.theater.api.core.util.Logger2;
import com.kwai.theater.api.core.util.NetworkUtil;
import com.kwai.theater.api.service.ServiceLocator;

import java.nio.charset.StandardCharsets;

/**
 * TCConfInitModule初始化
 */
public class TcConfInitializer {
    public static void startTcConf() {
        // Saved state is restored from the TCConf directory before start.
        TCConf.resumeFromDisk(AppConstants.getTcConfDir());
        TCConf.start();
    }

    public static void initTcConf(final Application application) {
        TCConf.init(application);
        TCConf.setIsMainProcess(DeviceUtil.isMainProcess(application));
        TCConf.nativeSetSubProcessConfig("");
        TCConf.initNetwork(application);
        // The callback forwards everything, but logTcConfMessage does not use logTag.
        TCConf.setLogCallback((logTag, extraTag, exception, message) -> logTcConfMessage(logTag, extraTag, exception, message));

        TCConf.setPublicParamsGetter(new IPublicParamsGetter() {
            @Override
            public String getAppVersion() {
                return ServiceLocator.get().getAppVersion();
            }

            @Override
            public String getDid() {
                return ServiceLocator.get().getDeviceId();
            }

            @Override
            public String getFreeTrafficType() {
                // No free-traffic type is reported.
                return "";
            }

            @Override
            public String getKpf() {
                // Platform and product identifiers are fixed strings rather than looked up.
                return "ANDROID_PHONE";
            }

            @Override
            public String getKpn() {
                return "XIFAN";
            }

            @Override
            public String getNetType() {
                return NetworkUtil.getNetType(application);
            }

            @Override
            public String getUid() {
                return ServiceLocator.get().getUserId();
            }
        });
        // TCConf is started only after the log callback and parameter getter are in place.
        startTcConf();
    }

    public static void logTcConfMessage(int logTag, String extraTag,
                                        int exception, byte[] message) {
        // The message bytes are decoded as UTF-8. For example, extraTag "x" with exception 0 logs
        // "[obw:x-0]" followed by the text.
        String log = new String(message, StandardCharsets.UTF_8);
        Logger2.info("TCConfInitModule", "[obw:" + extraTag + "-" + exception + "]" + log);
    }
}
