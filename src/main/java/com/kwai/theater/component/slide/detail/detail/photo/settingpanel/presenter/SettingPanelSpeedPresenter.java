/*
 * Presents the playback-speed choices in a settings panel and applies the one the user taps.
 * onCreate looks up six speed TextViews and their container. onBind then wires a click listener
 * per option and restores the highlighted option from the speed stored in PlaySpeedManager. Each
 * listener updates the selection state and calls setSpeed. setSpeed applies the speed to the
 * player, persists it, notifies other components, updates the caller's speed button, shows a toast
 * and closes the dialog. mCurrentSpeed is shared by onBind and setSpeed, so onBind must run before
 * any click reaches setSpeed.
 */
package com.kwai.theater.component.slide.detail.detail.photo.settingpanel.presenter;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuSpeedScaleEvent;
import com.kwai.theater.component.slide.detail.detail.photo.settingpanel.event.SettingPanelSpeedEvent;
import com.kwai.theater.component.slide.detail.detail.photo.utils.LandscapeToastUtil;
import com.kwai.theater.component.slide.detail.detail.presenter.speed.PlaySpeedManager;
import com.kwai.theater.component.slide.detail.detail.video.IDetailPlayModule;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class SettingPanelSpeedPresenter extends SettingPanelBasePresenter {
    private static final String TAG = "SettingPanelSpeedPresenter";
    /**
     * Detail item for the bound episode, copied from the caller context in onBind; the lock checks
     * and the "rec slide" speed lookup read it.
     */
    private DetailInfo mAdTemplate;
    /**
     * Last applied speed, seeded from PlaySpeedManager in onBind; setSpeed compares against it to
     * skip re-applying the same value.
     */
    private float mCurrentSpeed;
    private TextView mSpeed75;
    private TextView mSpeed100;
    private TextView mSpeed125;
    private TextView mSpeed150;
    private TextView mSpeed200;

    /**
     * May be null, so every access to the 3.0x option is guarded.
     */
    @Nullable
    private TextView mSpeed300;

    private ViewGroup mSpeedContainer;

    @Override
    public void onCreate() {
        // When PatchProxy.applyVoid returns true, the method returns without running its own body;
        // the same pattern opens every method here.
        if (PatchProxy.applyVoid(this, SettingPanelSpeedPresenter.class, "1")) {
            return;
        }
        // The views below are fetched only after super.onCreate has run.
        super.onCreate();
        this.mSpeed75 = (TextView) findViewById(R.id.speed_75);
        this.mSpeed100 = (TextView) findViewById(R.id.speed_100);
        this.mSpeed125 = (TextView) findViewById(R.id.speed_125);
        this.mSpeed150 = (TextView) findViewById(R.id.speed_150);
        this.mSpeed200 = (TextView) findViewById(R.id.speed_200);
        // findViewById can return null here; the nullable annotation and the null checks elsewhere
        // handle that.
        this.mSpeed300 = (TextView) findViewById(R.id.speed_300);
        this.mSpeedContainer = (ViewGroup) findViewById(R.id.speed_container);
    }

    /**
     * Applies a chosen speed. When it equals mCurrentSpeed it does nothing at all, so tapping the
     * already active option neither toasts nor dismisses the dialog. The click listener still
     * updates the selection state, though.
     */
    private void setSpeed(float speed) {
        if (PatchProxy.applyVoidFloat(SettingPanelSpeedPresenter.class, "3", this, speed)) {
            return;
        }
        if (this.mCurrentSpeed == speed) {
            return;
        }
        // The log line records old and new speed plus the tube id, for example "0.75x → 1.5x",
        // with "null" in place of the id when no item is bound.
        StringBuilder builder = new StringBuilder().append("倍速切换 ").append(this.mCurrentSpeed)
                .append("x → ").append(speed).append("x tubeId=");
        DetailInfo mAdTemplate = this.mAdTemplate;
        Logger.i("SettingPanelSpeedPresenter", builder.append(mAdTemplate != null ? mAdTemplate.tubeInfo.tubeId : "null").toString());
        // mCurrentSpeed is updated before the player is touched, so it reflects the request even
        // if no play module is available.
        this.mCurrentSpeed = speed;
        // The play module may be absent; the speed is then still saved and announced, just not
        // applied to a player.
        IDetailPlayModule playModuleWrapper = this.mCallerContext.mDetailCallerContext.getPlayModuleWrapper();
        if (playModuleWrapper != null) {
            playModuleWrapper.setSpeed(speed);
        }
        // Recommendation-slide mode stores speed through a separate PlaySpeedManager entry and
        // posts no events. Otherwise the speed is saved normally and broadcast on the default
        // EventBus, once as a danmaku scale event and once as a panel speed event.
        if (this.mCallerContext.mIsRecSlide) {
            // Uses the item from the caller context directly; it is the same reference onBind
            // stored in mAdTemplate.
            PlaySpeedManager.Companion.getInstance().saveRecSlideSpeed(this.mCallerContext.mDetailCallerContext.mAdTemplate.tubeInfo.tubeId, speed);
        } else {
            PlaySpeedManager.Companion.getInstance().saveSpeed(this.mCallerContext.mDetailCallerContext.mAdTemplate.tubeInfo.tubeId, speed);
            EventBus.getDefault().post(new DanmakuSpeedScaleEvent(speed));
            EventBus.getDefault().post(new SettingPanelSpeedEvent(speed));
        }
        // Builds a colored label for the toast. For speed 1.5 the text is "1.5X", and the span end
        // is length("1.5") + 1 = 4, so the color covers the whole label including the X.
        SpannableString spannableString = new SpannableString(speed + "X");
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.text_primary_color)), 0, String.valueOf(speed).length() + 1, 33);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("倍速已切换至 ");
        // The caller's speed button is optional; when present it shows the same "<speed>X" label,
        // for example "1.0X" for 1.0f.
        TextView textView = this.mCallerContext.mSpeedBtn;
        if (textView != null) {
            textView.setText(speed + "X");
        }
        // Landscape uses its own toast helper with plain text. In the else branch mIsLandscape is
        // false, so its ternary always passes the colored spannable.
        if (this.mCallerContext.mIsLandscape) {
            LandscapeToastUtil.showLandscapeToast("倍速已切换至 " + speed + "X", this.mCallerContext.mActivity, this.mCallerContext.mRootView);
        } else {
            AppToastUtil.showToast(getContext(), this.mCallerContext.mIsLandscape ? "倍速已切换至 " + speed + "X" : spannableStringBuilder.append(spannableString));
        }
        // Closing the dialog is the last step, after the speed is applied and the toast is shown.
        this.mCallerContext.mBuilder.getDialog().dismiss();
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, SettingPanelSpeedPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // Must be assigned before the listeners or the restore logic below read it; both
        // dereference its tubeInfo.
        mAdTemplate = this.mCallerContext.mDetailCallerContext.mAdTemplate;

        // Every option listener follows the same order: ignore the tap if the item is locked, log
        // the option key, mark this option selected and the rest unselected, apply the speed, and
        // reset the container's last margin argument to 0.
        this.mSpeed75.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the item is locked every speed tap is ignored; the 1.0x tap in the next
                // listener goes through the same check.
                if (DetailInfoHelper.isIAALocked(SettingPanelSpeedPresenter.this.mAdTemplate)) {
                    return;
                }
                logClick("SPEED_UP_0.75");
                SettingPanelSpeedPresenter.this.mSpeed75.setSelected(true);
                SettingPanelSpeedPresenter.this.mSpeed100.setSelected(false);
                SettingPanelSpeedPresenter.this.mSpeed125.setSelected(false);
                SettingPanelSpeedPresenter.this.mSpeed150.setSelected(false);
                SettingPanelSpeedPresenter.this.mSpeed200.setSelected(false);
                if (SettingPanelSpeedPresenter.this.mSpeed300 != null) {
                    SettingPanelSpeedPresenter.this.mSpeed300.setSelected(false);
                }
                SettingPanelSpeedPresenter.this.setSpeed(0.75f);
                // The 0 passed here is replaced by 12 only for the 3.0x option, so any other
                // choice restores the default margin.
                ViewUtils.setMargins(SettingPanelSpeedPresenter.this.mSpeedContainer, null, null, null, 0.0f);
            }
        });
        this.mSpeed100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DetailInfoHelper.isIAALocked(SettingPanelSpeedPresenter.this.mAdTemplate)) {
                    return;
                }
                logClick("SPEED_UP_1");
                SettingPanelSpeedPresenter.this.mSpeed100.setSelected(true);
                SettingPanelSpeedPresenter.this.mSpeed75.setSelected(false);
                SettingPanelSpeedPresenter.this.mSpeed125.setSelected(false);
                SettingPanelSpeedPresenter.this.mSpeed150.setSelected(false);
                SettingPanelSpeedPresenter.this.mSpeed200.setSelected(false);
                if (SettingPanelSpeedPresenter.this.mSpeed300 != null) {
                    SettingPanelSpeedPresenter.this.mSpeed300.setSelected(false);
                }
                SettingPanelSpeedPresenter.this.setSpeed(1.0f);
                ViewUtils.setMargins(SettingPanelSpeedPresenter.this.mSpeedContainer, null, null, null, 0.0f);
            }
        });
        this.mSpeed125.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DetailInfoHelper.isIAALocked(SettingPanelSpeedPresenter.this.mAdTemplate)) {
                    return;
                }
                logClick("SPEED_UP_1.25");
                SettingPanelSpeedPresenter.this.mSpeed125.setSelected(true);
                SettingPanelSpeedPresenter.this.mSpeed75.setSelected(false);
                SettingPanelSpeedPresenter.this.mSpeed100.setSelected(false);
                SettingPanelSpeedPresenter.this.mSpeed150.setSelected(false);
                SettingPanelSpeedPresenter.this.mSpeed200.setSelected(false);
                if (SettingPanelSpeedPresenter.this.mSpeed300 != null) {
                    SettingPanelSpeedPresenter.this.mSpeed300.setSelected(false);
                }
                SettingPanelSpeedPresenter.this.setSpeed(1.25f);
                ViewUtils.setMargins(SettingPanelSpeedPresenter.this.mSpeedContainer, null, null, null, 0.0f);
            }
        });
        this.mSpeed150.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DetailInfoHelper.isIAALocked(SettingPanelSpeedPresenter.this.mAdTemplate)) {
                    return;
                }
                logClick("SPEED_UP_1.5");
                SettingPanelSpeedPresenter.this.mSpeed150.setSelected(true);
                SettingPanelSpeedPresenter.this.mSpeed75.setSelected(false);
                SettingPanelSpeedPresenter.this.mSpeed100.setSelected(false);
                SettingPanelSpeedPresenter.this.mSpeed125.setSelected(false);
                SettingPanelSpeedPresenter.this.mSpeed200.setSelected(false);
                if (SettingPanelSpeedPresenter.this.mSpeed300 != null) {
                    SettingPanelSpeedPresenter.this.mSpeed300.setSelected(false);
                }
                SettingPanelSpeedPresenter.this.setSpeed(1.5f);
                ViewUtils.setMargins(SettingPanelSpeedPresenter.this.mSpeedContainer, null, null, null, 0.0f);
            }
        });
        this.mSpeed200.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DetailInfoHelper.isIAALocked(SettingPanelSpeedPresenter.this.mAdTemplate)) {
                    return;
                }
                logClick("SPEED_UP_2");
                SettingPanelSpeedPresenter.this.mSpeed200.setSelected(true);
                SettingPanelSpeedPresenter.this.mSpeed75.setSelected(false);
                SettingPanelSpeedPresenter.this.mSpeed100.setSelected(false);
                SettingPanelSpeedPresenter.this.mSpeed125.setSelected(false);
                SettingPanelSpeedPresenter.this.mSpeed150.setSelected(false);
                if (SettingPanelSpeedPresenter.this.mSpeed300 != null) {
                    SettingPanelSpeedPresenter.this.mSpeed300.setSelected(false);
                }
                // Unlike the other listeners, this one sets the margin before calling setSpeed;
                // the two steps are independent.
                ViewUtils.setMargins(SettingPanelSpeedPresenter.this.mSpeedContainer, null, null, null, 0.0f);
                SettingPanelSpeedPresenter.this.setSpeed(2.0f);
            }
        });
        // The 3.0x listener is attached only when that view was found in onCreate.
        final TextView textView = this.mSpeed300;
        if (textView != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DetailInfoHelper.isIAALocked(SettingPanelSpeedPresenter.this.mAdTemplate)) {
                        return;
                    }
                    logClick("SPEED_UP_3");
                    SettingPanelSpeedPresenter.this.mSpeed300.setSelected(true);
                    SettingPanelSpeedPresenter.this.mSpeed75.setSelected(false);
                    SettingPanelSpeedPresenter.this.mSpeed100.setSelected(false);
                    SettingPanelSpeedPresenter.this.mSpeed125.setSelected(false);
                    SettingPanelSpeedPresenter.this.mSpeed150.setSelected(false);
                    SettingPanelSpeedPresenter.this.mSpeed200.setSelected(false);
                    SettingPanelSpeedPresenter.this.setSpeed(3.0f);
                    // Selecting 3.0x sets the container's last margin argument to 12, and the
                    // restore branch at the end of onBind does the same.
                    ViewUtils.setMargins(SettingPanelSpeedPresenter.this.mSpeedContainer, null, null, null, 12.0f);
                }
            });
        }

        // Restores the saved speed. Recommendation-slide mode looks it up by tube id, while normal
        // mode passes the whole item to getSpeed.
        if (this.mCallerContext.mIsRecSlide) {
            this.mCurrentSpeed = PlaySpeedManager.Companion.getInstance().getRecSlideSpeed(this.mAdTemplate.tubeInfo.tubeId);
        } else {
            this.mCurrentSpeed = PlaySpeedManager.Companion.getInstance().getSpeed(this.mAdTemplate);
        }
        // A locked item dims every option except 1.0x to 30% opacity, so the view's appearance
        // matches the click guard in the listeners.
        if (DetailInfoHelper.isIAALocked(this.mAdTemplate)) {
            this.mSpeed75.setAlpha(0.3f);
            this.mSpeed125.setAlpha(0.3f);
            this.mSpeed150.setAlpha(0.3f);
            this.mSpeed200.setAlpha(0.3f);
            TextView speed300View = this.mSpeed300;
            if (speed300View != null) {
                speed300View.setAlpha(0.3f);
            }
        }
        // Highlights the option whose value exactly equals the restored speed. A stored value
        // outside the six listed speeds leaves no option selected and the margin untouched.
        float currentSpeed = this.mCurrentSpeed;
        if (currentSpeed == 0.75f) {
            this.mSpeed75.setSelected(true);
            ViewUtils.setMargins(this.mSpeedContainer, null, null, null, 0.0f);
        } else if (currentSpeed == 1.0f) {
            this.mSpeed100.setSelected(true);
            ViewUtils.setMargins(this.mSpeedContainer, null, null, null, 0.0f);
        } else if (currentSpeed == 1.25f) {
            this.mSpeed125.setSelected(true);
            ViewUtils.setMargins(this.mSpeedContainer, null, null, null, 0.0f);
        } else if (currentSpeed == 1.5f) {
            this.mSpeed150.setSelected(true);
            ViewUtils.setMargins(this.mSpeedContainer, null, null, null, 0.0f);
        } else if (currentSpeed == 2.0f) {
            this.mSpeed200.setSelected(true);
            ViewUtils.setMargins(this.mSpeedContainer, null, null, null, 0.0f);
        } else if (currentSpeed == 3.0f) {
            TextView textView2 = this.mSpeed300;
            if (textView2 != null) {
                textView2.setSelected(true);
                ViewUtils.setMargins(this.mSpeedContainer, null, null, null, 12.0f);
            }
        }
    }
}
