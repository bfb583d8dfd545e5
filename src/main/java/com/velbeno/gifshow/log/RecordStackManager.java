package com.velbeno.gifshow.log;

import android.app.Activity;

import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonElement;

import java.util.List;

/**
 * The entry-tag records of a page, named by the sub-page (extra name) that consumed them: a web
 * page or a bridge sets pending tags, a sub-page consumes them into a record, and leaving that
 * sub-page pops the records again. The page is found by its activity and log page.
 */
public interface RecordStackManager {
    void setPendingEntryTags(Activity activity, ILogPage page, List<ImmutableMap<String, JsonElement>> entryTags);

    void pushRecordAndUpdate(Activity activity, ILogPage page, String extraName);

    void popRecordsSinceAndUpdate(Activity activity, ILogPage page, String extraName);

    void popRecordsAfterAndUpdate(Activity activity, ILogPage page, String extraName);

    boolean isRecordInStack(Activity activity, ILogPage page, String extraName);

    List<ImmutableMap<String, JsonElement>> getEntryTags(Activity activity, ILogPage page, String extraName);
}
