package com.kwai.theater.component.login;

import com.kwai.theater.component.login.R;

/**
 * Ids of the views of the login pages, by the names their callers use.
 */
public final class LoginResIds {
    public static final int AGREEMENT_TEXT = R.id.agreement_text;
    public static final int AGREE_CHECKBOX = R.id.agree_checkbox;
    public static final int CLOSE_BUTTON = R.id.close_button;
    public static final int KUAISHOU_LOGIN_LAYOUT = R.id.kuaishou_login_layout;
    public static final int LOADING_ANIMATION = R.id.loading_animation;
    public static final int LOGIN_BUTTON_TEXT = R.id.login_button_text;
    public static final int PHONE_LOGIN_BUTTON = R.id.phone_login_button;
    public static final int QQ_LOGIN_BUTTON = R.id.qq_login_button;
    public static final int TIP_ICON = R.id.tip_icon;
    public static final int WECHAT_LOGIN_BUTTON = R.id.wechat_login_button;
    public static final int agreeButton = R.id.agree_button;
    public static final int agreeCheckBox = R.id.agree_check_box;
    public static final int agreeCheckBoxId = R.id.agree_check_box_id;
    public static final int agreeCheckbox = R.id.agree_checkbox;
    public static final int agreementCheckBox = R.id.agreement_check_box;
    public static final int agreementCheckbox = R.id.agreement_checkbox;
    public static final int agreementText = R.id.agreement_text;
    public static final int avatarId = R.id.avatar_id;
    public static final int avatarView = R.id.avatar_view;
    public static final int backgroundImage = R.id.background_image;
    public static final int closeButton = R.id.close_button;
    public static final int closeViewId = R.id.close_view_id;
    public static final int contentLayout = R.id.content_layout;
    public static final int dialogRoot = R.id.dialog_root;
    public static final int kuaishouButton = R.id.kuaishou_button;
    public static final int kuaishouHint = R.id.kuaishou_hint;
    public static final int kuaishouLogin = R.id.kuaishou_login;
    public static final int kwaiLoadingAnim = R.id.kwai_loading_anim;
    public static final int kwaiLoginContainer = R.id.kwai_login_container;
    public static final int kwaiLoginLayout = R.id.kwai_login_layout;
    public static final int kwaiLoginText = R.id.kwai_login_text;
    public static final int lastLoginHintId = R.id.last_login_hint_id;
    public static final int lastLoginIcon = R.id.last_login_icon;
    public static final int lastLoginIconId = R.id.last_login_icon_id;
    public static final int lastLoginText = R.id.last_login_text;
    public static final int loadingAnim = R.id.loading_anim;
    public static final int loadingAnimationId = R.id.loading_animation_id;
    public static final int loadingView = R.id.loading_view;
    public static final int loginLayout = R.id.login_layout;
    public static final int nameText = R.id.name_text;
    public static final int oneKeyLoginLayout = R.id.one_key_login_layout;
    public static final int oneKeyLoginText = R.id.one_key_login_text;
    public static final int phoneLogin = R.id.phone_login;
    public static final int phoneLoginButton = R.id.phone_login_button;
    public static final int phoneLoginIcon = R.id.phone_login_icon;
    public static final int phoneNumber = R.id.phone_number;
    public static final int phoneText = R.id.phone_text;
    public static final int policyText = R.id.policy_text;
    public static final int privacyIcon = R.id.privacy_icon;
    public static final int privacyTextId = R.id.privacy_text_id;
    public static final int protocolText = R.id.protocol_text;
    public static final int qqButton = R.id.qq_button;
    public static final int qqLogin = R.id.qq_login;
    public static final int qqLoginButton = R.id.qq_login_button;
    public static final int quickLoginButtonId = R.id.quick_login_button_id;
    public static final int refuseButton = R.id.refuse_button;
    public static final int switchAccountButton = R.id.switch_account_button;
    public static final int switchAccountLayout = R.id.switch_account_layout;
    public static final int thirdLoginAnim = R.id.third_login_anim;
    public static final int thirdLoginButtonId = R.id.third_login_button_id;
    public static final int thirdPartyIcons = R.id.third_party_icons;
    public static final int titleTextId = R.id.title_text_id;
    public static final int wechatButton = R.id.wechat_button;
    public static final int wechatLogin = R.id.wechat_login;
    public static final int wechatLoginButton = R.id.wechat_login_button;

    private LoginResIds() {
    }
}
