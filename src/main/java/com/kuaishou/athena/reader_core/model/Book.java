/*
 * Carries one book as Gson reads it from server JSON, and it can be passed on through Java
 * serialization. Its identity is the numeric value of its string id: equals and hashCode both go
 * through bookId. So two instances with the same id act as one key in sets and maps, whatever
 * their other fields hold. Transient fields hold per-screen state such as selection flags; neither
 * Java serialization nor Gson's default settings carry them.
 */
package com.kuaishou.athena.reader_core.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.List;

public class Book implements Serializable {

    private static final long serialVersionUID = -3093254669007747111L;
    public static final int STATUS_SOLD_OUT = 1;
    /**
     * Takes a SelectedStatus value and starts at 0, UNSELECTED.
     */
    @SelectedStatus
    public transient int mCollectSelectStatus;

    public long getLlsid() {
        return llsid;
    }

    public @interface SelectedStatus {
        int UNSELECTED = 0;
        int SELECTED = 1;
    }

    @SerializedName("bookId")
    public String id;

    @SerializedName("bookName")
    public String name;

    @SerializedName("categoryId")
    public String categoryId;

    @SerializedName("categoryName")
    public String categoryName;

    @SerializedName("description")
    public String desc;

    @SerializedName("detailUrl")
    public String detailUrl;

    @Nullable
    @SerializedName("taskInfo")
    public BookTaskInfo taskInfo;

    @SerializedName("localFileMd5")
    public String localFileMd5;
    @SerializedName("hasCache")
    public Boolean hasCache;

    /**
     * With no SerializedName, Gson reads and writes it under its own field name;
     * lastReadChapterOrder, rankingName and cname work the same way.
     */
    public boolean isCacheBook;
    @SerializedName("status")
    public int status;

    @SerializedName("authorName")
    public String authorName;

    @SerializedName("totalWords")
    public long totalWords;

    @SerializedName("totalClick")
    public long totalClick;

    @SerializedName("coverUrl")
    public String coverUrl;

    @SerializedName("lastReadChapterPercent")
    public double lastReadChapterPercent;

    @SerializedName("lastReadChapterId")
    public long lastReadChapterId;

    @SerializedName("lastReadTime")
    public long lastReadTime;

    public long lastReadChapterOrder;

    @SerializedName("lastReadChapterName")
    public String lastReadChapterName;

    @SerializedName("rating")
    public double rating;

    @SerializedName("inBookShelf")
    public boolean inBookshelf;

    @SerializedName("tagList")
    public List<BookTag> tagList;

    @SerializedName("subCategoryName")
    public String subCategoryName;

    @SerializedName("subCategoryId")
    public String subCategoryId;

    /** The book's channel (1 or 2), the gender that the tag page opened from one of its tags filters by. */
    @SerializedName("categoryType")
    public int categoryType;

    @SerializedName("lastUpdateChapterName")
    public String lastUpdateChapterName;

    @SerializedName("lastUpdateChapterId")
    public long lastUpdateChapterId;

    @SerializedName("updateTime")
    public long lastUpdateTime;

    @SerializedName("type")
    public int bookType;

    /**
     * BooksResponse.setLlsid overwrites this on every book in its list.
     */
    @SerializedName("llsid")
    public long llsid;

    @SerializedName("unreadChapterCnt")
    public long unreadChapterCnt;

    public String rankingName;

    @SerializedName("itemType")
    public int itemType;

    @SerializedName("extTag")
    public String tag;

    public String cname;

    @SerializedName("rank")
    public int rank;

    @SerializedName("showDot")
    public boolean showDot;

    @SerializedName("serialStatus")
    public int serialStatus;

    @SerializedName("pos")
    public int pos;

    @SerializedName("moduleId")
    public String moduleId;

    @SerializedName("extInfoText")
    public String extInfoText;

    @SerializedName("feedLogCtx")
    public NovelLogContext feedLogCtx;

    /**
     * Set to -1 by the constructor. After Java deserialization it is null instead, because a
     * Serializable class's own constructor does not run then.
     */
    public transient Long _bookSoldOutClickTime;
    public transient boolean mHasReportLogShow;
    /**
     * 是否是占位item
     */
    public transient boolean mIsPlaceHolderItem;
    /**
     * 历史列表面板中被选中情况
     */
    public transient int mHistorySelectedStatus;
    /**
     * 下载面板中被选中情况
     */
    public transient int mDownloadSelectedStatus;
    /**
     * 目录顺序是否颠倒
     */
    public transient boolean mInvertOrder;

    // 目录总章节数
    @SerializedName("totalChapterNum")
    public long totalChapterNum;

    // 本地书籍路径
    @SerializedName("localPath")
    public String localPath;

    /**
     * True only for bookType 3 or 4; 0, 1 and 2 give false.
     */
    public boolean isLocal() {
        return bookType == BookType.LOCAL_EPUB
                || bookType == BookType.LOCAL_TXT;
    }

    public boolean isVoiceType() {
        return this.bookType == BookType.VOICE;
    }

    public Book() {
        // If PatchProxy reports it handled construction, none of the defaults below are set.
        if (PatchProxy.applyVoid(this, Book.class, "1")) {
            return;
        }
        localFileMd5 = "";
        hasCache = false;
        isCacheBook = false;
        _bookSoldOutClickTime = -1L;
    }

    public long bookId() {
        Object result = PatchProxy.apply(this, Book.class, "2");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        // Long.parseLong throws on a null or non-numeric id, and each such case yields 0. For
        // example, ids null and "abc" both become 0, so those books compare equal.
        try {
            return Long.parseLong(id);
        } catch (Exception e) {
            return 0L;
        }
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        Object result = PatchProxy.applyOneRefs(obj, this, Book.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // Only bookId is compared, so instances that differ in every other field are still equal.
        return (obj instanceof Book) && ((Book) obj).bookId() == bookId();
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the way Long.hashCode does. Id 4294967297 (2^32 + 1)
        // gives (2^32 + 1) ^ 1 = 2^32, which casts to 0. Books equal by bookId therefore always
        // share a hash.
        long value = bookId();
        return (int) (value ^ (value >>> 32));
    }
}
