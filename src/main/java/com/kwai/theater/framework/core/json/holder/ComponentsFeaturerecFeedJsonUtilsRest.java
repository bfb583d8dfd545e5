package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.newmine.like.request.MineLikeEpisodeInfo;
import com.kwai.theater.component.recfeed.novel.model.BookBoard;

/**
 * The registrations of ComponentsFeaturerecFeedJsonUtils whose holder stands nowhere (BookBoard's,
 * MineLikeEpisodeInfo's), moved out so that the rest is called from JsonUtils.registerHolder; each
 * put moves back once it compiles.
 */
public class ComponentsFeaturerecFeedJsonUtilsRest {
    public static void registerHolder() {
        JsonUtils.getMap().put(BookBoard.class, new BookBoardHolder());
        JsonUtils.getMap().put(MineLikeEpisodeInfo.class, new MineLikeEpisodeInfoHolder());
    }
}
