/*
 * Registers the search component's five JSON holders in the JsonUtils.getMap map: monitor info,
 * guess-page hot tag items, hot-page classify tag info, suggestion items and hot-page items.
 */
package com.kwai.theater.framework.core.json.holder;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.component.search.base.searchGuess.item.model.SearchHotTagItem;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.model.SearchHotTagInfo;
import com.kwai.theater.component.search.base.searchHotPage.model.SearchHotPageItem;
import com.kwai.theater.component.search.sug.item.model.SearchSugItem;
import com.kwai.theater.component.search.widget.SearchMonitorInfo;

public class ComponentsSearchJsonUtils {
    @InvokeBy(invokerClass = JsonUtils.class, methodId = "registerHolder")
    public static void registerHolder() {
        JsonUtils.getMap().put(SearchMonitorInfo.class, new SearchMonitorInfoHolder());
        // SearchHotTagItem and SearchHotTagInfo come from different packages and are separate
        // keys, each with its own holder class.
        JsonUtils.getMap().put(SearchHotTagItem.class, new SearchHotTagItemHolder());
        JsonUtils.getMap().put(SearchHotTagInfo.class, new SearchHotTagInfoHolder());
        JsonUtils.getMap().put(SearchSugItem.class, new SearchSugItemHolder());
        JsonUtils.getMap().put(SearchHotPageItem.class, new SearchHotPageItemHolder());
    }
}
