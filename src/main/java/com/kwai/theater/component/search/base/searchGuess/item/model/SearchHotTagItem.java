/*
 * A suggested search word with an optional hot tag, parsed from JSON, that also carries its list
 * position and whether its impression was logged.
 */
package com.kwai.theater.component.search.base.searchGuess.item.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class SearchHotTagItem extends BaseJsonParse implements Serializable {

  /**
   * A shared empty instance; the adapter matches it by identity and shows the placeholder layout
   * for it.
   */
  public static final SearchHotTagItem ITEM_PLACEHOLDER = new SearchHotTagItem();
  private static final long serialVersionUID = 492371238604698855L;
  public String mContentDesc;
  public String mSearchWord;
  public int hotType;
  public String hotWord;
  public int mPosition;
  public boolean mIsShowed;

  public String getKeyword() {
    return mSearchWord;
  }

  public int getPosition() {
    return mPosition;
  }

  public boolean isShowed() {
    return mIsShowed;
  }

  public void setPosition(int position) {
    mPosition = position;
  }

  public void setShowed(boolean showed) {
    mIsShowed = showed;
  }
}
