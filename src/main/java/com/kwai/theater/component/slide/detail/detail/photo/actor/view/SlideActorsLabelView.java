/*
 * Shows the leading-actor label of a TubeInfo: an inflated layout with an avatar container of two
 * images, a names text and an arrow. The constructors run init, which inflates the layout into
 * this view and looks up the children, so every other method depends on init having run.
 * setTubeInfo hides the whole label when there are no leading actors and otherwise shows the first
 * actor's name; setNamesMaxWidth then caps the width of the names view. Both go through
 * getNameAndSetAvatarUrl, which hides the two avatar images on every call.
 */
package com.kwai.theater.component.slide.detail.detail.photo.actor.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.TextUtils;
import com.kwai.theater.utility.ViewUtils;

public class SlideActorsLabelView extends KSLinearLayout {
    /**
     * Widths in dp held back from maxWidth in setNamesMaxWidth: this one when there are two or
     * more leading actors, the next one when there is one.
     */
    private static final float DOUBLE_ACTORS_NAME_MAX_LENGTH = 45.5f;
    private static final int SINGLE_ACTOR_NAME_MAX_LENGTH = 34;
    private TextView mActorsNames;
    private ImageView mActorsArrow;
    private ImageView mFirstActorAvatar;
    private ImageView mSecondActorAvatar;
    private FrameLayout mActorsContainer;
    private View mRoot;

    /**
     * This constructor calls init, so a view built in code has its child views ready for the
     * setters.
     */
    public SlideActorsLabelView(Context context) {
        super(context);
        init(context);
    }

    public SlideActorsLabelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.applyVoidTwoRefs(context, attrs, this, SlideActorsLabelView.class, "1")) {
            return;
        }
        init(context);
    }

    public SlideActorsLabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.applyVoidObjectObjectInt(SlideActorsLabelView.class, "2", this, context, attrs, defStyleAttr)) {
            return;
        }
        init(context);
    }

    /**
     * Requires a non-null tubeInfo with at least one leading actor, or get(0) throws. Returns only
     * the first actor's name, so a second name is never shown, and hides both avatar images each
     * time.
     */
    private String getNameAndSetAvatarUrl(TubeInfo tubeInfo) {
        Object result = PatchProxy.applyOneRefs(tubeInfo, this, SlideActorsLabelView.class, "6");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        String name = tubeInfo.leadingActors.get(0).name;
        mFirstActorAvatar.setVisibility(View.GONE);
        mSecondActorAvatar.setVisibility(View.GONE);
        return name;
    }

    private void init(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, SlideActorsLabelView.class, "3")) {
            return;
        }
        // View.inflate with this as root attaches the layout to this view and returns the root, so
        // mRoot is this view itself and hiding it hides the whole label.
        mRoot = LinearLayout.inflate(context, R.layout.slide_actors_layout, this);
        mActorsContainer = findViewById(R.id.slide_actor_avatar_container);
        mFirstActorAvatar = findViewById(R.id.slide_first_actor_avatar);
        mSecondActorAvatar = findViewById(R.id.slide_second_actor_avatar);
        mActorsNames = findViewById(R.id.slide_actors_names);
        mActorsArrow = findViewById(R.id.slide_actors_arrow);

        // Margins are set in code, 4dp left of the names and 4dp right of the arrow, turned into
        // pixels by dip2px.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mActorsNames.getLayoutParams();
        marginLayoutParams.leftMargin = ViewUtils.dip2px(getContext(), 4);
        mActorsNames.setLayoutParams(marginLayoutParams);

        ViewGroup.MarginLayoutParams mActorsArrowLayoutParams = (ViewGroup.MarginLayoutParams) mActorsArrow.getLayoutParams();
        mActorsArrowLayoutParams.rightMargin = ViewUtils.dip2px(getContext(), 4);
        mActorsArrow.setLayoutParams(mActorsArrowLayoutParams);
    }

    private void setActorsNames(String names) {
        if (PatchProxy.applyVoidOneRefs(names, this, SlideActorsLabelView.class, "9")) {
            return;
        }
        // When TextUtils.isEmpty holds, the text view is hidden and keeps its previous text.
        if (TextUtils.isEmpty(names)) {
            mActorsNames.setVisibility(View.GONE);
        } else {
            mActorsNames.setText(names);
            mActorsNames.setVisibility(View.VISIBLE);
        }
    }

    private void setFirstActorAvatarUrl(String avatarUrl) {
        if (PatchProxy.applyVoidOneRefs(avatarUrl, this, SlideActorsLabelView.class, "7")) {
            return;
        }
        // A non-empty URL loads into the image with the placeholder shown until Glide finishes and
        // makes the container visible; an empty one hides only this image and leaves the container
        // as it was.
        if (StringUtil.isNotEmpty(avatarUrl)) {
            ((RequestBuilder) Glide.with(getContext()).load(avatarUrl)
                    .placeholder(ContextCompat.getDrawable(mFirstActorAvatar.getContext(),
                            R.drawable.actor_placeholder)))
                    .into(mFirstActorAvatar);
            mActorsContainer.setVisibility(VISIBLE);
            mFirstActorAvatar.setVisibility(View.VISIBLE);
        } else {
            mFirstActorAvatar.setVisibility(View.GONE);
        }
    }

    private void setSecondActorAvatarUrl(String avatarUrl) {
        if (PatchProxy.applyVoidOneRefs(avatarUrl, this, SlideActorsLabelView.class, "8")) {
            return;
        }
        // Same rules as the first avatar, applied to the second image.
        if (StringUtil.isNotEmpty(avatarUrl)) {
            ((RequestBuilder) Glide.with(getContext()).load(avatarUrl)
                    .placeholder(ContextCompat.getDrawable(mSecondActorAvatar.getContext(),
                            R.drawable.actor_placeholder)))
                    .into(mSecondActorAvatar);
            mActorsContainer.setVisibility(VISIBLE);
            mSecondActorAvatar.setVisibility(View.VISIBLE);
        } else {
            mSecondActorAvatar.setVisibility(View.GONE);
        }
    }

    /**
     * maxWidth is in pixels. The first name is measured at 12dp text size; if it is at least as
     * wide as maxWidth minus the held-back width, the names view gets that remainder as a fixed
     * width, otherwise its layout params stay unchanged. Example: if dip2px turns 45.5 into 91 px,
     * maxWidth 300 with two actors leaves 209, and a 220 px name sets width 209. Needs the same
     * non-empty leadingActors as getNameAndSetAvatarUrl.
     */
    public void setNamesMaxWidth(int maxWidth, TubeInfo tubeInfo) {
        if (PatchProxy.applyVoidIntObject(SlideActorsLabelView.class, "5", this, maxWidth, tubeInfo)) {
            return;
        }
        Paint textPaint = new Paint();
        textPaint.setTextSize(ViewUtils.dip2px(getContext(), 12));
        textPaint.measureText(getNameAndSetAvatarUrl(tubeInfo));
        int maxLength = maxWidth
                - ViewUtils.dip2px(getContext(), tubeInfo.leadingActors.size() > 1 ? DOUBLE_ACTORS_NAME_MAX_LENGTH : SINGLE_ACTOR_NAME_MAX_LENGTH);
        if (maxLength <= textPaint.measureText(getNameAndSetAvatarUrl(tubeInfo))) {
            ViewGroup.LayoutParams lp = mActorsNames.getLayoutParams();
            lp.width = maxLength;
            mActorsNames.setLayoutParams(lp);
        }
    }

    /**
     * A null tubeInfo or empty leadingActors hides the label and returns; otherwise the label is
     * shown with the first actor's name.
     */
    public void setTubeInfo(TubeInfo tubeInfo) {
        if (PatchProxy.applyVoidOneRefs(tubeInfo, this, SlideActorsLabelView.class, "4")) {
            return;
        }
        if (tubeInfo == null || ObjectUtil.isEmpty(tubeInfo.leadingActors)) {
            mRoot.setVisibility(View.GONE);
            return;
        }
        mRoot.setVisibility(View.VISIBLE);
        setActorsNames(getNameAndSetAvatarUrl(tubeInfo));
    }
}
