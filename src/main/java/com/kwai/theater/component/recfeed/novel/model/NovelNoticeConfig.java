/*
 * JSON-mapped holder of five notice fields, read through BaseJsonParse with no parsing logic of
 * its own.
 */
package com.kwai.theater.component.recfeed.novel.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

@KsJson
public class NovelNoticeConfig extends BaseJsonParse {
    public String dueDate;
    public String noticeText;
    public boolean showCloseBtn;
    public String popupPicUrl;
    public String conversionUrl;
}
