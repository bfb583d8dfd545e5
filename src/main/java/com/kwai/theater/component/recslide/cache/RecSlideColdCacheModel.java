package com.kwai.theater.component.recslide.cache;

import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.DrawSelectTab;

import java.util.ArrayList;
import java.util.List;

/**
 * 「频道首屏冷启动缓存」的 model，配合 {@link RecSlideColdCache} 使用。
 *
 * <p>存储格式为版本化 JSON，版本不一致的缓存视为无效。</p>
 */
public class RecSlideColdCacheModel {
    /**
     * JSON 字段结构版本号，与 {@link RecSlideColdCache} 中的 VERSION 不一致时缓存视为无效。
     */
    public int version;

    /**
     * 写入时间戳（{@link System#currentTimeMillis()}），用于校验是否超过 TTL（1 天）。
     */
    public long writeTimestampMs;

    /**
     * 下一页游标，默认 1。
     */
    public int pcursor = 1;

    /**
     * 缓存的视频列表。
     */
    public List<DetailInfo> detailInfoList;

    /**
     * 下滑 tab 列表，与 {@link #detailInfoList} 一起写入。
     */
    public List<DrawSelectTab> drawSelectTabs;

    /**
     * Both lists start non-null and empty, so a fresh model fails isValid until detailInfoList is
     * filled and written with the current VERSION.
     */
    public RecSlideColdCacheModel() {
        detailInfoList = new ArrayList<>();
        drawSelectTabs = new ArrayList<>();
    }
}
