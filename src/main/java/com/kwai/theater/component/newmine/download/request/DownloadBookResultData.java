/*
 * Result wrapper that carries one BooksResponse, starting as an empty instance, through the
 * downloaded-books page list's request pipeline.
 */
package com.kwai.theater.component.newmine.download.request;

import com.kwai.theater.component.novel.model.BooksResponse;
import com.kwai.theater.framework.core.response.model.BaseResultData;

public class DownloadBookResultData extends BaseResultData {

  private static final long serialVersionUID = -635936479582334685L;

  public BooksResponse mBooksResponse = new BooksResponse();
}
