/*
 * A large ad card with an icon, name, description, a download-progress button and a close button.
 * It fades in after a delay and fades out on close. bindData stores the ActionBarNormalData and
 * listener and fills the views. showActionBar hooks the button to whichever download helper the
 * data carries, then posts a task that after bigCardAppearTime ms makes the card visible, fades
 * alpha to 1 and reports onActionBarShow. hideActionBar fades alpha to 0, then sets GONE and
 * reports onActionBarHideEnd. cancelCardAnimator stops both fades before either starts, and
 * release undoes showActionBar. bindData must come before showActionBar, release or a click.
 */
package com.kwai.theater.component.feedAd.actionbar.normal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.ad.convert.download.AdDownloadHelper;
import com.kwai.theater.component.base.core.download.helper.ApkDownloadHelper;
import com.kwai.theater.component.base.widget.AdDownloadProgressView;
import com.kwai.theater.component.feedAd.R;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.EmptyClickListener;

public class AdBigActionBar extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "AdBigActionBar";
    private BigActionBarListener mActionBarListener;
    /**
     * Public so callers can reach the button; it also supplies the download listeners registered
     * in showActionBar.
     */
    public AdDownloadProgressView mActionbar;
    private TextView mAppDesc;
    private ImageView mAppIcon;
    private TextView mAppName;
    private ImageView mCloseView;
    private ActionBarNormalData mData;
    /**
     * The running fade-out; replaced each time one starts and stopped by cancelCardAnimator.
     */
    private Animator mHideAnim;
    /**
     * The running fade-in; replaced by the show task and stopped by cancelCardAnimator.
     */
    private Animator mShowAnim;
    /**
     * Delayed show task built by each constructor; showActionBar posts it, and both showActionBar
     * and release remove it so that at most one is pending.
     */
    private Runnable mShowRunnable;
    /**
     * Delay in ms before the card shows; it is 10000 until bindData copies bigCardAppearTime.
     */
    private long sAppearTime;

    /**
     * Callbacks to the owner: show just after the fade-in starts, hide after the fade-out ends,
     * and taps on the button or the close view.
     */
    public interface BigActionBarListener {
        void onActionBarHideEnd();

        void onActionBarShow();

        void onAdClick();

        void onCloseClick();
    }

    /**
     * Sets the default delay and builds the show task before the views; the other constructors
     * repeat this setup.
     */
    public AdBigActionBar(Context context) {
        super(context);
        if (PatchProxy.applyVoidOneRefs(context, this, AdBigActionBar.class, "1")) {
            return;
        }
        this.sAppearTime = 10000L;
        // Runs on the UI thread after the delay: shows the card, stops any fade in progress, fades
        // in over 300 ms from the current alpha, then tells the listener. It calls the listener
        // without a null check, so bindData must have set it.
        this.mShowRunnable = new SafeRunnable() {
            @Override // com.kwai.theater.framework.core.utils.SafeRunnable
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                AdBigActionBar.this.setVisibility(View.VISIBLE);
                AdBigActionBar.this.cancelCardAnimator();
                AdBigActionBar adBigActionBar = AdBigActionBar.this;
                adBigActionBar.mShowAnim = adBigActionBar.createShowAnimator(300L);
                AdBigActionBar.this.mShowAnim.start();
                AdBigActionBar.this.mActionBarListener.onActionBarShow();
            }
        };
        initView();
    }

    /**
     * Listeners are removed before cancel because Animator.cancel also fires onAnimationEnd;
     * otherwise cancelling a fade-out would still set the card GONE and report onActionBarHideEnd
     * just after a show began.
     */
    private void cancelCardAnimator() {
        if (PatchProxy.applyVoid(this, AdBigActionBar.class, "11")) {
            return;
        }
        Animator animator = this.mShowAnim;
        if (animator != null) {
            animator.removeAllListeners();
            this.mShowAnim.cancel();
        }
        Animator animator2 = this.mHideAnim;
        if (animator2 != null) {
            animator2.removeAllListeners();
            this.mHideAnim.cancel();
        }
    }

    private Animator createHideAnimator(long duration) {
        Object result = PatchProxy.applyLong(AdBigActionBar.class, "13", this, duration);
        if (result != PatchProxyResult.class) {
            return (Animator) result;
        }
        // Fades from the current alpha, so a fade-out that interrupts a fade-in starts where it
        // stopped; e.g. at alpha 0.4 it runs from 0.4 to 0 over the given duration.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 0.0f);
        ofFloat.setDuration(duration);
        ofFloat.addListener(new AnimatorListenerAdapter() {
            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.applyVoidOneRefs(animator, this, getClass(), "1")) {
                    return;
                }
                super.onAnimationEnd(animator);
                // The card leaves the layout only once the fade ends, and unlike the show task
                // this checks the listener for null.
                AdBigActionBar.this.setVisibility(View.GONE);
                if (AdBigActionBar.this.mActionBarListener != null) {
                    AdBigActionBar.this.mActionBarListener.onActionBarHideEnd();
                }
            }
        });
        return ofFloat;
    }

    private Animator createShowAnimator(long duration) {
        Object result = PatchProxy.applyLong(AdBigActionBar.class, "12", this, duration);
        if (result != PatchProxyResult.class) {
            return (Animator) result;
        }
        // No end listener is needed: the show task makes the card VISIBLE before this starts, so
        // the fade only changes alpha.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 1.0f);
        ofFloat.setDuration(duration);
        return ofFloat;
    }

    private void initView() {
        if (PatchProxy.applyVoid(this, AdBigActionBar.class, "5")) {
            return;
        }
        // Inflates into this layout and then finds the children; the ad button gets its click
        // listener here, and the close view gets its listener only in bindData.
        WrapperUtils.inflate(getContext(), R.layout.slide_detail_ad_actionbar_layout, this, true);
        this.mAppName = (TextView) findViewById(R.id.big_bar_app_name);
        this.mAppDesc = (TextView) findViewById(R.id.big_bar_app_desc);
        this.mActionbar = (AdDownloadProgressView) findViewById(R.id.ad_btn);
        this.mAppIcon = (ImageView) findViewById(R.id.ad_img);
        this.mCloseView = (ImageView) findViewById(R.id.big_bar_close);
        initClickListener();
    }

    public void bindData(ActionBarNormalData actionBarNormalData, BigActionBarListener bigActionBarListener) {
        if (PatchProxy.applyVoidTwoRefs(actionBarNormalData, bigActionBarListener, this, AdBigActionBar.class, "7")) {
            return;
        }
        this.mData = actionBarNormalData;
        this.mActionBarListener = bigActionBarListener;
        // Replaces the constructor default of 10000 ms with the per-ad delay.
        this.sAppearTime = actionBarNormalData.bigCardAppearTime;
        // The card itself gets an EmptyClickListener, while only the close view and the ad button
        // are routed to onClick.
        setOnClickListener(new EmptyClickListener());
        this.mCloseView.setOnClickListener(this);
        // Button text, name and description come straight from the data; the icon after them loads
        // with 8 dp rounded corners and shows the default ad icon both while loading and on error.
        this.mActionbar.showData(actionBarNormalData.actionBarText);
        this.mAppName.setText(actionBarNormalData.actionBarTitle);
        this.mAppDesc.setText(actionBarNormalData.actionBarDesc);
        ((RequestBuilder) ((RequestBuilder) Glide.with(getContext()).load(actionBarNormalData.actionBarIconUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(ViewUtils.dip2px(getContext(), 8.0f)))).placeholder(ContextCompat.getDrawable(getContext(), R.drawable.ad_default_icon))).error(ContextCompat.getDrawable(getContext(), R.drawable.ad_default_icon))).into(this.mAppIcon);
    }

    public void hideActionBar() {
        if (PatchProxy.applyVoid(this, AdBigActionBar.class, "9")) {
            return;
        }
        // Stops a running fade-in or an earlier fade-out first, so two fades never run together;
        // the new fade-out is stored so a later show or release can cancel it.
        cancelCardAnimator();
        Animator createHideAnimator = createHideAnimator(300L);
        this.mHideAnim = createHideAnimator;
        createHideAnimator.start();
    }

    public void initClickListener() {
        if (PatchProxy.applyVoid(this, AdBigActionBar.class, "6")) {
            return;
        }
        // Only the ad button is wired here; onClick tells it apart from the close view by
        // identity.
        this.mActionbar.setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, AdBigActionBar.class, "14")) {
            return;
        }
        // A button tap reports only onAdClick, while a close tap reports onCloseClick and then
        // fades the card out.
        if (view == this.mActionbar) {
            this.mActionBarListener.onAdClick();
        } else if (view == this.mCloseView) {
            this.mActionBarListener.onCloseClick();
            hideActionBar();
        }
    }

    public void release() {
        if (PatchProxy.applyVoid(this, AdBigActionBar.class, "10")) {
            return;
        }
        // Removing the pending show task means a card released before its delay never appears;
        // fades are then stopped and the card is hidden at once without animation.
        removeCallbacks(this.mShowRunnable);
        cancelCardAnimator();
        setVisibility(View.GONE);
        // Removes the listeners that showActionBar added, from whichever helper the data has;
        // mData is read without a null check, so bindData must have run.
        AdDownloadHelper adDownloadHelper = this.mData.adDownloadHelper;
        if (adDownloadHelper != null) {
            adDownloadHelper.removeAdDownloadListener(this.mActionbar.getAppDownloadListener());
        }
        ApkDownloadHelper apkDownloadHelper = this.mData.unionAdDownloadHelper;
        if (apkDownloadHelper != null) {
            apkDownloadHelper.removeAdDownloadListener(this.mActionbar.getUnionAdDownloadListener());
        }
    }

    public void showActionBar() {
        if (PatchProxy.applyVoid(this, AdBigActionBar.class, "8")) {
            return;
        }
        ActionBarNormalData actionBarNormalData = this.mData;
        // A delay of zero or less means the big card is never shown; no listeners are registered
        // and nothing is posted.
        if (actionBarNormalData.bigCardAppearTime <= 0) {
            return;
        }
        // Registers the button's listeners so it tracks download progress while the card may show;
        // release removes them.
        AdDownloadHelper adDownloadHelper = actionBarNormalData.adDownloadHelper;
        if (adDownloadHelper != null) {
            adDownloadHelper.addAdDownloadListener(this.mActionbar.getAppDownloadListener());
        }
        ApkDownloadHelper apkDownloadHelper = this.mData.unionAdDownloadHelper;
        if (apkDownloadHelper != null) {
            apkDownloadHelper.addAdDownloadListener(this.mActionbar.getUnionAdDownloadListener());
        }
        // Removes any earlier pending show, so a repeated call restarts the delay instead of
        // queuing two shows; e.g. with 10000 ms, calling again after 4000 ms shows the card 10000
        // ms after the second call.
        removeCallbacks(this.mShowRunnable);
        postDelayed(this.mShowRunnable, this.sAppearTime);
    }

    /**
     * XML constructor; same setup as the code-only one: default 10000 ms delay, show task, then
     * views.
     */
    public AdBigActionBar(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.applyVoidTwoRefs(context, attributeSet, this, AdBigActionBar.class, "2")) {
            return;
        }
        this.sAppearTime = 10000L;
        this.mShowRunnable = new SafeRunnable() {
            @Override // com.kwai.theater.framework.core.utils.SafeRunnable
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                AdBigActionBar.this.setVisibility(View.VISIBLE);
                AdBigActionBar.this.cancelCardAnimator();
                AdBigActionBar adBigActionBar = AdBigActionBar.this;
                adBigActionBar.mShowAnim = adBigActionBar.createShowAnimator(300L);
                AdBigActionBar.this.mShowAnim.start();
                AdBigActionBar.this.mActionBarListener.onActionBarShow();
            }
        };
        initView();
    }

    /**
     * XML constructor with a default style attribute; same setup as the others.
     */
    public AdBigActionBar(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (PatchProxy.applyVoidObjectObjectInt(AdBigActionBar.class, "3", this, context, attributeSet, defStyleAttr)) {
            return;
        }
        this.sAppearTime = 10000L;
        this.mShowRunnable = new SafeRunnable() {
            @Override // com.kwai.theater.framework.core.utils.SafeRunnable
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                AdBigActionBar.this.setVisibility(View.VISIBLE);
                AdBigActionBar.this.cancelCardAnimator();
                AdBigActionBar adBigActionBar = AdBigActionBar.this;
                adBigActionBar.mShowAnim = adBigActionBar.createShowAnimator(300L);
                AdBigActionBar.this.mShowAnim.start();
                AdBigActionBar.this.mActionBarListener.onActionBarShow();
            }
        };
        initView();
    }

    /**
     * Constructor with a default style resource as well; same setup as the others.
     */
    public AdBigActionBar(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(AdBigActionBar.class) && PatchProxy.applyVoidFourRefs(context, attributeSet, Integer.valueOf(defStyleAttr), Integer.valueOf(defStyleRes), this, AdBigActionBar.class, "4")) {
            return;
        }
        this.sAppearTime = 10000L;
        this.mShowRunnable = new SafeRunnable() {
            @Override // com.kwai.theater.framework.core.utils.SafeRunnable
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                AdBigActionBar.this.setVisibility(View.VISIBLE);
                AdBigActionBar.this.cancelCardAnimator();
                AdBigActionBar adBigActionBar = AdBigActionBar.this;
                adBigActionBar.mShowAnim = adBigActionBar.createShowAnimator(300L);
                AdBigActionBar.this.mShowAnim.start();
                AdBigActionBar.this.mActionBarListener.onActionBarShow();
            }
        };
        initView();
    }
}
