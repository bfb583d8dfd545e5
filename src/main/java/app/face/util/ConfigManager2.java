/*
 * Holds process-wide UI configuration in static fields and fills it from JSON given inline, from a
 * file path or from an app asset. Values whose keys mention Color, Alpha or Base64 are checked,
 * and every problem is gathered into one error message. The icon getters read a base64 value and a
 * path from the current config and turn them into bitmaps. The dialog lookups map an error code to
 * a style from faceConfig or guideConfig. loadCustomConfig replaces the static fields after a
 * successful parse, and reset returns them to fresh defaults; every caller shares this one state.
 */
package app.face.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldavan.face.config.CustomUIConfig;
import com.veldavan.face.config.FaceConfig;
import com.veldavan.face.config.GuideConfig;
import com.veldavan.face.log.RecordService;
import com.veldavan.face.ui.overlay.CommAlertOverlay;

import app.face.sdk.VerifySession;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 解析FaceConfig动态配置
 */
public class ConfigManager2 {

    /**
     * Replaced as a whole object by loadCustomConfig and reset, so a reference kept elsewhere goes
     * on pointing at the old settings.
     */
    public static FaceConfig faceConfig = new FaceConfig();//刷脸认证界面配置

    public static GuideConfig guideConfig = new GuideConfig();//其他页面配置

    /**
     * Raw JSON sections taken from the parsed CustomUIConfig; validateConfig checks the docConfig
     * values but never edits them.
     */
    public static JSONObject docConfig = new JSONObject();

    public static JSONObject nfcConfig = new JSONObject();


    /**
     * The value 1 means "not set": DialogStyle starts every color at 1, so only colors a config
     * assigned reach the overlay, and a color whose int is exactly 1 cannot be applied. The shadow
     * alpha is always applied.
     */
    public static void applyDialogStyle(CommAlertOverlay overlay, DialogStyle style) {
        if (1 != style.titleColor) {
            overlay.setTitleColor(style.titleColor);
        }
        if (1 != style.msgColor) {
            overlay.setMsgColor(style.msgColor);
        }
        if (1 != style.confirmColor) {
            overlay.setConfirmColor(style.confirmColor);
        }
        if (1 != style.cancelColor) {
            overlay.setCancelColor(style.cancelColor);
        }
        overlay.setBackgroundShadowAlpha(style.backgroundShadowAlpha);
    }


    /**
     * Expects bare base64 without a data-URI header. Any exception, such as bad base64 or null
     * input, gives null, and so does bytes that BitmapFactory cannot decode.
     */
    public static Bitmap decodeBase64Bitmap(String data) {
        Bitmap bitmap = null;
        try {
            byte[] dataByte = Base64.decode(data, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(dataByte, 0, dataByte.length);
        } catch (Throwable tr) {
        }
        return bitmap;
    }

    /**
     * Passes only if the value parses as a number from 0 to 1 inclusive. For example "0.5" passes,
     * while "1.2", "abc", NaN or a missing key append "<key>非法." and return false.
     */
    public static boolean checkAlpha(JSONObject object, String key, StringBuilder builder) {
        try {
            String data = object.getString(key);
            Double d = Double.parseDouble(data);
            if (!(d >= 0 && d <= 1.0d)) {
                throw new RuntimeException();
            }
        } catch (Throwable tr) {
            builder.append(key + "非法." + "\n");
            return false;
        }
        return true;
    }

    /**
     * Checks only the data-URI prefix and never decodes the image. A missing or empty value
     * passes. A non-empty value without a jpeg, jpg or png base64 header fails.
     */
    public static boolean checkBase64Image(JSONObject object, String key, StringBuilder builder) {
        try {
            String dataStr = object.getString(key);
            if (!TextUtils.isEmpty(dataStr)) {
                if (dataStr.startsWith("data:image/jpeg;base64,")
                        || dataStr.startsWith("data:image/jpg;base64,")
                        || dataStr.startsWith("data:image/png;base64,")) {
                    return true;
                }
                builder.append(key + "图片base64格式不支持." + "\n");
                return false;
            }
        } catch (Throwable tr) {
        }
        return true;
    }

    /**
     * Color.parseColor decides validity, so "#RRGGBB", "#AARRGGBB" and the named colors it knows
     * pass. A missing key (null) or text such as "#12" throws and fails.
     */
    public static boolean checkColor(JSONObject object, String key, StringBuilder builder) {
        try {
            String dataStr = object.getString(key);
            Color.parseColor(dataStr);
        } catch (Throwable tr) {
            builder.append(key + "非法." + "\n");
            return false;
        }
        return true;
    }


    /**
     * Each icon getter pairs a base64 field with a path field from the current faceConfig and
     * hands both to loadIcon.
     */
    public static Bitmap getAudioOffIcon() {
        return loadIcon(faceConfig.getAudioOffIconBase64(), faceConfig.getAudioOffIconPath());
    }

    public static Bitmap getAudioOnIcon() {
        return loadIcon(faceConfig.getAudioOnIconBase64(), faceConfig.getAudioOnIconPath());
    }

    public static Bitmap getExitIcon() {
        return loadIcon(faceConfig.getExitIconBase64(), faceConfig.getExitIconPath());
    }

    public static Bitmap getNoticeIcon() {
        return loadIcon(faceConfig.getNoticeIconBase64(), faceConfig.getNoticeIconPath());
    }

    /**
     * Base64 wins over the path, and the path is tried only when base64 is empty or fails to
     * decode. The result is null if neither source gives an image.
     */
    public static Bitmap loadIcon(String base64, String path) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(base64)) {
            // Splitting on commas drops a data-URI header: "data:image/png;base64,iVBOR..."
            // decodes only the part after the comma. With more than one comma, only the second
            // piece is used.
            String[] temp = base64.split(",");
            if (temp.length > 1) {
                bitmap = decodeBase64Bitmap(temp[1]);
            } else {
                bitmap = decodeBase64Bitmap(base64);
            }
        }
        if (bitmap == null && !TextUtils.isEmpty(path)) {
            InputStream is = null;
            try {
                File assetFile = new File(path);
                // A path naming an existing file is read from disk. Anything else is treated as an
                // asset name under the session context.
                if (assetFile.exists()) {
                    is = new FileInputStream(assetFile);
                } else {
                    is = VerifySession.getInstance().getContext().getAssets().open(path);
                }
                bitmap = BitmapFactory.decodeStream(is);
            } catch (Exception e) {
                bitmap = null;
            } finally {
                // The stream is closed whether decoding succeeded or threw.
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * The color fields use 1 as the "unset" marker that applyDialogStyle skips. 0.25 is the
     * default shadow alpha.
     */
    public static class DialogStyle {
        public int titleColor = 1;
        public int msgColor = 1;
        public int confirmColor = 1;
        public int cancelColor = 1;
        public float backgroundShadowAlpha = 0.25f;
    }

    /**
     * 获取错误提示框弹框样式
     */
    public static DialogStyle getDialogConfig(Context context, String code, int bgWidth, int navBarHeight) {
        // Codes that match no branch keep this default style, with every color unset. navBarHeight
        // is passed on only for Z1046 and Z1008.
        DialogStyle style = new DialogStyle();
        if ("Z1046".equals(code)) {
            style = faceConfig.getDialogInterruptConfig(context, bgWidth, navBarHeight);
        } else if ("Z1008".equals(code)) {
            style = faceConfig.getDialogExitConfig(context, bgWidth, navBarHeight);
        } else if ("Z1025".equals(code) || "Z1028".equals(code)
                || "Z1026".equals(code) || "Z1027".equals(code)
                || "Z1011".equals(code) || "Z1012".equals(code)) { //网络问题
            style = faceConfig.getDialogNetworkFailedConfig(context, bgWidth);
        } else if ("Z1001".equals(code) || "Z1013".equals(code)
                || "Z1023".equals(code)) {
            style = faceConfig.getDialogSDKErrConfig(context, bgWidth);
        } else if ("Z1020".equals(code) || "Z1021".equals(code)) {
            style = faceConfig.getDialogCamOpenFailedConfig(context, bgWidth);
        } else if ("Z1004".equals(code) || "Z1003".equals(code)
                || "Z1002".equals(code) || "Z1018".equals(code)) {
            style = faceConfig.getDialogArchSysFailedConfig(context, bgWidth);
        } else if ("Z1005".equals(code)) {
            style = faceConfig.getDialogTimeOutConfig(context, bgWidth);
        } else if ("Z1006".equals(code)) {
            style = faceConfig.getDialogTooManyRetriesConfig(context, bgWidth);
        }
        // Runs for every code, unmatched ones included, and overrides any alpha the per-code
        // getter set. For example, "Z9999" still gets the configured background alpha.
        style.backgroundShadowAlpha = (float) faceConfig.getDialogBgAlpha();
        return style;
    }


    public static Bitmap getSubmitLoadingIcon() {
        return loadIcon(faceConfig.getSubmitLoadingIconBase64(), faceConfig.getSubmitLoadingIconPath());
    }


    /**
     * Looks up styles in guideConfig. Unlike getDialogConfig, it keeps whatever shadow alpha the
     * chosen getter returns, or 0.25 for codes that match no branch. Z1003 and the
     * Z1002/Z1021/Z1018/Z1004 group get the same support-failed style.
     */
    public static DialogStyle getGuideDialogConfig(Context context, String code, int bgWidth, int navBarHeight) {
        DialogStyle style = new DialogStyle();
        GuideConfig config = guideConfig;
        if ("Z1030".equals(code) || "Z1019".equals(code)) {
            style = config.getDialogPermissionFailedConfig(context, bgWidth);
        } else if ("Z1025".equals(code) || "Z1011".equals(code)
                || "Z1012".equals(code) || "Z1028".equals(code)
                || "Z1040".equals(code)) { //网络问题
            style = config.getDialogNetworkFailedConfig(context, bgWidth);
        } else if ("Z1002".equals(code) || "Z1021".equals(code)
                || "Z1018".equals(code) || "Z1004".equals(code)) {
            style = config.getDialogSupportFailedConfig(context, bgWidth);
        } else if ("Z1003".equals(code)) {
            style = config.getDialogSupportFailedConfig(context, bgWidth);
        } else if ("Z1008".equals(code)) {
            style = config.getDialogExitConfig(context, bgWidth, navBarHeight);
        }
        return style;
    }

    public static Bitmap getTitleBackIcon() {
        return loadIcon(guideConfig.getTitleBackBase64(), guideConfig.getTitleBackPath());
    }

    public static Bitmap getTitleCloseIcon() {
        return loadIcon(guideConfig.getTitleCloseBase64(), guideConfig.getTitleClosePath());
    }


    /**
     * Each field gets a new default instance, so settings from any earlier loadCustomConfig are
     * dropped.
     */
    public static void reset() {
        guideConfig = new GuideConfig();
        faceConfig = new FaceConfig();
        docConfig = new JSONObject();
        nfcConfig = new JSONObject();
    }

    /**
     * 支持assets中的配置文件、文件路径中的配置文件，或直接传入的JSON内容
     */
    public static CustomUIConfig loadCustomConfig(int type, String data) {
        // Type 0 means data is the JSON itself, 1 means data is a file path, and 2 means it is an
        // asset name. Any other type returns this default config with "参数类型非法".
        CustomUIConfig config = new CustomUIConfig();
        try {
            if (2 == type) {//加载assets目录下文件
                InputStream inputStream = VerifySession.getInstance()
                        .getContext().getAssets()
                        .open(data);
                if (inputStream == null) {
                    config.setErrMsg("文件不存在");
                    return config;
                }
                data = IoUtil.readStream(inputStream);
            } else if (1 == type) {//加载文件路径中的内容
                data = IoUtil.readStream(new FileInputStream(data));
            } else if (0 == type) {//data本身即为JSON内容
            } else {
                config.setErrMsg("参数类型非法");
                return config;
            }

            StringBuilder builder = new StringBuilder();
            JSONObject jsonObject = new JSONObject();
            try {
                // If parsing throws, the method returns early with the stack trace as the message
                // and valid set to false, and the static fields are not touched.
                jsonObject = JSON.parseObject(data);
            } catch (Throwable tr) {
                config.setErrMsg(RecordService.getStackTraceString(tr));
                config.setValid(false);
                return config;
            }
            try {
                if (jsonObject != null) {
                    // The static fields are replaced before validation runs, so values that fail
                    // the checks below are still applied. Validation errors only add text to the
                    // message; they never call setValid(false).
                    config = JSON.toJavaObject(jsonObject, CustomUIConfig.class);
                    faceConfig = config.getFaceConfig();
                    guideConfig = config.getGuideConfig();
                    docConfig = config.getDocConfig();
                    nfcConfig = config.getNfcConfig();
                    JSONObject faceJSONObject = jsonObject.getJSONObject("faceConfig");
                    if (faceJSONObject != null) {
                        // getDeclaredFields lists FaceConfig's own fields, private ones included,
                        // but not inherited ones. Any faceConfig key without a matching field
                        // name, such as "titleColour", is reported as "没有匹配.".
                        Field[] fields = FaceConfig.class.getDeclaredFields();
                        ArrayList<String> fieldNames = new ArrayList<>();
                        for (Field field : fields) {
                            fieldNames.add(field.getName());
                        }
                        validateConfig(fieldNames, faceJSONObject, builder);
                    }
                    JSONObject guideJSONObject = jsonObject.getJSONObject("guideConfig");
                    if (guideJSONObject != null) {
                        // Keys that failed a check are removed only from the JSON given to
                        // VerifySession. The guideConfig field was already converted above and
                        // keeps them.
                        List<String> errKeys = validateConfig(null, guideJSONObject, builder);
                        for (String errKey : errKeys) {
                            guideJSONObject.remove(errKey);
                        }
                        VerifySession.getInstance().setGuideConfig(guideJSONObject);
                    }
                    JSONObject docJSONObject = jsonObject.getJSONObject("docConfig");
                    if (docJSONObject != null) {
                        // docConfig problems are reported only; nothing is removed.
                        validateConfig(null, docJSONObject, builder);
                    }
                } else {
                    // Reached when parsing yields null: the message gets "格式非法." and the config is
                    // marked invalid.
                    builder.append("格式非法.");
                    config.setValid(false);
                }
            } catch (Throwable tr) {
                // An exception here may leave some static fields replaced and others not. The
                // stack trace is appended to the message and also recorded.
                builder.append(RecordService.getStackTraceString(tr));
                RecordService.getInstance().recordException(tr);
            }
            config.setErrMsg(builder.toString());
        } catch (Throwable tr) {
            // Catches failures before parsing, such as a missing asset or file. The stack trace
            // becomes the message, and valid is not changed here.
            config.setErrMsg(RecordService.getStackTraceString(tr));
        }
        return config;
    }


    /**
     * Returns the keys that failed a check, or an empty list for null JSON. A null attributeKey
     * skips the name check. The matching is a case-sensitive substring test, so "bgColorAlpha" is
     * checked both as a color and as an alpha and can appear twice in the result, while "bgcolor"
     * is not checked.
     */
    public static List<String> validateConfig(List<String> attributeKey, JSONObject jsonObject, StringBuilder builder) {
        ArrayList<String> errList = new ArrayList<>();
        if (jsonObject == null) return errList;
        Set<String> keys = jsonObject.keySet();
        for (String key : keys) {
            if (attributeKey != null) {
                if (!attributeKey.contains(key)) {
                    builder.append(key + "没有匹配." + "\n");
                }
            }
            if (key.contains("Color")) {
                if (!checkColor(jsonObject, key, builder)) {
                    errList.add(key);
                }
            }
            if (key.contains("Alpha")) {
                if (!checkAlpha(jsonObject, key, builder)) {
                    errList.add(key);
                }
            }
            if (key.contains("Base64")) {
                if (!checkBase64Image(jsonObject, key, builder)) {
                    errList.add(key);
                }
            }
        }
        return errList;
    }


}
