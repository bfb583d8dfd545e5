/*
 * Source-retained int annotation with codes 0 unknown, 1 PHOTO, 2 EMOJI; SOURCE retention means
 * the compiler discards it.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 快评对应的照片类型（对照片还是Emoji打评论）
 */
@Retention(RetentionPolicy.SOURCE)
public @interface QuickCommentPhotoType {
  int UNKNOWN_QUICK_COMMENT_TYPE = 0;
  int PHOTO = 1;
  int EMOJI = 2;
}
