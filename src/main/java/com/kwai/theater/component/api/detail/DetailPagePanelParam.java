/*
 * A serializable bundle of detail panel options built fluently: obtain() creates a fresh instance,
 * and each setter stores one field and returns the same object so calls can chain.
 */
package com.kwai.theater.component.api.detail;

import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.tube.HalfScreenDialogType;

import java.io.Serializable;

public class DetailPagePanelParam implements Serializable {
  /**
   * Fixed id that Java serialization uses to match serialized instances to this class.
   */
  private static final long serialVersionUID = 1275660928645086784L;
  public boolean mDetailExpanded;
  public DetailInfo mEnterTemplate;
  /**
   * Starts at 1 unless setHalfScreenDialogType overrides it; the other fields keep Java defaults
   * (false, null, 0).
   */
  @HalfScreenDialogType public int mHalfScreenDialogType = 1;
  public boolean mIsFullPage;
  public boolean mOpenFromEpisode;
  public int mPosition;

  /**
   * Always a new instance with defaults; nothing is pooled or reused.
   */
  public static DetailPagePanelParam obtain() {
    return new DetailPagePanelParam();
  }

  public DetailPagePanelParam setDetailExpanded(boolean detailExpanded) {
    this.mDetailExpanded = detailExpanded;
    return this;
  }

  public DetailPagePanelParam setEnterTemplate(DetailInfo detailInfo) {
    this.mEnterTemplate = detailInfo;
    return this;
  }

  public DetailPagePanelParam setFullPage(boolean isFullPage) {
    this.mIsFullPage = isFullPage;
    return this;
  }

  public DetailPagePanelParam setHalfScreenDialogType(@HalfScreenDialogType int halfScreenDialogType) {
    this.mHalfScreenDialogType = halfScreenDialogType;
    return this;
  }

  public DetailPagePanelParam setOpenFromEpisode(boolean openFromEpisode) {
    this.mOpenFromEpisode = openFromEpisode;
    return this;
  }

  public DetailPagePanelParam setPosition(int position) {
    this.mPosition = position;
    return this;
  }
}
