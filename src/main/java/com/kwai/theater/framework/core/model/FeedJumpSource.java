/*
 * Lists the sources a feed can be opened from, each with a fixed integer code and a description,
 * and converts between these codes and ClickSource values. The two formJumpSource overloads are
 * not inverses. Going from int to ClickSource recognises only five codes, while going from
 * ClickSource to int covers many more and folds several click sources onto one code. A round trip
 * keeps only those five codes; any other code comes back as REC_FEED's 1.
 */
package com.kwai.theater.framework.core.model;

/**
 * 用于区分feed流的来源
 */
public enum FeedJumpSource {
	/**
	 * Codes 0 to 31 run without gaps, so value equals the ordinal only up to here.
	 */
	FEED_PAGE(0, "feed页本身"),
	REC_FEED(1, "推荐Feed流"),
	FAVORITE_PAGE(2, "收藏页"),
	HOME_HISTORY_PAGE(3, "历史浏览页"),
	REC_DRAW(4, "推荐draw流"),
	REC_LAST_VIEW(5, "首页最近观看"),
	LIKE_PAGE(6, "点赞页面"),
	PAY_PAGE(7, "已购页面"),
	MY_HISTORY_PAGE(8, "我的历史浏览页"),
	PANEL_DETAIL_RECO_COVER(9, "短剧详情页推荐列表"),
	PANEL_DETAIL_EPISODE_SELECT(10, "短剧详情页选集列表打开合集"),
	PANEL_DETAIL_EPISODE_SELECT_SELF(11, "短剧详情页本身"),
	LOCAL_NOTIFICATION(12, "本地通知"),
	HOT_PLAY_BOARD_FROM_REC_FEED(13, "热榜剧集请求来自首页热播榜"),
	HOT_NEW_TUBE_BOARD_FROM_REC_FEED(14, "热榜剧集请求来自首页新剧榜"),
	HOT_SEARCH_BOARD_FROM_REC_FEED(15, "热榜剧集请求来自首页热搜榜"),
	HOT_PLAY_BOARD_FROM_REC_HOT(16, "热榜剧集请求来自热门页热播榜"),
	HOT_NEW_TUBE_BOARD_FROM_REC_HOT(17, "热榜剧集请求来自热门页新剧榜"),
	HOT_SEARCH_BOARD_FROM_REC_HOT(18, "热榜剧集请求来自热门页热搜榜"),
	REC_HOT_LAST_VIEW(19, "热门页最近观看"),
	RELATED_ACTOR_PANEL(20, "相关演员页"),
	MINE_BANNER(21, "我的页面轮播banner"),
	INSPIRE_BANNER(22, "福利页banner"),
	DRAMA_LIST_FEED(23, "剧单滑滑流"),
	DRAMA_LIST_FEED_TOP(24, "剧单滑滑流顶部列表"),
	DRAMA_LIST_REC_HOT(25, "热门页剧单"),
	DRAMA_LIST_LANDING_PAGE(26, "剧单落地页"),
	DRAMA_LIST_DETAIL_PAGE(27, "详情页剧单"),
	HOT_REC_BOARD_FROM_REC_FEED(28, "剧场页-推荐榜"),
	HOT_REC_BOARD_FROM_REC_HOT(29, "热门页-推荐榜"),
	FEED_REAL_TIME_REQUEST(30, "内流实时请求"),
	GUESS_SEARCH_PAGE(31, "猜你想搜"),

	/**
	 * From here the codes jump to 100, the 200s and 301.
	 */
	REC_DRAW_SELF(100, "热门页本身"),
	SEARCH_SINGLE_SINGLE(200, "搜索结果单例"),
	SEARCH_DOUBLE_DOUBLE(201, "搜索结果双例"),
	SEARCH_HOT_TUBE_BOARD(202, "搜索热搜推荐"),
	SEARCH_CLASSIFICATION_SINGLE(203, "搜索分类单列"),
	SEARCH_CLASSIFICATION_DOUBLE(204, "搜索分类双列"),
	SEARCH_HOT_PLAY_TUBE_BOARD(205, "搜索热播推荐"),

	MEAL_ALLOWANCE(301, "饭补"),
	;

	/**
	 * Integer code compared by both formJumpSource overloads; each constant has a different code.
	 */
	public final int value;
	public final String desc;

	FeedJumpSource(int value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	/**
	 * Maps a code back to a ClickSource only for the two banner entries, the meal allowance and
	 * two drama-list entries; for example, 21 gives ClickSource.MINE_BANNER.
	 */
	public static ClickSource formJumpSource(int source) {
		if (MINE_BANNER.value == source) {
			return ClickSource.MINE_BANNER;
		} else if (INSPIRE_BANNER.value == source) {
			return ClickSource.INSPIRE_BANNER;
		} else if (MEAL_ALLOWANCE.value == source) {
			return ClickSource.MEAL_ALLOWANCE;
		} else if (DRAMA_LIST_LANDING_PAGE.value == source) {
			return ClickSource.DRAMA_LIST_LANDING_PAGE;
		} else if (DRAMA_LIST_REC_HOT.value == source) {
			return ClickSource.DRAMA_LIST_REC_HOT;
		}

		// Every other code ends here, including 0 and 1; for example, 4 (REC_DRAW) yields UNKNOWN.
		return ClickSource.UNKNOWN;
	}

	/**
	 * Maps a ClickSource to a code; codes 11, 13 to 18, 28 to 31 and 100 are never returned from
	 * here.
	 */
	public static int formJumpSource(ClickSource pageEnterSource) {
		// A null source gets the same result as the default case: 0, the FEED_PAGE code.
		if (pageEnterSource == null) {
			return FEED_PAGE.value;
		}

		switch (pageEnterSource) {
			case RELATED_ACTOR_PANEL:
				return RELATED_ACTOR_PANEL.value;
			// Push, share and unknown sources all count as the recommended feed, so the UNKNOWN
			// produced by the other overload maps to 1.
			case REC_FEED:
			case PUSH:
			case SHARE:
			case UNKNOWN:
				return REC_FEED.value;
			case REC_LAST_VIEW:
				return REC_LAST_VIEW.value;
			case REC_HOT_LAST_VIEW:
				return REC_HOT_LAST_VIEW.value;
			// The bottom-bar variant is reported with the same code as the draw feed itself.
			case REC_DRAW:
			case REC_DRAW_BOTTOM_BAR:
				return REC_DRAW.value;
			case PANEL_DERAIL_EPISODE_SELECT:
				return PANEL_DETAIL_EPISODE_SELECT.value;
			case PANEL_DERAIL_RECO_COVER:
				return PANEL_DETAIL_RECO_COVER.value;
			case FAVORITE_PAGE:
				return FAVORITE_PAGE.value;
			case HOME_HISTORY_PAGE:
				return HOME_HISTORY_PAGE.value;
			case MY_HISTORY_PAGE:
				return MY_HISTORY_PAGE.value;
			case PAY_PAGE:
				return PAY_PAGE.value;
			case LIKE_PAGE:
				return LIKE_PAGE.value;
			case SEARCH_RESULT_SINGLE:
				return SEARCH_SINGLE_SINGLE.value;
			case SEARCH_RESULT_DOUBLE:
				return SEARCH_DOUBLE_DOUBLE.value;
			case SEARCH_HOT_TUBE_BOARD:
				return SEARCH_HOT_TUBE_BOARD.value;
			case SEARCH_HOT_PLAY_TUBE_BOARD:
				return SEARCH_HOT_PLAY_TUBE_BOARD.value;
			case SEARCH_CLASSIFICATION_DOUBLE:
				return SEARCH_CLASSIFICATION_DOUBLE.value;
			case SEARCH_CLASSIFICATION_SINGLE:
				return SEARCH_CLASSIFICATION_SINGLE.value;
			case LOCAL_NOTIFICATION:
				return LOCAL_NOTIFICATION.value;
			case MINE_BANNER:
				return MINE_BANNER.value;
			case INSPIRE_BANNER:
				return INSPIRE_BANNER.value;
			case MEAL_ALLOWANCE:
				return MEAL_ALLOWANCE.value;
			case DRAMA_LIST_REC_HOT:
				return DRAMA_LIST_REC_HOT.value;
			case DRAMA_LIST_LANDING_PAGE:
				return DRAMA_LIST_LANDING_PAGE.value;
			case DRAMA_LIST_DETAIL_PAGE:
				return DRAMA_LIST_DETAIL_PAGE.value;
			case DRAMA_LIST_FEED:
			case DRAMA_LIST_FEED_BOTTOM_BAR:
				return DRAMA_LIST_FEED.value;
			case DRAMA_LIST_FEED_TOP:
				return DRAMA_LIST_FEED_TOP.value;
			// Any ClickSource not listed above falls back to 0.
			default:
				return FEED_PAGE.value;
		}
	}
}
