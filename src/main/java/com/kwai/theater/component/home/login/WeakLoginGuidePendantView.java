/*
 * Draggable floating pendant that guides the user toward login or welfare. It inflates its own
 * layout, binds the child views, and registers itself with PendantsPositionManager while it is
 * open. Tapping the container calls the listener's login or welfare callback, depending on the
 * login state at tap time. Tapping either back view hides the pendant, marks it closed and
 * unregisters it. Touch handling hides both back views during a drag and shows only the one on the
 * side where the pendant settles. updateViewType refreshes content from WelfareComponent,
 * switching between an amount display and an image-with-label display.
 */
package com.kwai.theater.component.home.login;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.task.WelfareComponent;
import com.kwai.theater.component.base.widget.CircularProgressBar;
import com.kwai.theater.component.base.widget.pendant.PendantViewConfig;
import com.kwai.theater.component.base.widget.pendant.PendantsPositionManager;
import com.kwai.theater.component.home.R;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.utils.SystemUtils;
import com.kwai.theater.utility.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WeakLoginGuidePendantView extends BaseLoginGuidePendantView {

    @NotNull
    private final ClickListener listener;
    @Nullable
    private TextView mBottomText;
    /**
     * Set only by the back-view taps and never reset in this class, so a closed pendant stays
     * hidden on every later updateViewType call.
     */
    private boolean mClosed;
    @Nullable
    private View mLeftBack;
    @Nullable
    private TextView mNumber;
    @Nullable
    private ViewGroup mPendantContainer;
    @Nullable
    private ImageView mPendantImage;
    @Nullable
    private CircularProgressBar mProgressBar;
    @Nullable
    private View mRightBack;
    @Nullable
    private TextView mTopText;

    public WeakLoginGuidePendantView(@NotNull Context context, @NotNull ClickListener listener) {
        // The second config value is the screen width after px2dip minus 74, so if px2dip yields
        // 360 it becomes 286; the fifth value is the status bar height after px2dip.
        super(context, new PendantViewConfig(194.0f, ViewUtils.px2dip(context, SystemUtils.getScreenWidth(context)) - 74, 5.0f, 5.0f, ViewUtils.px2dip(context, ViewUtils.getStatusBarHeight(context)), 58.0f));
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
        doBindView(this);
        // The registration made here is released by onDismiss, which passes null.
        PendantsPositionManager.INSTANCE.setLoginPendant(this);
    }

    private final void doBindView(View view) {
        // When PatchProxy reports the call as handled, nothing is bound and every view field stays
        // null, which every later use checks for.
        if (PatchProxy.applyVoidOneRefs(view, this, WeakLoginGuidePendantView.class, "2")) {
            return;
        }
        // An id absent from the hierarchy yields null, and each field is null-checked before use,
        // so a missing view only disables its own part.
        this.mProgressBar = (CircularProgressBar) view.findViewById(R.id.circular_progress_bar);
        this.mBottomText = (TextView) view.findViewById(R.id.login_pendant_bottom_text);
        this.mNumber = (TextView) view.findViewById(R.id.login_pendant_number);
        this.mTopText = (TextView) view.findViewById(R.id.login_pendant_text);
        this.mLeftBack = view.findViewById(R.id.left_back);
        this.mRightBack = view.findViewById(R.id.right_back);
        this.mPendantContainer = (ViewGroup) view.findViewById(R.id.pendant_container);
        this.mPendantImage = (ImageView) view.findViewById(R.id.welfare_pendant_image);
        ViewGroup pendantContainer = this.mPendantContainer;
        if (pendantContainer != null) {
            // The login state is read at tap time rather than at bind time, so a user who logs in
            // later gets onWelfareClick instead of onLoginClick.
            pendantContainer.setOnClickListener(clicked -> doBindView$lambda$0(this, clicked));
        }
        View leftBack = this.mLeftBack;
        if (leftBack != null) {
            leftBack.setOnClickListener(clicked -> doBindView$lambda$1(this, clicked));
        }
        // The left back view starts hidden; onTouchEvent shows it again only when a drag ends on
        // the left side.
        View leftBackToHide = this.mLeftBack;
        if (leftBackToHide != null) {
            leftBackToHide.setVisibility(View.GONE);
        }
        View rightBack = this.mRightBack;
        if (rightBack != null) {
            rightBack.setOnClickListener(clicked -> doBindView$lambda$2(this, clicked));
        }
    }

    private static final void doBindView$lambda$0(WeakLoginGuidePendantView this$0, View view) {
        if (PatchProxy.applyVoidTwoRefsWithListener(this$0, view, null, WeakLoginGuidePendantView.class, "6")) {
            return;
        }
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (LoginManager.getInstance().isLogin()) {
            this$0.listener.onWelfareClick();
        } else {
            this$0.listener.onLoginClick();
        }
        PatchProxy.onMethodExit(WeakLoginGuidePendantView.class, "6");
    }

    private static final void doBindView$lambda$1(WeakLoginGuidePendantView this$0, View view) {
        if (PatchProxy.applyVoidTwoRefsWithListener(this$0, view, null, WeakLoginGuidePendantView.class, "7")) {
            return;
        }
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Hiding the view, setting mClosed and unregistering together keep the pendant out of view
        // and out of position management; lambda$2 repeats the same steps for the right back view.
        this$0.setVisibility(View.GONE);
        this$0.mClosed = true;
        this$0.onDismiss();
        PatchProxy.onMethodExit(WeakLoginGuidePendantView.class, "7");
    }

    private static final void doBindView$lambda$2(WeakLoginGuidePendantView this$0, View view) {
        if (PatchProxy.applyVoidTwoRefsWithListener(this$0, view, null, WeakLoginGuidePendantView.class, "8")) {
            return;
        }
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.setVisibility(View.GONE);
        this$0.mClosed = true;
        this$0.onDismiss();
        PatchProxy.onMethodExit(WeakLoginGuidePendantView.class, "8");
    }

    private final void onDismiss() {
        if (PatchProxy.applyVoid(this, WeakLoginGuidePendantView.class, "4")) {
            return;
        }
        PendantsPositionManager.INSTANCE.setLoginPendant(null);
    }

    @Override
    @NotNull
    public View getChildView() {
        Object result = PatchProxy.apply(this, WeakLoginGuidePendantView.class, "1");
        if (result != PatchProxyResult.class) {
            return (View) result;
        }
        // Inflated with a null parent, so nothing is attached here; the caller of getChildView
        // decides where the view goes.
        View inflate = FrameLayout.inflate(getContext(), R.layout.login_floating_layout_weak, null);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(context, R.layou\u2026oating_layout_weak, null)");
        return inflate;
    }

    @Override // android.view.View
    public boolean onTouchEvent(@NotNull MotionEvent event) {
        Object result = PatchProxy.applyOneRefs(event, this, WeakLoginGuidePendantView.class, "5");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        Intrinsics.checkNotNullParameter(event, "event");
        // ACTION_MOVE hides both back views while dragging, and ACTION_UP shows only the one on
        // the settled side; other actions such as ACTION_DOWN leave them as they are.
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP) {
            if (action == MotionEvent.ACTION_MOVE) {
                View leftBack = this.mLeftBack;
                if (leftBack != null) {
                    leftBack.setVisibility(View.GONE);
                }
                View rightBack = this.mRightBack;
                if (rightBack != null) {
                    rightBack.setVisibility(View.GONE);
                }
            }
        } else if (isAtLeft()) {
            View leftBack = this.mLeftBack;
            if (leftBack != null) {
                // Copying the pendant's own visibility means the back view shows only when the
                // pendant does; if the pendant is GONE, the back view is GONE too.
                leftBack.setVisibility(getVisibility());
            }
            View rightBack = this.mRightBack;
            if (rightBack != null) {
                rightBack.setVisibility(View.GONE);
            }
        } else {
            View leftBack = this.mLeftBack;
            if (leftBack != null) {
                leftBack.setVisibility(View.GONE);
            }
            View rightBack = this.mRightBack;
            if (rightBack != null) {
                rightBack.setVisibility(getVisibility());
            }
        }
        // Every action still goes through PendantView's handling, whose result is returned.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean isDraggable() {
        return true;
    }

    @Override // com.kwai.theater.component.home.login.BaseLoginGuidePendantView
    public void updateViewType(boolean z) {
        if (PatchProxy.applyVoidBoolean(WeakLoginGuidePendantView.class, "3", this, z)) {
            return;
        }
        // A closed pendant is forced back to GONE even if something else made it visible, and its
        // content is not refreshed.
        if (this.mClosed) {
            setVisibility(View.GONE);
            return;
        }
        WelfareComponent welfareComponent = ComponentsManager.get(WelfareComponent.class);
        // Without a WelfareComponent the view keeps whatever content it had.
        if (welfareComponent == null) {
            return;
        }
        int currentWelfarePendantAmount = welfareComponent.getCurrentWelfarePendantAmount();
        float currentWelfarePendantProgress = welfareComponent.getCurrentWelfarePendantProgress();
        // Progress outside 0 to 1 is ignored: a value of 1.2 leaves the bar at its previous value,
        // while 0.5 is applied.
        if (0.0f <= currentWelfarePendantProgress && currentWelfarePendantProgress <= 1.0f) {
            CircularProgressBar circularProgressBar = this.mProgressBar;
            if (circularProgressBar != null) {
                circularProgressBar.setProgress(currentWelfarePendantProgress);
            }
        }
        // A positive amount selects the number display: the image and top text hide, and the
        // amount and bottom label show. For example, amount 30 with z false shows 30 above the
        // second label. Zero or negative amounts fall through to the image display below.
        if (currentWelfarePendantAmount > 0) {
            ImageView pendantImage = this.mPendantImage;
            if (pendantImage != null) {
                pendantImage.setVisibility(View.GONE);
            }
            TextView topText = this.mTopText;
            if (topText != null) {
                topText.setVisibility(View.GONE);
            }
            TextView number = this.mNumber;
            if (number != null) {
                number.setVisibility(View.VISIBLE);
            }
            TextView amountText = this.mNumber;
            if (amountText != null) {
                amountText.setText(String.valueOf(currentWelfarePendantAmount));
            }
            TextView bottomText = this.mBottomText;
            if (bottomText != null) {
                bottomText.setVisibility(View.VISIBLE);
            }
            // z selects the first label when true and the second when false.
            String bottomLabelText = z ? "去看剧" : "去登录";
            TextView bottomLabel = this.mBottomText;
            if (bottomLabel != null) {
                bottomLabel.setText(bottomLabelText);
                return;
            }
            return;
        }
        ImageView pendantImage = this.mPendantImage;
        if (pendantImage != null) {
            pendantImage.setVisibility(View.VISIBLE);
        }
        TextView topText = this.mTopText;
        if (topText != null) {
            topText.setVisibility(View.VISIBLE);
        }
        TextView topLabel = this.mTopText;
        if (topLabel != null) {
            // The image display puts its label in the top text instead, pairing the first label
            // for z true with a different label for z false.
            topLabel.setText(z ? "去看剧" : "登录赚钱");
        }
        TextView bottomText = this.mBottomText;
        if (bottomText != null) {
            bottomText.setVisibility(View.GONE);
        }
        TextView number = this.mNumber;
        if (number == null) {
            return;
        }
        number.setVisibility(View.GONE);
    }
}
