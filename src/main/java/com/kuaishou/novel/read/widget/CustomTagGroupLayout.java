/*
 * Lays out a book's tags as a single row of inflated tag items, adding items left to right while
 * their text width plus padding and gaps fits the layout's measured width. setTagList stores the
 * book, replaces the copied tag list, clears old children and calls fillTags, so the row depends
 * on the width measured before that call. When some tags do not fit, trailing items are removed
 * until a fixed-width more entry fits, and that entry opens a dialog for the whole book. Tapping a
 * tag forwards the book and tag to the OnHeaderTagDelegate registered in ReaderConfig.
 */
package com.kuaishou.novel.read.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kuaishou.athena.reader_core.delegate.ReaderConfig;
import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.BookTag;
import com.kuaishou.athena.reader_core.utils.LogUtils;
import com.kuaishou.novel.read.R;
import com.kuaishou.novel.read.business.MoreTagDialogFragment;
import com.kuaishou.novel.read.business.delegate.OnHeaderTagDelegate;
import com.kuaishou.novel.read.utils.CommonUtil;
import com.kuaishou.novel.read.utils.ViewExtensionsKt;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.skin.res.SkinCompatResources;
import com.kwai.theater.utility.ViewUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.JvmOverloads;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CustomTagGroupLayout extends LinearLayout {
    @NotNull
    private static final String TAG = "CustomTagGroupLayout";
    @Nullable
    private WeakReference<Activity> activityRef;

    /**
     * Copy of the current book's tags, filled only by setTagList and read by fillTags.
     */
    @NotNull
    private final List<BookTag> tagList;

    /**
     * Book behind the current row; both click handlers read it at click time and do nothing while
     * it is null.
     */
    @Nullable
    private Book book;

    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Pixel sizes computed once in the static block: the left margin before every item after the
     * first and before the more entry, the padding added on each side of a tag's text when
     * measuring, and the width reserved for the more entry.
     */
    private static final int ITEM_GAP_WIDTH;
    private static final int ITEM_PADDING;
    private static final int MORE_TAG_WIDTH;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    static {
        CommonUtil commonUtil = CommonUtil.INSTANCE;
        ITEM_GAP_WIDTH = commonUtil.dip2px(8.0f);
        ITEM_PADDING = commonUtil.dip2px(11.0f);
        MORE_TAG_WIDTH = commonUtil.dip2px(58.0f);
    }

    @JvmOverloads
    public CustomTagGroupLayout(@NotNull Context context) {
        this(context, null, 2, null);
    }

    /**
     * Bit 2 of the mask means no attribute set was given, so null is used whatever attributeSet
     * holds; the one-argument constructor passes mask 2.
     */
    public /* synthetic */ CustomTagGroupLayout(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet);
    }

    /**
     * Styles the item's text, appends the item at wrap-content size with the given left margin,
     * and makes its text, not the whole item, clickable. fillTags passes 0 for the first item and
     * ITEM_GAP_WIDTH for later ones.
     */
    private final void addTagView(final BookTag bookTag, View view, TextView textView, int leftMargin) {
        if (PatchProxy.isSupport(CustomTagGroupLayout.class) && PatchProxy.applyVoidFourRefs(bookTag, view, textView, Integer.valueOf(leftMargin), this, CustomTagGroupLayout.class, "3")) {
            return;
        }
        updateTextItemUI(textView);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.leftMargin = leftMargin;
        addView(view, layoutParams);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view2) {
                CustomTagGroupLayout.addTagView$lambda$1(CustomTagGroupLayout.this, bookTag, view2);
            }
        });
    }

    /**
     * Click handler for one tag: it returns early on a fast repeat click, while no book is set, or
     * when no OnHeaderTagDelegate is registered; otherwise it passes the clicked view's context,
     * the book and the tag to the delegate. Each return after the entry check calls
     * PatchProxy.onMethodExit with the same id "9".
     */
    private static final void addTagView$lambda$1(CustomTagGroupLayout customTagGroupLayout, BookTag bookTag, View view) {
        Book book;
        if (PatchProxy.applyVoidThreeRefsWithListener(customTagGroupLayout, bookTag, view, null, CustomTagGroupLayout.class, "9")) {
            return;
        }
        Intrinsics.checkNotNullParameter(customTagGroupLayout, "this$0");
        Intrinsics.checkNotNullParameter(bookTag, "$bookTag");
        if (ViewUtils.isFastClick() || (book = customTagGroupLayout.book) == null) {
            PatchProxy.onMethodExit(CustomTagGroupLayout.class, "9");
            return;
        }
        OnHeaderTagDelegate onHeaderTagDelegate = ReaderConfig.INSTANCE.getDelegate(OnHeaderTagDelegate.class);
        if (onHeaderTagDelegate == null) {
            PatchProxy.onMethodExit(CustomTagGroupLayout.class, "9");
            return;
        }
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "it.context");
        onHeaderTagDelegate.onTagItemClick(context, book, bookTag);
        PatchProxy.onMethodExit(CustomTagGroupLayout.class, "9");
    }

    private final void fillTags() {
        if (PatchProxy.applyVoid(this, CustomTagGroupLayout.class, "2")) {
            return;
        }
        // Hidden on empty data; setTagList has already removed the earlier child views.
        if (this.tagList.isEmpty()) {
            setVisibility(8);
            return;
        }
        int size = this.tagList.size();
        int curContentWidth = 0;
        int index = 0;
        // Width from the last measure pass; before the first measure it is 0, so the first tag is
        // already wider and no item is added.
        int totalWidth = getMeasuredWidth();
        LogUtils.INSTANCE.d(TAG, "fillTags group totalWidth = " + totalWidth);
        for (BookTag bookTag : this.tagList) {
            View obtainTagItemView = obtainTagItemView();
            TextView textView = (TextView) obtainTagItemView.findViewById(R.ResourceIds.name);
            textView.setText(bookTag.getName());
            LogUtils.INSTANCE.d(TAG, "fillTags name = " + bookTag.getName());
            // Item width is the text's unwrapped width with the current paint plus ITEM_PADDING on
            // both sides; the inflated item itself is never measured.
            float desiredWidth = Layout.getDesiredWidth(textView.getText(), textView.getPaint()) + (ITEM_PADDING * 2);
            LogUtils.INSTANCE.d(TAG, "fillTags desiredItemWidth = " + desiredWidth);
            // The first tag is added with no gap only if it fits on its own; if it is too wide the
            // loop ends with no children. Later tags need curContentWidth + gap + width to fit,
            // and the first one that does not stops the loop, so the row keeps list order without
            // skipping ahead.
            if (index != 0 || desiredWidth > totalWidth) {
                if (index <= 0) {
                    break;
                }
                int gapWidth = ITEM_GAP_WIDTH;
                if (curContentWidth + gapWidth + desiredWidth > totalWidth) {
                    break;
                }
                curContentWidth += gapWidth + ((int) desiredWidth);
                LogUtils.INSTANCE.d(TAG, "fillTags curContentWidth=" + curContentWidth);
                // The stored tag is the width this item adds, gap included, so the trimming loop
                // below can subtract exactly that amount.
                obtainTagItemView.setTag(Integer.valueOf(((int) desiredWidth) + gapWidth));
                Intrinsics.checkNotNullExpressionValue(textView, "itemText");
                addTagView(bookTag, obtainTagItemView, textView, gapWidth);
                LogUtils.INSTANCE.d(TAG, "fillTags addView index=" + index);
                index++;
            } else {
                curContentWidth += (int) desiredWidth;
                LogUtils.INSTANCE.d(TAG, "fillTags curContentWidth=" + curContentWidth);
                obtainTagItemView.setTag(Integer.valueOf((int) desiredWidth));
                Intrinsics.checkNotNullExpressionValue(textView, "itemText");
                addTagView(bookTag, obtainTagItemView, textView, 0);
                LogUtils.INSTANCE.d(TAG, "fillTags addView index=" + index);
                index++;
            }
        }
        int childCount = getChildCount();
        // The more entry is added only when at least one tag was placed and some were left out.
        // Example in pixels with gap 8, more 58, width 280 and tags 120, 100, 90: the first two
        // fit (120, then 228), the third would need 326; 228+8+58=294 is too wide, so the 100 tag
        // is removed (228-108=120) and 120+8+58=186 fits.
        if (1 <= childCount && childCount < size) {
            LogUtils.INSTANCE.d(TAG, "need show more tag");
            int gapWidth = ITEM_GAP_WIDTH;
            // Drop trailing tags until the "more" entry fits
            for (int childIndex = getChildCount() - 1; curContentWidth + gapWidth + MORE_TAG_WIDTH > totalWidth && childIndex >= 0; childIndex--) {
                View childAt = getChildAt(childIndex);
                if (childAt != null) {
                    Object tag = childAt.getTag();
                    // A child without an Integer tag counts as zero width.
                    int intValue = tag instanceof Integer ? (Integer) tag : 0;
                    LogUtils.INSTANCE.d(TAG, "lastView viewWidth=" + intValue);
                    curContentWidth -= intValue;
                    LogUtils.INSTANCE.d(TAG, "curContentWidth=" + curContentWidth);
                    removeViewAt(childIndex);
                }
            }
            // Added after trimming, with the gap as its left margin even if every tag view was
            // removed.
            View moreTagView = getMoreTagView();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.leftMargin = gapWidth;
            addView(moreTagView, layoutParams);
            LogUtils.INSTANCE.d(TAG, "addMoreTagView");
        }
        // Reached whenever the list is not empty, including when the first tag was too wide and no
        // child was added.
        setVisibility(0);
    }

    /**
     * Inflates and styles the more entry; tapping its text opens MoreTagDialogFragment for the
     * current book.
     */
    private final View getMoreTagView() {
        Object apply = PatchProxy.apply(this, CustomTagGroupLayout.class, "4");
        if (apply != PatchProxyResult.class) {
            return (View) apply;
        }
        View obtainMoreTagView = obtainMoreTagView();
        TextView textView = (TextView) obtainMoreTagView.findViewById(R.ResourceIds.more_tag);
        Intrinsics.checkNotNullExpressionValue(textView, "moreTagText");
        updateMoreTagUI(textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                CustomTagGroupLayout.getMoreTagView$lambda$4(CustomTagGroupLayout.this, view);
            }
        });
        return obtainMoreTagView;
    }

    /**
     * Does nothing when getKsActivity finds no activity for the clicked view or no book is set;
     * the single onMethodExit call covers every path after the entry check.
     */
    private static final void getMoreTagView$lambda$4(CustomTagGroupLayout customTagGroupLayout, View view) {
        if (PatchProxy.applyVoidTwoRefsWithListener(customTagGroupLayout, view, null, CustomTagGroupLayout.class, "10")) {
            return;
        }
        Intrinsics.checkNotNullParameter(customTagGroupLayout, "this$0");
        BaseKSFragmentActivity ksActivity = ViewExtensionsKt.getKsActivity(view);
        if (ksActivity != null) {
            Book book = customTagGroupLayout.book;
            if (book != null) {
                MoreTagDialogFragment.Companion.show(ksActivity, book);
            }
        }
        PatchProxy.onMethodExit(CustomTagGroupLayout.class, "10");
    }

    private final View obtainMoreTagView() {
        Object apply = PatchProxy.apply(this, CustomTagGroupLayout.class, "8");
        if (apply != PatchProxyResult.class) {
            return (View) apply;
        }
        // Inflated against this layout without attaching, so fillTags adds it itself with its own
        // layout params.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.reader_header_more_tag, this, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(context).inflate(R.…er_more_tag, this, false)");
        return inflate;
    }

    private final View obtainTagItemView() {
        Object apply = PatchProxy.apply(this, CustomTagGroupLayout.class, "7");
        if (apply != PatchProxyResult.class) {
            return (View) apply;
        }
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.reader_header_tag_item, this, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(context).inflate(R.…er_tag_item, this, false)");
        return inflate;
    }

    /**
     * Gives the more entry the tag style plus a trailing icon. setCompoundDrawables uses the
     * drawable's current bounds, so they are set to its minimum width and height first.
     */
    private final void updateMoreTagUI(TextView textView) {
        if (PatchProxy.applyVoidOneRefs(textView, this, CustomTagGroupLayout.class, "5")) {
            return;
        }
        updateTextItemUI(textView);
        Drawable drawable = SkinCompatResources.getDrawable(getContext(), R.drawable.ic_reader_header_tag_more);
        Intrinsics.checkNotNullExpressionValue(drawable, "getDrawable(context, R.d…c_reader_header_tag_more)");
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Colour and background are resolved through SkinCompatResources from the current context each
     * time an item is styled.
     */
    private final void updateTextItemUI(TextView textView) {
        if (PatchProxy.applyVoidOneRefs(textView, this, CustomTagGroupLayout.class, "6")) {
            return;
        }
        textView.setTextColor(SkinCompatResources.getColor(getContext(), R.color.tag_text_color));
        textView.setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.reader_header_tag_item_bg_4));
    }

    public final void setActivityRef(@Nullable WeakReference<Activity> weakReference) {
        this.activityRef = weakReference;
    }

    /**
     * Replaces the row for a new book: the book is stored, the copied list and all children are
     * cleared first, a null or empty book.tagList leaves the list empty, and fillTags then either
     * hides the layout or rebuilds the row.
     */
    public final void setTagList(@NotNull Book book) {
        if (PatchProxy.applyVoidOneRefs(book, this, CustomTagGroupLayout.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(book, "book");
        this.book = book;
        Collection<BookTag> collection = book.tagList;
        this.tagList.clear();
        removeAllViews();
        boolean isEmpty = true;
        if (collection != null && !collection.isEmpty()) {
            isEmpty = false;
        }
        if (!isEmpty) {
            List<BookTag> list = this.tagList;
            Intrinsics.checkNotNullExpressionValue(collection, "newTagList");
            list.addAll(collection);
        }
        LogUtils logUtils = LogUtils.INSTANCE;
        StringBuilder builder = new StringBuilder().append("setTagList tagList.size = ");
        List<BookTag> list2 = this.tagList;
        builder.append(list2 == null ? null : Integer.valueOf(list2.size()));
        logUtils.d(TAG, builder.toString());
        fillTags();
    }

    /**
     * Main constructor; the one-argument form reaches it with a null attribute set.
     */
    @JvmOverloads
    public CustomTagGroupLayout(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        this.tagList = new ArrayList<>();
    }
}
