/*
 * Serializable tab entry with a scheme, icon and text, filled by the annotation-driven parser and
 * collected by DrawResultData.
 */
package com.kwai.theater.component.model.response.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class DrawSelectTab extends BaseJsonParse implements Serializable {
  private static final long serialVersionUID = 390872297340045518L;

  public String scheme;
  public String icon;
  public String text;
}
