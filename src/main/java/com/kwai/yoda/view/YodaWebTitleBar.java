/*
 * Lays out a web page title bar with up to two buttons per side, each held in a fixed slot
 * identified by a ButtonParams.PositionId id. A center title's bounds and margins are recomputed
 * after each button change, so it sits between the buttons and stays balanced. Filling a second
 * slot while its first is empty inserts a placeholder view, so the second button still has an
 * anchor. Pixel sizes come from dimension resources read at construction. The nested Builder
 * creates the image, text and title views that callers place here, and most methods first let
 * PatchProxy supply a replacement result.
 */
package com.kwai.yoda.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.yoda.R;
import com.kwai.yoda.model.ButtonParams;

public class YodaWebTitleBar extends YodaTitleBar {

    /**
     * Used to create the placeholder views in leftSecondView and rightSecondButton.
     */
    private Context mContext;

    /**
     * Pixel sizes read by init; every layout helper relies on them, and they stay 0 if init
     * returns early.
     */
    private int mIconMinWidth;
    private int mImageBtnWidth;
    private int mImageBtnHeight;
    private int mTitleBarHeight;

    public YodaWebTitleBar(Context context) {
        this(context, null);
    }

    /**
     * Runs from the three-argument constructor, which the other constructors reach.
     */
    private void init(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this,
                YodaWebTitleBar.class, "2")) {
            return;
        }
        mTitleBarHeight = context.getResources().getDimensionPixelOffset(R.dimen.titleBarHeight);
        mIconMinWidth = context.getResources().getDimensionPixelOffset(R.dimen.titleIconMinWidth);
        mImageBtnWidth = context.getResources().getDimensionPixelOffset(R.dimen.imageViewWidth);
        mImageBtnHeight = context.getResources().getDimensionPixelOffset(R.dimen.imageViewHeight);
    }

    /**
     * Puts the view in the leftmost slot and replaces any view already holding the LEFT1 id,
     * including a placeholder. The id is set after adding, so a LEFT2 button's RIGHT_OF rule now
     * resolves to this view.
     */
    private void leftFirstView(LayoutParams lp, View titleView) {
        if (PatchProxy.applyVoidTwoRefs(lp, titleView,
                this, YodaWebTitleBar.class, "8")) {
            return;
        }
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ButtonParams.PositionId id = ButtonParams.PositionId.LEFT1;
        final View oldView = findViewById(id.mPositionId);
        if (oldView == null) {
            addView(titleView, lp);
        } else {
            removeView(oldView);
            addView(titleView, lp);
        }
        titleView.setId(id.mPositionId);
    }

    private void leftSecondView(LayoutParams lp, View titleView) {
        if (PatchProxy.applyVoidTwoRefs(lp, titleView,
                this, YodaWebTitleBar.class, "9")) {
            return;
        }
        ButtonParams.PositionId id = ButtonParams.PositionId.LEFT1;
        // With LEFT1 empty, a blank view with the LEFT1 id is pinned to the left edge. Its params
        // come from titleBarLayoutParams, so it takes one image-button width and LEFT2 still sits
        // one slot in.
        if (findViewById(id.mPositionId) == null) {
            View space = new View(mContext);
            LayoutParams spaceLp = titleBarLayoutParams(space);
            space.setId(id.mPositionId);
            space.setMinimumWidth(mIconMinWidth);
            spaceLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            addView(space, spaceLp);
        }

        // The rule is added before id switches to LEFT2, so it points at LEFT1.
        lp.addRule(RelativeLayout.RIGHT_OF, id.mPositionId);
        id = ButtonParams.PositionId.LEFT2;
        final View oldView = findViewById(id.mPositionId);
        if (oldView == null) {
            addView(titleView, lp);
        } else {
            removeView(oldView);
            addView(titleView, lp);
        }
        titleView.setId(id.mPositionId);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean resolveTitleLayout(LayoutParams centerLP) {
        Object result = PatchProxy.applyOneRefs(centerLP, this, YodaWebTitleBar.class, "5");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }

        // Counts of filled slots per side. Finding LEFT2 counts as 2 because leftSecondView always
        // creates LEFT1 first, and the right side works the same way.
        int viewsLeft = 0;
        int viewsRight = 0;
        View buttonView = findViewById(ButtonParams.PositionId.LEFT2.mPositionId);
        if (buttonView != null) {
            centerLP.addRule(RelativeLayout.RIGHT_OF, ButtonParams.PositionId.LEFT2.mPositionId);
            viewsLeft = 2;
        } else {
            ButtonParams.PositionId id = ButtonParams.PositionId.LEFT1;
            buttonView = findViewById(id.mPositionId);
            if (buttonView != null) {
                centerLP.addRule(RelativeLayout.RIGHT_OF, id.mPositionId);
                viewsLeft = 1;
            } else {
                centerLP.removeRule(RelativeLayout.RIGHT_OF);
            }
        }

        buttonView = findViewById(ButtonParams.PositionId.RIGHT2.mPositionId);
        if (buttonView != null) {
            centerLP.addRule(RelativeLayout.LEFT_OF, ButtonParams.PositionId.RIGHT2.mPositionId);
            viewsRight = 2;
        } else {
            ButtonParams.PositionId id = ButtonParams.PositionId.RIGHT1;
            buttonView = findViewById(id.mPositionId);
            if (buttonView != null) {
                centerLP.addRule(RelativeLayout.LEFT_OF, id.mPositionId);
                viewsRight = 1;
            } else {
                centerLP.removeRule(RelativeLayout.LEFT_OF);
            }
        }

        // Margin goes on the side with fewer buttons so the title's span is symmetric. Example:
        // mImageBtnWidth 40, two left buttons and none on the right gives rightMargin 80 and
        // leftMargin 0. This assumes every slot is mImageBtnWidth wide, which wrap_content text
        // buttons may not be.
        if (viewsLeft > viewsRight) {
            centerLP.rightMargin = mImageBtnWidth * (viewsLeft - viewsRight);
            centerLP.leftMargin = 0;
        } else if (viewsLeft < viewsRight) {
            centerLP.leftMargin = mImageBtnWidth * (viewsRight - viewsLeft);
            centerLP.rightMargin = 0;
        } else {
            centerLP.rightMargin = 0;
            centerLP.leftMargin = 0;
        }
        return true;
    }

    /**
     * Mirror of leftFirstView for the rightmost slot, pinned to the right edge.
     */
    private void rightFirstButton(LayoutParams lp, View titleView) {
        if (PatchProxy.applyVoidTwoRefs(lp, titleView,
                this, YodaWebTitleBar.class, "10")) {
            return;
        }
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ButtonParams.PositionId id = ButtonParams.PositionId.RIGHT1;
        final View oldView = findViewById(id.mPositionId);
        if (oldView == null) {
            addView(titleView, lp);
        } else {
            removeView(oldView);
            addView(titleView, lp);
        }
        titleView.setId(id.mPositionId);
    }

    private void rightSecondButton(LayoutParams lp, View titleView) {
        if (PatchProxy.applyVoidTwoRefs(lp, titleView,
                this, YodaWebTitleBar.class, "11")) {
            return;
        }
        ButtonParams.PositionId id = ButtonParams.PositionId.RIGHT2;
        // The old RIGHT2 view is looked up before id is reused for RIGHT1.
        final View oldView = findViewById(id.mPositionId);
        id = ButtonParams.PositionId.RIGHT1;
        // Same placeholder as on the left: an empty RIGHT1 view at the right edge, so RIGHT2 has a
        // LEFT_OF anchor.
        if (findViewById(id.mPositionId) == null) {
            View space = new View(mContext);
            LayoutParams spaceLp = titleBarLayoutParams(space);
            space.setId(id.mPositionId);
            space.setMinimumWidth(mIconMinWidth);
            spaceLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            addView(space, spaceLp);
        }

        lp.addRule(RelativeLayout.LEFT_OF, id.mPositionId);
        if (oldView == null) {
            addView(titleView, lp);
        } else {
            removeView(oldView);
            addView(titleView, lp);
        }
        // Uses RIGHT2 explicitly because id now holds RIGHT1.
        titleView.setId(ButtonParams.PositionId.RIGHT2.mPositionId);
    }

    @Override
    public void addTitleButton(ButtonParams.PositionId id, View titleView) {
        if (PatchProxy.applyVoidTwoRefs(id, titleView,
                this, YodaWebTitleBar.class, "6")) {
            return;
        }
        titleView.setFocusable(true);
        titleView.setVisibility(View.VISIBLE);
        titleView.setMinimumWidth(mIconMinWidth);
        final LayoutParams lp = titleBarLayoutParams(titleView);
        // Tells RelativeLayout to use the parent edge as the anchor when an anchor view cannot be
        // found.
        lp.alignWithParent = true;

        switch (id) {
            case LEFT1:
                leftFirstView(lp, titleView);
                break;
            case LEFT2:
                leftSecondView(lp, titleView);
                break;
            case RIGHT1:
                rightFirstButton(lp, titleView);
                break;
            case RIGHT2:
                rightSecondButton(lp, titleView);
                break;
        }

        // The title is found by the CENTER id. Handing its own params back to setLayoutParams
        // makes it re-lay out against the new buttons; below API 17 it keeps its earlier rules.
        final View centerView = findViewById(ButtonParams.PositionId.CENTER.mPositionId);
        if (centerView != null && centerView.getLayoutParams() instanceof LayoutParams
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (resolveTitleLayout((LayoutParams) centerView.getLayoutParams())) {
                centerView.setLayoutParams(centerView.getLayoutParams());
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.applyVoid(this,
                YodaWebTitleBar.class, "3")) {
            return;
        }
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        while (parent instanceof View) {
            parent = parent.getParent();
        }
    }

    @Override
    public void removeTitleButton(View titleView) {
        if (PatchProxy.applyVoidOneRefs(titleView, this,
                YodaWebTitleBar.class, "7")) {
            return;
        }
        if (titleView != null) {
            titleView.setVisibility(View.INVISIBLE);
            titleView.setFocusable(false);
            LayoutParams lp = (LayoutParams) titleView.getLayoutParams();
            lp.width = mIconMinWidth;
            titleView.setLayoutParams(lp);
        }
    }

    @Override
    public void setPageTitle(View titleView) {
        if (PatchProxy.applyVoidOneRefs(titleView, this,
                YodaWebTitleBar.class, "4")) {
            return;
        }
        // The title fills the bar and is centered; resolveTitleLayout then limits it to the space
        // between existing buttons. No id is set here, and addTitleButton re-resolves only a view
        // carrying the CENTER id.
        final LayoutParams lp = titleLayoutParams(titleView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            resolveTitleLayout(lp);
        }
        addView(titleView, lp);
    }

    /**
     * Text buttons wrap their text width and other views get the fixed image width; both get the
     * image height.
     */
    public LayoutParams titleBarLayoutParams(View view) {
        Object result = PatchProxy.applyOneRefs(view, this, YodaWebTitleBar.class, "13");
        if (result != PatchProxyResult.class) {
            return (LayoutParams) result;
        }

        LayoutParams lp;
        final boolean isTextView = view instanceof TextView;
        if (isTextView) {
            lp = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, mImageBtnHeight);
        } else {
            lp = new LayoutParams(mImageBtnWidth, mImageBtnHeight);
        }
        // Centers the button vertically, e.g. a 48px bar with 36px buttons gives 6; a button
        // taller than the bar gets 0 rather than a negative margin.
        lp.topMargin = Math.max(0, (mTitleBarHeight - mImageBtnHeight) / 2);
        return lp;
    }

    public LayoutParams titleLayoutParams(View view) {
        Object result = PatchProxy.applyOneRefs(view, this, YodaWebTitleBar.class, "12");
        if (result != PatchProxyResult.class) {
            return (LayoutParams) result;
        }

        // Fills the bar; the RIGHT_OF and LEFT_OF rules from resolveTitleLayout then limit its
        // horizontal extent.
        final LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        return lp;
    }

    public YodaWebTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YodaWebTitleBar(Context context, AttributeSet attrs, int defStyle) {
        // The other constructors delegate here, so mContext and the sizes are set once, before any
        // button can be added.
        super(context, attrs, defStyle);
        if (PatchProxy.applyVoidObjectObjectInt(YodaWebTitleBar.class, "1", this, context, attrs, defStyle)) {
            return;
        }
        mContext = context;
        init(context);
    }

    /**
     * Holds styling defaults read from resources plus per-view settings. Each build method creates
     * a fresh view from the current fields, so one Builder can make several views with text or
     * URLs changed between calls. Fields are public and can be set directly or through the
     * chaining setters.
     */
    public static class Builder {
        public Context mContext;
        public int mTitleTextColor;
        public int mTitleTextSize;
        public String mText;
        public int mTextPaddingLeftRight;
        public int mTopBarTextBtnTextSize;
        public int mTopBarTextBtnTextColor;
        public int mImageResourceId;
        public String mImageNormalUrl;
        public String mImageSelectedUrl;

        public Builder(Context context) {
            if (PatchProxy.applyVoidOneRefs(context, this,
                    YodaWebTitleBar.Builder.class, "1")) {
                return;
            }
            mContext = context;

            mTitleTextSize = context.getResources().getDimensionPixelSize(R.dimen.titleTextSize);
            mTextPaddingLeftRight = context.getResources().getDimensionPixelOffset(R.dimen.textPadLeftRight);
            mTitleTextColor = context.getResources().getColor(R.color.titleTextColor);

            mTopBarTextBtnTextColor = context.getResources().getColor(R.color.title_text_color);
            mTopBarTextBtnTextSize = context.getResources().getDimensionPixelSize(R.dimen.buttonTextSize);

            // Default image is the BACK icon, used by buildImageView unless setImageResourceId
            // changes it.
            mImageResourceId = ButtonParams.Icon.BACK.mIconId;
        }

        /**
         * Loads the normal URL at once and stores both URLs, so the view swaps images when its
         * selected state changes; a null normal URL binds no image.
         */
        public View buildCustomImageView() {
            Object result = PatchProxy.apply(this, YodaWebTitleBar.Builder.class, "2");
            if (result != PatchProxyResult.class) {
                return (View) result;
            }

            YodaURLImageView imageView = new YodaURLImageView(mContext);
            imageView.bindUrl(mImageNormalUrl);
            imageView.setNormalUrl(mImageNormalUrl);
            imageView.setSelectedUrl(mImageSelectedUrl);
            imageView.setBackgroundColor(Color.TRANSPARENT);
            return imageView;
        }

        public View buildImageView() {
            Object result = PatchProxy.apply(this, YodaWebTitleBar.Builder.class, "3");
            if (result != PatchProxyResult.class) {
                return (View) result;
            }
            YodaImageView imageView = new YodaImageView(mContext);
            imageView.setBackgroundColor(Color.TRANSPARENT);
            imageView.setImageResource(mImageResourceId);
            return imageView;
        }

        /**
         * Builds the text-button style: single line, centered text and equal left and right
         * padding; mText may still be unset.
         */
        public TextView buildTextView() {
            Object result = PatchProxy.apply(this, YodaWebTitleBar.Builder.class, "5");
            if (result != PatchProxyResult.class) {
                return (TextView) result;
            }
            TextView textView = new TextView(mContext);
            textView.setTextColor(mTopBarTextBtnTextColor);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            // COMPLEX_UNIT_PX because getDimensionPixelSize already returned pixels; the default
            // sp unit would scale the size a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTopBarTextBtnTextSize);
            textView.setPadding(mTextPaddingLeftRight, 0, mTextPaddingLeftRight, 0);
            textView.setText(mText);

            return textView;
        }

        /**
         * Starts from the text-button style and swaps in the title size and color; long titles are
         * cut with an ellipsis at the end, on the single line set by buildTextView.
         */
        public TextView buildTitleTextView() {
            Object result = PatchProxy.apply(this, YodaWebTitleBar.Builder.class, "4");
            if (result != PatchProxyResult.class) {
                return (TextView) result;
            }
            TextView textView = buildTextView();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
            textView.setTextColor(mTitleTextColor);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            return textView;
        }

        public YodaWebTitleBar.Builder setImageNormalUrl(String normalUrl) {
            mImageNormalUrl = normalUrl;
            return this;
        }

        public YodaWebTitleBar.Builder setImageResourceId(int resId) {
            mImageResourceId = resId;
            return this;
        }

        public YodaWebTitleBar.Builder setImageSelectedUrl(String selectedUrl) {
            mImageSelectedUrl = selectedUrl;
            return this;
        }

        public YodaWebTitleBar.Builder setText(String text) {
            mText = text;
            return this;
        }

        public YodaWebTitleBar.Builder setTitleTextColor(int color) {
            mTitleTextColor = color;
            return this;
        }
    }

}
