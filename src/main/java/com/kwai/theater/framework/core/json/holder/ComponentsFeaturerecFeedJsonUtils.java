package com.kwai.theater.framework.core.json.holder;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.component.like.request.LikeEpisodeInfo;
import com.kwai.theater.component.recfeed.novel.model.BookBlock;
import com.kwai.theater.component.recfeed.novel.model.BookBoard;

/**
 * Registers holders for recFeed types plus the like and newmine episode types (the newmine one
 * waits in ComponentsFeaturerecFeedJsonUtilsRest). All are distinct keys.
 */
public class ComponentsFeaturerecFeedJsonUtils {
    /**
     * Invoked through JsonUtils' registerHolder hook.
     */
    @InvokeBy(invokerClass = JsonUtils.class, methodId = "registerHolder")
    public static void registerHolder() {
        JsonUtils.getMap().put(LikeEpisodeInfo.class, new LikeEpisodeInfoHolder());
        JsonUtils.getMap().put(BookBlock.class, new BookBlockHolder());
        JsonUtils.getMap().put(BookBoard.class, new BookBoardHolder());
    }
}
