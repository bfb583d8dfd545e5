/*
 * String constants naming tracked interface elements and events, such as buttons, popups, toasts,
 * tabs and results. They are grouped by feature area: short-drama player and activities,
 * collections, history, account, search, novels, external SDK ads, danmaku, filters and ranking
 * pages. Each value spells out its own identifier, so the string reads the same as the constant
 * that produced it. Values such as "TUBE_SELECT_SERIES_BUTTON" also appear in ConanLogEnterAction,
 * so a bare string cannot show which set it came from. No type or method here checks or converts
 * these strings; they are plain data for callers.
 */
package com.kwai.theater.component.model.conan.param;

/**
 * This is a plain interface rather than an annotation type, so its fields are implicitly public,
 * static and final, and it declares no methods. Each field has a literal initializer, which makes
 * it a constant variable. Java inlines constant variables into every class that reads them, so
 * changing a value only reaches callers that are recompiled. The constants are also valid switch
 * case labels and can be compared with equals against strings built elsewhere.
 */
public interface ConanElementName {

    // 分享按钮
    String TUBE_SHARE_BUTTON = "TUBE_SHARE_BUTTON";
    /**
     * This constant has no descriptive comment of its own, unlike its neighbours. Like them, its
     * value matches its identifier exactly. If it is renamed, keep the value distinct from every
     * other constant in this interface. Two constants with one value are indistinguishable as
     * strings, and a switch that lists both as case labels would fail to compile.
     */
    String TUBE_MERCHANT_BUTTON = "TUBE_MERCHANT_BUTTON";
    // 分享任务
    String TUBE_SHARE_TASK = "TUBE_SHARE_TASK";
    // 头部个人信息 点击
    String TUBE_HEAD_CLICK = "TUBE_HEAD_CLICK";
    // 【短剧】封面播放
    String TUBE_COVER_PLAY = "TUBE_COVER_PLAY";

    // 【短剧】活动-导流任务挂件
    String TUBE_DIVERSION_TASK_PENDANT = "TUBE_DIVERSION_TASK_PENDANT";
    // 【短剧】活动-导流红包弹窗
    String TUBE_DIVERSION_REDPACKET_POPUP = "TUBE_DIVERSION_REDPACKET_POPUP";
    // 【短剧】活动-注册登录
    String TUBE_LOGIN_OR_SIGNUP = "TUBE_LOGIN_OR_SIGNUP";
    // 【短剧】版本更新流量提示弹窗
    String TUBE_VERSION_TRAFFIC_UPDATE_POPUP = "TUBE_VERSION_TRAFFIC_UPDATE_POPUP";
    // 【短剧】活动-微信邀请弹窗
    String TUBE_NEW_ACTIVITY_WECHAT_INVITE_POPUP = "TUBE_NEW_ACTIVITY_WECHAT_INVITE_POPUP";
    // 【短剧】活动-面对面二维码邀请弹窗
    String TUBE_NEW_ACTIVITY_FTF_INVITE_QRCODE_POPUP = "TUBE_NEW_ACTIVITY_FTF_INVITE_QRCODE_POPUP";
    // 【短剧】活动-邀请成功弹窗
    String TUBE_NEW_ACTIVITY_INVITE_SUCCESS_POPUP = "TUBE_NEW_ACTIVITY_INVITE_SUCCESS_POPUP";
    // 【短剧】活动-帮好友助力成功弹窗
    String TUBE_HELP_FRIEND_SUCCESS_POPUP = "TUBE_HELP_FRIEND_SUCCESS_POPUP";
    // 【短剧】活动-导流入口
    String TUBE_DIVERSION_INLET = "TUBE_DIVERSION_INLET";
    // 【短剧】活动-金币挂件
    String TUBE_XIFAN_COIN_PENDANT = "TUBE_XIFAN_COIN_PENDANT";
    // 【短剧】活动-新人签到弹窗
    String TUBE_NEWMAN_SIGN_POPUP = "TUBE_NEWMAN_SIGN_POPUP";
    // 【短剧】活动-新人专享奖励弹窗
    String TUBE_NEWMAN_EXCLUSIVE_REWARD_POPUP = "TUBE_NEWMAN_EXCLUSIVE_REWARD_POPUP";
    // 【短剧】活动-春节挂件
    String TUBE_CNY_PENDANT = "TUBE_CNY_PENDANT";
    // 【短剧】活动-春节弹窗
    String TUBE_CNY_POPUP = "TUBE_CNY_POPUP";
    // 【短剧】活动-福利签到弹窗
    String TUBE_BENEFITS_SIGN_POPUP = "TUBE_BENEFITS_SIGN_POPUP";
    // 【短剧】活动-通用达标弹窗
    String TUBE_GENERAL_ARRIVE_POPUP = "TUBE_GENERAL_ARRIVE_POPUP";
    // 【短剧】活动-宝箱奖励弹窗
    String TUBE_TREASURE_BOX_AWARD_POPUP = "TUBE_TREASURE_BOX_AWARD_POPUP";
    // 【短剧】活动-任务完成弹窗
    String TUBE_TASK_COMPLETE_POPUP = "TUBE_TASK_COMPLETE_POPUP";

    // 【短剧】播放器-左上角下拉按钮
    String TUBE_LEFT_TOP_PULL_BUTTON = "TUBE_LEFT_TOP_PULL_BUTTON";
    // 【短剧】播放器-更多弹窗
    String TUBE_MORE_POPUP = "TUBE_MORE_POPUP";
    // 【短剧】播放器-更多按钮
    String TUBE_MORE_POPUP_BUTTON = "TUBE_MORE_POPUP_BUTTON";
    // 【短剧】播放器-信息保存
    String TUBE_INFO_SAVE_BUTTON = "TUBE_INFO_SAVE_BUTTON";
    // 【短剧】播放器-返回顶部
    String TUBE_BACK_TOP_BUTTON = "TUBE_BACK_TOP_BUTTON";
    // 【短剧】播放器-收藏按钮
    String TUBE_COLLECT_TUBE_BUTTON = "TUBE_COLLECT_TUBE_BUTTON";
    // 底部收藏按钮
    String TUBE_COLLECT_TUBE_BOTTOM_BUTTON = "TUBE_COLLECT_TUBE_BOTTOM_BUTTON";
    // 落版收藏按钮
    String TUBE_COLLECT_TUBE_POPUP_FALL_BUTTON = "TUBE_COLLECT_TUBE_POPUP_FALL_BUTTON";
    // 【浮层/落版】 - 收藏剧集弹窗
    String TUBE_COLLECT_TUBE_POPUP = "TUBE_COLLECT_TUBE_POPUP";
    // 【浮层/落版】 - 收藏剧集结果
    String TUBE_COLLECT_TUBE_RESULT = "TUBE_COLLECT_TUBE_RESULT";
    // 【播放器】 - 收藏成功toast
    String TUBE_COLLECT_SUCCESS_TOAST = "TUBE_COLLECT_SUCCESS_TOAST";
    // 【播放器】 - 收藏提示toast
    String TUBE_COLLECT_TUBE_POINT_TOAST = "TUBE_COLLECT_TUBE_POINT_TOAST";
    // 【我的】tab页 - 创建收藏按钮
    String TUBE_CREATE_COLLECTION_BUTTON = "TUBE_CREATE_COLLECTION_BUTTON";
    // 【我的】tab页 - 内容tab
    String TUBE_MY_CONTENT_TAB = "TUBE_MY_CONTENT_TAB";
    // 短剧历史记录编辑按钮
    String TUBE_HISTORY_EDIT = "TUBE_HISTORY_EDIT";
    // 偏好设置点击
    String TUBE_PREFERENCES_CLICK = "TUBE_PREFERENCES_CLICK";
    // 偏好设置-确认弹窗
    String TUBE_PERFERENCES_CONFIRM_POPUP = "TUBE_PERFERENCES_CONFIRM_POPUP";
    // 偏好设置-结果
    String TUBE_PERFERENCES_RESULT = "TUBE_PERFERENCES_RESULT";
    // 【我的】tab页 - 已购短剧
    String TUBE_PURCHASED_CLICK = "TUBE_PURCHASED_CLICK";
    // 【我的】tab页 - 交易记录
    String TUBE_TRADING_RECORD = "TUBE_TRADING_RECORD";
    // 【历史记录】浏览点击
    String TUBE_HISTORY_BROWSE_CLICK = "TUBE_HISTORY_BROWSE_CLICK";
    // 【历史记录】续播进度按钮
    String TUBE_AWAKE_PROGRESS_BUTTON = "TUBE_AWAKE_PROGRESS_BUTTON";
    // 排行榜标签
    String TUBE_RANKING_TAG_ICON = "TUBE_RANKING_TAG_ICON";
    // 【历史记录】全部
    String TUBE_HISTORY_ALL = "TUBE_HISTORY_ALL";
    // 【历史记录搜索】全部
    String TUBE_HISTORY_SEARCH_ALL = "TUBE_HISTORY_SEARCH_ALL";
    // 设置列表
    String TUBE_SETTING_LIST = "TUBE_SETTING_LIST";

    // 【账号】- 请求验证码按钮
    String TUBE_GET_AUTHENTICATION_CODE_BUTTON = "TUBE_GET_AUTHENTICATION_CODE_BUTTON";
    // 【账号】- 手机登录按钮
    String TUBE_TELEPHONE_LOGIN_BUTTON = "TUBE_TELEPHONE_LOGIN_BUTTON";
    // 【账号】- kwai登录按钮
    String TUBE_KWAI_LOGIN_BUTTON = "TUBE_KWAI_LOGIN_BUTTON";
    // 【账号】- 第三方登录按钮
    String TUBE_THIRD_LOGIN_BUTTON = "TUBE_THIRD_LOGIN_BUTTON";
    // 【账号】- 绑定手机页
    String TUBE_ACCOUNT_BIND_PHONE = "TUBE_ACCOUNT_BIND_PHONE";
    // 【账号】- 登出按钮
    String TUBE_EXIT_LOGIN_BUTTON = "TUBE_EXIT_LOGIN_BUTTON";
    // 【账号】- 个人信息确认弹窗
    String TUBE_PERSONAL_INFO_CONFIRM_POPUP = "TUBE_PERSONAL_INFO_CONFIRM_POPUP";

    // 【搜索页】搜索入口
    String TUBE_SEARCH_ENTRANCE_BUTTON = "TUBE_SEARCH_ENTRANCE_BUTTON";
    // 【搜索页】关键词
    String TUBE_KEYWORD = "TUBE_KEYWORD";
    // 【搜索页】搜索按钮
    String TUBE_SEARCH_BUTTON = "TUBE_SEARCH_BUTTON";

    // 【小说】批量编辑按钮
    String NOVEL_BATCH_EDIT = "NOVEL_BATCH_EDIT";
    // 【小说】批量收藏按钮
    String NOVEL_BATCH_COLLECT_NOVEL_BUTTON = "NOVEL_BATCH_COLLECT_NOVEL_BUTTON";
    // 【小说】批量删除按钮
    String NOVEL_BATCH_DELETE_NOVEL_BUTTON = "NOVEL_BATCH_DELETE_NOVEL_BUTTON";
    // 【小说】下载按钮
    String NOVEL_DOWNLOAD_BUTTON = "NOVEL_DOWNLOAD_BUTTON";
    // 【小说】历史记录-全部
    String NOVEL_HISTORY_ALL = "NOVEL_HISTORY_ALL";
    // 【小说】收藏结果
    String NOVEL_COLLECT_RESULT = "NOVEL_COLLECT_RESULT";
    // 【小说】下载结果
    String NOVEL_DOWNLOAD_RESULT = "NOVEL_DOWNLOAD_RESULT";

    // 【小说】找小说
    String NOVEL_FIND_NOVEL = "NOVEL_FIND_NOVEL";
    // 弹框编辑框
    String DIALOG_EDIT_BOX = "DIALOG_EDIT_BOX";
    // 【小说】收藏按钮
    String NOVEL_COLLECT_BUTTON = "NOVEL_COLLECT_BUTTON";
    // 【小说】收藏弹窗
    String NOVEL_COLLECT_WINDOW = "NOVEL_COLLECT_WINDOW";
    // 【小说】进入阅读器
    String NOVEL_ENTER_READER = "NOVEL_ENTER_READER";
    // 【小说】阅读器停留时长
    String NOVEL_READER_STAY_DURATION = "NOVEL_READER_STAY_DURATION";
    // 【小说】阅读器切换章节
    String NOVEL_READER_CHANGE_CHAPTER = "NOVEL_READER_CHANGE_CHAPTER";
    // 【小说】二级标签
    String NOVEL_SECOND_CLASS_LABEL = "NOVEL_SECOND_CLASS_LABEL";
    // 【小说】播放卡片
    String NOVEL_PLAY_CARD = "NOVEL_PLAY_CARD";
    // 【小说】展示卡片
    String NOVEL_SHOW_CARD = "NOVEL_SHOW_CARD";
    // 【小说】首次设置面板
    String NOVEL_FIRST_SET_PANEL = "NOVEL_FIRST_SET_PANEL";
    // 【小说】筛选确认
    String NOVEL_FILTER_CONFIRM = "NOVEL_FILTER_CONFIRM";
    // 【小说】内容模块
    String NOVEL_CONTENT_MODULE = "NOVEL_CONTENT_MODULE";
    // 【小说】半屏标签筛选
    String NOVEL_HALF_SCREEN_TAG_FILTER = "NOVEL_HALF_SCREEN_TAG_FILTER";
    // 【小说】标签筛选
    String NOVEL_TAG_FILTER = "NOVEL_TAG_FILTER";
    // 【小说】下载全本
    String NOVEL_DOWNLOAD_ALL = "NOVEL_DOWNLOAD_ALL";
    // App列表上报
    String APP_LIST_REPORT = "APP_LIST_REPORT";
    // 【小说】金币挂件
    String NOVEL_XIFAN_COIN_PENDANT = "NOVEL_XIFAN_COIN_PENDANT";
    // 【小说】文字链
    String NOVEL_XIFAN_TEXT_LINK = "NOVEL_XIFAN_TEXT_LINK";

    // 【短剧】剧集展示
    String TUBE_SHOW_PHOTO = "TUBE_SHOW_PHOTO";
    // 【短剧】解锁成功
    String UNLOCK_SUCCESSFUL = "UNLOCK_SUCCESSFUL";
    // 【短剧】banner
    String TUBE_BANNER = "TUBE_BANNER";
    // 【短剧】下拉
    String TUBE_PULL_DOWN = "TUBE_PULL_DOWN";
    // 【短剧】底tab
    String TUBE_BOTTOM_TAB = "TUBE_BOTTOM_TAB";
    // 【短剧】底部栏
    String TUBE_BOTTOM_BAR = "TUBE_BOTTOM_BAR";
    // 【短剧】底部栏进入剧集
    String TUBE_ENTRANCE_BOTTOM_BAR = "TUBE_ENTRANCE_BOTTOM_BAR";

    // 【外部SDK广告】点击
    String AD_EXTERNAL_SDK_CLICK = "AD_EXTERNAL_SDK_CLICK";
    // 【外部SDK广告】关闭
    String AD_EXTERNAL_SDK_CLOSE = "AD_EXTERNAL_SDK_CLOSE";
    // 【外部SDK广告】发起请求
    String AD_EXTERNAL_SDK_REQUEST = "AD_EXTERNAL_SDK_REQUEST";
    // 【外部SDK广告】填充
    String AD_EXTERNAL_SDK_FILL = "AD_EXTERNAL_SDK_FILL";
    // 【外部SDK广告】失败
    String AD_EXTERNAL_SDK_FAIL = "AD_EXTERNAL_SDK_FAIL";
    // 【外部SDK广告】曝光
    String AD_EXTERNAL_SDK_SHOW = "AD_EXTERNAL_SDK_SHOW";
    // 半屏上滑至全屏
    String HALF_SCREEN_SLIDE_UP_FULL_SCREEN = "HALF_SCREEN_SLIDE_UP_FULL_SCREEN";

    // 【短剧】推送
    String TUBE_PUSH = "TUBE_PUSH";

    // 继续播放按钮
    String TUBE_CONTINUE_PLAY_BUTTON = "TUBE_CONTINUE_PLAY_BUTTON";
    // 个性化推荐开关
    String TUBE_PERSONAL_RECO_SWITCH = "TUBE_PERSONAL_RECO_SWITCH";
    // 桌面组件
    String TUBE_OUTSIDE_DESKTOP_COMPONENTS = "TUBE_OUTSIDE_DESKTOP_COMPONENTS";
    // 【播放器】弹窗-Toast
    String TUBE_TOAST = "TUBE_TOAST";
    // 【播放器】继续播放气泡
    String TUBE_CONTINUE_PLAY_TIPS = "TUBE_CONTINUE_PLAY_TIPS";
    // 【播放器】消息成功返回
    String TUBE_MESSAGE_SUCCESS_BACK = "TUBE_MESSAGE_SUCCESS_BACK";
    // 【播放器】清屏点击
    String TUBE_CLEAN_SCREEN_BUTTON = "TUBE_CLEAN_SCREEN_BUTTON";

    // 【筛选】筛选确认
    String TUBE_FILTER_CONFIRM = "TUBE_FILTER_CONFIRM";
    // 【短剧】播放剧集
    String TUBE_PLAY_PHOTO = "TUBE_PLAY_PHOTO";
    // 【短剧】继续播放推送
    String TUBE_CONTINUE_PLAY_PUSH = "TUBE_CONTINUE_PLAY_PUSH";
    // 【短剧】继续播放卡片
    String TUBE_CONTINUE_PLAY_CARD = "TUBE_CONTINUE_PLAY_CARD";
    // 剧名上方标签
    String TUBE_NAME_ABOVE_TAG = "TUBE_NAME_ABOVE_TAG";
    // 【播放器】底部入口卡片
    String TUBE_ENTRANCE_BOTTOM_CARD = "TUBE_ENTRANCE_BOTTOM_CARD";

    // 换剧按钮
    String TUBE_CHANGE_TUBE_BUTTON = "TUBE_CHANGE_TUBE_BUTTON";
    // 【半屏】举报
    String TUBE_HALF_SCREEN_REPORT = "TUBE_HALF_SCREEN_REPORT";
    // 【筛选】半屏标签筛选
    String TUBE_HALF_SCREEN_TAG_FILTER = "TUBE_HALF_SCREEN_TAG_FILTER";
    // 【个人中心】展示位
    String TUBE_MY_PRIME_DISPLAY_SLOT = "TUBE_MY_PRIME_DISPLAY_SLOT";

    // 【弹幕】 - 举报弹幕按钮
    String TUBE_REPORT_DAMAKU_BUTTON = "TUBE_REPORT_DAMAKU_BUTTON";
    // 【弹幕】 - 举报弹幕结果
    String TUBE_REPORT_DAMAKU_RESULT = "TUBE_REPORT_DAMAKU_RESULT";
    // 【弹幕】 - 举报弹幕弹窗
    String TUBE_REPORT_DAMAKU_POPUP = "TUBE_REPORT_DAMAKU_POPUP";
    // 【弹幕】 - 举报弹幕弹窗提交按钮
    String TUBE_REPORT_DAMAKU_POPUP_SUBMIT_BUTTON = "TUBE_REPORT_DAMAKU_POPUP_SUBMIT_BUTTON";
    // 【短剧】简介广告按钮
    String TUBE_INTRODUCTION_AD_BUTTON = "TUBE_INTRODUCTION_AD_BUTTON";
    // 【短剧】简介展开按钮
    String TUBE_INTRODUCE_EXPAND_BUTTON = "TUBE_INTRODUCE_EXPAND_BUTTON";

    // 【弹幕】 - 删除弹幕按钮
    String TUBE_DELETE_DAMAKU_BUTTON = "TUBE_DELETE_DAMAKU_BUTTON";
    // 【弹幕】 - 删除弹幕结果
    String TUBE_DELETE_DAMAKU_RESULT = "TUBE_DELETE_DAMAKU_RESULT";
    // 【弹幕】 - 点赞弹幕按钮
    String TUBE_LIKE_DAMAKU_BUTTON = "TUBE_LIKE_DAMAKU_BUTTON";
    // 【弹幕】 - 点赞弹幕结果
    String TUBE_LIKE_DAMAKU_RESULT = "TUBE_LIKE_DAMAKU_RESULT";
    // 【弹幕】 - 复制弹幕按钮
    String TUBE_COPY_DAMAKU_BUTTON = "TUBE_COPY_DAMAKU_BUTTON";
    // 【弹幕】 - 长按功能弹窗
    String TUBE_LONG_PRESS_FUNC_POPUP = "TUBE_LONG_PRESS_FUNC_POPUP";
    // 【弹幕】 - 长按功能按钮
    String TUBE_FUNC_POPUP_BUTTON = "TUBE_FUNC_POPUP_BUTTON";
    // 【弹幕】 - 长按功能的进入页面按钮
    String TUBE_FUNC_POPUP_ENTER_BUTTON = "TUBE_FUNC_POPUP_ENTER_BUTTON";
    // 【弹幕】 - 输入卡片-发送按钮
    String TUBE_SEND_DAMAKU_BUTTON = "TUBE_SEND_DAMAKU_BUTTON";
    // 【弹幕】 - 输入卡片-关闭按钮
    String TUBE_DAMAKU_INPUT_CARD_CLOSE_BUTTON = "TUBE_DAMAKU_INPUT_CARD_CLOSE_BUTTON";
    // 【弹幕】 - 发弹幕入口按钮
    String TUBE_SEND_DAMAKU_ENTRANCE_BUTTON = "TUBE_SEND_DAMAKU_ENTRANCE_BUTTON";
    // 【弹幕】 - 发送弹幕结果
    String TUBE_SEND_DAMAKU_RESULT = "TUBE_SEND_DAMAKU_RESULT";

    // 选择剧集完成按钮
    String TUBE_SELECT_PHOTO_COMPLETE_BUTTON = "TUBE_SELECT_PHOTO_COMPLETE_BUTTON";
    // 【短剧】仅看我的开关
    String TUBE_ONLY_MY_WATCH_SWITCH = "TUBE_ONLY_MY_WATCH_SWITCH";
    // 【短剧】标签超过10个弹窗
    String TUBE_TAG_OVER_TEN_POPUP = "TUBE_TAG_OVER_TEN_POPUP";
    // 【短剧】 添加组件弹窗
    String TUBE_ADD_COMPONENTS_POPUP = "TUBE_ADD_COMPONENTS_POPUP";
    // 【短剧】 点击组件弹窗
    String TUBE_CLICK_COMPONENTS_POPUP = "TUBE_CLICK_COMPONENTS_POPUP";
    // 【短剧】 组件通知弹窗
    String TUBE_INFORM_COMPONENTS_POPUP = "TUBE_INFORM_COMPONENTS_POPUP";
    /**
     * This constant has no descriptive comment. It sits among the component popup names, but
     * nothing in the code ties it to them beyond its position. Its value repeats its identifier.
     * Because the constant is inlined, callers compiled against an older value keep using that
     * value until they are rebuilt.
     */
    String TUBE_ADD_PICTURE_POPUP = "TUBE_ADD_PICTURE_POPUP";
    // 【短剧】 隐私政策同意弹窗
    String TUBE_AGREE_PRIVACY_POLICY_POPUP = "TUBE_AGREE_PRIVACY_POLICY_POPUP";
    // 【短剧】 隐私政策同意按钮
    String TUBE_AGREE_PRIVACY_POLICY_POPUP_BUTTON = "TUBE_AGREE_PRIVACY_POLICY_POPUP_BUTTON";
    // 【短剧】 填写性别弹窗
    String TUBE_GENDER_CHOOSE_POPUP = "TUBE_GENDER_CHOOSE_POPUP";
    // 短剧换剧/定位器
    String SERIES_SWITC_LOCATOR = "SERIES_SWITC_LOCATOR";
    // 继续播放弹窗
    String TUBE_CONTINUE_PLAY_WINDOW = "TUBE_CONTINUE_PLAY_WINDOW";
    // 【短剧】津贴弹窗
    String TUBE_ALLOWANCE_POPUP = "TUBE_ALLOWANCE_POPUP";

    // 【筛选】分类标签按钮
    String TUBE_CLASS_TAG_BUTTON = "TUBE_CLASS_TAG_BUTTON";
    // 【筛选】tag点击
    String TUBE_TAG_FILTER = "TUBE_TAG_FILTER";
    // 【福利】福利钱包点击
    String TUBE_BENEFIT_WALLET_CLICK = "TUBE_BENEFIT_WALLET_CLICK";
    // 演员头像入口按钮
    String TUBE_ACTOR_AVATOR_ENTRANCE_BUTTON = "TUBE_ACTOR_AVATOR_ENTRANCE_BUTTON";

    // deeplink弹窗
    String TUBE_DEEPLINK_POPUP = "TUBE_DEEPLINK_POPUP";
    // 长按倍速调节
    String TUBE_LONG_PRESS_SPEED_ADJUST = "TUBE_LONG_PRESS_SPEED_ADJUST";
    // 播放结束
    String PHOTO_PLAYED_END = "PHOTO_PLAYED_END";
    /**
     * This constant also has no descriptive comment. It shares the PHOTO_ prefix with
     * PHOTO_PLAYED_END above, without the TUBE_ prefix most names here carry. Its value differs
     * from PHOTO_PLAYED_END's, so both can serve as separate case labels in one switch.
     */
    String PHOTO_PLAY_DURATION = "PHOTO_PLAY_DURATION";
    // 【剧集主页】热榜二级tab
    String TUBE_HOT_LIST_SECOND_LEVEL_TAB = "TUBE_HOT_LIST_SECOND_LEVEL_TAB";
    // 【剧集主页】热播榜模块
    String TUBE_HOT_PLAY_RANK_MOUDLE = "TUBE_HOT_PLAY_RANK_MOUDLE";
    // 【剧集主页】热搜榜模块
    String TUBE_HOT_SEARCH_RANK_MOUDLE = "TUBE_HOT_SEARCH_RANK_MOUDLE";
    // 【剧集主页】分类榜模块
    String TUBE_CLASS_RANK_MOUDLE = "TUBE_CLASS_RANK_MOUDLE";
    // 【剧集主页】分类落地页
    String TUBE_CLASS_LANDING_PAGE = "TUBE_CLASS_LANDING_PAGE";

    // 【短剧】换一换按钮
    String TUBE_CHANGE_BUTTON = "TUBE_CHANGE_BUTTON";
    // 倍速按钮
    String TUBE_SPEED_BUTTON = "TUBE_SPEED_BUTTON";
    // 倍速选择按钮
    String TUBE_SPEED_CHOSE_BUTTON = "TUBE_SPEED_CHOSE_BUTTON";

    // 【福利】奖励引导按钮
    String TUBE_AWARD_GUIDE_BUTTON = "TUBE_AWARD_GUIDE_BUTTON";

    // 关闭确认弹窗
    String CLOSE_CONFIRM_POP = "CLOSE_CONFIRM_POP";
    // 关于我们列表
    String TUBE_ABOUT_US_LIST = "TUBE_ABOUT_US_LIST";
    // 批量收藏按钮
    String TUBE_BATCH_COLLECT_TUBE_BUTTON = "TUBE_BATCH_COLLECT_TUBE_BUTTON";
    // 批量删除按钮
    String TUBE_BATCH_DELETE_TUBE_BUTTON = "TUBE_BATCH_DELETE_TUBE_BUTTON";
    // 绑定快手账号弹窗
    String TUBE_BIND_KS_ACCOUNT_POPUP = "TUBE_BIND_KS_ACCOUNT_POPUP";
    // 【弹幕】 - 弹幕按钮点击
    String TUBE_CLICK_DAMAKU_BUTTON = "TUBE_CLICK_DAMAKU_BUTTON";
    // 金币挂件
    String TUBE_COIN_PENDANT = "TUBE_COIN_PENDANT";
    // 不喜欢弹窗
    String TUBE_DISLIKE_POPUP = "TUBE_DISLIKE_POPUP";
    // 不喜欢结果
    String TUBE_DISLIKE_RESULT = "TUBE_DISLIKE_RESULT";
    // 进入内流剧集
    String TUBE_ENTER_INNER_PHOTO = "TUBE_ENTER_INNER_PHOTO";
    // 底部入口按钮
    String TUBE_ENTRANCE_BOTTOM_BUTTON = "TUBE_ENTRANCE_BOTTOM_BUTTON";
    // 找短剧
    String TUBE_FIND_TUBE = "TUBE_FIND_TUBE";
    // 中断广告toast
    String TUBE_INTERRUPT_AD_TOAST = "TUBE_INTERRUPT_AD_TOAST";
    // 中断激励广告点击
    String TUBE_INTERRUPT_REWARD_AD_CLICK = "TUBE_INTERRUPT_REWARD_AD_CLICK";
    // 中断激励广告展示
    String TUBE_INTERRUPT_REWARD_AD_SHOW = "TUBE_INTERRUPT_REWARD_AD_SHOW";
    // 点赞按钮
    String TUBE_LIKE_PHOTO_BUTTON = "TUBE_LIKE_PHOTO_BUTTON";
    // 点赞点击
    String TUBE_LIKE_PHOTO_CLICK = "TUBE_LIKE_PHOTO_CLICK";
    // 点赞结果
    String TUBE_LIKE_PHOTO_RESULT = "TUBE_LIKE_PHOTO_RESULT";
    // 登录引导弹窗
    String TUBE_LOGIN_GUIDE_POPUP = "TUBE_LOGIN_GUIDE_POPUP";
    // 登录引导弹窗按钮
    String TUBE_LOGIN_GUIDE_POPUP_BUTTON = "TUBE_LOGIN_GUIDE_POPUP_BUTTON";
    // 主页顶部按钮
    String TUBE_MAIN_TOP_BUTTON = "TUBE_MAIN_TOP_BUTTON";
    // 剧集详情返回按钮
    String TUBE_PHOTO_DETAIL_BACK_BUTTON = "TUBE_PHOTO_DETAIL_BACK_BUTTON";
    // 播放器剧名按钮
    String TUBE_PLAYER_NAME_BUTTON = "TUBE_PLAYER_NAME_BUTTON";
    // 购买按钮
    String TUBE_PURCHASE_BUTTON = "TUBE_PURCHASE_BUTTON";
    // 购买弹窗
    String TUBE_PURCHASE_POPUP = "TUBE_PURCHASE_POPUP";
    // 购买结果
    String TUBE_PURCHASE_REASULT = "TUBE_PURCHASE_REASULT";
    // 举报结果
    String TUBE_REPORT_RESULT = "TUBE_REPORT_RESULT";
    // 挽留弹窗
    String TUBE_RETAIN_POPUP = "TUBE_RETAIN_POPUP";
    // 选集按钮
    String TUBE_SELECT_SERIES_BUTTON = "TUBE_SELECT_SERIES_BUTTON";
    // 选集展开按钮
    String TUBE_SELECT_SERIES_EXPAND_BUTTON = "TUBE_SELECT_SERIES_EXPAND_BUTTON";
    // 剧集按钮
    String TUBE_SERIES_BUTTON = "TUBE_SERIES_BUTTON";
    // 提交不喜欢
    String TUBE_SUBMIT_DISLIKE = "TUBE_SUBMIT_DISLIKE";
    // 提交举报
    String TUBE_SUBMIT_REPORT = "TUBE_SUBMIT_REPORT";
    // 版本更新弹窗
    String TUBE_VERSION_UPDATE_POPUP = "TUBE_VERSION_UPDATE_POPUP";
}
