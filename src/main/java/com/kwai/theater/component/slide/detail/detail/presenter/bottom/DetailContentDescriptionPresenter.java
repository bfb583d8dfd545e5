/*
 * Shows and manages the description text under a detail page item. onBind picks the text by item
 * type: ad copy for feed ads, or an episode caption that may carry a clickable tag. Non-ad text
 * with more lines than CLOSE_MAX_LINES is collapsed with an ellipsis, and a read-more toggle grows
 * or shrinks the view's height with an animation. Ad text instead gets a label bitmap appended
 * once the view has run its posted task. onCreate looks up the views, onBind fills them and
 * registers an attach listener, and onUnbind clears the listeners, the pending task and all
 * measured state so the next bind measures from scratch.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.bottom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.search.SearchComponent;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.model.ad.adlog.AdLogExpParam;
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData;
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.event.OpenTubePanelEvent;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.EpisodeInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.model.response.model.SlideAdParam;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.detail.video.VideoResumeManager;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.span.SpaceSpan;
import com.kwai.theater.framework.core.widget.caption.CaptionTextView;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DetailContentDescriptionPresenter extends DetailBasePresenter {
    /**
     * Filler and marker strings appended to the caption. BLANK_STRING and ELLIPSIS_STRING also
     * take part in the width sums that decide where the collapsed text is cut.
     */
    private static final String BLANK_STRING = "　";
    private static final String CHANE_LINE = "\n";
    private static final String ELLIPSIS_STRING = "…";
    private static final String END_STR_SEQ_CODE = "\u202c";
    private static final String TAG = "DetailDescription";
    private DetailInfo mAdTemplate;
    /**
     * Set by getExpandStatus when the read-less label does not fit after the last expanded line;
     * openCaption then starts a new line before the trailing filler.
     */
    private boolean mAddCloseBtnToNextLine;
    @Nullable
    private View mAiTipView;
    private TextView mBigDesc;
    private View mBottomShadow;
    /**
     * Pixel heights of the collapsed and expanded caption. They stay 0 until measured, and
     * startAnimIfNeed animates only once both are non-zero.
     */
    private int mCloseHeight;
    private int mExpandHeight;
    /**
     * Line count of the full caption at its measured width, read inside the measure listener in
     * showExpandText.
     */
    private int mExpandLineCount;
    @Nullable
    private View mExpandMask;
    private View mHorBtn;
    private boolean mIsExpanded = false;
    private SpannableStringBuilder mOriginContent;
    /**
     * Lines shown while collapsed. onBind resets it to 1 or 2 on every bind, so the initial value
     * only holds before the first bind.
     */
    private int CLOSE_MAX_LINES = 2;
    /**
     * Line cap applied to the expanded text when clipping is on. getExpandStatus tests the same
     * limit with a literal 10.
     */
    private int EXPAND_MAX_LINES = 10;
    /**
     * Character offsets where the collapsed and expanded caption are cut. openCaption keeps the
     * characters up to and including mExpandLastIndex when mEnableClipOnExpand is true.
     */
    private int mCloseLastIndex = 0;
    private int mExpandLastIndex = 0;
    private boolean mEnableClipOnExpand = false;
    private int mOpenCloseColor = 452984831;
    /**
     * Layout of the full caption at a fixed dp width, built in showExpandText. closeCaption uses
     * it to compute the collapsed ellipsized text.
     */
    private StaticLayout mStaticLayout;

    private TubeInfo mTubeInfo;
    private CaptionTextView mTvContentDesc;
    /**
     * Description chosen in onBind. The ad label task reads it later, so it must be set before
     * that task is posted.
     */
    private String mContentDescribe;

    /**
     * Posted in onBind for ad items so it runs after the text view has been attached and laid out.
     * onUnbind removes it if it is still pending.
     */
    private Runnable mAdLabelRunnable = new SafeRunnable() {
        @Override
        public void doTask() {
            // Any failure while rendering or appending the label falls back to the plain
            // description, so the text is still shown.
            try {
                ViewUtils.appendImage(
                        mTvContentDesc,
                        mContentDescribe,
                        createAdLabelBitmap()
                );
            } catch (Exception e) {
                Logger.printStackTraceOnly(e);
                mTvContentDesc.setText(mContentDescribe);
                mTvContentDesc.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Renders the ad label by styling a throwaway TextView (padding, shadow, background drawable,
     * 10dip text) and converting it to a bitmap through ViewUtils.
     */
    private Bitmap createAdLabelBitmap() {
        TextView textView = new TextView(getContext());
        textView.setText("广告");
        textView.setPadding(
                ViewUtils.dip2px(getContext(), 4f), ViewUtils.dip2px(getContext(), 0f),
                ViewUtils.dip2px(getContext(), 4f), ViewUtils.dip2px(getContext(), 1f)
        );
        textView.setShadowLayer(0, 0, 1, Color.parseColor("#33000000"));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(-2130706433);
        textView.setBackground(getContext().getResources().getDrawable(R.drawable.ksad_content_logo_bg));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        return ViewUtils.textViewToBitmap(textView);
    }

    /**
     * Runs each time the item becomes attached as the selected page. It logs the ad label and AI
     * label impressions, then syncs the landscape button with the expand state.
     */
    private AttachChangedListener mAttachChangedListener = new AttachChangedListenerAdapter() {
        @Override
        public void becomesAttachedOnPageSelected() {
            super.becomesAttachedOnPageSelected();
            if (DetailInfoHelper.isTubeIapAd(mAdTemplate)) {
                logAdLabelImpression();
            }
            if (mAiTipView != null && mAiTipView.getVisibility() == View.VISIBLE) {
                logAiLabelShow();
            }
            // Only landscape videos (videoRatio above 1.0) touch the button. It shows only while
            // collapsed and on host API 27 or higher.
            if (mAdTemplate.photoInfo.videoInfo != null && mAdTemplate.photoInfo.videoInfo.videoRatio > 1.0) {
                if (!mIsExpanded && AppEnv.HOST_API_VERSION >= 27) {
                    mHorBtn.setVisibility(View.VISIBLE);
                } else {
                    mHorBtn.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Display modes passed to showCaptionText and startAnimIfNeed. Those methods compare against
     * the literal values 1 and 2, so the numbers must stay as they are.
     */
    public @interface DisplayTextType {
        int CLOSE = 2;
        int DISABLE_EXPAND = 0;
        int EXPAND = 1;
    }

    public DetailContentDescriptionPresenter() {
    }

    /**
     * Reads the line count from the text view's own layout. It is only called from the measure
     * listener, where that layout reflects the full text at the measured width.
     */
    private boolean checkEnableCloseEffect() {
        return mTvContentDesc.getLayout().getLineCount() > CLOSE_MAX_LINES;
    }

    /**
     * Collapses the caption. The ellipsized text comes from mStaticLayout, and the CLOSE animation
     * runs only if both heights are already recorded.
     */
    private void closeCaption() {
        mBigDesc.setText(R.string.read_more);
        mTvContentDesc.setText(getEllipsizedText(mStaticLayout));
        mTvContentDesc.setMaxLines(CLOSE_MAX_LINES);
        startAnimIfNeed(DisplayTextType.CLOSE);
    }

    /**
     * Returns the character index where content is cut so it fits in `lines` lines with room left
     * for the ellipsis and label. It takes the end offset of the last allowed line, clamped to the
     * layout's line count, and subtracts getDeleteLength.
     */
    private int getContentLastIndex(Context context, StringBuilder contentBuilder, Layout layout, int lines) {
        int lineEnd = contentBuilder.length();
        try {
            // If reading the layout throws, lineEnd keeps the full length, and the check below
            // turns that into length - 1.
            lineEnd = layout.getLineEnd(Math.min(lines, layout.getLineCount()) - 1);
            lineEnd -= getDeleteLength(context, lineEnd);
        } catch (Throwable e) {
            Log.e(TAG, "getContentLastIndex: " + lineEnd + "," + contentBuilder, e);
        }
        // An index at or before 0, or at or past the end, means there is nothing to trim, so the
        // last character index is returned. This also keeps lineEnd + 1 within bounds for the
        // substring below.
        if (lineEnd <= 0 || contentBuilder.length() <= lineEnd) {
            return contentBuilder.length() - 1;
        }
        // Step back so the cut does not fall inside a bracketed token
        String lineEndTail = contentBuilder.substring(Math.max(0, lineEnd - 5), lineEnd + 1);
        int offset = 0;
        // Scans the window of up to six characters ending at lineEnd from right to left. Worked
        // example: lineEnd 20 with '[' at 17 visits indexes 20, 19 and 18, reaching offset -3,
        // then returns 20 - 3 - 1 = 16, the index just before the '['. A ']' met first means the
        // last token is closed, so lineEnd is kept.
        for (int i = lineEndTail.length() - 1; i >= 0; i--) {
            if (lineEndTail.charAt(i) == ']') {
                break;
            }
            if (lineEndTail.charAt(i) == '[') {
                return Math.max(0, lineEnd + offset - 1);
            }
            offset--;
        }
        return lineEnd;
    }

    /**
     * Counts how many trailing characters before start must go so the ellipsis, blank and "read
     * more" fit beside the remaining width of the line the cut falls on. The result is never below 2.
     */
    private int getDeleteLength(Context context, int start) {
        // Width the cut must make room for: ellipsis, blank and the read-more label, measured with
        // the caption's paint.
        float ellipsisWidth = mTvContentDesc.getPaint().measureText(ELLIPSIS_STRING + BLANK_STRING + context.getString(R.string.read_more));
        // Free space left on the line that holds the character before start. It is the view width
        // minus that line's used width.
        float lastLineLeftWidth = getTextViewWidth(mTvContentDesc) - mTvContentDesc.getLayout().getLineWidth(
                mTvContentDesc.getLayout().getLineForOffset(Math.max(0, start - 1)));
        int i = 1;
        int count = 1;
        int end = start - 1;

        // Grows the range [end, start) one character at a time while those characters plus the
        // free space are still no wider than ellipsisWidth. Worked example: if the free space
        // alone already exceeds ellipsisWidth, the first test fails and 2 is returned. If two
        // characters are needed, count reaches 2 and 3 is returned.
        while (end >= 0 && start >= 0 && start >= end && mTvContentDesc.getText().length() >= start) {
            if (ellipsisWidth >= mTvContentDesc.getPaint().measureText(mTvContentDesc.getText(), end, start) + lastLineLeftWidth) {
                count++;
                i++;
                end = start - i;
            } else {
                break;
            }
        }
        return count + 1;
    }

    /**
     * Builds the collapsed text. It keeps everything up to the longest prefix of the last visible
     * line that, with an ellipsis, fits in the layout width minus the read-more label width.
     */
    private CharSequence getEllipsizedText(StaticLayout staticLayout) {
        int lastLine = CLOSE_MAX_LINES - 1;
        int lineStart = staticLayout.getLineStart(lastLine);
        int expandTextWidth = staticLayout.getWidth() - (int) mBigDesc.getPaint().measureText(getContext().getResources().getString(R.string.read_more));
        TextPaint paint = staticLayout.getPaint();
        CharSequence text = staticLayout.getText();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        SpannableStringBuilder result = new SpannableStringBuilder();
        int measureText = (int) paint.measureText(ELLIPSIS_STRING);

        // Walks lineEnd back from the line's end toward its start. The first width that fits wins,
        // and if none fits the result stays empty.
        for (int lineEnd = staticLayout.getLineEnd(lastLine); lineEnd >= lineStart; lineEnd--) {
            if (paint.measureText(text, lineStart, lineEnd) + measureText <= expandTextWidth) {
                int end = lineEnd;
                // Trailing newlines are dropped before the ellipsis so it stays on the same line
                // as the text.
                while (end > 0 && text.charAt(end - 1) == '\n') {
                    lineEnd--;
                    end--;
                }
                // subSequence of a SpannableStringBuilder keeps spans, so a styled or clickable
                // tag inside the kept prefix survives collapsing.
                result.append(spannableStringBuilder.subSequence(0, lineEnd)).append(ELLIPSIS_STRING);
                break;
            }
        }
        return result;
    }

    /**
     * Decides how openCaption lays out the expanded text. Past 10 lines it clips, and the close
     * label stays on the last line. Otherwise it checks whether the read-less label fits in the
     * width left on the last line.
     */
    private void getExpandStatus(Context context) {
        int lineCount = this.mExpandLineCount;
        if (lineCount > 10) {
            mEnableClipOnExpand = true;
            mAddCloseBtnToNextLine = false;
            return;
        }
        mEnableClipOnExpand = false;
        mAddCloseBtnToNextLine = getTextViewWidth(mTvContentDesc) - mTvContentDesc.getLayout().getLineWidth(lineCount - 1) < mTvContentDesc.getPaint().measureText(context.getString(R.string.read_less));
    }

    /**
     * Lists the current tube first, then the tubes of up to four following pager items. Null
     * entries, Kwai feed ads, items without tube info and entries the list already contains are
     * skipped. Worked example: a show position of 3 checks adapter positions 4 to 7.
     */
    private List<LoadMoreTubeInfo> getPreloadMoreTubeList() {
        List<LoadMoreTubeInfo> preloadMoreTubeInfoList = new ArrayList<>();
        List<DetailInfo> mDataList = mCallerContext.mViewPager.getData();
        preloadMoreTubeInfoList.add(new LoadMoreTubeInfo(mTubeInfo.tubeId, mTubeInfo.totalEpisodeCount));

        for (int i = 1; i < 5; i++) {
            int adapterPosition = mAdTemplate.getShowPosition() + i;
            DetailInfo adList;
            TubeInfo tubeInfo = null;
            if (mDataList != null && adapterPosition >= 0 && adapterPosition < mDataList.size()
                    && (adList = mDataList.get(adapterPosition)) != null && !DetailInfoHelper.isKwaiFeedAd(adList)) {
                tubeInfo = DetailInfoHelper.getTubeInfo(adList);
            }
            if (tubeInfo != null) {
                LoadMoreTubeInfo loadMoreTubeInfo = new LoadMoreTubeInfo(tubeInfo.tubeId, tubeInfo.totalEpisodeCount);
                if (!preloadMoreTubeInfoList.contains(loadMoreTubeInfo)) {
                    preloadMoreTubeInfoList.add(loadMoreTubeInfo);
                }
            }
        }
        return preloadMoreTubeInfoList;
    }

    /**
     * Falls back to 115dp when the view has not been measured yet, so the width sums above still
     * get a positive width.
     */
    private int getTextViewWidth(TextView textView) {
        if (textView.getMeasuredWidth() > 0) {
            return textView.getMeasuredWidth();
        }
        return ViewUtils.dip2px(AppEnv.getAppContext(), 115f);
    }

    /**
     * Stores the current play time under the photo id before opening the tube slide page, so
     * playback can resume there.
     */
    private void gotoDetailSlide() {
        VideoResumeManager.getInstance().putVideoPlayPosition(String.valueOf(DetailInfoHelper.getPhotoId(mAdTemplate)), mAdTemplate.mCurPlayTime, true, DetailInfoHelper.isFeedAd(mAdTemplate));
        ComponentsManager.get(SlideDetailComponent.class).openTubeSlidePage(getActivity(),
                SlideHomeParam.obtain().setClickSource(ClickSource.REC_DRAW_BOTTOM_BAR)
                .setLoadMorePositionLimit(mTubeInfo)
                .setFirstShowEpisodeNum(TubeInfoHelper.isExcitingEpisode(DetailInfoHelper.getPhotoInfoEpisodeNumber(mAdTemplate), mTubeInfo)
                        ? DetailInfoHelper.getPhotoInfoEpisodeNumber(mAdTemplate) : mTubeInfo.watchEpisodeNum)
                .setTubeId(mTubeInfo.tubeId)
                .setExcitingClipsList(mTubeInfo.excitingClipsList)
                .setLoadMoreTubeList(getPreloadMoreTubeList())
                .setSlideAdParam(SlideAdParam.obtain()
                        .setFormIAAAd(TubeInfoHelper.isTubeIaaAd(mTubeInfo))
                        .setCallbackParam(AdInfo2Helper.getCallbackParam(TubeInfoHelper.getTubeAd(mTubeInfo)))
                        .setBizContext(AdInfo2Helper.getBizContext(TubeInfoHelper.getTubeAd(mTubeInfo)))
                )
        );
    }

    /**
     * Animates the caption's layout height from its current height to targetHeight over 100ms,
     * setting an explicit height on each frame. onUnbind restores wrap-content.
     */
    private void playAnim(int targetHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(mTvContentDesc.getHeight(), targetHeight);
        animator.setInterpolator(new PathInterpolator(0.42f, 0.0f, 0.58f, 1.0f));
        animator.addUpdateListener(valueAnimator -> {
            int intValue = (Integer) valueAnimator.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = mTvContentDesc.getLayoutParams();
            layoutParams.height = intValue;
            mTvContentDesc.setLayoutParams(layoutParams);
        });
        animator.setDuration(100L);
        animator.start();
    }

    /**
     * Sends an ad item click log only when DetailInfoHelper says this item reports ad logs. The
     * serial id is the tube id.
     */
    private void logAdClick(DetailInfo detailInfo) {
        if (!DetailInfoHelper.isReportAdlog(detailInfo)) {
            return;
        }
        AdPbReportManager.reportAdlog(AdLogMetaData.obtainAdItemClick(DetailInfoHelper.getAdInfo2(detailInfo))
                .setItemClickType(25)
                .setExtData(AdLogExpParam.obtain()
                        .setSerialId(detailInfo.tubeInfo.tubeId)
                        .build()
                )
        );
    }

    /**
     * The show index is the caller's position plus one.
     */
    private void logAdLabelImpression() {
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain()
                .setPageName("TUBE_HOT")
                .setElementName("TUBE_INTRODUCTION_AD_BUTTON")
                .setElementParams(ConanLogExpParam.obtain().setCtAdTemplate(mCallerContext.mAdTemplate)
                        .setEnterAction(SlideLogHelper.getEnterAction(mCallerContext))
                        .setShowIndex(mCallerContext.mPosition + 1).build())
        );
    }

    private void logAiLabelShow() {
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("AIGC_LOGO_LABEL")
                .setElementParams(ConanLogExpParam.obtain().setCtAdTemplate(mAdTemplate).build())
        );
    }

    private void logClick() {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(mAdTemplate)
                .setPageName("TUBE_HOT")
                .setElementName("TUBE_INTRODUCTION_AD_BUTTON")
                .setElementParams(ConanLogExpParam.obtain().setCtAdTemplate(mAdTemplate)
                        .setEnterAction(SlideLogHelper.getEnterAction(mCallerContext))
                        .build())
        );
    }

    private void logClickTag(TubeInfo tubeInfo, String searchTag) {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName(SlideLogHelper.getPageName(mCallerContext.mAdTemplate))
                .setElementName("CLASSIFICATION_LABEL")
                .setElementParams(ConanLogExpParam.obtain()
                        .setTubeInfo(tubeInfo)
                        .setLableText(searchTag)
                        .setIsBaseOrExp(ConfigManagerSingle.Companion.getInstance().allLabelAdjustSwitch())
                        .setIndex(1)
                        .build())
        );
    }

    private void logExpandButtonClick() {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(mAdTemplate)
                .setPageName("TUBE_PHOTO_DETAIL")
                .setElementName("TUBE_INTRODUCE_EXPAND_BUTTON")
                .setElementParams(
                        ConanLogExpParam.obtain().setCtAdTemplate(mCallerContext.mAdTemplate)
                                .setTubeInfo(DetailInfoHelper.getTubeInfo(mAdTemplate))
                                .setTubeNum(EpisodeInfoHelper.getTubeEpisode(mAdTemplate).episodeNumber)
                                .build())
        );
    }

    /**
     * Expands the caption. It starts from the original content, clipped to mExpandLastIndex + 1
     * characters plus an ellipsis when clipping is on, with an optional line break, a blank and
     * two spaces. It then plays the EXPAND animation.
     */
    private void openCaption() {
        mTvContentDesc.setMaxLines(Integer.MAX_VALUE);
        mBigDesc.setText(R.string.read_less);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(mOriginContent);
        if (mEnableClipOnExpand) {
            spannableStringBuilder = new SpannableStringBuilder(spannableStringBuilder.subSequence(0, Math.min(spannableStringBuilder.length(), mExpandLastIndex + 1)));
            spannableStringBuilder.append(ELLIPSIS_STRING);
        }
        if (mAddCloseBtnToNextLine) {
            spannableStringBuilder.append(CHANE_LINE);
        }
        spannableStringBuilder.append(BLANK_STRING);
        spannableStringBuilder.append("  ");
        // With final length L, the SpaceSpan covers the last three characters [L-3, L), and the
        // RelativeSizeSpan halves only the blank at [L-3, L-2). Worked example: "abc" becomes six
        // characters, with SpaceSpan on [3,6) and RelativeSizeSpan on [3,4).
        int length = (spannableStringBuilder.length() - 2) - 1;
        spannableStringBuilder.setSpan(new SpaceSpan(mOpenCloseColor, 0, 0), length, spannableStringBuilder.length(), 33);
        int length2 = (spannableStringBuilder.length() - 2) - 1;
        int length3 = spannableStringBuilder.length() - 2;
        spannableStringBuilder.setSpan(new RelativeSizeSpan(0.5f), length2, length3, 33);
        showCaptionText(mTvContentDesc, spannableStringBuilder, 1);
    }

    /**
     * Styles and makes clickable the first occurrence of tag in content. onBind builds tag into
     * content, so indexOf finds it. Clicking opens the search tag page for searchTag and logs the
     * click.
     */
    private void setTag(String content, String tag, String searchTag) {
        int index = content.indexOf(tag);
        int length = tag.length() + index;
        StyleSpan styleSpan = new StyleSpan(1);
        mOriginContent.setSpan(styleSpan, index, length, 33);
        mOriginContent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                ComponentsManager.get(SearchComponent.class).openSearchTagActivity(getActivity(), "THEATER_TUBE", searchTag);
                logClickTag(mTubeInfo, searchTag);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(-1);
                textPaint.setUnderlineText(false);
            }
        }, index, length, 33);
    }

    /**
     * Sets a spannable copy of the text. On the first expand, mExpandHeight is still 0, so the
     * current height is stored as the collapsed height, the next measurement supplies the expanded
     * height, and the animation runs then. Later expands animate at once. DISABLE_EXPAND matches
     * no branch in startAnimIfNeed, so it never animates.
     */
    private void showCaptionText(TextView textView, CharSequence charSequence, @DisplayTextType int type) {
        textView.setText(new SpannableStringBuilder(charSequence), TextView.BufferType.SPANNABLE);
        if (type != 1 || mExpandHeight != 0) {
            startAnimIfNeed(type);
        } else {
            mCloseHeight = textView.getHeight();
            // One-shot listener: it detaches itself before recording the height, so later
            // measurements do not overwrite mExpandHeight.
            mTvContentDesc.setOnMeasureListener((width, height) -> {
                mTvContentDesc.setOnMeasureListener(null);
                mExpandHeight = height;
                startAnimIfNeed(1);
            });
        }
    }

    /**
     * Lays out the full caption and waits for the first measurement. Only then is it known whether
     * the text exceeds CLOSE_MAX_LINES and needs the collapse and toggle setup.
     */
    private void showExpandText(String content, String tag, String searchTag) {
        mTvContentDesc.setMaxLines(Integer.MAX_VALUE);
        mOriginContent = new SpannableStringBuilder(content);

        if (StringUtil.isNotEmpty(tag)) {
            setTag(content, tag, searchTag);
        }
        // Scrolling and forced press-span handling let the clickable tag span receive touches
        // inside the scrollable caption.
        mTvContentDesc.setScrollAble(true);
        mTvContentDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTvContentDesc.setForceHandlePressSpan(true);
        mTvContentDesc.setText(mOriginContent);
        // Built at a fixed width: 260dp on the episode slide page, 275dp elsewhere. closeCaption
        // computes the collapsed text from this layout, not from the view's own layout.
        mStaticLayout = new StaticLayout(
                mOriginContent,
                0,
                mOriginContent.length(),
                mTvContentDesc.getPaint(),
                ViewUtils.dip2px(mTvContentDesc.getContext(), "EPISODE_SLIDE".equals(mCallerContext.mHomePageHelper.mSlidePage) ? 260f : 275f),
                Layout.Alignment.ALIGN_NORMAL,
                mTvContentDesc.getLineSpacingMultiplier(),
                mTvContentDesc.getLineSpacingExtra(),
                mTvContentDesc.getIncludeFontPadding(),
                null,
                0
        );
        // Runs once, after the full text has been measured. The order matters: the line count and
        // expand status come first, then the cut indexes, and closeCaption last, because it
        // replaces the full text.
        mTvContentDesc.setOnMeasureListener((width, height) -> {
            mTvContentDesc.setOnMeasureListener(null);
            if (checkEnableCloseEffect()) {
                StringBuilder contentBuilder = new StringBuilder(mTvContentDesc.getText());
                Layout layout = mTvContentDesc.getLayout();
                mExpandLineCount = layout.getLineCount();
                getExpandStatus(getContext());
                mCloseLastIndex = getContentLastIndex(getContext(), contentBuilder, layout, CLOSE_MAX_LINES);
                // Without clipping, the expanded cut index is just the content length.
                mExpandLastIndex = mEnableClipOnExpand ? getContentLastIndex(getContext(), contentBuilder, layout, EXPAND_MAX_LINES) : content.length();
                mBigDesc.setVisibility(View.VISIBLE);
                closeCaption();
                ViewUtils.bindOnClickListener(view -> {
                    // On the episode slide page with the summary button config on, a click opens
                    // the tube panel through EventBus instead of toggling. The expand button log
                    // still fires on that page either way.
                    if (TextUtils.equals(mCallerContext.mSlidePage, "EPISODE_SLIDE") && SdkConfigManager.getBooleanConfig(ConfigList.summaryButtonTest)) {
                        EventBus.getDefault().post(new OpenTubePanelEvent(0, true));
                    } else {
                        if (mExpandMask != null) {
                            // mIsExpanded still holds the old state here, so the mask appears and
                            // the bottom shadow hides when expanding, and the reverse when
                            // collapsing.
                            mExpandMask.setVisibility(mIsExpanded ? View.GONE : View.VISIBLE);
                        }
                        if (mBottomShadow != null) {
                            mBottomShadow.setVisibility(mIsExpanded ? View.VISIBLE : View.GONE);
                        }
                        if (mIsExpanded) {
                            closeCaption();
                            mIsExpanded = false;
                        } else {
                            openCaption();
                            mIsExpanded = true;
                        }
                    }
                    if (TextUtils.equals(mCallerContext.mSlidePage, "EPISODE_SLIDE")) {
                        logExpandButtonClick();
                    }
                }, mTvContentDesc, mBigDesc);
            } else {
                // Text that fits in CLOSE_MAX_LINES is shown in full with no toggle and no
                // animation.
                mBigDesc.setVisibility(View.GONE);
                showCaptionText(mTvContentDesc, mOriginContent, DisplayTextType.DISABLE_EXPAND);
            }
        });
    }

    /**
     * Does nothing until both heights are known. Collapsing resumes the clear-play timing and, for
     * landscape non-contentType-4 videos on API 27 or higher, shows the landscape button again.
     * Expanding pauses the total time and hides that button.
     */
    private void startAnimIfNeed(int type) {
        if (mExpandHeight != 0 && mCloseHeight != 0) {
            if (type == 2) {
                playAnim(mCloseHeight);
                mCallerContext.mHomePageHelper.mSlideClearPlayMode.resumeTiming();
                if (mCallerContext.mAdTemplate.contentType != 4 && mCallerContext.mAdTemplate.photoInfo.videoInfo != null
                        && mCallerContext.mAdTemplate.photoInfo.videoInfo.videoRatio > 1.0 && AppEnv.HOST_API_VERSION >= 27) {
                    mHorBtn.setVisibility(View.VISIBLE);
                }
            } else if (type == DisplayTextType.EXPAND) {
                playAnim(mExpandHeight);
                mCallerContext.mHomePageHelper.mSlideClearPlayMode.pauseTotalTime();
                if (mCallerContext.mAdTemplate.photoInfo.videoInfo != null && mCallerContext.mAdTemplate.photoInfo.videoInfo.videoRatio > 1.0) {
                    mHorBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onBind() {
        super.onBind();
        // The mask is hidden again on every bind, since a previously bound item may have left it
        // visible.
        if (mExpandMask != null) {
            mExpandMask.setVisibility(View.GONE);
        }
        mAdTemplate = mCallerContext.mAdTemplate;
        mTubeInfo = mAdTemplate.tubeInfo;
        View view = mAiTipView;
        if (view != null) {
            PhotoInfo photoInfo = mAdTemplate.photoInfo;
            // The AI tip shows only when the episode has a non-empty aiCaption, with margins that
            // depend on the slide page.
            boolean hasAiCaption = photoInfo != null && photoInfo.tubeEpisode != null && !TextUtils.isEmpty(photoInfo.tubeEpisode.aiCaption);
            view.setVisibility(hasAiCaption ? View.VISIBLE : View.GONE);
            if (hasAiCaption) {
                if ("EPISODE_SLIDE".equals(mCallerContext.mHomePageHelper.mSlidePage)) {
                    ViewUtils.setMargins(mAiTipView, 7f, null, 1f);
                } else {
                    ViewUtils.setMargins(mAiTipView, null, null, -1f);
                }
            }
        }
        boolean isFromEpisodeSlide = "EPISODE_SLIDE".equals(mCallerContext.mHomePageHelper.mSlidePage) ||
                "PREVIEW_SLIDE".equals(mCallerContext.mHomePageHelper.mSlidePage);
        // The condition reduces to "episode or preview slide, or the single-line switch is on",
        // which means one collapsed line; otherwise two. The ad branches below override it back to
        // 2.
        if ((!isFromEpisodeSlide && ConfigManagerSingle.Companion.getInstance().feedSingleLineDescSwitch()) || isFromEpisodeSlide) {
            CLOSE_MAX_LINES = 1;
        } else {
            CLOSE_MAX_LINES = 2;
        }

        if (isFromEpisodeSlide) {
            ViewUtils.setMargins(mTvContentDesc, 0f);
        } else {
            ViewUtils.setMargins(mTvContentDesc, (float) ViewUtils.dip2px(mTvContentDesc.getContext(), 1.6f));
        }

        String tubeTag = "";
        String searchTag;
        mContentDescribe = "";
        if (DetailInfoHelper.isKwaiFeedAd(mAdTemplate)) {
            CLOSE_MAX_LINES = 2;
            mContentDescribe = AdInfo2Helper.getAdDescription(DetailInfoHelper.getAdInfo2(mAdTemplate));
            searchTag = "";
        } else if (DetailInfoHelper.isUnionFeedAd(mAdTemplate)) {
            CLOSE_MAX_LINES = 2;
            mContentDescribe = AdTemplateHelper.getAdDescription(DetailInfoHelper.getUnionAd(mAdTemplate));
            searchTag = "";
        } else if (DetailInfoHelper.isThirdUnionAd(mAdTemplate)) {
            CLOSE_MAX_LINES = 2;
            mContentDescribe = mAdTemplate.feedAd.mThirdAdInfo.desc;
            searchTag = "";
        } else if ("REC_SLIDE".equals(mCallerContext.mHomePageHelper.mSlidePage) && ConfigManagerSingle.Companion.getInstance().allLabelAdjustSwitch()) {
            searchTag = DetailInfoHelper.getTubeFirstTag(mAdTemplate);
            if (StringUtil.isNotEmpty(searchTag)) {
                String episodeCaption = DetailInfoHelper.getEpisodeCaptionDesc(mAdTemplate);
                tubeTag = " #" + searchTag + " ";
                mAdTemplate.mClassificationTagName = "#" + searchTag;
                mContentDescribe = DetailInfoHelper.getEpisodeCaptionPre(mAdTemplate) + " | " + tubeTag + episodeCaption;
            } else {
                mContentDescribe = DetailInfoHelper.getEpisodeCaption(mAdTemplate);
                searchTag = "";
            }
        } else {
            mContentDescribe = DetailInfoHelper.getEpisodeCaption(mAdTemplate);
            searchTag = "";
        }
        mTvContentDesc.setVisibility(View.VISIBLE);
        // An empty description hides both the caption and the expand button.
        if (TextUtils.isEmpty(mContentDescribe)) {
            mTvContentDesc.setVisibility(View.GONE);
            mBigDesc.setVisibility(View.GONE);
        } else if (!DetailInfoHelper.isFeedAd(mAdTemplate) && !DetailInfoHelper.isTubeIapAd(mAdTemplate)) {
            showExpandText(mContentDescribe, tubeTag, searchTag);
        } else {
            // Ads get the label appended after layout, are capped at CLOSE_MAX_LINES, and have no
            // expand toggle.
            mTvContentDesc.post(mAdLabelRunnable);
            mTvContentDesc.setMaxLines(CLOSE_MAX_LINES);
            mBigDesc.setVisibility(View.GONE);
            // Only tube IAP ads with the click switch on open the tube page on tap, and fast
            // repeat clicks are ignored. Other ads have any earlier click listener cleared.
            if (DetailInfoHelper.isTubeIapAd(mAdTemplate) && SdkConfigManager.getBooleanConfig(ConfigList.tubeAdDescClickSwitch)) {
                mTvContentDesc.setOnClickListener(view1 -> {
                    if (ViewUtils.isFastClick()) {
                        return;
                    }
                    gotoDetailSlide();
                    logClick();
                    logAdClick(mAdTemplate);
                });
            } else {
                mTvContentDesc.setOnClickListener(null);
            }
        }
        // Paired with the removal in onUnbind, so the listener is registered once per bind.
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // mExpandMask and mAiTipView may be missing from the layout, which is why they are
        // null-checked wherever they are used.
        mTvContentDesc = (CaptionTextView) findViewById(R.id.ksad_bottom_content_describe);
        mBigDesc = (TextView) findViewById(R.id.theater_expanded_text);
        mExpandMask = findViewById(R.id.expand_mask);
        mBottomShadow = findViewById(R.id.ksad_bottom_shadow);
        mHorBtn = findViewById(R.id.hor_screen_btn_container);
        mAiTipView = findViewById(R.id.slide_detail_ai_tip);
        if (mExpandMask != null) {
            mExpandMask.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Clears listeners and the pending ad label task, so nothing from this item runs against
        // the next bound item.
        mTvContentDesc.setOnMeasureListener(null);
        mTvContentDesc.setOnClickListener(null);
        mTvContentDesc.removeCallbacks(mAdLabelRunnable);
        mTvContentDesc.setText("");
        mIsExpanded = false;
        if (mBottomShadow != null) {
            mBottomShadow.setVisibility(View.VISIBLE);
        }
        mEnableClipOnExpand = false;
        // Zeroing the heights and cut indexes forces the next bind to measure again rather than
        // reuse this item's values.
        mCloseHeight = 0;
        mExpandHeight = 0;
        mCloseLastIndex = 0;
        mExpandLastIndex = 0;
        ViewGroup.LayoutParams layoutParams = mTvContentDesc.getLayoutParams();
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, which undoes the fixed height set by
        // playAnim.
        layoutParams.height = -2;
        mTvContentDesc.setLayoutParams(layoutParams);
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
    }
}
