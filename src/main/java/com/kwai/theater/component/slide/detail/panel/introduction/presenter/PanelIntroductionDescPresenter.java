/*
 * Shows a show's summary text in an introduction panel header and lets the user tap it to switch
 * between a two-line collapsed form and a longer expanded form, animating the text view's height
 * between them. onCreate looks up the views. onBind sets the full summary and waits for its first
 * measure, when the layout's line count decides whether the toggle is offered and where each form
 * is cut. closeCaption and openCaption build their spannable texts from mOriginContent and pass
 * them to showCaptionText, which captures both heights and drives playAnim. onUnbind clears
 * listeners and per-bind state so the views start fresh on the next bind.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.presenter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.PanelIntroductionBasePresenter;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.utils.span.SpaceSpan;
import com.kwai.theater.framework.core.widget.caption.CaptionTextView;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.ViewUtils;
import com.velbeno.utility.TextUtils;

/**
 * onBind relies on onCreate having run first, because it uses the header, title, container and
 * text views that onCreate looks up.
 */
public class PanelIntroductionDescPresenter extends PanelIntroductionBasePresenter {

    /**
     * Ideographic space used, shrunk to half size, as the spacer after the text in both caption
     * forms.
     */
    private static final String BLANK_STRING = "\u3000";
    private static final String ELLIPSIS_STRING = "\u2026";

    private static final String CHANE_LINE = "\n";
    // U+202C，结束双向文本嵌入
    private static final String END_STR_SEQ_CODE = "\u202c";

    /**
     * Line count of the collapsed form; the toggle is only offered when the full text takes more
     * than this many lines.
     */
    private static final int CLOSE_MAX_LINES = 2;
    private static final String TAG = "DetailDescription";

    private DetailInfo mAdTemplate;
    private boolean mIsExpanded = false;
    /**
     * Line limit for the expanded form; longer texts are cut after this many lines and end with an
     * ellipsis.
     */
    private int EXPAND_MAX_LINES = 10;
    private String mContentDescribe;
    /**
     * Heights of the text view in each form; zero means not yet captured and blocks any animation.
     */
    private int mCloseHeight;
    private int mExpandHeight;

    /**
     * Inclusive last character indexes of mOriginContent kept in the collapsed and clipped
     * expanded forms, computed once per bind from the full-text layout.
     */
    private int mCloseLastIndex = 0;
    private int mExpandLastIndex = 0;

    /**
     * Set by getExpandStatus: clipping applies when the full text has more than EXPAND_MAX_LINES
     * lines; otherwise a line break is added when the read-less label does not fit after the last
     * line.
     */
    private boolean mEnableClipOnExpand = false;
    private boolean mAddCloseBtnToNextLine;
    private int mExpandLineCount;

    private SpannableStringBuilder mOriginContent;

    private int mOpenCloseColor = 0x1affffff;

    private ViewGroup mHeaderView;
    private TextView mTitle;
    private RelativeLayout mTextContainer;
    private CaptionTextView mTvContentDesc;
    private TextView mBigDesc;

    // 获取真正需要截断的位置，源文本可能存在表情标签，需要修正截断数字
    private int getContentLastIndex(
            Context context, StringBuilder sb, Layout layout, int maxLines) {
        // Takes the end of line min(maxLines, lineCount), backs it off by getDeleteLength so the
        // ellipsis and label fit, then avoids splitting a bracketed tag. If a layout call throws,
        // the value reached so far is kept; a non-positive result or one past the text end falls
        // back to the last index, keeping the whole text.
        int sourceLength = sb.length();
        try {
            int lineCount = layout.getLineCount();
            int lineLast = Math.min(maxLines, lineCount) - 1;
            sourceLength = layout.getLineEnd(lineLast);
            sourceLength = sourceLength - getDeleteLength(context, sourceLength);
        } catch (Throwable t) {
            Log.e(TAG, "getContentLastIndex: " + sourceLength + "," + sb, t);
        }
        if (sourceLength <= 0 || (sourceLength > 0 && sb.length() <= sourceLength)) {
            return sb.length() - 1;
        }
        // Window of up to six characters ending at the cut index; scanning backward, a ']' first
        // leaves the cut as is, while a '[' first moves the cut to just before it. For example,
        // cut 20 with '[' at index 18 gives offset -2 and returns 17, so the caption keeps indexes
        // 0 to 17.
        String lastText =
                sb.substring(Math.max(0, sourceLength - 5), sourceLength + 1);
        int offset = 0;
        for (int i = lastText.length() - 1; i >= 0; --i) {
            if (lastText.charAt(i) == ']') {
                return sourceLength;
            }
            if (lastText.charAt(i) == '[') {
                return Math.max(0, sourceLength + offset - 1);
            }
            offset--;
        }
        return sourceLength;
    }

    // 计算需要去掉的字符数，使最后一行能放下省略号和展开文案
    private int getDeleteLength(Context context, int textlength) {
        // Grows a run of trailing characters before textlength until their width plus the free
        // space on that line exceeds the width of the ellipsis and read-more label, and returns
        // the run length plus one. With 10px free, a 40px label and 15px characters: one char
        // gives 25, two give 40 (not greater), three give 55, so it returns 4.
        String moreText = ELLIPSIS_STRING + context.getString(R.string.read_more);
        float moreWidth = mTvContentDesc.getPaint().measureText(moreText);

        // Free space on the right of the last kept line, which is the line holding the cut position.
        Layout layout = mTvContentDesc.getLayout();
        float restWidth =
                getTextViewWidth(mTvContentDesc)
                        - layout.getLineWidth(layout.getLineForOffset(Math.max(0, textlength - 1)));

        int length = textlength - 1;
        int charNumber = 1;
        while (true) {
            // Out-of-range bounds stop the search and return the current count plus one.
            if (length < 0
                    || textlength < 0
                    || textlength < length
                    || mTvContentDesc.getText().length() < textlength) {
                return charNumber + 1;
            }
            float moreTextWidth =
                    mTvContentDesc.getPaint().measureText(mTvContentDesc.getText(), length, textlength);
            float lastWidth = moreTextWidth + restWidth;
            if (moreWidth < lastWidth) {
                break;
            }
            charNumber = charNumber + 1;
            length = textlength - charNumber;
        }
        return charNumber + 1;
    }

    /**
     * Must run after mExpandLineCount is set from the full-text layout and before mExpandLastIndex
     * is chosen, since it decides mEnableClipOnExpand.
     */
    private void getExpandStatus(Context context) {
        if (mExpandLineCount > EXPAND_MAX_LINES) {
            mEnableClipOnExpand = true;
            mAddCloseBtnToNextLine = false;
            return;
        }
        mEnableClipOnExpand = false;

        String stuntName = context.getString(R.string.read_less);
        float moreWidth = mTvContentDesc.getPaint().measureText(stuntName);
        int maxWidth = getTextViewWidth(mTvContentDesc);

        // Free width to the right of the full text's last line; if the read-less label is wider,
        // openCaption adds a line break before the spacer.
        float restWidth =
                maxWidth - mTvContentDesc.getLayout().getLineWidth(mExpandLineCount - 1);
        mAddCloseBtnToNextLine = restWidth < moreWidth;
    }

    /**
     * Uses the measured width, falling back to 115dp before the view has been measured.
     */
    private int getTextViewWidth(TextView textView) {
        if (textView.getMeasuredWidth() > 0) {
            return textView.getMeasuredWidth();
        }
        // 未测量时使用默认宽度
        return ViewUtils.dip2px(AppEnv.getAppContext(), 115.0f);
    }

    @Override
    public void onBind() {
        super.onBind();
        mAdTemplate = mCallerContext.mTubePanelParam.mEnterTemplate;
        mContentDescribe = "";
        if (mAdTemplate.tubeInfo != null && StringUtil.isNotEmpty(mAdTemplate.tubeInfo.summary)) {
            mContentDescribe = mAdTemplate.tubeInfo.summary.trim();
        }
        // In the full-page panel the title is shown and the container margin is 3 instead of 10.
        if (!mCallerContext.mTubePanelParam.mIsFullPage) {
            mTitle.setVisibility(View.GONE);
            ViewUtils.setMargins(mTextContainer, 10.0f);
        } else {
            mTitle.setVisibility(View.VISIBLE);
            ViewUtils.setMargins(mTextContainer, 3.0f);
        }
        // A missing, empty or whitespace-only summary hides the whole header and skips the measure
        // setup.
        if (android.text.TextUtils.isEmpty(mContentDescribe)) {
            mHeaderView.setVisibility(View.GONE);
            return;
        }
        mHeaderView.setVisibility(View.VISIBLE);
        mOriginContent = new SpannableStringBuilder(mContentDescribe);
        mTvContentDesc.setScrollAble(true);
        mTvContentDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTvContentDesc.setForceHandlePressSpan(true);
        mTvContentDesc.setText(mContentDescribe);
        // The first measure of the full text supplies the layout from which every cut index and
        // line count is derived.
        mTvContentDesc.setOnMeasureListener(
                (width, height) -> {
                    // With empty text the listener stays registered and waits for a later measure.
                    if (TextUtils.isEmpty(mTvContentDesc.getText())) {
                        return;
                    }
                    // Removed before any text change so the shorter captions set below do not
                    // rerun this calculation.
                    mTvContentDesc.setOnMeasureListener(null);
                    // Two or fewer lines, or a feed ad, show the full text without the label;
                    // DISABLE_EXPAND starts no animation.
                    if (!checkEnableCloseEffect() || DetailInfoHelper.isFeedAd(mAdTemplate)) {
                        mBigDesc.setVisibility(View.GONE);
                        showCaptionText(mTvContentDesc, mOriginContent, DisplayTextType.DISABLE_EXPAND);
                    } else {
                        StringBuilder sb = new StringBuilder(mTvContentDesc.getText());
                        Layout layout = mTvContentDesc.getLayout();
                        mExpandLineCount = layout.getLineCount();
                        getExpandStatus(getContext());
                        mCloseLastIndex = getContentLastIndex(getContext(), sb, layout, CLOSE_MAX_LINES);
                        // Without clipping the expanded index is the summary length, so
                        // openCaption keeps the whole text.
                        mExpandLastIndex =
                                mEnableClipOnExpand
                                        ? getContentLastIndex(getContext(), sb, layout, EXPAND_MAX_LINES)
                                        : mContentDescribe.length();
                        mBigDesc.setVisibility(View.VISIBLE);
                        // The panel parameter picks the initial form; afterwards each tap flips
                        // mIsExpanded and shows the other form.
                        if (mCallerContext.mTubePanelParam.mDetailExpanded) {
                            openCaption();
                            mIsExpanded = true;
                        } else {
                            closeCaption();
                            mIsExpanded = false;
                        }
                        mTvContentDesc.setOnClickListener(
                                v -> {
                                    if (mIsExpanded) {
                                        closeCaption();
                                        mIsExpanded = false;
                                    } else {
                                        openCaption();
                                        mIsExpanded = true;
                                    }
                                });
                    }
                });
    }

    private boolean checkEnableCloseEffect() {
        return mTvContentDesc.getLayout().getLineCount() > CLOSE_MAX_LINES;
    }

    private void showCaptionText(
            TextView textView, CharSequence caption, @DisplayTextType int clickStatus) {
        textView.setText(new SpannableStringBuilder(caption), TextView.BufferType.SPANNABLE);
        // On the first expand the current height is taken as the collapsed height and the expanded
        // height is read from the next measure, after which the expand animation starts; later
        // calls animate straight away.
        if (clickStatus == DisplayTextType.EXPAND && mExpandHeight == 0) {
            mCloseHeight = textView.getHeight();
            mTvContentDesc.setOnMeasureListener(
                    (width, height) -> {
                        mTvContentDesc.setOnMeasureListener(null);
                        mExpandHeight = height;
                        startAnimIfNeed(DisplayTextType.EXPAND);
                    });
        } else {
            startAnimIfNeed(clickStatus);
        }
    }

    private void startAnimIfNeed(int clickStatus) {
        // Returns until both heights are known, so an initial collapsed form appears without
        // animation.
        if (mExpandHeight == 0 || mCloseHeight == 0) {
            return;
        }
        if (clickStatus == DisplayTextType.CLOSE) {
            playAnim(mCloseHeight);
        } else if (clickStatus == DisplayTextType.EXPAND) {
            playAnim(mExpandHeight);
        }
    }

    private void closeCaption() {

        mBigDesc.setText(R.string.read_more);

        // Keeps indexes 0 to mCloseLastIndex, then appends U+202C, an ellipsis, the ideographic
        // space and two spaces.
        CharSequence caption = mOriginContent.subSequence(0, Math.min(mOriginContent.length(), mCloseLastIndex + 1));
        SpannableStringBuilder spb = new SpannableStringBuilder(caption);
        spb.append(END_STR_SEQ_CODE);
        spb.append(ELLIPSIS_STRING);
        spb.append(BLANK_STRING);
        spb.append("  ");
        // Both spans are counted from the end: a 30-character cut grows to 35, the SpaceSpan
        // covers 32 to 35 and the half-size span only the ideographic space at 32. Flag 33 is
        // Spanned.SPAN_EXCLUSIVE_INCLUSIVE.
        spb.setSpan(
                new SpaceSpan(mOpenCloseColor, 0, 0), spb.length() - 2 - 1, spb.length(), 33);
        spb.setSpan(new RelativeSizeSpan(0.5f), spb.length() - 2 - 1, spb.length() - 2, 33);

        showCaptionText(mTvContentDesc, spb, DisplayTextType.CLOSE);
    }

    private void openCaption() {
        mBigDesc.setText(R.string.read_less);
        SpannableStringBuilder spb = new SpannableStringBuilder(mOriginContent);

        // Clipping keeps indexes 0 to mExpandLastIndex and marks the cut with an ellipsis.
        if (mEnableClipOnExpand) {
            spb =
                    new SpannableStringBuilder(
                            spb.subSequence(0, Math.min(spb.length(), mExpandLastIndex + 1)));
            spb.append(ELLIPSIS_STRING);
        }
        if (mAddCloseBtnToNextLine) {
            spb.append(CHANE_LINE);
        }
        // Same trailing spacer and spans as closeCaption, after the optional line break.
        spb.append(BLANK_STRING);
        spb.append("  ");
        spb.setSpan(
                new SpaceSpan(mOpenCloseColor, 0, 0), spb.length() - 2 - 1, spb.length(), 33);
        spb.setSpan(new RelativeSizeSpan(0.5f), spb.length() - 2 - 1, spb.length() - 2, 33);
        showCaptionText(mTvContentDesc, spb, DisplayTextType.EXPAND);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mHeaderView = (ViewGroup) findViewById(R.id.panel_header_desc);
        mTitle = (TextView) findViewById(R.id.top_introduction);
        mTvContentDesc = (CaptionTextView) mHeaderView.findViewById(R.id.introduction_episode_describe);
        mBigDesc = (TextView) mHeaderView.findViewById(R.id.introduction_episode_expanded_text);
        mTextContainer = (RelativeLayout) mHeaderView.findViewById(R.id.transitions_container);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Listeners are cleared so a pending measure or tap from this bind cannot change the next
        // bind's state.
        mTvContentDesc.setOnMeasureListener(null);
        mTvContentDesc.setOnClickListener(null);
        mTvContentDesc.setText("");
        mIsExpanded = false;

        mEnableClipOnExpand = false;
        mCloseHeight = 0;
        mExpandHeight = 0;
        mCloseLastIndex = 0;
        mExpandLastIndex = 0;
        // playAnim leaves a fixed height in the layout params, so it is reset to WRAP_CONTENT and
        // the next text measures to its own size.
        ViewGroup.LayoutParams params = mTvContentDesc.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mTvContentDesc.setLayoutParams(params);
    }

    private void playAnim(int height) {
        // Animates from the current height to the target over 100 ms on an ease-in-out cubic
        // curve, writing each frame's value into the layout params.
        ValueAnimator animator = ValueAnimator.ofInt(mTvContentDesc.getHeight(), height);
        animator.setInterpolator(new PathInterpolator(0.42f, 0, 0.58f, 1f));
        animator.addUpdateListener(
                animation -> {
                    int h = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams params = mTvContentDesc.getLayoutParams();
                    params.height = h;
                    mTvContentDesc.setLayoutParams(params);
                });

        animator.setDuration(100);
        animator.start();
    }

    /**
     * Integer tags for the form passed to showCaptionText; EXPAND and CLOSE pick the animation
     * target, DISABLE_EXPAND animates nothing.
     */
    public @interface DisplayTextType {
        int DISABLE_EXPAND = 0;
        int EXPAND = 1;
        int CLOSE = 2;
    }
}
