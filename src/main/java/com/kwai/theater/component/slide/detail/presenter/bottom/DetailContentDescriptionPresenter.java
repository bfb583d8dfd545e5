/*
 * Shows the description under a slide-detail item and, for long non-ad captions, a collapsed
 * two-line view with a "read more" / "read less" toggle. onCreate finds the views once. onBind
 * picks the text source by ad type, then hides the area, appends an ad label, or calls
 * showExpandText, which waits for the first measure before choosing collapsed or full display.
 * openCaption and closeCaption swap the text, and playAnim animates the height between values
 * recorded on the first expansion. onUnbind resets all per-item state so the presenter can be
 * bound again.
 */
package com.kwai.theater.component.slide.detail.presenter.bottom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.kwai.theater.component.api.CtTubeComponents;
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
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.EpisodeInfoHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.model.response.model.SlideAdParam;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.component.slide.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.DetailCallerContext;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.video.VideoResumeManager;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.utils.EasyStandardktKt;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.span.SpaceSpan;
import com.kwai.theater.framework.core.widget.caption.CaptionTextView;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DetailContentDescriptionPresenter extends DetailBasePresenter {
    private static final String TAG = "DetailDescription";

    /**
     * Both strings are measured by getDeleteLength to size the space kept for the "read more"
     * label. openCaption also appends them before "read less".
     */
    private static final String ELLIPSIS_STRING = "…";
    private static final String BLANK_STRING = "　";
    private static final String END_STR_SEQ_CODE = "\u202c";

    /**
     * Collapsed line limit. Text laid out in more lines than this gets the toggle; text with this
     * many lines or fewer is shown in full.
     */
    private static final int CLOSE_MAX_LINES = 2;
    private static final String CHANE_LINE = "\n";
    private CaptionTextView mTvContentDesc;
    private TextView mBigDesc;
    private View mExpandMask;
    private View mBottomShadow;
    private String mContentDescribe;

    private boolean mIsExpanded = false;

    /**
     * When the full text has more lines than this, the expanded state is cut after this many lines
     * and ends with an ellipsis.
     */
    private int EXPAND_MAX_LINES = 10;

    /**
     * Set by getExpandStatus when "read less" does not fit in the free width of the last line, so
     * openCaption inserts a line break before it.
     */
    private boolean mAddCloseBtnToNextLine;
    /**
     * Character indices into the shown text where the collapsed and expanded cuts end. They are 0
     * until the first measure and reset to 0 in onUnbind.
     */
    private int mCloseLastIndex = 0;
    private int mExpandLastIndex = 0;
    /**
     * Pixel heights of the expanded and collapsed view. 0 means not measured yet; startAnimIfNeed
     * animates only when both are non-zero.
     */
    private int mExpandHeight;
    private int mCloseHeight;
    /**
     * Full, uncut description, so each expansion is rebuilt from the original text rather than
     * from the truncated one.
     */
    private SpannableStringBuilder mOriginContent;
    private int mExpandLineCount;
    /**
     * True when the full text is longer than EXPAND_MAX_LINES lines, so openCaption cuts at
     * mExpandLastIndex.
     */
    private boolean mEnableClipOnExpand = false;

    /**
     * Colour handed to the SpaceSpan that covers the padding before the toggle label in the
     * expanded text.
     */
    private final int mOpenCloseColor = 0x1AFFFFFF;
    /**
     * Full description laid out at the fixed slide_detail_bottom_left width. closeCaption builds
     * the collapsed text from this layout's first two lines, not from the view's own layout.
     */
    private StaticLayout mStaticLayout;
    /**
     * Posted from onBind so it runs on a later turn of the UI message loop, and removed in
     * onUnbind so a pending run never writes into the next item.
     */
    private final Runnable mAdLabelRunnable = new SafeRunnable() {
        @Override
        public void doTask() {
            try {
                ViewUtils.appendImage(
                        mTvContentDesc,
                        mContentDescribe,
                        createAdLabelBitmap());
            } catch (Exception e) {
                // If the label image cannot be appended, the description is still shown as plain
                // visible text.
                Logger.printStackTraceOnly(e);
                mTvContentDesc.setText(mContentDescribe);
                mTvContentDesc.setVisibility(View.VISIBLE);
            }
        }
    };
    private TubeInfo mTubeInfo;
    private CtAdTemplate mAdTemplate;

    /**
     * Logs the ad-label impression each time the page becomes selected, and only for tube IAP ads.
     */
    private final AttachChangedListener mAttachChangedListener = new AttachChangedListenerAdapter() {
        @Override
        public void becomesAttachedOnPageSelected() {
            super.becomesAttachedOnPageSelected();

            if (CtAdTemplateHelper.isTubeIapAd(mAdTemplate)) {
                logAdLabelImpression();
            }
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        mAdTemplate = mCallerContext.mAdTemplate;
        mTubeInfo = mAdTemplate.tubeInfo;
        // Episode and preview slides get no margin; all other pages get 1.6dp converted to pixels.
        if ("EPISODE_SLIDE".equals(mCallerContext.mHomePageHelper.mSlidePage)
                || "PREVIEW_SLIDE".equals(mCallerContext.mHomePageHelper.mSlidePage)) {
            ViewUtils.setMargins(mTvContentDesc, 0F);
        } else {
            ViewUtils.setMargins(mTvContentDesc, ViewUtils.dip2px(mTvContentDesc.getContext(), 1.6F));
        }
        // Each ad type has its own description source. Non-ads use the episode caption after
        // trimReduce, or null when it is empty.
        if (CtAdTemplateHelper.isKwaiFeedAd(mAdTemplate)) {
            mContentDescribe = AdInfo2Helper.getAdDescription(CtAdTemplateHelper.getAdInfo2(mAdTemplate));
        } else if (CtAdTemplateHelper.isUnionFeedAd(mAdTemplate)) {
            mContentDescribe = AdTemplateHelper.getAdDescription(CtAdTemplateHelper.getUnionAd(mAdTemplate));
        } else if (CtAdTemplateHelper.isThirdUnionAd(mAdTemplate)) {
            mContentDescribe = mAdTemplate.feedAd.thirdUnionFeedAdData.desc;
        } else {
            // For non-ad items the episode caption is used only when it is non-empty. Otherwise
            // mContentDescribe is cleared.
            String content = CtPhotoInfoHelper.getTubeEpisodeCaption(CtAdTemplateHelper.getPhotoInfo(mAdTemplate));
            if (StringUtil.isNotEmpty(content)) {
                mContentDescribe = EasyStandardktKt.trimReduce(content);
            } else {
                mContentDescribe = null;
            }
        }
        // Reset to visible first, because an earlier bind may have left the view GONE.
        mTvContentDesc.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(mContentDescribe)) {
            mTvContentDesc.setVisibility(View.GONE);
            mBigDesc.setVisibility(View.GONE);
        } else if (CtAdTemplateHelper.isAd(mAdTemplate)
                || CtAdTemplateHelper.isTubeIapAd(mAdTemplate)) {
            // Ads keep the two-line limit and get no toggle. The label image is appended after the
            // post runs.
            mTvContentDesc.post(mAdLabelRunnable);
            mTvContentDesc.setMaxLines(CLOSE_MAX_LINES);
            mBigDesc.setVisibility(View.GONE);

            // 广告点击
            if (CtAdTemplateHelper.isTubeIapAd(mAdTemplate)
                    && SdkConfigManager.getBooleanConfig(ConfigList.tubeAdDescClickSwitch)) {
                // Clicks within ViewUtils.isFastClick's window are dropped. Otherwise the tube
                // page opens, then the element click and the ad log (if enabled) are reported.
                mTvContentDesc.setOnClickListener(v -> {
                    if (ViewUtils.isFastClick()) {
                        return;
                    }
                    gotoDetailSlide();
                    logClick();
                    logAdClick(mAdTemplate);
                });
            } else {
                // Clearing the listener stops a handler set by an earlier bind from staying
                // active.
                mTvContentDesc.setOnClickListener(null);
            }
        } else {
            showExpandText();
        }
        // Added on every bind and removed in onUnbind, so binds and unbinds must stay paired.
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
    }

    private void gotoDetailSlide() {
        // Records the current play time under this photo id before leaving, along with whether the
        // item is an ad.
        VideoResumeManager.getInstance().putVideoPlayPosition(
                String.valueOf(CtAdTemplateHelper.getPhotoId(mAdTemplate)),
                mAdTemplate.mCurPlayTime, true, CtAdTemplateHelper.isAd(mAdTemplate));
        CtTubeComponents ctTubeComponents = ComponentsManager.get(CtTubeComponents.class);
        // When no tube component is registered, nothing opens and nothing is reported here.
        if (ctTubeComponents != null) {
            // The first episode shown is the current item's episode when TubeInfoHelper treats it
            // as exciting, and otherwise the tube's watchEpisodeNum.
            ctTubeComponents.openTubeSlidePage(
                    getActivity(),
                    SlideHomeParam.obtain()
                            .setClickSource(ClickSource.REC_DRAW_BOTTOM_BAR)
                            .setLoadMorePositionLimit(mTubeInfo.getMaxExpectUnlockCount())
                            .setFirstShowEpisodeNum(TubeInfoHelper.isExcitingEpisode(
                                    CtAdTemplateHelper.getPhotoInfoEpisodeNumber(mAdTemplate), mTubeInfo)
                                    ? CtAdTemplateHelper.getPhotoInfoEpisodeNumber(mAdTemplate)
                                    : mTubeInfo.watchEpisodeNum)
                            .setTubeId(mTubeInfo.tubeId)
                            .setExcitingClipsList(mTubeInfo.excitingClipsList)
                            .setLoadMoreTubeList(getPreloadMoreTubeList())
                            .setSlideAdParam(SlideAdParam.obtain()
                                    .setCallbackParam(AdInfo2Helper.getCallbackParam(
                                            TubeInfoHelper.getTubeAd(mTubeInfo)))
                                    .setBizContext(AdInfo2Helper.getBizContext(
                                            TubeInfoHelper.getTubeAd(mTubeInfo)))));
        }
    }

    /**
     * The list always starts with the current tube. It then looks at up to four later pager items,
     * skipping nulls, Kwai feed ads and indexes out of range.
     */
    private List<LoadMoreTubeInfo> getPreloadMoreTubeList() {
        List<LoadMoreTubeInfo> list = new ArrayList<>();
        List<CtAdTemplate> adTemplateList = mCallerContext.mViewPager.getData();
        list.add(new LoadMoreTubeInfo(mTubeInfo.tubeId, mTubeInfo.totalEpisodeCount));
        // Example: with showPosition 3, indexes 4 to 7 of the pager data are checked.
        for (int i = 1; i < 5; i++) {
            int index = mAdTemplate.getShowPosition() + i;
            TubeInfo info = null;
            if (adTemplateList != null && index >= 0 && index < adTemplateList.size()) {
                CtAdTemplate adTemplate = adTemplateList.get(index);
                if (adTemplate != null && !CtAdTemplateHelper.isKwaiFeedAd(adTemplate)) {
                    info = CtAdTemplateHelper.getTubeInfo(adTemplate);
                }
            }
            if (info != null) {
                LoadMoreTubeInfo loadMoreTubeInfo =
                        new LoadMoreTubeInfo(info.tubeId, info.totalEpisodeCount);
                // Duplicates are skipped using LoadMoreTubeInfo's equality, so a tube that appears
                // twice is listed once.
                if (!list.contains(loadMoreTubeInfo)) {
                    list.add(loadMoreTubeInfo);
                }
            }
        }
        return list;
    }

    private void logAdLabelImpression() {
        // Show index is reported 1-based, as mPosition + 1.
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain()
                .setPageName("TUBE_HOT")
                .setElementName("TUBE_INTRODUCTION_AD_BUTTON")
                .setElementParams(ConanLogExpParam.obtain()
                        .setCtAdTemplate(mCallerContext.mAdTemplate)
                        .setEnterAction(SlideLogHelper.getEnterAction(mCallerContext))
                        .setShowIndex(mCallerContext.mPosition + 1)
                        .build()));
    }

    private void logClick() {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(mAdTemplate)
                .setPageName("TUBE_HOT")
                .setElementName("TUBE_INTRODUCTION_AD_BUTTON")
                .setElementParams(ConanLogExpParam.obtain()
                        .setCtAdTemplate(mAdTemplate)
                        .setEnterAction(SlideLogHelper.getEnterAction(mCallerContext))
                        .build()));
    }

    private void logAdClick(CtAdTemplate adTemplate) {
        // The ad log is sent only when the template allows it. The tube id is sent as the serial
        // id.
        if (!CtAdTemplateHelper.isReportAdlog(adTemplate)) {
            return;
        }
        AdPbReportManager.reportAdlog(
                AdLogMetaData.obtainAdItemClick(CtAdTemplateHelper.getAdInfo2(adTemplate))
                        .setItemClickType(25)
                        .setExtData(AdLogExpParam.obtain()
                                .setSerialId(adTemplate.tubeInfo.tubeId)
                                .build()));
    }

    /**
     * mExpandMask and mBottomShadow may be absent from the layout, so every use null-checks them.
     * The mask starts hidden.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mTvContentDesc = (CaptionTextView) findViewById(
                R.id.ksad_bottom_content_describe);
        mBigDesc = (TextView) findViewById(
                R.id.theater_expanded_text);
        mExpandMask = findViewById(R.id.expand_mask);
        mBottomShadow = findViewById(R.id.ksad_bottom_shadow);
        if (mExpandMask != null) {
            mExpandMask.setVisibility(View.GONE);
        }
    }

    /**
     * Renders an off-screen label TextView into a bitmap: 10dp text, 4dp padding left and right,
     * 1dp bottom padding, with a drawable background.
     */
    private Bitmap createAdLabelBitmap() {
        TextView tvAdLabel = new TextView(getContext());
        tvAdLabel.setText("广告");
        tvAdLabel.setPadding(
                ViewUtils.dip2px(getContext(), 4), ViewUtils.dip2px(getContext(), 0),
                ViewUtils.dip2px(getContext(), 4), ViewUtils.dip2px(getContext(), 1)
        );
        tvAdLabel.setShadowLayer(0, 0F, 1, Color.parseColor("#33000000"));
        tvAdLabel.setGravity(Gravity.CENTER);
        tvAdLabel.setTextColor(0x80FFFFFF);
        tvAdLabel.setBackground(getContext().getResources().getDrawable(R.drawable.ksad_content_logo_bg));
        tvAdLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        return ViewUtils.textViewToBitmap(tvAdLabel);
    }

    /**
     * Shows the full text with no line limit and scrolling, then defers the collapse decision
     * until the view has been measured and has a Layout.
     */
    private void showExpandText() {
        mTvContentDesc.setMaxLines(Integer.MAX_VALUE);
        mOriginContent = new SpannableStringBuilder(mContentDescribe);
        mTvContentDesc.setScrollAble(true);
        mTvContentDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTvContentDesc.setForceHandlePressSpan(true);
        mTvContentDesc.setText(mContentDescribe);
        // Built eagerly from the uncut text so it is ready for closeCaption; its width comes from
        // a dimension, not from the view.
        mStaticLayout = new StaticLayout(
                mOriginContent, 0, mOriginContent.length(),
                mTvContentDesc.getPaint(),
                getContext().getResources().getDimensionPixelOffset(R.dimen.slide_detail_bottom_left),
                Layout.Alignment.ALIGN_NORMAL,
                mTvContentDesc.getLineSpacingMultiplier(),
                mTvContentDesc.getLineSpacingExtra(),
                mTvContentDesc.getIncludeFontPadding(),
                null, 0);
        // One-shot listener: it clears itself first, so later measures (for example during the
        // height animation) do not run this setup again.
        mTvContentDesc.setOnMeasureListener((changed, result) -> {
            mTvContentDesc.setOnMeasureListener(null);
            if (checkEnableCloseEffect()) {
                StringBuilder tmp = new StringBuilder(mTvContentDesc.getText());
                Layout layout = mTvContentDesc.getLayout();
                // Line count of the full text in the view's own layout; getExpandStatus reads it.
                mExpandLineCount = layout.getLineCount();
                // Must run before mExpandLastIndex is computed, because it sets
                // mEnableClipOnExpand.
                getExpandStatus(getContext());

                mCloseLastIndex = getContentLastIndex(getContext(), tmp, layout, CLOSE_MAX_LINES);
                // Without clipping, the expanded cut is the whole text length.
                mExpandLastIndex = mEnableClipOnExpand ? getContentLastIndex(getContext(),
                        tmp, layout, EXPAND_MAX_LINES) : mContentDescribe.length();

                mBigDesc.setVisibility(View.VISIBLE);
                // Starts collapsed. The heights are still 0 at this point, so no animation plays.
                closeCaption();
                // One handler is bound to both the text and the label, so tapping either one
                // toggles.
                ViewUtils.bindOnClickListener(view -> {
                    // On episode slides with the summaryButtonTest config on, the tap passes an
                    // OpenTubePanelEvent(0, true) to the default EventBus's j instead of toggling.
                    if (TextUtils.equals(mCallerContext.mSlidePage, "EPISODE_SLIDE") && SdkConfigManager.getBooleanConfig(ConfigList.summaryButtonTest)) {
                        EventBus.getDefault().j(new OpenTubePanelEvent(0, true));
                    } else {
                        // The visibility is chosen from the state before the toggle: expanding
                        // shows the mask and hides the shadow, and collapsing does the reverse.
                        if (mExpandMask != null) {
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
                    // The expand click is logged on episode slides whichever branch ran.
                    if (TextUtils.equals(mCallerContext.mSlidePage, "EPISODE_SLIDE")) {
                        logExpandButtonClick();
                    }
                }, mTvContentDesc, mBigDesc);
            } else {
                // Text with two lines or fewer shows in full with no toggle. DISABLE_EXPAND
                // matches neither animation branch.
                mBigDesc.setVisibility(View.GONE);
                showCaptionText(mTvContentDesc, mOriginContent, DisplayTextType.DISABLE_EXPAND);
            }
        });
    }

    /**
     * Needs a non-null Layout, so it is only called from the measure callback.
     */
    private boolean checkEnableCloseEffect() {
        return mTvContentDesc.getLayout().getLineCount() > CLOSE_MAX_LINES;
    }

    /**
     * Finds the last character to keep when cutting at lineCount lines (fewer if the layout is
     * shorter). It moves the cut back far enough to fit the trailing label, then avoids splitting
     * a bracketed token.
     */
    private int getContentLastIndex(
            Context context, StringBuilder tmp, Layout layout, int lineCount) {
        int realMaxLines = layout.getLineCount();
        int lastIndex = tmp.length();
        try {
            lastIndex = layout.getLineEnd(Math.min(lineCount, realMaxLines) - 1);
            // Moves the cut back so the cut line has room for the ellipsis, blank and "read more".
            lastIndex -= getDeleteLength(context, lastIndex);
        } catch (Throwable throwable) {
            Log.e(TAG, "getContentLastIndex: " + lastIndex + "," + tmp, throwable);
        }
        // Example: a '[' two characters before lastIndex is reached with tempIndex -2, so
        // lastIndex becomes lastIndex - 3, the character just before the bracket.
        if (lastIndex > 0 && tmp.length() > lastIndex) {
            // 判定算法：
            //  1. 找到 "lastIndex -5 ~ lastIndex + 1" 的范围
            //  1. 然后由后向前枚举，可能的结果是：
            //   1. 找到中括号 ] 证明不需要对最后的标点符号处理，此时返回 lastIndex；
            //   2. 找到中括号 [ 证明需要把 lastIndex 前移，返回 lastIndex - 检测的长度位置
            //   3. 什么中括号都没有找到，返回 lastIndex
            String delChar = tmp.substring(Math.max(0, lastIndex - 5), lastIndex + 1);
            int tempIndex = 0;
            for (int x = delChar.length() - 1; x >= 0; --x) {
                if (delChar.charAt(x) == ']') {
                    break;
                } else if (delChar.charAt(x) == '[') {
                    lastIndex = Math.max(0, lastIndex + tempIndex - 1);
                    break;
                }
                tempIndex--;
            }
        } else {
            // Covers a non-positive cut, for example when getDeleteLength walked back to the text
            // start. In that case the last character index is used.
            lastIndex = tmp.length() - 1;
        }
        return lastIndex;
    }

    /**
     * Returns how many characters to drop from lastIndex. It measures a growing tail backward
     * until tail width plus free line width exceeds the label width, then adds one more.
     */
    private int getDeleteLength(Context context, int lastIndex) {
        // 需要占位的目标宽度：省略号 + 空白 + “展开”文字
        float targetW = mTvContentDesc.getPaint().measureText(
                ELLIPSIS_STRING + BLANK_STRING + context.getString(R.string.read_more));
        // 截断所在行剩余的宽度
        float surplusW = getTextViewWidth(mTvContentDesc) - mTvContentDesc.getLayout().getLineWidth(
                mTvContentDesc.getLayout().getLineForOffset(Math.max(0, lastIndex - 1)));
        // deleteNum grows in step with reNum, so the result is always reNum + 1. If one character
        // already fits, the result is 2.
        int deleteNum = 1;
        int reNum = 1;

        // Characters are measured backward from lastIndex, one at a time, until the measured tail
        // plus the free space at the end of the cut line can hold the ellipsis, a blank and "read more".
        // The loop also stops when it reaches the start of the text.
        while (lastIndex - reNum >= 0 && lastIndex >= 0 && lastIndex >= lastIndex - reNum &&
                mTvContentDesc.getText().length() >= lastIndex) {
            // 末尾若干字的宽度加上剩余宽度超过目标宽度时停止，否则多删一个字继续
            if (targetW < surplusW + mTvContentDesc.getPaint()
                    .measureText(mTvContentDesc.getText(), lastIndex - reNum, lastIndex)) {
                break;
            } else {
                reNum++; // 向前多测量一个字
                deleteNum++;// 继续挪一个字
            }
        }
        // If the loop stopped at the text start, the result is lastIndex + 2, which makes the
        // caller's index negative.
        deleteNum++; // 额外多删一个字
        return deleteNum;
    }

    /**
     * Before the first measure the width is 0, so a fixed 115dp is used for the free-width
     * calculations.
     */
    private int getTextViewWidth(TextView textView) {
        if (textView.getMeasuredWidth() > 0) {
            return textView.getMeasuredWidth();
        }
        // 写死一个宽度
        return ViewUtils.dip2px(AppEnv.getAppContext(), 115F);
    }

    /**
     * With more than EXPAND_MAX_LINES lines the expanded text is clipped, so the label follows the
     * ellipsis and needs no line break. Otherwise only the fit of "read less" on the last line is
     * checked.
     */
    private void getExpandStatus(Context context) {
        if (mExpandLineCount > EXPAND_MAX_LINES) {
            mEnableClipOnExpand = true;
            mAddCloseBtnToNextLine = false;
        } else {
            mEnableClipOnExpand = false;
            // 展开时只测算“收起”文字的宽度
            float targetW = mTvContentDesc.getPaint().measureText(
                    context.getString(R.string.read_less));
            // 最后一行剩余的宽度
            float surplusW = getTextViewWidth(mTvContentDesc)
                    - mTvContentDesc.getLayout().getLineWidth(mExpandLineCount - 1);
            mAddCloseBtnToNextLine = targetW > surplusW;
        }
    }

    /**
     * The label changes first so getEllipsizedText measures against the "read more" text.
     */
    private void closeCaption() {
        mBigDesc.setText(R.string.read_more);
        CharSequence truncatedText = getEllipsizedText(mStaticLayout);
        mTvContentDesc.setText(truncatedText);
        startAnimIfNeed(DisplayTextType.CLOSE);
    }

    /**
     * Keeps the first line whole and shortens the second so it plus "…" fits beside "read more".
     * Example: width 600, label 80, ellipsis 20 leave a second-line slice of at most 500 px.
     */
    private CharSequence getEllipsizedText(StaticLayout layout) {
        // 第二行的起始位置
        int lineStart = layout.getLineStart(1);
        // 布局的宽度
        int regionWidth = layout.getWidth();
        // “展开”文字的宽度
        int singleLineWidth = (int) mBigDesc.getPaint().measureText(getContext().getResources().getString(R.string.read_more));
        // 获取 StaticLayout 的画笔
        TextPaint textPaint = layout.getPaint();
        // 获取 StaticLayout 的文本内容
        CharSequence content = layout.getText();
        // 第二行可用于展示文本的宽度
        int intervalIndex = regionWidth - singleLineWidth;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        SpannableStringBuilder newSbld = new SpannableStringBuilder();
        // 截断符号的宽度
        int tailSymWidth = (int) textPaint.measureText("…");
        int firstLineEnd = layout.getLineEnd(1);
        // 从第二行末尾向前缩短，直到加上截断符号后能放下
        for (int i = firstLineEnd; i >= lineStart; i--) {
            if (textPaint.measureText(content, lineStart, i) + tailSymWidth <= intervalIndex) {
                newSbld.append(spannableStringBuilder.subSequence(0, i));
                newSbld.append("…");
                return newSbld;
            }
        }
        // Reached only when even an empty second line plus "…" is wider than the space left beside
        // the label; the result is then empty.
        return newSbld;

    }

    /**
     * Resets every toggle and height field so the next bind measures from scratch.
     */
    @Override
    public void onUnbind() {
        super.onUnbind();
        mTvContentDesc.setOnMeasureListener(null);
        mTvContentDesc.setOnClickListener(null);
        // Drops a pending ad-label append so it cannot write old text after rebinding.
        mTvContentDesc.removeCallbacks(mAdLabelRunnable);
        mTvContentDesc.setText("");
        mIsExpanded = false;
        if (mExpandMask != null) {
            mExpandMask.setVisibility(View.GONE);
        }
        if (mBottomShadow != null) {
            mBottomShadow.setVisibility(View.VISIBLE);
        }
        mEnableClipOnExpand = false;
        mCloseHeight = 0;
        mExpandHeight = 0;
        mCloseLastIndex = 0;
        mExpandLastIndex = 0;
        // The animation leaves a fixed pixel height, so WRAP_CONTENT is restored for the next
        // item.
        ViewGroup.LayoutParams layoutParams = mTvContentDesc.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mTvContentDesc.setLayoutParams(layoutParams);
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
    }

    /**
     * Rebuilds the expanded text from mOriginContent, then appends a blank and two spaces to make
     * room before "read less".
     */
    private void openCaption() {
        mBigDesc.setText(R.string.read_less);
        SpannableStringBuilder str = new SpannableStringBuilder(mOriginContent);

        // mExpandLastIndex is inclusive, hence the + 1; Math.min keeps the end within the text.
        if (mEnableClipOnExpand) {
            str = new SpannableStringBuilder(
                    str.subSequence(0, Math.min(str.length(), mExpandLastIndex + 1)));
            str.append(ELLIPSIS_STRING);
        }

        if (mAddCloseBtnToNextLine) {
            str.append(CHANE_LINE);
        }
        str.append(BLANK_STRING);

        str.append("  ");

        // 末尾的占位间隔
        int spaceStart = str.length() - 2 - 1;
        // The spans start three characters from the end. Example: at length 50, SpaceSpan covers
        // 47 to 50, and the half-size span covers only the blank at 47 to 48.
        SpaceSpan spaceSpan = new SpaceSpan(mOpenCloseColor,
                0, 0);
        str.setSpan(spaceSpan, spaceStart, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 缩小空白字符的大小
        int iconStart = str.length() - 2 - 1;
        int iconEnd = str.length() - 2;
        str.setSpan(new RelativeSizeSpan(0.5F), iconStart, iconEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        showCaptionText(mTvContentDesc, str, DisplayTextType.EXPAND);
    }

    /**
     * Always sets a fresh spannable copy. The first expansion records the current height as
     * collapsed and waits for the next measure to learn the expanded height.
     */
    private void showCaptionText(TextView textView, CharSequence charSequence, @DisplayTextType int desc) {
        textView.setText(new SpannableStringBuilder(charSequence), TextView.BufferType.SPANNABLE);
        if (desc == DisplayTextType.EXPAND && mExpandHeight == 0) {
            mCloseHeight = textView.getHeight();
            mTvContentDesc.setOnMeasureListener((changed, result) -> {
                mTvContentDesc.setOnMeasureListener(null);
                mExpandHeight = result;
                startAnimIfNeed(DisplayTextType.EXPAND);
            });
        } else {
            startAnimIfNeed(desc);
        }
    }

    /**
     * Does nothing until both heights are known, so the initial collapse and the first expansion
     * before measuring do not animate.
     */
    private void startAnimIfNeed(int desc) {
        if (mExpandHeight != 0 && mCloseHeight != 0) {
            if (desc == DisplayTextType.CLOSE) {
                playAnim(mCloseHeight);
            } else if (desc == DisplayTextType.EXPAND) {
                playAnim(mExpandHeight);
            }
        }
    }

    /**
     * Animates the layout height from the current height to end over 100 ms with an ease-in-out
     * cubic curve, setting the height on every frame.
     */
    private void playAnim(int end) {
        ValueAnimator animator = ValueAnimator.ofInt(mTvContentDesc.getHeight(), end);
        animator.setInterpolator(new PathInterpolator(0.42F, 0F, 0.58F, 1F));
        animator.addUpdateListener(animation -> {
            int now = (int) (animation.getAnimatedValue());
            ViewGroup.LayoutParams params = mTvContentDesc.getLayoutParams();
            params.height = now;
            mTvContentDesc.setLayoutParams(params);
        });
        animator.setDuration(100);
        animator.start();
    }

    private void logExpandButtonClick() {
        // Sends the tube info and the current episode number with the expand click on the photo
        // detail page.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(mAdTemplate)
                .setPageName("TUBE_PHOTO_DETAIL")
                .setElementName("TUBE_INTRODUCE_EXPAND_BUTTON")
                .setElementParams(ConanLogExpParam.obtain()
                        .setCtAdTemplate(mCallerContext.mAdTemplate)
                        .setTubeInfo(CtAdTemplateHelper.getTubeInfo(mAdTemplate))
                        .setTubeNum(EpisodeInfoHelper.getTubeEpisode(mAdTemplate).episodeNumber)
                        .build()));
    }

    /**
     * Display modes passed to showCaptionText and startAnimIfNeed. Only EXPAND and CLOSE trigger
     * animation.
     */
    public @interface DisplayTextType {
        int DISABLE_EXPAND = 0;
        int EXPAND = 1;
        int CLOSE = 2;
    }

}
