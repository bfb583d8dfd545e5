/*
 * Hosts one tail frame variant, chosen by video and activity orientation, and passes lifecycle
 * calls on to it. Calls must go init, setCallerContext, bindData: init builds and styles the frame
 * and adds its root filling this view, and bindData hands over the presenter and binds its ad
 * template and report JSON. The nested subclasses differ in layout and in how they fill their
 * images; release resets the frame, while pause only stops its animations.
 */
package com.kwai.theater.component.reward.reward.widget.tailframe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.reward.RewardIds;
import com.kwai.theater.component.reward.RewardLayoutIds;
import com.kwai.theater.component.reward.reward.RewardPresenter;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper2;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.widget.KSFrameLayout;
import com.kwai.theater.utility.ScreenUtils;
import com.kwad.sdk.core.imageloader.ImageLoader;

import org.json.JSONObject;

public class TailFrameView extends KSFrameLayout {
    public TailFrameBase tailFrame;
    public RewardPresenter callerContext;

    public TailFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing if init has not created a frame yet.
     */
    public void release() {
        if (tailFrame != null) {
            tailFrame.reset();
        }
    }

    /**
     * An existing frame is kept, so a later call keeps the first choice. Landscape video takes the
     * cover frame in a landscape activity and the ratio cover otherwise; portrait video takes
     * triple image in a landscape activity and plain otherwise.
     */
    public final void createTailFrame(boolean isVideoLandscape, boolean isActivityLandscape) {
        if (tailFrame != null) {
            return;
        }

        if (isVideoLandscape) {
            if (isActivityLandscape) {
                tailFrame = new CoverTailFrame();
            } else {
                tailFrame = new RatioCoverTailFrame();
            }
        } else {
            if (isActivityLandscape) {
                tailFrame = new TripleImageTailFrame();
            } else {
                tailFrame = new PlainTailFrame();
            }
        }
    }

    public void init(Context context, boolean isVideoLandscape, boolean isActivityLandscape) {
        createTailFrame(isVideoLandscape, isActivityLandscape);
        tailFrame.initViews(context);
        tailFrame.applyStyle(isVideoLandscape, isActivityLandscape);
        // -1 is MATCH_PARENT for both width and height, so the frame fills this view.
        addView(tailFrame.getRootView(), -1, -1);
    }

    /**
     * Requires setCallerContext beforehand, because the template and report JSON are read from the
     * presenter.
     */
    public void bindData(TailFrameCallback callback) {
        tailFrame.setCallerContext2(callerContext);
        tailFrame.bind(callerContext.adTemplate, callerContext.reportJson, callback);
    }

    /**
     * Requires init to have run, since tailFrame is created there.
     */
    public void pause() {
        tailFrame.pause();
    }

    public void setCallerContext(RewardPresenter callerContext) {
        this.callerContext = callerContext;
    }

    /**
     * Used for landscape video in a portrait activity; the cover is sized to the screen width at
     * the material's aspect ratio.
     */
    public static class RatioCoverTailFrame extends TailFrameBase {
        public View placeholderView;

        public RatioCoverTailFrame() {
            super(RewardLayoutIds.tail_frame_ratio_cover);
        }

        @Override
        public void initViews(Context context) {
            super.initViews(context);
            placeholderView = rootView.findViewById(RewardIds.tail_frame_placeholder);
        }

        @Override
        public void bind(@NonNull AdTemplate adTemplate, JSONObject reportJson, TailFrameCallback listener) {
            super.bind(adTemplate, reportJson, listener);
            // Direct-open ads drop the placeholder, the logo and the root background.
            if (AdTemplateHelper.isDirectOpen(this.adTemplate)) {
                placeholderView.setVisibility(View.GONE);
                logoView.setVisibility(View.GONE);
                rootView.setBackground(null);
            }
            adjustCoverSize();
        }

        /**
         * A 1280x720 material on a 1080-pixel-wide screen gives a height of 1080 * (720 / 1280) =
         * 607.5, truncated to 607.
         */
        public final void adjustCoverSize() {
            AdInfo.AdMaterialInfo.MaterialFeature feature = AdInfoHelper2.getMaterialFeature(adInfo);
            int feaWidth = feature.width;
            int feaHeight = feature.height;
            int screenWidth = ScreenUtils.getScreenWidth(rootView.getContext());

            ViewGroup.LayoutParams params = coverView.getLayoutParams();
            params.width = screenWidth;
            // The float cast keeps the ratio fractional; integer division would give 0 for any
            // material wider than tall.
            params.height = (int) (screenWidth * ((float) feaHeight / feaWidth));

            ImageLoader.load(coverView, feature.coverUrl, this.adTemplate);
        }
    }

    /**
     * Used for portrait video in a portrait activity; it loads the ad cover into the single cover
     * view.
     */
    public static class PlainTailFrame extends TailFrameBase {
        public PlainTailFrame() {
            super(RewardLayoutIds.tail_frame_plain);
        }

        @Override
        public void bind(@NonNull AdTemplate adTemplate, JSONObject reportJson, TailFrameCallback listener) {
            super.bind(adTemplate, reportJson, listener);
            ImageLoader.load(coverView, AdInfoHelper2.getCoverUrl(adInfo), this.adTemplate);
        }
    }

    /**
     * Used for portrait video in a landscape activity; the same cover URL fills all three images.
     */
    public static class TripleImageTailFrame extends TailFrameBase {
        public ImageView leftImage;
        public ImageView middleImage;
        public ImageView rightImage;

        public TripleImageTailFrame() {
            super(RewardLayoutIds.tail_frame_triple_image);
        }

        @Override
        public void initViews(Context context) {
            super.initViews(context);
            leftImage = rootView.findViewById(RewardIds.tail_frame_image_left);
            middleImage = rootView.findViewById(RewardIds.tail_frame_image_middle);
            rightImage = rootView.findViewById(RewardIds.tail_frame_image_right);
        }

        @Override
        public void bind(@NonNull AdTemplate adTemplate, JSONObject reportJson, TailFrameCallback listener) {
            super.bind(adTemplate, reportJson, listener);
            loadImages();
        }


        public final void loadImages() {
            ImageLoader.load(leftImage, AdInfoHelper2.getCoverUrl(adInfo), this.adTemplate);
            ImageLoader.load(middleImage, AdInfoHelper2.getCoverUrl(adInfo), this.adTemplate);
            ImageLoader.load(rightImage, AdInfoHelper2.getCoverUrl(adInfo), this.adTemplate);
        }
    }

    /**
     * Used for landscape video in a landscape activity; direct-open ads hide the cover, logo and
     * background, though the image is still loaded into the hidden cover.
     */
    public static class CoverTailFrame extends TailFrameBase {
        public CoverTailFrame() {
            super(RewardLayoutIds.tail_frame_cover);
        }

        @Override
        public void bind(@NonNull AdTemplate adTemplate, JSONObject reportJson, TailFrameCallback listener) {
            super.bind(adTemplate, reportJson, listener);
            if (AdTemplateHelper.isDirectOpen(this.adTemplate)) {
                rootView.setBackground(null);
                coverView.setVisibility(View.GONE);
                logoView.setVisibility(View.GONE);
            }
            ImageLoader.load(coverView, AdInfoHelper2.getCoverUrl(adInfo), this.adTemplate);
        }
    }

}
