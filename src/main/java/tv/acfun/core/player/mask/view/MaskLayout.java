package tv.acfun.core.player.mask.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The layout over a video that holds the danmaku and masks it where the video's subject is (a
 * player build may carry one).
 */
public class MaskLayout extends FrameLayout {
    public MaskLayout(Context context) {
        super(context);
    }
}
