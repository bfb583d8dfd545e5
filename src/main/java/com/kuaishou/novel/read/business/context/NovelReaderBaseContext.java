/*
 * Holds the reader screen's shared state (book and module ids, chapter, paragraph, chapter
 * percent, read time, three view models and the host activity) and exposes each field under its
 * @Provider name. Under the tag "provider" it hands out a NovelReaderBaseContextAccessor, which
 * turns these fields into named accessors, so other code reads and writes this one object through
 * those names rather than through the fields directly.
 */
package com.kuaishou.novel.read.business.context;

import com.kuaishou.novel.read.business.viewmodel.FooterViewModel;
import com.kuaishou.novel.read.business.viewmodel.MenuSettingViewModel;
import com.kuaishou.novel.read.business.viewmodel.ReaderViewModel;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.smile.gifshow.annotation.provider.annotation.Provider;

import java.util.HashMap;
import java.util.Map;

import providers.TagObjectProvider;

/**
 * 书籍相关业务的 ui 层基类数据
 */
public class NovelReaderBaseContext implements TagObjectProvider {

    @Provider("BOOK_ID")
    public String bookId;

    @Provider("MODULE_ID")
    public String moduleId;

    @Provider("CHAPTER_ID")
    public long chapterId;

    @Provider("CHAPTER_PERCENT")
    public double chapterPercent;

    @Provider("PARAGRAPH_ID")
    public int paragraphId;

    @Provider("READ_DURATION")
    public Long currentReadTimeDuration;

    @Provider("READER_VIEW_MODEL")
    public ReaderViewModel readerViewModel;

    @Provider("FOOTER_VIEW_MODEL")
    public FooterViewModel footerViewModel;

    @Provider("MENU_SETTING_VIEW_MODEL")
    public MenuSettingViewModel menuSettingViewModel;

    @Provider("FRAGMENT_ACTIVITY")
    public BaseKSFragmentActivity fragmentActivity;

    @Provider("IS_LOCAL_BOOK")
    public boolean isLocal;

    /**
     * Sets the starting values: empty ids, -1 for chapter and paragraph, 1.1 for chapter percent
     * and zero read time. If PatchProxy reports the call handled, none of these run and the fields
     * keep Java defaults: null strings, 0, 0.0 and a null duration.
     */
    public NovelReaderBaseContext() {
        if (PatchProxy.applyVoid(this, NovelReaderBaseContext.class, "1")) {
            return;
        }
        bookId = "";
        moduleId = "";
        chapterId = -1;
        chapterPercent = 1.1;
        paragraphId = -1;
        currentReadTimeDuration = 0L;
    }

    @Override
    public Object getObjectByTag(String tag) {
        // Only the tag "provider" yields a value, and each call builds a new accessor; any other
        // tag gives null.
        Object result = PatchProxy.applyOneRefs(tag, this, NovelReaderBaseContext.class, "2");
        if (result != PatchProxyResult.class) {
            return result;
        } else if (tag.equals("provider")) {
            return new NovelReaderBaseContextAccessor();
        } else {
            return null;
        }
    }

    @Override
    public Map<Class, Object> getObjectsByTag(String tag) {
        Object result = PatchProxy.applyOneRefs(tag, this, NovelReaderBaseContext.class, "3");
        if (result != PatchProxyResult.class) {
            return (Map) result;
        } else {
            // The map always holds exactly one entry keyed by this class, whose value is a new
            // accessor for "provider" and null for any other tag.
            Map<Class, Object> hashMap = new HashMap<>();
            if (tag.equals("provider")) {
                hashMap.put(NovelReaderBaseContext.class, new NovelReaderBaseContextAccessor());
            } else {
                hashMap.put(NovelReaderBaseContext.class, null);
            }
            return hashMap;
        }
    }
}
