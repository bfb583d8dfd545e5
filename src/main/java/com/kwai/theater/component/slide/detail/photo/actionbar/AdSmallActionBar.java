/*
 * Compact ad bar view with an image, title, description and button that can slide in from the
 * left. slideInTask computes its offset from the current width plus the left margin, so it must
 * run after layout has given the view a width. Each run cancels any running slide or exit animator
 * before starting a 300 ms decelerating animation from -offset to 0, which moves the view through
 * SlideInUpdateListener. Only the button is registered for clicks.
 */
package com.kwai.theater.component.slide.detail.photo.actionbar;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.base.ui.ViewUtils;
import com.kwai.theater.component.base.core.anim.SlideInUpdateListener;
import com.kwai.theater.component.slide.res.R;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.core.view.LayoutInflaterUtils;

public class AdSmallActionBar extends FrameLayout implements View.OnClickListener {


    /**
     * Pixel distance the bar starts off screen: width plus left margin, e.g. width 600 and margin
     * 24 give translationX -624, hiding the margin too.
     */
    private int translationOffset;

    private ImageView adImg;
    private TextView adTitle, adDesc, adButton;

    private ValueAnimator slideAnimator;
    private ValueAnimator exitAnimator;


    public AdSmallActionBar(Context context) {
        this(context, null);
    }

    public AdSmallActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdSmallActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The shorter constructors delegate here with null attrs and zero styles; the layout is
     * attached to this view, so findViewById on this finds its children.
     */
    public AdSmallActionBar(Context context, AttributeSet attrs,
                            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflaterUtils.inflate(getContext(), R.layout.slide_detail_ad_smallbar_layout, this, true);
        adImg = findViewById(R.id.ad_img);
        adTitle = findViewById(R.id.ad_title);
        adDesc = findViewById(R.id.ad_desc);
        adButton = findViewById(R.id.ad_btn);

        adButton.setOnClickListener(this);
    }

    // Moves the bar off screen to the left, then slides it back in.
    private final Runnable slideInTask = new TaskRunnable() {
        @Override
        public void doTask() {

            // Before layout getWidth() is 0, so the offset would be only the margin and the bar
            // would start partly visible.
            translationOffset = getWidth()
                    + ViewUtils.getDimensionPixelSize(getContext(), R.dimen.slide_detail_margin_left);
            setTranslationX(-translationOffset);

            setVisibility(VISIBLE);

            // Listeners are removed before cancel so the old animator's cancel and end callbacks
            // do not fire on top of the new slide.
            if (slideAnimator != null) {
                slideAnimator.removeAllListeners();
                slideAnimator.cancel();
            }

            if (exitAnimator != null) {
                exitAnimator.removeAllListeners();
                exitAnimator.cancel();
            }


            // ofInt with only values resolves to the static ValueAnimator.ofInt, giving an
            // animator with no target; the values reach the view only through the update listener.
            ValueAnimator animator = ObjectAnimator.ofInt(new int[]{-translationOffset, 0});
            animator.setInterpolator(new DecelerateInterpolator(2f));
            animator.setDuration(300);
            animator.addUpdateListener(new SlideInUpdateListener(AdSmallActionBar.this));


            // Kept in the field so the next run can cancel this animation.
            slideAnimator = animator;
            slideAnimator.start();

            doNothing();
        }
    };

    @Override
    public void onClick(View v) {

        if (ViewUtils.isFastClick()) {
        }

    }

    static void doNothing() {

    }


}
