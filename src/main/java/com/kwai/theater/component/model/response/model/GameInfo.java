/*
 * Serializable description of a game item, with ids, URLs, author details, counters and
 * timestamps, filled by the annotation-driven parser. After parsing, disablePreload is always
 * reset to false, whatever the JSON contained.
 */
package com.kwai.theater.component.model.response.model;

import androidx.annotation.Nullable;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

import org.json.JSONObject;

@KsJson
public class GameInfo extends BaseJsonParse implements Serializable {
  private static final long serialVersionUID = -4676275538887238776L;

  public long id;
  public String feedId;
  public long llsid;
  public String indexUrl;
  public String gameTitle;
  public boolean disablePreload;

  public String authorAvatarUrl;
  public String authorName;
  public long gameId;
  public long viewCount;
  public long commentCount;
  public long likeCount;
  public long createdAt;
  public long onlineAt;

  public String frontCover;

  @Override
  public void afterParseJson(@Nullable JSONObject json) {
    if (PatchProxy.applyVoidOneRefs(json, this, GameInfo.class, "1")) {
      return;
    }
    // The base hook runs first, so the reset below overrides anything the base step set.
    super.afterParseJson(json);
    this.disablePreload = false;
  }
}
