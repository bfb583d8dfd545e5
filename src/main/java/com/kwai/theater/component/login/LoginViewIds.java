package com.kwai.theater.component.login;

import com.kwai.theater.component.login.R;

/**
 * Ids of the views of the login pages, by the names their callers use.
 */
public final class LoginViewIds {
    public static final int agree_and_login = R.id.agree_and_login;
    public static final int bottom_view = R.id.bottom_view;
    public static final int captcha_code_et = R.id.captcha_code_et;
    public static final int captcha_code_icon_clear = R.id.captcha_code_icon_clear;
    public static final int captcha_code_layout = R.id.captcha_code_layout;
    public static final int code_et_bottom_line = R.id.code_et_bottom_line;
    public static final int country_code = R.id.country_code;
    public static final int country_code_arrow = R.id.country_code_arrow;
    public static final int disagree = R.id.disagree;
    public static final int fetch_btn_text = R.id.fetch_btn_text;
    public static final int fetch_code_btn = R.id.fetch_code_btn;
    public static final int fetch_code_tv = R.id.fetch_code_tv;
    public static final int icon_kwai = R.id.icon_kwai;
    public static final int ksad_fragment_container = R.id.ksad_fragment_container;
    public static final int ksad_more_report_panel_tilte = R.id.ksad_more_report_panel_tilte;
    public static final int kwai_login_icon = R.id.kwai_login_icon;
    public static final int kwai_login_progress_bar = R.id.kwai_login_progress_bar;
    public static final int kwai_login_tips_container = R.id.kwai_login_tips_container;
    public static final int loading_view = R.id.loading_view;
    public static final int login_back = R.id.login_back;
    public static final int normal_phone_login = R.id.normal_phone_login;
    public static final int one_key_phone_login = R.id.one_key_phone_login;
    public static final int one_key_phone_login_progress_bar = R.id.one_key_phone_login_progress_bar;
    public static final int one_key_phone_login_txt = R.id.one_key_phone_login_txt;
    public static final int phone_et = R.id.phone_et;
    public static final int phone_icon = R.id.phone_icon;
    public static final int phone_login_back = R.id.phone_login_back;
    public static final int phone_quick_icon = R.id.phone_quick_icon;
    public static final int privacy = R.id.privacy;
    public static final int privacy_checkbox = R.id.privacy_checkbox;
    public static final int privacy_layout = R.id.privacy_layout;
    public static final int qq_login_icon = R.id.qq_login_icon;
    public static final int quick_login = R.id.quick_login;
    public static final int remove_phone_num_btn = R.id.remove_phone_num_btn;
    public static final int second_login_icon = R.id.second_login_icon;
    public static final int second_login_tips = R.id.second_login_tips;
    public static final int security_phone_number = R.id.security_phone_number;
    public static final int third_login_container = R.id.third_login_container;
    public static final int third_login_text = R.id.third_login_text;
    public static final int user_close = R.id.user_close;
    public static final int user_icon = R.id.user_icon;
    public static final int user_name = R.id.user_name;
    public static final int wechat_login_icon = R.id.wechat_login_icon;

    private LoginViewIds() {
    }
}
