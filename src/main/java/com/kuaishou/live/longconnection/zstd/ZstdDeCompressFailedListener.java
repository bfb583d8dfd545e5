/*
 * Receives the payload type, error code and dictionary config when zstd decompression of a message
 * fails.
 */
package com.kuaishou.live.longconnection.zstd;

import io.reactivex.annotations.Nullable;

/**
 * @Description: 监听 zstd 解压失败回调
 */
public interface ZstdDeCompressFailedListener {
    void onZstdDeCompressFailed(int payloadType, int errorCode, @Nullable LivePayloadTypeDictConfig dictPayloadTypeDictConfig);
}
