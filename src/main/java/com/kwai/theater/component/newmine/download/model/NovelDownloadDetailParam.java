/*
 * A serializable page parameter whose single flag the edit presenter reads to decide whether the
 * title bar reappears.
 */
package com.kwai.theater.component.newmine.download.model;

import java.io.Serializable;

public class NovelDownloadDetailParam implements Serializable {
  private static final long serialVersionUID = -5238032101385027452L;
  public boolean isMineDownload;
}
