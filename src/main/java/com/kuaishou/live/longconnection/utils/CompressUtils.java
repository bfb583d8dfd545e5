/*
 * Turns a socket message's payload into uncompressed bytes, choosing the decoder by the message's
 * compression type. Type 2 goes through gzip, type 4 through the dictionary-based zstd path, and
 * any other type is returned as stored. A null message yields null.
 */
package com.kuaishou.live.longconnection.utils;

import androidx.annotation.Nullable;

import com.kuaishou.common.netty.CompressionUtil;
import com.kuaishou.live.longconnection.zstd.LivePayloadTypeDictConfig;
import com.kuaishou.live.longconnection.zstd.ZstdDeCompressFailedListener;
import com.kuaishou.live.longconnection.zstd.ZstdDeCompressUtils;
import com.kuaishou.socket.nano.SocketMessages;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class CompressUtils {

    public static byte[] deCompress(SocketMessages.SocketMessage message, @Nullable LivePayloadTypeDictConfig payloadTypeDictConfig,
                                    @Nullable ZstdDeCompressFailedListener zstdDeCompressFailedListener) {
        Object result = PatchProxy.applyThreeRefs(message, payloadTypeDictConfig, zstdDeCompressFailedListener, null, CompressUtils.class, "1");
        if (result != PatchProxyResult.class) {
            return (byte[]) result;
        }

        // 检查 message 是否为空
        if (message == null) {
            return null;
        }

        byte[] compressedData = message.payload;

        // A null payload falls through to the last branch and yields null whatever the compression
        // type. The zstd branch can also return null when the dictionary config is invalid or
        // decompression fails.
        if (compressedData != null && message.compressionType == 2) {
            return CompressionUtil.ungzip(compressedData);
        } else if (compressedData != null && message.compressionType == 4) {
            return ZstdDeCompressUtils.deCompress(message, payloadTypeDictConfig, zstdDeCompressFailedListener);
        } else {
            return compressedData;
        }
    }
}
