/*
 * Fills a label row from a TubeInfo's leading actors. setTubeInfo hides the whole view when there
 * are no actors; otherwise it joins the first one or two names with a slash and loads their head
 * icons through Glide into the two avatar views. setNamesMaxWidth repeats that name-and-avatar
 * step, then narrows the name TextView so the text fits beside the avatars. init records the name
 * view's layout width so it can be restored when no cap is needed.
 */
package com.kwai.theater.component.slide.detail.photo.actor.view;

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
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.TextUtils;
import com.kwai.theater.utility.ViewUtils;

/**
 * Label row with up to two leading-actor avatars and a slash-joined name line. Every constructor
 * inflates the layout.
 */
public class SlideActorsLabelView extends KSLinearLayout {
    private static final float DOUBLE_ACTORS_NAME_MAX_LENGTH = 45.5f;
    /**
     * Space in dp kept for the avatar when only one actor is shown; setNamesMaxWidth converts it
     * to pixels.
     */
    private static final int SINGLE_ACTOR_NAME_MAX_LENGTH = 34;
    private FrameLayout mActorsContainer;
    private TextView mActorsNames;
    private ImageView mFirstActorAvatar;
    private View mRoot;
    private ImageView mSecondActorAvatar;
    /**
     * Width from the layout at inflation. It may be a LayoutParams constant such as WRAP_CONTENT
     * rather than a pixel count. setNamesMaxWidth writes it back when the names fit.
     */
    private int mNamesDefaultWidth;

    public SlideActorsLabelView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Requires a non-null, non-empty leadingActors list, or get(0) throws. Only the first two
     * actors are used, so a third is ignored. For "A" and "B" it returns "A/B"; for "A" alone it
     * returns "A" and hides the second avatar. Each call starts new image loads.
     */
    private String getNameAndSetAvatarUrl(TubeInfo tubeInfo) {
        String names = tubeInfo.leadingActors.get(0).name;
        setFirstActorAvatarUrl(tubeInfo.leadingActors.get(0).headIcon);
        if (tubeInfo.leadingActors.size() > 1) {
            setSecondActorAvatarUrl(tubeInfo.leadingActors.get(1).headIcon);
            names = names + "/" + tubeInfo.leadingActors.get(1).name;
        } else {
            setSecondActorAvatarUrl(null);
        }
        return names;
    }

    private void init(Context context) {
        // With a non-null root, View.inflate attaches the layout to this view and returns that
        // root. mRoot is therefore this view, and hiding it hides the whole label.
        mRoot = LinearLayout.inflate(context, R.layout.slide_actors_layout, this);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.slide_actor_avatar_container);
        mActorsContainer = frameLayout;
        mFirstActorAvatar = (ImageView) findViewById(R.id.slide_first_actor_avatar);
        mSecondActorAvatar = (ImageView) findViewById(R.id.slide_second_actor_avatar);
        mActorsNames = (TextView) findViewById(R.id.slide_actors_names);
        // Read here, after inflation, so the width is the layout's own value before
        // setNamesMaxWidth changes it.
        mNamesDefaultWidth = mActorsNames.getLayoutParams().width;
    }

    private void setActorsNames(String names) {
        // An empty name hides only the text; avatar visibility is left as set.
        if (TextUtils.isEmpty(names)) {
            mActorsNames.setVisibility(View.GONE);
            return;
        }
        mActorsNames.setText(names);
        mActorsNames.setVisibility(View.VISIBLE);
    }

    private void setFirstActorAvatarUrl(String avatarUrl) {
        // An empty URL hides only this image and leaves the container's visibility unchanged. A
        // loaded avatar shows the placeholder until the image arrives.
        if (StringUtil.isNotEmpty(avatarUrl)) {
            ((RequestBuilder) Glide.with(getContext()).load(avatarUrl).placeholder(ContextCompat.getDrawable(mFirstActorAvatar.getContext(), R.drawable.actor_placeholder))).into(mFirstActorAvatar);
            mActorsContainer.setVisibility(View.VISIBLE);
            mFirstActorAvatar.setVisibility(View.VISIBLE);
            return;
        }
        mFirstActorAvatar.setVisibility(View.GONE);
    }

    private void setSecondActorAvatarUrl(String avatarUrl) {
        if (StringUtil.isNotEmpty(avatarUrl)) {
            ((RequestBuilder) Glide.with(getContext()).load(avatarUrl).placeholder(ContextCompat.getDrawable(mSecondActorAvatar.getContext(), R.drawable.actor_placeholder))).into(mSecondActorAvatar);
            mActorsContainer.setVisibility(View.VISIBLE);
            mSecondActorAvatar.setVisibility(View.VISIBLE);
            return;
        }
        mSecondActorAvatar.setVisibility(View.GONE);
    }

    /**
     * Caps the name width at maxWidth minus the avatar space: 45.5dp for two actors, 34dp for one.
     * If maxWidth is 300px and two actors give 45.5dp as 137px at density 3, the cap is 163px. The cap is
     * applied only when the 12dp-measured text is at least that wide. Otherwise the width returns
     * to the layout's own value.
     */
    public void setNamesMaxWidth(int maxWidth, TubeInfo tubeInfo) {
        // tubeInfo must be non-null with at least one leading actor. Unlike setTubeInfo, this
        // method does not check, and it also reloads the avatars.
        Paint paint = new Paint();
        paint.setTextSize(ViewUtils.dip2px(getContext(), 12.0f));
        paint.measureText(getNameAndSetAvatarUrl(tubeInfo));
        int dip2px = maxWidth - ViewUtils.dip2px(getContext(), tubeInfo.leadingActors.size() > 1 ? 45.5f : SINGLE_ACTOR_NAME_MAX_LENGTH);
        int width = dip2px <= paint.measureText(getNameAndSetAvatarUrl(tubeInfo)) ? dip2px : mNamesDefaultWidth;
        ViewGroup.LayoutParams layoutParams = mActorsNames.getLayoutParams();
        layoutParams.width = width;
        // Setting the params back is what makes the view lay out again with the new width.
        mActorsNames.setLayoutParams(layoutParams);
    }

    public void setTubeInfo(TubeInfo tubeInfo) {
        // A null TubeInfo or an empty actor list hides the whole view and leaves the name and
        // avatars as they were.
        if (tubeInfo != null && !ObjectUtil.isEmpty(tubeInfo.leadingActors)) {
            mRoot.setVisibility(View.VISIBLE);
            setActorsNames(getNameAndSetAvatarUrl(tubeInfo));
            return;
        }
        mRoot.setVisibility(View.GONE);
    }

    public SlideActorsLabelView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public SlideActorsLabelView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }
}
