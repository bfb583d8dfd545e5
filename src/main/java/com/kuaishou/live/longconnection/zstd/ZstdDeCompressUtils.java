/*
 * Decompresses zstd payloads with a per-payload-type dictionary that is loaded from disk and kept
 * in a static map. deCompress validates the config, loads the dictionary through isDictReadSuccess
 * on first use, then decompresses to the size recorded in the frame. On a decompression failure it
 * returns null and reports to the optional listener, using either the zstd error code or a local
 * code. removeDictCache drops a cached dictionary so that the next message of that type reads the
 * file again.
 */
package com.kuaishou.live.longconnection.zstd;

import com.kuaishou.live.longconnection.LiveLongConnectionContext;
import com.kuaishou.live.longconnection.logger.LiveStreamLogger;
import com.kuaishou.socket.nano.SocketMessages;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.DigestUtils;
import com.github.luben.zstd.Zstd;
import com.github.luben.zstd.ZstdException;

import io.reactivex.annotations.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ZstdDeCompressUtils {

    private static final String TAG = "ZstdDeCompressUtils";
    /**
     * Keyed by payload type; holds only dictionaries whose full read, and MD5 check when enabled,
     * succeeded, until removeDictCache drops them.
     */
    private static final Map<Integer, byte[]> dictCache = new HashMap<>();
    private static final int ERROR_READING_DICTIONARY = 10_000;
    /**
     * Code reported when decompression throws something other than ZstdException.
     */
    private static final int ERROR_ZSTD_OTHER_THROWABLE = 10_001;

    public static byte[] deCompress(SocketMessages.SocketMessage message, @Nullable LivePayloadTypeDictConfig dictPayloadTypeDictConfig,
                                    @Nullable ZstdDeCompressFailedListener zstdDeCompressFailedListener) {

        Object result = PatchProxy.applyThreeRefs(message, dictPayloadTypeDictConfig, zstdDeCompressFailedListener, null, ZstdDeCompressUtils.class, "1");

        if (result != PatchProxyResult.class) {
            return (byte[]) result;
        }

        // A null config, a non-zstd config or an incompletely described config returns null here,
        // before the cache is read and without notifying the listener.
        if (!ZstdDictConfigUtils.isValidDictConfig(dictPayloadTypeDictConfig)) {
            LiveStreamLogger.debugLog(TAG, "isValidDictConfig, payloadType: " + message.payloadType);
            return null;
        }

        // 根据 payloadType 获取缓存的字典
        byte[] dict = dictCache.get(message.payloadType);
        // On a cache miss the file is loaded once. On success the dictionary is now cached and is
        // fetched again below; on failure null is returned without calling the listener.
        if (dict == null) {
            LiveStreamLogger.debugLog(TAG, "dict is null",", payloadType: " + message.payloadType);
            if (!isDictReadSuccess(message.payloadType, dictPayloadTypeDictConfig)) {
                return null;
            }
            dict = dictCache.get(message.payloadType);
        }
        try {
            // decompressedSize reads the content size stored in the frame header, and that value,
            // cast to int, sets the output length passed to decompress.
            long decompressedSize = Zstd.decompressedSize(message.payload);
            return Zstd.decompress(message.payload, dict, (int) decompressedSize);
        } catch (Throwable e) {
            if (e instanceof ZstdException) {
                ZstdException zstdException = (ZstdException) e;
                // Passes the library's own error code, narrowed to int, rather than a local code.
                handleZstdFailure((int) zstdException.getErrorCode(), message.payloadType, zstdDeCompressFailedListener, dictPayloadTypeDictConfig);
                LiveStreamLogger.debugLog(TAG, "ZstdException, payloadType: " + message.payloadType, ", errorCode: " + zstdException.getErrorCode(), ", detail errorMsg: " + e.getMessage());
            } else {
                handleZstdFailure(ERROR_ZSTD_OTHER_THROWABLE, message.payloadType, zstdDeCompressFailedListener, dictPayloadTypeDictConfig);
                LiveStreamLogger.debugLog(TAG, "Other-Throwable, payloadType: " + message.payloadType, ", detail errorMsg: " + e.getMessage());
            }
            return null;
        }
    }

    /**
     * Notifies the listener when one was given; with no listener the failure is only logged.
     */
    private static void handleZstdFailure(int errorCode, int payloadType, ZstdDeCompressFailedListener zstdDeCompressFailedListener, @Nullable LivePayloadTypeDictConfig dictPayloadTypeDictConfig) {
        if (PatchProxy.isSupport(ZstdDeCompressUtils.class)) {
            boolean r = PatchProxy.applyVoidFourRefs(Integer.valueOf(errorCode), Integer.valueOf(payloadType), zstdDeCompressFailedListener, dictPayloadTypeDictConfig, null, ZstdDeCompressUtils.class, "4");
            if (r) {
                return;
            }
        }
        if (zstdDeCompressFailedListener != null){
            zstdDeCompressFailedListener.onZstdDeCompressFailed(payloadType, errorCode, dictPayloadTypeDictConfig);
            LiveStreamLogger.debugLog(TAG, "handleZstdFailure, errorCode: " + errorCode, ", payloadType: " + payloadType);
        } else {
            LiveStreamLogger.debugLog(TAG, "ZstdDeCompressFailedListener is null");
        }
    }

    /**
     * Returns true when the payload type's dictionary is already cached, or was just read in full
     * and, with the MD5 check flag on, matched the config's digest. A missing or unreadable file,
     * a short read, an I/O error or a digest mismatch returns false and leaves the cache
     * unchanged. The config and its path must be non-null, which isValidDictConfig ensures for
     * deCompress.
     */
    public static boolean isDictReadSuccess(int payloadType, LivePayloadTypeDictConfig payloadTypeDictConfig) {

        Object result = PatchProxy.applyIntObject(ZstdDeCompressUtils.class, "3", null, payloadType, payloadTypeDictConfig);
        if (result != PatchProxyResult.class) {
            return (boolean) result;
        }

        if (dictCache.get(payloadType) != null) {
            return true;
        }
        File dictFile = new File(payloadTypeDictConfig.mDictLocalPath);

        if (!dictFile.exists()){
            LiveStreamLogger.debugLog(TAG, "dictFile not exist",", payloadType: " + payloadType + " , dictFilePath: " + payloadTypeDictConfig.mDictLocalPath);
            return  false;
        }
        if (!dictFile.canRead()){
            LiveStreamLogger.debugLog(TAG, "dictFile can not read",", payloadType: " + payloadType + ", dictFilePath: " + payloadTypeDictConfig.mDictLocalPath);
            return  false;
        }

        try (FileInputStream inputStream = new FileInputStream(dictFile)) {
            // The whole file goes into one array sized from its length. A single read call must
            // fill it; otherwise the short read becomes an IOException handled below.
            byte[] dictBytes = new byte[(int) dictFile.length()];
            if (inputStream.read(dictBytes) == dictBytes.length) {
                boolean verifiedMd5 = true;
                // The digest is checked only when this flag is set; with the flag off, any fully
                // read file is cached.
                if(LiveLongConnectionContext.sIsEnableLongConnectionZstdCheckMd5) {
                    String actualMd5 = DigestUtils.md5Hex(dictBytes);
                    // A null digest on either side counts as a mismatch, and letter case is
                    // ignored when comparing.
                    if (actualMd5 == null || payloadTypeDictConfig.mDictMd5 == null || !actualMd5.equalsIgnoreCase(payloadTypeDictConfig.mDictMd5)) {
                        verifiedMd5 = false;
                        LiveStreamLogger.debugLog(TAG, "dict md5 mismatch",", payloadType: " + payloadType + ", expect: " + payloadTypeDictConfig.mDictMd5 + ", actual: " + actualMd5);
                    }
                }

                if (verifiedMd5) {
                    // Only verified dictionaries are cached, so a mismatched file is read and
                    // checked again on each later message of that type.
                    dictCache.put(payloadType, dictBytes);
                    return true;
                } else {
                    return false;
                }
            } else {
                throw new IOException("Failed to read the entire dictionary file");
            }
        } catch (IOException e) {
            LiveStreamLogger.debugLog(TAG, "IOException, payloadType: " + payloadType + ", detail errorMsg: " + e.getMessage());
            return false;
        }
    }

    /**
     * Forgets the cached dictionary; a later message of that type rereads and rechecks the file.
     */
    public static void removeDictCache(Integer payloadType){

        boolean r = PatchProxy.applyVoidOneRefs(payloadType, null, ZstdDeCompressUtils.class, "2");
        if (r) {
            return;
        }
        dictCache.remove(payloadType);
    }


}
