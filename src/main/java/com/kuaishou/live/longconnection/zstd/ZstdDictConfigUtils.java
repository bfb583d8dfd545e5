/*
 * Parses the dictionary configuration JSON, validates per-type dictionary settings and counts
 * decompression errors per payload type. updateAndDisableZstdDecompression adds a type to a static
 * disabled set once its error count reaches the configured limit. The next parse removes that
 * type's settings and its cached dictionary. The count map and disabled set are static and nothing
 * here clears them, so a disabled type stays disabled for the life of the process.
 */
package com.kuaishou.live.longconnection.zstd;

import com.google.gson.Gson;
import com.kuaishou.live.longconnection.logger.LiveStreamLogger;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ZstdDictConfigUtils {

    private static final String TAG = "ZstdDictConfigUtils";

    private static final Set<Integer> sDisableZstdPayloadTypeSet = new HashSet<>();
    private static final Map<Integer, Integer> sPayloadTypeDecErrorCountMap = new HashMap<>();

    public static LiveDictConfig filterEnableZstdPayloadTypeConfig(String liveDictConfigString) {
        Object result = PatchProxy.applyOneRefs(liveDictConfigString, null, ZstdDictConfigUtils.class, "1");
        if (result != PatchProxyResult.class) {
            return (LiveDictConfig) result;
        }

        LiveDictConfig liveDictConfig = null;
        // A null or empty string returns null without touching the caches. Malformed JSON, or JSON
        // that yields no object, ends in the catch and also returns null.
        if (liveDictConfigString != null && !liveDictConfigString.isEmpty()) {
            try {
                liveDictConfig = new Gson().fromJson(liveDictConfigString, LiveDictConfig.class);
                // Disabled types are stripped from the freshly parsed map and their cached
                // dictionaries dropped, so the returned config carries no settings for them.
                for (Integer disableZstdPayloadType : sDisableZstdPayloadTypeSet) {
                    liveDictConfig.mLiveServerDictData.remove(disableZstdPayloadType);
                    ZstdDeCompressUtils.removeDictCache(disableZstdPayloadType);
                }
                LiveStreamLogger.debugLog(TAG, "getLiveDictConfig" + liveDictConfig.toString() + ", sDisableZstdPayloadTypeSet: ", sDisableZstdPayloadTypeSet);
            } catch (Exception e) {
                LiveStreamLogger.debugLog(TAG, "getLiveDictConfig is error", e);
                return null;
            }
        } else {
            LiveStreamLogger.debugLog(TAG, "getLiveDictConfig liveDictConfigString is null");
        }
        return liveDictConfig;
    }

    /**
     * Accepts only a non-null config with compression type 4, a non-null path and a 32-character
     * hex md5 in either case. An empty path still passes, since only null is rejected.
     */
    public static boolean isValidDictConfig(LivePayloadTypeDictConfig payloadTypeDictConfig) {
        Object result = PatchProxy.applyOneRefs(payloadTypeDictConfig, null, ZstdDictConfigUtils.class, "2");
        if (result != PatchProxyResult.class) {
            return (boolean) result;
        }

        if (payloadTypeDictConfig == null) {
            return false;
        }

        // Type is ZSTD
        if (payloadTypeDictConfig.mCompressionType != 4) {
            return false;
        }

        // Dict file path is not null
        if (payloadTypeDictConfig.mDictLocalPath == null) {
            return false;
        }

        // Dict file MD5 is not null and is 32 characters long and contains only valid hexadecimal characters
        String md5 = payloadTypeDictConfig.mDictMd5;

        return md5 != null && md5.length() == 32 && md5.matches("[0-9a-fA-F]+");
    }

    public static void updateAndDisableZstdDecompression(int payloadType, LiveDictConfig liveDictConfig) {

        if (PatchProxy.applyVoidIntObject(ZstdDictConfigUtils.class, "3", null, payloadType, liveDictConfig)){
            return;
        }

        // Counts start at 0, so the first error stores 1; with mMaxFailCount 3, the third error
        // for a type disables it.
        int count = sPayloadTypeDecErrorCountMap.containsKey(payloadType) ? sPayloadTypeDecErrorCountMap.get(payloadType) : 0;
        count++;
        sPayloadTypeDecErrorCountMap.put(payloadType, count);
        // A null config or a limit of 0 or less still counts errors but never disables; the check
        // uses >=, so reaching the limit is enough.
        if (liveDictConfig != null && liveDictConfig.mMaxFailCount > 0 && count >= liveDictConfig.mMaxFailCount) {
            sDisableZstdPayloadTypeSet.add(payloadType);
        }
    }


}
