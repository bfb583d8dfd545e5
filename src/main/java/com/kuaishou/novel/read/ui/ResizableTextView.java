/*
 * Draws one laid-out page of text as a custom View and, outside landscape mode, resizes its
 * container to fit that page. setContent stores the ITextPage and clears the main-view flag
 * through reset. For pages of this view's own type it then sets the height of the PageView's
 * parent and invalidates. onDraw clips to visibleRect and paints every TextLine column by column,
 * with paints and margins taken from ChapterProvider. Most methods first hand the call to
 * PatchProxy and return early when it reports the call handled.
 */
package com.kuaishou.novel.read.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.novel.read.help.config.ReadBookConfig;
import com.kuaishou.novel.read.theme.MaterialValueHelperKt;
import com.kuaishou.novel.read.ui.entities.ITextPage;
import com.kuaishou.novel.read.ui.entities.TextLine;
import com.kuaishou.novel.read.ui.entities.TextPage;
import com.kuaishou.novel.read.ui.entities.column.BaseColumn;
import com.kuaishou.novel.read.ui.entities.column.TextColumn;
import com.kuaishou.novel.read.ui.provider.ChapterProvider;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.Iterator;

import kotlin.collections.CollectionsKt___CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResizableTextView extends View implements IPageContentView {
  @NotNull
  public static final String TAG = "ResizableTextView";

  @NotNull
  public static final Companion Companion = new Companion();

  @NotNull
  private final RectF visibleRect;

  @Nullable
  private PageView pageView;
  /**
   * Set by the page container through setMainView; reset clears it only while the view is in
   * vertical (non-landscape) mode.
   */
  private boolean isMainView;

  /**
   * Starts as a freshly built TextPage so drawing and resizing never see null before the first
   * setContent.
   */
  @NotNull
  private ITextPage textPage;
  /**
   * A value of -1 means no paragraph is highlighted; any other value is matched against
   * TextLine.getParagraphIndex while drawing.
   */
  private int highLightParagraphId = -1;

  public ResizableTextView(@NotNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    this.visibleRect = new RectF();
    this.textPage = new TextPage(0, null, null, null, 0, 0, 0, 0.0f, 0, 0, 1023, null);
  }

  @Nullable
  public final PageView getPageView() {
    return this.pageView;
  }

  public final void setPageView(@Nullable PageView pageView) {
    this.pageView = pageView;
  }

  @Override
  public void onDestroy() {
    if (PatchProxy.applyVoid(this, ResizableTextView.class, "12")) {
      return;
    }
    reset();
    this.pageView = null;
  }

  @Override // com.kuaishou.novel.read.ui.IPageContentView
  public boolean click(float x, float y) {
    return false;
  }

  @Override // com.kuaishou.novel.read.ui.IPageContentView
  public int pageType() {
    // setContent compares each incoming page's type against this value and skips resizing and
    // redrawing for any other type.
    return 5;
  }

  @Override
  @NotNull
  public View view() {
    return this;
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    if (PatchProxy.isSupport(ResizableTextView.class) && PatchProxy.applyVoidFourRefs(Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh), this, ResizableTextView.class, "5")) {
      return;
    }
    super.onSizeChanged(w, h, oldw, oldh);
    upVisibleRect();
  }

  /**
   * Returns false when no PageView is attached or it is in landscape mode, so reset keeps the
   * main-view flag in both cases.
   */
  private final boolean isInVerticalView() {
    Object apply = PatchProxy.apply(this, ResizableTextView.class, "1");
    if (apply != PatchProxyResult.class) {
      return ((Boolean) apply).booleanValue();
    }
    PageView pageView = this.pageView;
    return pageView != null && !pageView.isInLandModeView();
  }

  /**
   * Must run again whenever ChapterProvider's paddings or visible bounds change; onSizeChanged
   * calls it so the clip follows the view size.
   */
  public final void upVisibleRect() {
    if (PatchProxy.applyVoid(this, ResizableTextView.class, "4")) {
      return;
    }
    this.visibleRect.set((float) ChapterProvider.getPaddingLeft(), (float) ChapterProvider.getPaddingTop(), (float) ChapterProvider.getVisibleRight(), (float) ChapterProvider.getVisibleBottomForText());
  }

  @Override
  public void onDraw(@NotNull Canvas canvas) {
    if (PatchProxy.applyVoidOneRefs(canvas, this, ResizableTextView.class, "6")) {
      return;
    }
    super.onDraw(canvas);
    // Clipping to the padded text area keeps glyphs and the enlarged highlight boxes from painting
    // into the margins.
    canvas.clipRect(this.visibleRect);
    drawPage(canvas);
  }

  private final void drawPage(Canvas canvas) {
    if (PatchProxy.applyVoidOneRefs(canvas, this, ResizableTextView.class, "7")) {
      return;
    }
    Iterator<TextLine> iterator = this.textPage.getLines().iterator();
    while (iterator.hasNext()) {
      draw(canvas, iterator.next());
    }
  }

  private final void draw(Canvas canvas, TextLine line) {
    if (PatchProxy.applyVoidTwoRefs(canvas, line, this, ResizableTextView.class, "8")) {
      return;
    }
    drawChars(canvas, line, line.getLineTop(), line.getLineBase(), line.getLineBottom());
  }

  private final void drawChars(Canvas canvas, TextLine line, float lineTop, float lineBase, float lineBottom) {
    if (PatchProxy.isSupport(ResizableTextView.class) && PatchProxy.applyVoid(new Object[]{canvas, line, Float.valueOf(lineTop), Float.valueOf(lineBase), Float.valueOf(lineBottom)}, this, ResizableTextView.class, "9")) {
      return;
    }
    TextPaint textPaint = line.isTitle() ? ChapterProvider.getTitlePaint() : ChapterProvider.getContentPaint();
    // Lines being read aloud take the theme accent colour; all others use the configured text
    // colour.
    int textColor = line.isReadAloud() ? MaterialValueHelperKt.getAccentColor(getContext()) : ReadBookConfig.INSTANCE.getTextColor();
    Paint highlightPaint = ChapterProvider.getHighlightPaint();
    // The highlight paint is shared through ChapterProvider, so its colour is reset from the
    // current config on each line draw.
    highlightPaint.setColor(ReadBookConfig.INSTANCE.getTextHighLightColor());
    for (BaseColumn baseColumn : line.getColumns()) {
      if (baseColumn instanceof TextColumn) {
        if (this.highLightParagraphId != -1 && line.getParagraphIndex() == this.highLightParagraphId && !TextUtils.equals(((TextColumn) baseColumn).getCharData(), "\u3000")) {
          // The box reaches 12 px above lineTop and below lineBottom, so boxes on adjacent lines
          // can touch or overlap.
          canvas.drawRect(baseColumn.getStart(), lineTop - 12, baseColumn.getEnd(), lineBottom + 12, highlightPaint);
        }
        // The colour is set before each column because the title and content paints are shared
        // objects that other code may recolour.
        textPaint.setColor(textColor);
        canvas.drawText(((TextColumn) baseColumn).getCharData(), baseColumn.getStart(), lineBase, textPaint);
      }
    }
  }

  /**
   * Shrinks or grows the PageView's parent so its height ends at the last line of text instead of
   * the full page; landscape mode keeps its fixed size.
   */
  private final void resize() {
    if (PatchProxy.applyVoid(this, ResizableTextView.class, "3")) {
      return;
    }
    PageView currentPageView = this.pageView;
    if (currentPageView != null && currentPageView.isInLandModeView()) {
      return;
    }
    // Requires at least one line, since Kotlin's last() throws on an empty list. Example: visible
    // bottom 1800 and last line bottom 1500 give last = 300; with view height 2000 and top padding
    // 40 the new height is 2000 + 40 - 300 = 1740.
    float last = ChapterProvider.getVisibleBottomForText() - CollectionsKt___CollectionsKt.last(this.textPage.getLines()).getLineBottom();
    float viewHeight = (ChapterProvider.getViewHeight() + ((float) ChapterProvider.INSTANCE.getVerticalViewTopPadding())) - last;
    FrameLayout frameLayout = this.pageView;
    ViewParent parent = frameLayout == null ? null : frameLayout.getParent();
    ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
    // Any missing link (no PageView, a parent that is not a ViewGroup, or no layout params) leaves
    // the height unchanged.
    ViewGroup.LayoutParams layoutParams = viewGroup == null ? null : viewGroup.getLayoutParams();
    if (layoutParams != null) {
      layoutParams.height = (int) viewHeight;
    }
    if (viewGroup != null) {
      viewGroup.setLayoutParams(layoutParams);
    }
  }

  public final boolean isMainView() {
    return this.isMainView;
  }

  @Override // com.kuaishou.novel.read.ui.IPageContentView
  public void setMainView(boolean isMainView) {
    this.isMainView = isMainView;
  }

  @NotNull
  public final ITextPage getTextPage() {
    return this.textPage;
  }

  @Override // com.kuaishou.novel.read.ui.IPageContentView
  public void setContent(@NotNull ITextPage textPage, @Nullable Book book) {
    if (PatchProxy.applyVoidTwoRefs(textPage, book, this, ResizableTextView.class, "2")) {
      return;
    }
    this.textPage = textPage;
    // reset runs for every page, even one of another type, so the main-view flag is cleared before
    // the type check.
    reset();
    if (textPage.getPageType() != pageType()) {
      return;
    }
    resize();
    invalidate();
  }

  @Override // com.kuaishou.novel.read.ui.IPageContentView
  public void reset() {
    if (PatchProxy.applyVoid(this, ResizableTextView.class, "11")) {
      return;
    }
    if (isInVerticalView()) {
      this.isMainView = false;
    }
  }

  @Override // com.kuaishou.novel.read.ui.IPageContentView
  public void refreshView() {
    if (PatchProxy.applyVoid(this, ResizableTextView.class, "10")) {
      return;
    }
    invalidate();
  }

  public static final class Companion {
    private Companion() {}
  }
}
