/*
 * One row of the settings list: it inflates a fixed layout into itself and offers setters that
 * choose which right-hand widget shows, plain text, an arrow, text plus arrow, or a switch. Each
 * setter toggles only the views it names, so calls stack up; for example setRightAllShow followed
 * by setRightText hides the arrow but leaves the arrow-left text visible. Clicks for the switch go
 * to a separate click-area view, and the switch state is set with setRightButton and read back
 * with getButtonChecked.
 */
package com.kwai.theater.component.mine.settings.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.kwai.theater.component.base.widget.SlipSwitchButton;
import com.kwai.theater.component.mine.R;

/**
 * 设置页面的item功能项
 */
public class SettingsItemView extends RelativeLayout {

    /**
     * 功能项右侧文字
     */
    private TextView mSettingsRightText;
    /**
     * 功能项右侧的向右的小箭头
     */
    private ImageView mSettingsRightArrow;
    /**
     * 功能项左侧文字
     */
    private TextView mItemText;
    /**
     * 功能项左侧文字上面的小提示文字
     **/
    private TextView mItemSubText;
    /**
     * 功能项箭头左侧文字
     */
    private TextView mSettingArrowLeftText;
    /**
     * 右侧开关按钮
     */
    private SlipSwitchButton mSettingRightSwitch;
    /**
     * 右侧开关的容器
     */
    private FrameLayout mSwitchContainer;
    /**
     * 开关的点击区域View
     */
    private View mSwitchClickArea;

    /**
     * Every constructor ends in initView, so the child views exist however the view is created,
     * from code or from XML.
     */
    public SettingsItemView(Context context) {
        super(context);
        initView(context);
    }

    public SettingsItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SettingsItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化view布局
     */
    private void initView(Context context) {
        // Inflating with this as root attaches the layout's children straight to this
        // RelativeLayout; it must run before the findViewById calls below, which would otherwise
        // return null.
        LayoutInflater.from(context).inflate(R.layout.ksad_theater_settings_item, this);
        mItemText = (TextView) findViewById(R.id.ksad_settings_tv);
        mItemSubText = (TextView) findViewById(R.id.ksad_settings_sub_tv);
        mSettingsRightText = (TextView) findViewById(R.id.ksad_settings_right_tv);
        mSettingsRightArrow = (ImageView) findViewById(R.id.ksad_settings_item_arrow);
        mSettingArrowLeftText = (TextView) findViewById(R.id.arrow_left_text);
        mSettingRightSwitch = (SlipSwitchButton) findViewById(R.id.ksad_setting_switch);
        mSwitchClickArea = findViewById(R.id.ksad_setting_click_switch);
        mSwitchContainer = (FrameLayout) findViewById(R.id.ksad_switch_container);
    }

    /**
     * 设置左侧主体文案
     *
     * @param text 主体文案
     */
    @UiThread
    public void setItemText(String text) {
        mItemText.setText(text);
    }

    /**
     * 设置子文案
     *
     * @param text 子文案
     */
    @UiThread
    public void setItemSubText(String text) {
        // Visibility is forced on every call; nothing in this class hides the sub text again.
        mItemSubText.setVisibility(VISIBLE);
        mItemSubText.setText(text);
    }


    /**
     * 显示右侧的箭头
     */
    @UiThread
    public void setRightArrow() {
        // Arrow and right text are swapped against each other here; the arrow-left text and the
        // switch keep whatever visibility they had.
        mSettingsRightArrow.setVisibility(VISIBLE);
        mSettingsRightText.setVisibility(GONE);
    }

    /**
     * 显示右侧文案
     *
     * @param text 右侧文案的显示内容
     */
    @UiThread
    public void setRightText(String text) {
        // Text is set before it is shown, so the old value is never shown as the view appears.
        mSettingsRightText.setText(text);
        mSettingsRightText.setVisibility(VISIBLE);
        mSettingsRightArrow.setVisibility(GONE);
    }

    /**
     * 右侧不显示文案和箭头
     */
    @UiThread
    public void setRightGone() {
        // Only the arrow and right text are hidden; the arrow-left text and switch are left as
        // they are.
        mSettingsRightArrow.setVisibility(GONE);
        mSettingsRightText.setVisibility(GONE);
    }

    /**
     * 文案 + 箭头组合
     * @param rightText 箭头左侧的文案
     */
    @UiThread
    public void setRightAllShow(String rightText) {
        // Uses a separate text view beside the arrow, so the right text is hidden to avoid two
        // labels on the right side.
        this.mSettingArrowLeftText.setText(rightText);
        this.mSettingArrowLeftText.setVisibility(VISIBLE);
        this.mSettingsRightArrow.setVisibility(VISIBLE);
        this.mSettingsRightText.setVisibility(GONE);
    }

    /**
     * 绑定右侧开关点击事件
     *
     * @param listener Button类型的点击监听
     */
    public void bindSwitchClickEvent(OnClickListener listener) {
        // The listener goes on the click area, not on the switch itself, so the caller decides the
        // new state and pushes it back with setRightButton.
        mSwitchClickArea.setOnClickListener(listener);
    }

    /**
     * 设置右侧开关的状态
     *
     * @param isOn 当前状态是否打开
     */
    @UiThread
    public void setRightButton(boolean isOn) {
        // The container must be shown as well as the switch for it to appear; the arrow is hidden,
        // but the right text is not touched.
        mSwitchContainer.setVisibility(VISIBLE);
        mSettingRightSwitch.setVisibility(VISIBLE);
        mSettingsRightArrow.setVisibility(GONE);
        mSettingRightSwitch.setSwitch(isOn);
    }

    public boolean getButtonChecked() {
        // Returns the state last held by the switch view, for example true after
        // setRightButton(true).
        return mSettingRightSwitch.getSwitch();
    }
}
