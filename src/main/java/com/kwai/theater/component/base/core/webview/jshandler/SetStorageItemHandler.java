package com.kwai.theater.component.base.core.webview.jshandler;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * Written for {@link com.kwai.theater.framework.core.json.holder.StorageItemDataHolder}, which
 * reads and writes its {@link StorageItemData}: an item the page stores: its key and value. Only
 * the model the holder names stands here.
 */
public class SetStorageItemHandler {

    @KsJson
    public static class StorageItemData extends BaseJsonParse {
        public String key;
        public String value;
    }
}
