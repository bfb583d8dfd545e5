package com.kwai.theater.framework.core.model;

/**
 * 题材类型
 */
public @interface GenreType
{
	// 短剧
	int TUBE = 0;

	// 电影
	int MOVIE = 1;

	// 电视剧
	int TV_DRAMA = 2;

	// 动画
	int CARTOON = 3;
}
