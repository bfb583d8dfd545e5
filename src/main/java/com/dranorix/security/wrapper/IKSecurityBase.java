package com.dranorix.security.wrapper;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * The security SDK as MXSec hands it out: security values, environment detection, challenges,
 * atlas signing and encryption, and the device-fingerprint commands (MXSec.COMMAND_*).
 */
public interface IKSecurityBase {
    String getSecurityValue(@NonNull String bizId, @NonNull String sceneId, int ver, int eventId);

    boolean detectEnvironment(@NonNull String bizId, @NonNull String sceneId, int ver, int eventId);

    void parseKConfPolicy(@NonNull JSONObject config);

    String challenge(@NonNull String bizId, @NonNull String sceneId, int timeout, String requestParam);

    String localChallenge(@NonNull String bizId, @NonNull String sceneId, int timeout, String requestParam);

    String atlasSign(@NonNull String bizId, @NonNull String sceneId, int keyVer, String param);

    String atlasSignLite(@NonNull String bizId, @NonNull String sceneId, int keyVer, String param);

    byte[] atlasDecrypt(String bizId, @NonNull String sceneId, int keyVer, byte[] data);

    byte[] atlasEncrypt(String bizId, @NonNull String sceneId, int keyVer, byte[] data);

    byte[] uDecrypt(@NonNull String bizId, @NonNull String sceneId, int keyVer, byte[] data);

    byte[] uEncrypt(@NonNull String bizId, @NonNull String sceneId, int keyVer, byte[] data);

    Object dfpCall(int command, Object... args);
}
