/*
 * Resolves custom UI styling for the face screens. Colors, alphas and bitmaps come from the
 * FaceConfig or GuideConfig held by FaceVerifyManager, and they are used only when a custom UI
 * config exists and no wish config is set. Each color and alpha getter returns 1 when no config
 * applies, and AlertStyle and applyAlertColors treat 1 as "keep the overlay's own value". Error
 * codes choose which group of dialog colors goes into an AlertStyle. loadCustomUiConfig builds the
 * CustomUIConfig from an asset, a file or a JSON string, gathers validation problems into its
 * error message and passes the checked guide settings on as extra params.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldavan.face.config.CustomUIConfig;
import com.veldavan.face.config.FaceConfig;
import com.veldavan.face.config.GuideConfig;
import com.veldavan.face.log.RecordService;
import com.veldavan.face.ui.overlay.CommAlertOverlay;

import face.verify.ErrorCodes;
import face.verify.FaceVerifyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FaceConfigUi {
    /**
     * 获取用户配置的圆圈区域的文字颜色
     *
     * @return 颜色值
     */
    public static int getCircleTxtColor() {
        FaceConfig faceConfig = getCustomFaceConfig();
        if (faceConfig != null) {
            return faceConfig.getCircleTxtColor();
        }
        // 1 is the shared "not configured" value, matching the AlertStyle defaults that
        // applyAlertColors skips.
        return 1;
    }

    /**
     * 获取用户配置的活体检测标题颜色
     *
     * @return 颜色值
     */
    public static int getFaceTitleColor() {
        FaceConfig faceConfig = getCustomFaceConfig();
        if (faceConfig != null) {
            return faceConfig.getFaceTitleColor();
        }
        return 1;
    }

    /**
     * 获取用户配置的提交动画区域的文字颜色
     *
     * @return SubmitTextColor
     */
    public static int getSubmitTextColor() {
        FaceConfig faceConfig = getCustomFaceConfig();
        if (faceConfig != null) {
            return faceConfig.getSubmitTextColor();
        }
        return 1;
    }

    /**
     * 获取用户配置的提交动画区域的loading图片
     *
     * @return 图片
     */
    public static Bitmap getSubmitLoadingBitmap() {
        FaceConfig faceConfig = getCustomFaceConfig();
        if (faceConfig != null) {
            // Base64 icon data takes precedence over the icon path; see loadBitmap.
            return loadBitmap(faceConfig.getSubmitLoadingIconBase64(), faceConfig.getSubmitLoadingIconPath());
        }
        return null;
    }

    /**
     * 获取用户配置的退出按钮的icon
     *
     * @return 图片
     */
    public static Bitmap getExitIconBitmap() {
        FaceConfig faceConfig = getCustomFaceConfig();
        if (faceConfig != null) {
            return loadBitmap(faceConfig.getExitIconBase64(), faceConfig.getExitIconPath());
        }
        return null;
    }

    /**
     * 获取用户配置的动画背景颜色
     *
     * @return 颜色值
     */
    public static int getFaceBackgroundColor() {
        FaceConfig faceConfig = getCustomFaceConfig();
        if (faceConfig != null) {
            return faceConfig.getFaceBgColor();
        }
        return 1;
    }

    /**
     * 获取用户配置的轮廓线区域的渐变颜色开始值
     *
     * @return 颜色值
     */
    public static int getFaceProgressStartColor() {
        FaceConfig faceConfig = getCustomFaceConfig();
        if (faceConfig != null) {
            return faceConfig.getFaceProgressStartColor();
        }
        return 1;
    }

    /**
     * 获取用户配置的轮廓线区域的渐变颜色结束值
     *
     * @return 颜色值
     */
    public static int getFaceProgressEndColor() {
        FaceConfig faceConfig = getCustomFaceConfig();
        if (faceConfig != null) {
            return faceConfig.getFaceProgressEndColor();
        }
        return 1;
    }

    /**
     * 获取用户配置的弹框类错误信息标题颜色，弹框内容颜色，确认按钮颜色，取消按钮颜色，背景阴影透明度
     */
    public static AlertStyle buildAlertStyle(String errorCode) {
        AlertStyle alertStyle = new AlertStyle();
        FaceConfig faceConfig = getCustomFaceConfig();
        if (faceConfig != null) {
            // errorCode must be non-null when a FaceConfig exists, because this first comparison
            // calls equalsIgnoreCase on it. Matching ignores case, and a code that is in none of
            // the groups keeps all four colors at 1.
            if (errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1046)) {
                // ERROR_CODE_1046 and ERROR_CODE_1008 are the only face codes that fill all four
                // colors, cancel included.
                alertStyle.titleColor = faceConfig.getDialogInterruptTitleColor();
                alertStyle.msgColor = faceConfig.getDialogInterruptMsgColor();
                alertStyle.confirmColor = faceConfig.getDialogInterruptConfirmColor();
                alertStyle.cancelColor = faceConfig.getDialogInterruptCancelColor();
            } else if (ErrorCodes.ERROR_CODE_1008.equalsIgnoreCase(errorCode)) {
                alertStyle.titleColor = faceConfig.getDialogExitTitleColor();
                alertStyle.msgColor = faceConfig.getDialogExitMsgColor();
                alertStyle.confirmColor = faceConfig.getDialogExitConfirmColor();
                alertStyle.cancelColor = faceConfig.getDialogExitCancelColor();
            } else if (errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1025) || errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1028) ||
                    errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1026) || errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1027) ||
                    errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1011) || errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1012)) {
                // 网络相关错误信息弹框
                alertStyle.titleColor = faceConfig.getDialogNetworkFailedTitleColor();
                // The network, SDK, camera, system, timeout and retry groups set no cancel color,
                // so it stays 1 and the overlay keeps its own.
                alertStyle.msgColor = faceConfig.getDialogNetworkFailedMsgColor();
                alertStyle.confirmColor = faceConfig.getDialogNetworkFailedConfirmColor();
            } else if (errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1001) || errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1013) ||
                    errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1023)) {
                // sdk相关错误信息弹框
                alertStyle.titleColor = faceConfig.getDialogSDKErrTitleColor();
                alertStyle.msgColor = faceConfig.getDialogSDKErrMsgColor();
                alertStyle.confirmColor = faceConfig.getDialogSDKErrConfirmColor();
            } else if (errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1020) || errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1021)) {
                // 相机打开失败弹框
                alertStyle.titleColor = faceConfig.getDialogCamOpenFailedTitleColor();
                alertStyle.msgColor = faceConfig.getDialogCamOpenFailedMsgColor();
                alertStyle.confirmColor = faceConfig.getDialogCamOpenFailedConfirmColor();
            } else if (errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1004) || errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1003) ||
                    errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1002) || errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1018)) {
                // 架构失败弹框
                alertStyle.titleColor = faceConfig.getDialogArchSysFailedTitleColor();
                alertStyle.msgColor = faceConfig.getDialogArchSysFailedMsgColor();
                alertStyle.confirmColor = faceConfig.getDialogArchSysFailedConfirmColor();
            } else if (errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1005)) {
                // 超时失败弹框
                alertStyle.titleColor = faceConfig.getDialogTimeOutTitleColor();
                alertStyle.msgColor = faceConfig.getDialogTimeOutMsgColor();
                alertStyle.confirmColor = faceConfig.getDialogTimeOutConfirmColor();
            } else if (errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1006)) {
                // 重试次数过多弹框
                alertStyle.titleColor = faceConfig.getDialogTooManyRetriesTitleColor();
                alertStyle.msgColor = faceConfig.getDialogTooManyRetriesMsgColor();
                alertStyle.confirmColor = faceConfig.getDialogTooManyRetriesConfirmColor();
            }
            // The dialog alpha is set for every code, unmatched ones included, as long as a
            // FaceConfig exists; the double is narrowed to float.
            alertStyle.backgroundShadowAlpha = (float) getDialogBgAlpha();
        }
        return alertStyle;
    }

    /**
     * 获取用户配置的引导页弹框类错误信息标题颜色，弹框内容颜色，确认按钮颜色，取消按钮颜色
     */
    public static AlertStyle buildGuideAlertStyle(String errorCode) {
        AlertStyle alertStyle = new AlertStyle();
        GuideConfig guideConfig = getCustomGuideConfig();
        if (guideConfig != null) {
            // errorCode must be non-null when a GuideConfig exists. Guide styles never set a
            // background alpha, and only the ERROR_CODE_1008 branch sets a cancel color.
            if (errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_PERMISSION_REFUSED) ||
                    errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_PERMISSION_FAILED)) {
                // 权限相关错误信息弹框
                alertStyle.titleColor = guideConfig.getDialogPermissionFailedTitleColor();
                alertStyle.msgColor = guideConfig.getDialogPermissionFailedMsgColor();
                alertStyle.confirmColor = guideConfig.getDialogPermissionFailedConfirmColor();
            } else if (errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1025) || errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1011) ||
                    errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1012) || errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1028) ||
                    errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_NETWORK_FAILED)) {
                // 网络相关错误信息弹框
                alertStyle.titleColor = guideConfig.getDialogNetworkFailedTitleColor();
                alertStyle.msgColor = guideConfig.getDialogNetworkFailedMsgColor();
                alertStyle.confirmColor = guideConfig.getDialogNetworkFailedConfirmColor();
            } else if (errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1002) || errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1021) ||
                    errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1018) || errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1004) ||
                    errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1003)) {
                // 不支持相关错误信息弹框
                alertStyle.titleColor = guideConfig.getDialogSupportFailedTitleColor();
                alertStyle.msgColor = guideConfig.getDialogSupportFailedMsgColor();
                alertStyle.confirmColor = guideConfig.getDialogSupportFailedConfirmColor();
            } else if (errorCode.equalsIgnoreCase(ErrorCodes.ERROR_CODE_1008)) {
                alertStyle.titleColor = guideConfig.getDialogExitTitleColor();
                alertStyle.msgColor = guideConfig.getDialogExitMsgColor();
                alertStyle.confirmColor = guideConfig.getDialogExitConfirmColor();
                alertStyle.cancelColor = guideConfig.getDialogExitCancelColor();
            }
        }
        return alertStyle;
    }

    /**
     * 设置dialog的style
     */
    public static void applyAlertColors(CommAlertOverlay commAlertOverlay, AlertStyle alertStyle) {
        // Each value is applied only when it differs from its default of 1 (or 1.0f), so a
        // configured color whose int value is exactly 1 is treated as unset. Example: a style with
        // only titleColor set to Color.BLACK calls just setTitleColor.
        if (1 != alertStyle.titleColor) {
            commAlertOverlay.setTitleColor(alertStyle.titleColor);
        }

        if (1 != alertStyle.msgColor) {
            commAlertOverlay.setMsgColor(alertStyle.msgColor);
        }

        if (1 != alertStyle.confirmColor) {
            commAlertOverlay.setConfirmColor(alertStyle.confirmColor);
        }

        if (1 != alertStyle.cancelColor) {
            commAlertOverlay.setCancelColor(alertStyle.cancelColor);
        }

        // The float comparison is exact, so any alpha other than precisely 1.0 is passed to the
        // overlay.
        if (1.0f != alertStyle.backgroundShadowAlpha) {
            commAlertOverlay.setBackgroundShadowAlpha(alertStyle.backgroundShadowAlpha);
        }
    }

    /**
     * 获取用户配置的弹框透明度
     *
     * @return 透明度
     */
    public static double getDialogBgAlpha() {
        FaceConfig faceConfig = getCustomFaceConfig();
        if (faceConfig != null) {
            // The double is returned as configured; only buildAlertStyle narrows it to float.
            return faceConfig.getDialogBgAlpha();
        }
        return 1;
    }

    /**
     * 获取用户配置的动画区域的动画提示区域透明度
     *
     * @return 透明度
     */
    public static double getCircleTxtBgAlpha() {
        FaceConfig faceConfig = getCustomFaceConfig();
        if (faceConfig != null) {
            return faceConfig.getCircleTxtBgAlpha();
        }
        return 1;
    }

    /**
     * 获取用户配置的标题返回按钮图片
     *
     * @return 图片
     */
    public static Bitmap getTitleBackBitmapAlt() {
        // Reads the same title-back settings as getTitleBackBitmap.
        GuideConfig guideConfig = getCustomGuideConfig();
        if (guideConfig != null) {
            return loadBitmap(guideConfig.getTitleBackBase64(), guideConfig.getTitleBackPath());
        }
        return null;
    }

    /**
     * 获取用户配置的权限引导提示的标题颜色
     *
     * @return 颜色
     */
    public static int getPermissionToastTitleColor() {
        GuideConfig guideConfig = getCustomGuideConfig();
        if (guideConfig != null) {
            return guideConfig.getPermissionToastTitleColor();
        }
        return 1;
    }

    /**
     * 获取用户配置的权限引导提示的内容颜色
     *
     * @return 颜色
     */
    public static int getPermissionToastMsgColor() {
        GuideConfig guideConfig = getCustomGuideConfig();
        if (guideConfig != null) {
            return guideConfig.getPermissionToastMsgColor();
        }
        return 1;
    }

    /**
     * 获取用户配置的权限引导提示的背景颜色
     *
     * @return 颜色
     */
    public static int getPermissionToastBgColor() {
        GuideConfig guideConfig = getCustomGuideConfig();
        if (guideConfig != null) {
            return guideConfig.getPermissionToastBgColor();
        }
        return 1;
    }

    /**
     * 获取用户配置的标题返回按钮图片
     *
     * @return 图片
     */
    public static Bitmap getTitleBackBitmap() {
        GuideConfig guideConfig = getCustomGuideConfig();
        if (guideConfig != null) {
            return loadBitmap(guideConfig.getTitleBackBase64(), guideConfig.getTitleBackPath());
        }
        return null;
    }

    /**
     * 获取用户配置的动画页面的配置文件
     *
     * @return FaceConfig
     */
    public static FaceConfig getCustomFaceConfig() {
        CustomUIConfig customUIConfig = FaceVerifyManager.getInstance().getCustomUiConfig();
        // A custom config is ignored whenever the manager holds a wish config, so all getters then
        // fall back to their defaults.
        if (customUIConfig != null && FaceVerifyManager.getInstance().getWishConfig() == null) {
            return customUIConfig.getFaceConfig();
        }
        return null;
    }

    /**
     * 获取用户配置的引导页配置文件
     *
     * @return GuideConfig
     */
    public static GuideConfig getCustomGuideConfig() {
        CustomUIConfig customUIConfig = FaceVerifyManager.getInstance().getCustomUiConfig();
        // The condition is the same as in getCustomFaceConfig, so guide and face styling switch
        // off together.
        if (customUIConfig != null && FaceVerifyManager.getInstance().getWishConfig() == null) {
            return customUIConfig.getGuideConfig();
        }
        return null;
    }

    /**
     * Base64位图片解码为bitmap
     */
    public static Bitmap decodeBase64Bitmap(String imageBase64) {
        Bitmap bitmap = null;
        try {
            // Any exception during decoding is swallowed and gives null; BitmapFactory also
            // returns null for bytes it cannot decode.
            byte[] buffer = Base64.decode(imageBase64, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
        } catch (Throwable th) {
            // do nothing
        }
        return bitmap;
    }

    /**
     * 加载Bitmap，优先base64，其次文件路径，文件不存在时从assets读取
     */
    public static Bitmap loadBitmap(String base64, String path) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(base64)) {
            bitmap = FaceConfigUi.decodeBase64Bitmap(base64);
        }
        // The path is tried when base64 is empty or did not decode. It is first looked up on the
        // file system and, when no such file exists, opened as an asset path. Example: an empty
        // base64 and a path "ui/back.png" with no file on disk load the asset ui/back.png.
        if (bitmap == null && !TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                InputStream isBack = (file.exists()) ? new FileInputStream(file) : FaceVerifyManager.getInstance()
                        .getContext().getAssets().open(path);
                try {
                    // The stream is closed whether decoding succeeds or not; an open or decode
                    // error leaves the result null.
                    bitmap = BitmapFactory.decodeStream(isBack);
                } finally {
                    isBack.close();
                }
            } catch (Exception e) {
                // 加载失败时返回null
            }
        }
        return bitmap;
    }

    /**
     * @param type     配置来源：2为assets中的路径，1为文件路径，0为JSON字符串
     * @param filePath 配置文件路径或JSON字符串
     * @return CustomUIConfig 包含界面所有配置元素的对象
     */
    public static CustomUIConfig loadCustomUiConfig(int type, String filePath) {
        CustomUIConfig customUIConfig = new CustomUIConfig();
        try {
            String configString;
            // Type 2 reads an asset, 1 reads a file, 0 takes filePath itself as the JSON text, and
            // any other value returns at once with an error message.
            if (2 == type) {
                // AssetManager.open throws IOException when the asset is missing, and the outer
                // catch reports it.
                InputStream inputStream = FaceVerifyManager.getInstance().getContext().getAssets().open(filePath);
                if (inputStream != null) {
                    configString = StreamUtils.readString(inputStream);
                } else {
                    customUIConfig.setErrMsg("文件不存在");
                    return customUIConfig;
                }
            } else if (1 == type) {
                // A missing file throws FileNotFoundException, which the outer catch reports.
                InputStream inputStream = new FileInputStream(filePath);
                configString = StreamUtils.readString(inputStream);
            } else if (0 != type) {
                customUIConfig.setErrMsg("参数类型非法");
                return customUIConfig;
            } else {
                configString = filePath;
            }

            // 解析失败原因收集
            StringBuilder stringBuilder = new StringBuilder();
            JSONObject faceConfigJson = new JSONObject();
            JSONObject jsonObject;
            try {
                // A parse exception returns the config marked invalid, with the stack trace as its
                // message.
                jsonObject = JSON.parseObject(configString);
            } catch (Throwable th){
                customUIConfig.setErrMsg(Log.getStackTraceString(th));
                customUIConfig.setValid(false);
                return customUIConfig;
            }
            // When parsing yields null, the default config is marked invalid and a format message
            // is added.
            if (jsonObject == null) {
                stringBuilder.append("格式非法.");
                customUIConfig.setValid(false);
            } else {
                // 解析每个key值
                try {
                    // toJavaObject replaces the default instance, so everything set after this
                    // point, the final error message included, goes onto the parsed object.
                    customUIConfig = JSON.toJavaObject(jsonObject, CustomUIConfig.class);
                    faceConfigJson = jsonObject.getJSONObject("faceConfig");
                    if (faceConfigJson != null) {
                        // faceConfig keys are matched by name against FaceConfig's declared
                        // fields. An unknown key is only reported, and invalid faceConfig values
                        // are reported but, unlike guideConfig values, not removed.
                        Field[] defields = FaceConfig.class.getDeclaredFields();
                        List<String> faceFields = new ArrayList<>();
                        for (Field defield : defields) {
                            faceFields.add(defield.getName());
                        }
                        Set<String> parses = faceConfigJson.keySet();
                        for (String key : parses) {
                            if (!faceFields.contains(key)) {
                                stringBuilder.append(key + "没有匹配.\n");
                            }
                            // 比对color类型的值
                            if (key.contains("Color")) {
                                // Key matching is case-sensitive: "titleColor" is checked and
                                // "bgcolor" is not; a key that contains both Color and Alpha is
                                // checked twice.
                                checkColorValue(faceConfigJson, key, stringBuilder);
                            }
                            // 比对Alpha类型的值
                            if (key.contains("Alpha")) {
                                checkAlphaValue(faceConfigJson, key, stringBuilder);
                            }
                        }
                    }
                    // 解析guideConfig
                    // 待删除的Alpha和color的key集合
                    List<String> delecteAlphas = new ArrayList<>();
                    // guideConfig is checked only after customUIConfig was built, so removing
                    // failed keys affects only the object passed to addExtraParams.
                    JSONObject guideConfigJson = jsonObject.getJSONObject("guideConfig");
                    if (null != guideConfigJson) {
                        for (String key : guideConfigJson.keySet()) {
                            // 比对color类型的值
                            if (key.contains("Color") && !checkColorValue(guideConfigJson, key, stringBuilder)) {
                                delecteAlphas.add(key);
                            }
                            // 比对Alpha类型的值
                            if (key.contains("Alpha") && !checkAlphaValue(guideConfigJson, key, stringBuilder)) {
                                delecteAlphas.add(key);
                            }
                        }
                        // Failed keys are removed after the keySet loop ends, because removing
                        // them inside the loop would risk a ConcurrentModificationException.
                        for (String key : delecteAlphas) {
                            guideConfigJson.remove(key);
                        }
                        // 透传引导相关信息
                        FaceVerifyManager.getInstance().addExtraParams(guideConfigJson);
                    }
                } catch (Throwable throwable) {
                    // An error while checking keys is appended and recorded, but the partly parsed
                    // config is still returned.
                    stringBuilder.append(Log.getStackTraceString(throwable));
                    RecordService.getInstance().recordException(throwable);
                }
            }
            // The message lists every problem found, one per line.
            customUIConfig.setErrMsg(stringBuilder.toString());
        } catch (Throwable th) {
            // An outer failure, such as a missing asset or file, sets the stack trace as the
            // message and leaves the valid flag unchanged.
            customUIConfig.setErrMsg(Log.getStackTraceString(th));
        }
        return customUIConfig;
    }

    public static boolean checkAlphaValue(JSONObject guideConfigJson, String key,
                                          StringBuilder stringBuilder) {
        try {
            String ck = guideConfigJson.getString(key);
            Double alpha = Double.parseDouble(ck);
            // Accepts any number from 0 to 1 inclusive; a missing, non-numeric or out-of-range
            // value appends "<key>非法." and returns false. Example: "0.5" passes and "1.2" fails.
            if (alpha >= 0 && alpha <= 1) {
                return true;
            }
        } catch (Throwable th) {
            // do nothing
        }
        stringBuilder.append(key).append("非法.\n");
        return false;
    }

    public static boolean checkColorValue(JSONObject guideConfigJson, String key,
                                          StringBuilder stringBuilder) {
        try {
            String ck = guideConfigJson.getString(key);
            // Color.parseColor throws IllegalArgumentException for text it does not recognise,
            // such as a hex value without the leading # or an unknown color name, and that is
            // reported the same way as an alpha failure.
            Color.parseColor(ck);
            return true;
        } catch (Throwable th1) {
            stringBuilder.append(key).append("非法.\n");
        }
        return false;
    }
    /**
     * Colors default to 1 and the shadow alpha to 1.0f, the values that applyAlertColors reads as
     * unset.
     */
    public static class AlertStyle {
        public int titleColor = 1;
        public int msgColor = 1;
        public int confirmColor = 1;
        public int cancelColor = 1;
        public float backgroundShadowAlpha = 1.0f;
    }
}
