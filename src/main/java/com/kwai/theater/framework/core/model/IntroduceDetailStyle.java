package com.kwai.theater.framework.core.model;

/**
 * 剧集详情的类型描述区域
 */
public @interface IntroduceDetailStyle
{

	/**
	 * Value 0 means no area is shown.
	 */
	int ONLINE = 0; // 不展示

	int SHOW_LIKE_TAG = 1; // 带喜好度标签

	int NO_LIKE_TAG = 2; // 不带喜好度标签
}
