/*
 * Turns props from compiled NSR templates into values React Native views accept, and maps template
 * image names to real file or URL locations. getConvertProps rewrites image sources, default
 * images and gradient color strings per view class, sending image names through
 * resolveAssetSource. That method needs a base path registered by setInfo for the bundle id. For
 * local bundles it goes through getAbsolutePathFromAssetRelativePath, which normalises the name,
 * picks a drawable density folder that exists on disk and caches the result per bundle id. The
 * remaining public methods route the RCTText text prop to a child text node and rename source
 * props to RN names.
 */
package com.kuaishou.krn.nsr;

import android.graphics.Color;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.ReactShadowNode;
import com.facebook.react.views.nsr.uimanager.TemplateNsrNode;
import com.facebook.react.views.text.ReactRawTextShadowNode;
import com.google.gson.reflect.TypeToken;
import com.kuaishou.krn.KrnBaseConfig;
import com.kuaishou.krn.KrnInternalManager;
import com.kuaishou.krn.logcat.KrnLog;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**
 * 处理 nsr 编译后的参数内容的单例管理类
 * 1.封装了处理图片的方法 resolveAssetSource(bundleId, fileName)，根据图片的 bundleId 和 图片名称
 *    将图片名称转为小写等规范化处理后,转换为真实的图片地址
 *    这个单例类中会缓存每一个 bundle 中获取到的图片地址
 */
public final class KrnNsrComponentHelper {
    /**
     * 这个是 log 的 tag
     */
    private static final String TAG = "KrnNsrComponentHelper";
    /**
     * 缓存 bundleId 下的具体某一张图片的路径
     */
    private HashMap<String, HashMap<String, String>> mBundleIdFilePathMap;

    /**
     * bundleId 对应的 bundle 路径
     */
    private Map<String, String> mCurrentBundlePath;

    /**
     * 对应每一个 drawable 下分辨率文件夹名称
     */
    @SuppressWarnings("serial")
    private ArrayList<String> mDrawableList;

    /**
     * Density scale for each folder in mDrawableList, compared with the device scale in
     * getDrawableFoldName.
     */
    @SuppressWarnings("serial")
    private HashMap<String, Number> mSuffixScaleMap;

    /**
     * Extensions treated as images; any other extension marks an asset as raw.
     */
    @SuppressWarnings("serial")
    private ArrayList<String> mFormatList;
    /**
     * 单例设计模式（SingleInstance）
     */
    public static class SingleInstance {
        /**
         * Created when SingleInstance is first loaded, which happens on the first getInstance call
         * that reaches the return below.
         */
        private static final KrnNsrComponentHelper INSTANCE = new KrnNsrComponentHelper();

        private SingleInstance() {}
    }

    /**
     * 单例
     */
    public static KrnNsrComponentHelper getInstance(){
        Object proxyResult = PatchProxy.apply(null, KrnNsrComponentHelper.class, "2");
        if (proxyResult != PatchProxyResult.class) {
            return (KrnNsrComponentHelper) proxyResult;
        }
        return SingleInstance.INSTANCE;
    }

    /**
     * The folder and extension lists are fixed here, while the two maps grow as setInfo and path
     * lookups run.
     */
    private KrnNsrComponentHelper() {
        if (PatchProxy.applyVoid(this, KrnNsrComponentHelper.class, "1")) {
            return;
        }
        mBundleIdFilePathMap = new HashMap<>();
        mCurrentBundlePath = new HashMap<>();
        mDrawableList = new ArrayList<String>() {{
            add("drawable-ldpi");
            add("drawable-mdpi");
            add("drawable-hdpi");
            add("drawable-xhdpi");
            add("drawable-xxhdpi");
            add("drawable-xxxhdpi");
        }};
        // Built after mDrawableList because its keys are read from that list by index.
        mSuffixScaleMap = new HashMap<String, Number>() {{
            put(mDrawableList.get(0), 0.75);
            put(mDrawableList.get(1), 1);
            put(mDrawableList.get(2), 1.5);
            put(mDrawableList.get(3), 2);
            put(mDrawableList.get(4), 3);
            put(mDrawableList.get(5), 4);
        }};

        mFormatList = new ArrayList<String>() {{
            add("jpg");
            add("jpeg");
            add("webp");
            add("gif");
            add("xml");
            add("svg");
            add("png");
        }};
    }

    /**
     * 解析components属性中出现的图片值
     */
    public JavaOnlyMap getConvertProps(String bundleName, String viewname, JavaOnlyMap props) {
        Object proxyResult = PatchProxy.applyThreeRefs(bundleName, viewname, props, this, KrnNsrComponentHelper.class, "8");
        if (proxyResult != PatchProxyResult.class) {
            return (JavaOnlyMap) proxyResult;
        }
        // Null inputs return props unchanged; other view classes fall through the switch and get
        // back a map built from the same entries.
        if (viewname == null || props == null) {
            return props;
        }
        HashMap<String, Object> hashMap = props.toHashMap();
        switch (viewname) {
            case "RCTImageView":
                // src wins over source when both exist. A string is resolved and wrapped as a
                // one-element array of {uri}, a map is wrapped as-is and a list is kept. In these
                // three cases the result goes under src, and any source key is left in place.
                if (hashMap.containsKey("src") || hashMap.containsKey("source")) {
                    Object src;
                    if (hashMap.containsKey("src")) {
                        src = hashMap.get("src");
                    } else {
                        src = hashMap.get("source");
                    }
                    if (src instanceof String) {
                        // The leading ./ is stripped before resolving, so ./a.png and a.png map to
                        // the same asset.
                        String resolvedSrc = resolveAssetSource(bundleName, handleFilePathWithPrefix((String) src));
                        JavaOnlyMap javaOnlyMap = new JavaOnlyMap();
                        javaOnlyMap.putString("uri", resolvedSrc);
                        JavaOnlyArray sourceArr = new JavaOnlyArray();
                        sourceArr.pushMap(javaOnlyMap);
                        hashMap.put("src", sourceArr);
                    } else if (src instanceof Map) {
                        Map map = (Map) src;
                        JavaOnlyArray sourceArr = new JavaOnlyArray();
                        sourceArr.pushMap(JavaOnlyMap.from(map));
                        hashMap.put("src", sourceArr);
                        // Headers found inside the source map are also copied to a top-level
                        // headers prop.
                        if (map.containsKey("headers") && map.get("headers") instanceof Map) {
                            hashMap.put("headers", JavaOnlyMap.from((Map) map.get("headers")));
                        }
                    } else if (src instanceof ArrayList) {
                        hashMap.put("src", src);
                    }

                }

                if (hashMap.containsKey("defaultSource")) {//处理默认图
                    transformImageDefaultSource(bundleName, hashMap);
                }
                break;
            case "BVLinearGradient":
            case "AndroidSwipeRefreshLayout":
                if (hashMap.containsKey("colors")) {
                    Object colors = hashMap.get("colors");
                    boolean hasValidColor = false;
                    // Expects an array literal in a string, e.g. ['#FF0000', 255]. The first and
                    // last characters are dropped, and entries are split on commas, trimmed and
                    // unquoted. '#FF0000' then becomes Color.parseColor's ARGB int -65536 and 255
                    // is parsed as a decimal int, and both are pushed as doubles.
                    if (colors instanceof String) {
                        String strTrim = ((String) colors).trim();
                        JavaOnlyArray colorsArr = new JavaOnlyArray();
                        if (strTrim.length() > 1) {
                            String[] colorArr = strTrim.substring(1, strTrim.length() - 1).split(",");
                            int len = colorArr.length;
                            for (int i = 0; i < len; i++) {
                                final String strColor = colorArr[i].trim();
                                // Entries of one character or less, such as the empty slot after a
                                // trailing comma, are skipped.
                                if (strColor.length() > 1) {
                                    String colorStr = strColor;
                                    if (strColor.startsWith("'") || strColor.startsWith("\"")) {
                                        colorStr = strColor.substring(1, strColor.length() - 1);
                                    }
                                    double colorCode;
                                    if (colorStr.startsWith("#")) {
                                        colorCode = Color.parseColor(colorStr);
                                    } else {
                                        colorCode = Integer.parseInt(colorStr);
                                    }
                                    colorsArr.pushDouble(colorCode);
                                    hasValidColor = true;
                                }
                            }
                        }
                        // The string is removed first, so if no entry parsed, the colors prop is
                        // dropped entirely; non-string colors are left untouched.
                        hashMap.remove("colors");
                        if (hasValidColor) {
                            hashMap.put("colors", colorsArr);
                        }
                    }
                }
                break;
            case "KwaiImageView":
                if (hashMap.containsKey("source")) {
                    Object src = hashMap.get("source");
                    // Unlike RCTImageView, a string source stays under source as a single native
                    // {uri} map rather than an array.
                    if (src instanceof String) {
                        String resolvedSrc = resolveAssetSource(bundleName, handleFilePathWithPrefix((String) src));
                        WritableNativeMap writableNativeMap = new WritableNativeMap();
                        writableNativeMap.putString("uri", resolvedSrc);
                        hashMap.put("source", writableNativeMap);
                    } else if (src instanceof Map) {
                        Map source = (Map) src;
                        handleKwaiImageSourceMapType(hashMap, source);
                        if (source.containsKey("headers") && source.get("headers") instanceof Map) {
                            hashMap.put("headers", JavaOnlyMap.from((Map) source.get("headers")));
                        }
                    }
                }
                // Either key triggers the conversion; transformImageDefaultSource writes the
                // result to defaultSrc.
                if (hashMap.containsKey("defaultSource") || hashMap.containsKey("defaultSrc")) {//处理默认图
                    transformImageDefaultSource(bundleName, hashMap);
                }
                break;
        }
        return JavaOnlyMap.from(hashMap);
    }

    /**
     * 将path中的后缀名提取出来
     */
    private String getPathExtension(String path) {
        Object proxyResult = PatchProxy.applyOneRefs(path, this, KrnNsrComponentHelper.class, "15");
        if (proxyResult != PatchProxyResult.class) {
            return (String) proxyResult;
        }
        // Text after the last dot; with no dot, lastIndexOf gives -1 and the whole string is
        // returned.
        return path.substring(path.lastIndexOf(".") + 1);
    }

    /**
     * 判断path的后缀名是否是raw资源
     */
    private boolean isRawSource(String ext) {
        Object proxyResult = PatchProxy.applyOneRefs(ext, this, KrnNsrComponentHelper.class, "14");
        if (proxyResult != PatchProxyResult.class) {
            return (Boolean) proxyResult;
        }
        // The comparison is case-sensitive: data.json is raw, and so is a.PNG, because only
        // lower-case image extensions are listed.
        return !mFormatList.contains(ext);
    }

    /**
     * 处理文件路径
     */
    private String handleFilePath(String fileName) {
        Object proxyResult = PatchProxy.applyOneRefs(fileName, this, KrnNsrComponentHelper.class, "17");
        if (proxyResult != PatchProxyResult.class) {
            return (String) proxyResult;
        }
        if (TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        // Example: assets/Img/My-Icon.PNG lowercases its name part to assets/img/my-icon, turns
        // slashes into underscores (assets_img_my-icon), drops other characters
        // (assets_img_myicon), strips the leading assets_ and appends the untouched extension,
        // giving img_myicon.PNG.
        return fileName.substring(0, fileName.lastIndexOf(".")).toLowerCase()
                .replaceAll("/", "_")
                .replaceAll("([^a-z0-9_])", "")
                .replaceAll("^assets_", "") + '.' + getPathExtension(fileName);
    }

    /**
     * 用于拼接完整位置的文件地址
     */
    private String buildFullFilePath(String basePath, String fileName, String type) {
        Object proxyResult = PatchProxy.applyThreeRefs(basePath, fileName, type, this, KrnNsrComponentHelper.class, "16");
        if (proxyResult != PatchProxyResult.class) {
            return (String) proxyResult;
        }
        return "file://" + basePath + "/" + type + "/" +
                handleFilePath(fileName);
    }

    /**
     * 处理 Image 类型的 defaultSource 的 uri
     */
    private void transformImageDefaultSource(String bundleName, HashMap<String, Object> hashMap) {
        if (PatchProxy.applyVoidTwoRefs(bundleName, hashMap, this, KrnNsrComponentHelper.class, "11")) {
            return;
        }
        // defaultSource takes precedence over defaultSrc when both are present.
        Object defaultSrc = hashMap.get("defaultSource");
        if (defaultSrc == null) {
            defaultSrc = hashMap.get("defaultSrc");
        }

        // A string is resolved to a full location, and a map contributes its uri string unchanged.
        // Other types, and maps without a string uri, leave defaultSrc as it was; defaultSource
        // itself is never removed.
        if (defaultSrc instanceof String) {
            String resolvedDefaultSrc = resolveAssetSource(bundleName, handleFilePathWithPrefix((String) defaultSrc));
            hashMap.put("defaultSrc", resolvedDefaultSrc);
        } else if (defaultSrc instanceof Map) {
            Map map = (Map) defaultSrc;
            if (map.containsKey("uri") && map.get("uri") instanceof String) {
                hashMap.put("defaultSrc", map.get("uri"));
            }
        }
    }

    /**
     * 处理以'./'开头的图片，去掉'./'
     */
    private String handleFilePathWithPrefix(String fileName) {
        Object proxyResult = PatchProxy.applyOneRefs(fileName, this, KrnNsrComponentHelper.class, "10");
        if (proxyResult != PatchProxyResult.class) {
            return (String) proxyResult;
        }
        if (fileName.startsWith("./")) {
            return fileName.substring(2);
        }
        return fileName;
    }

    /**
     * 处理新的图片类型属性
     * 将 source 中的 uri 和 uris 写入原生的 map，uris 可以是 List、WritableNativeArray 或 JSONArray。
     */
    private void handleKwaiImageSourceMapType(HashMap<String, Object> hashMap, Map source) {
        if (PatchProxy.applyVoidTwoRefs(hashMap, source, this, KrnNsrComponentHelper.class, "9")) {
            return;
        }
        // Built fresh and stored under source even when neither uri nor uris is present; a uri
        // that is not a String makes the cast throw.
        WritableNativeMap writableNativeMap = new WritableNativeMap();
        if (source.containsKey("uri")) {
            writableNativeMap.putString("uri", (String) source.get("uri"));
        }
        if (source.containsKey("uris")) {
            Object uris = source.get("uris");
            if (uris instanceof List) {
                writableNativeMap.putArray("uris", Arguments.makeNativeArray((List) source.get("uris")));
            } else if (uris instanceof WritableNativeArray) {
                writableNativeMap.putArray("uris", ((WritableNativeArray) source.get("uris")));
            } else if (uris instanceof JSONArray) {
                // A JSONArray is round-tripped through its JSON text and Gson into a List so it
                // can become a native array.
                writableNativeMap.putArray("uris", Arguments.makeNativeArray((List<Object>) KrnBaseConfig.getGson().
                        fromJson(uris.toString(), new TypeToken<List<Object>>() {
                        }.getType())));
            } else {
                // Unrecognised uris types are logged and omitted, leaving only uri in the map.
                KrnLog.w(TAG, "handleKwaiImageSourceMapType can not resolve type of uris", null);
            }
        }
        hashMap.put("source", writableNativeMap);
    }

    /**
     * 根据传入的图片资源的相对地址、所属的模板名、图片名称获得图片资源的绝对路径
     * 1.raw 资源直接拼接 raw 目录下的路径
     * 2.先从缓存池（mBundleIdFilePathMap）中取
     * 3.缓存池不存在这张图片那么根据相对路径、模板名、图片名称拼接获得最终的地址，并存入缓存池
     * 4.如果得到的路径为空则返回空串，不存入缓存池
     *
     * @param bundleId  当前动态化模板包（KBN）解压后的目录
     * @param dir       动态化模板的 bundleId，用以区分不同模板
     * @param assetName 图片名称
     */
    public String getAbsolutePathFromAssetRelativePath(String bundleId, String dir, String assetName) {
        Object proxyResult = PatchProxy.applyThreeRefs(bundleId, dir, assetName, this, KrnNsrComponentHelper.class, "13");
        if (proxyResult != PatchProxyResult.class) {
            return (String) proxyResult;
        }
        //判断是否是 raw 资源
        if (isRawSource(getPathExtension(assetName))) {
            return buildFullFilePath(bundleId, assetName, "raw");
        }

        String filePath;
        // The cache is keyed first by the second argument, then by asset name.
        if (mBundleIdFilePathMap.containsKey(dir)) {//有之前的缓存
            HashMap<String, String> map = mBundleIdFilePathMap.get(dir);
            if (map != null && map.containsKey(assetName)) {
                filePath = map.get(assetName);
                // A cached path is reused only while it still lies under the current base
                // directory; otherwise the asset is looked up again and the entry replaced.
                if (!needUpdateFilePathInfo(bundleId, filePath)) {
                    return filePath;
                }
            }
            //找文件
            filePath = findLocalFilePath(bundleId, assetName);
            if (TextUtils.isEmpty(filePath)) {
                return "";
            }

            // A key mapped to a null inner map gets a fresh one here.
            if (map == null) {
                map = new HashMap<>();
                mBundleIdFilePathMap.put(dir, map);
            }
            //更新缓存
            map.put(assetName, filePath);

            return filePath;

        } else {
            //找文件
            filePath = findLocalFilePath(bundleId, assetName);
            if (TextUtils.isEmpty(filePath)) {
                return "";
            }

            HashMap<String, String> map = new HashMap<>();
            mBundleIdFilePathMap.put(dir, map);

            //更新缓存
            map.put(assetName, filePath);
            return filePath;
        }
    }

    /**
     * 判断是否需要更新缓存中图片的路径
     * 1. 缓存的路径为空时需要更新
     * 2. 缓存的路径不属于当前目录时需要更新
     */
    private boolean needUpdateFilePathInfo(String bundleId, String filePath) {
        Object proxyResult = PatchProxy.applyTwoRefs(bundleId, filePath, this, KrnNsrComponentHelper.class, "18");
        if (proxyResult != PatchProxyResult.class) {
            return (Boolean) proxyResult;
        }
        if (TextUtils.isEmpty(filePath)) {
            return true;
        }
        // Keeps the text before the first drawable density folder, e.g.
        // /data/b1/drawable-xhdpi/a.png yields /data/b1. That matches a base of /data/b1, so the
        // cache entry is kept.
        String filePathWithoutDrawableFold = filePath.split("/drawable-[lmhx]+dpi")[0];

        return !bundleId.equals(filePathWithoutDrawableFold);
    }

    /**
     * 查找本地文件
     */
    private String findLocalFilePath(String baseFilePath, String filePath) {
        Object proxyResult = PatchProxy.applyTwoRefs(baseFilePath, filePath, this, KrnNsrComponentHelper.class, "19");
        if (proxyResult != PatchProxyResult.class) {
            return (String) proxyResult;
        }
        String baseFunctor = baseFilePath + "/";
        return baseFunctor + getDrawableFoldName(baseFunctor, filePath)
                + "/" + handleFilePath(filePath);
    }

    /**
     * 按屏幕密度选出存在该文件的 drawable 文件夹名
     *
     * @param filePathFunctor 以 / 结尾的基础路径
     * @param fileName        bundle下的资源文件名
     */
    private String getDrawableFoldName(String filePathFunctor, String fileName) {
        Object proxyResult = PatchProxy.applyTwoRefs(filePathFunctor, fileName, this, KrnNsrComponentHelper.class, "20");
        if (proxyResult != PatchProxyResult.class) {
            return (String) proxyResult;
        }
        // The device scale comes from React's window physical pixel metrics; if they or their
        // scale are missing, an empty folder name is returned.
        Map windowParams = DisplayMetricsHolder.getDisplayMetricsWritableMap(KrnInternalManager.getContext().getResources().getConfiguration().fontScale).toHashMap();
        Map<String, Object> mWindowParams = (Map<String, Object>) windowParams.get("windowPhysicalPixels");
        Number ratioNumber = null;
        if (mWindowParams == null) {
            KrnLog.e(TAG, "getDrawablePath: windowParams == null", null);
            return "";
        }
        if (mWindowParams.containsKey("scale")) {
            ratioNumber = (Number) mWindowParams.get("scale");
        }
        if (ratioNumber == null) {
            KrnLog.e(TAG, "getDrawablePath: ratioNumber == null", null);
            return "";
        }
        Double ratio = ratioNumber.doubleValue();
        String prefferedDrawableSubfolder = "";
        final String smartFileName = handleFilePath(fileName);
        // Folders are scanned from lowest to highest density. The first existing one whose scale
        // is at least the device scale wins; if none qualifies, the highest existing one is kept.
        // E.g. at scale 2.75 with files in mdpi and xxhdpi, mdpi (1) is passed over and xxhdpi (3)
        // is chosen; with only hdpi present, hdpi is returned.
        for (int i = 0; i < mDrawableList.size(); i++) {
            String filePath = filePathFunctor + mDrawableList.get(i) + "/" + smartFileName;
            File file = new File(filePath);
            if (!file.exists()) {
                continue;
            }
            prefferedDrawableSubfolder = mDrawableList.get(i);
            if (Double.valueOf(mSuffixScaleMap.get(mDrawableList.get(i)).doubleValue()).compareTo(ratio) >= 0) {
                prefferedDrawableSubfolder = mDrawableList.get(i);
                break;
            }
        }
        return prefferedDrawableSubfolder;
    }

    /**
     * 根据传入的 bundleId 和 图片名称获的图片的资源 uri
     * 这里会判断是否是 http://或者 https://
     * 如果是,则返回域名后拼接 assets/fileName,如果不是调用 getAbsolutePathFromAssetRelativePath,
     * 内部逻辑会判断图片的真实存在性,并返回存在的图片路径
     *
     * @param bundleId 模板（KBN）的 id,用来唯一约定一个模板
     * @param fileName 图片名称
     */
    public String resolveAssetSource(String bundleId, String fileName) {
        Object proxyResult = PatchProxy.applyTwoRefs(bundleId, fileName, this, KrnNsrComponentHelper.class, "12");
        if (proxyResult != PatchProxyResult.class) {
            return (String) proxyResult;
        }
        if (fileName != null && fileName.startsWith("file://")) {
            return fileName;
        }
        //currentBundlePath 由 setInfo 设置
        String currentBundlePath = mCurrentBundlePath.get(bundleId);
        String imageUrl = null;
        String path = "";
        // An empty string means failure to callers; it is returned until setInfo registers a base
        // path for this bundleId.
        if (TextUtils.isEmpty(currentBundlePath)) {
            KrnLog.e(TAG, "resolveAssetSource currentBundlePath is empty", null);
            return path;
        }
        //本地模板，查找本地文件
        if (!currentBundlePath.startsWith("http://") && !currentBundlePath.startsWith("https://")) {
            imageUrl = getAbsolutePathFromAssetRelativePath(currentBundlePath, bundleId, fileName);
            if (TextUtils.isEmpty(imageUrl)) {
                KrnLog.e(TAG, "resolveAssetSource cannot find resource", null);
                return path;
            }
            path = imageUrl.startsWith("file://") ? imageUrl : "file://" + imageUrl;
        } else {
            // For remote bases the reluctant pattern keeps the scheme and host up to the first
            // slash after them and drops the rest of the path. It then appends assets/ and the
            // file name without the normalisation used for local files. A base with no slash after
            // the host does not match and yields an empty string.
            Matcher matcher = sRegex.matcher(currentBundlePath);
            if (!matcher.find()) {
                return "";
            }
            path = matcher.group(0) + "assets" + "/" + fileName;
        }
        return path;
    }

    private static Pattern sRegex = Pattern.compile("^https?://.*?/");

    /**
     * Registers the base location for a bundle id; a later call with the same id replaces it, and
     * nothing in this class removes entries.
     */
    public void setInfo(String bundleId, String baseUri) {
        if (PatchProxy.applyVoidTwoRefs(bundleId, baseUri, this, KrnNsrComponentHelper.class, "3")) {
            return;
        }
        mCurrentBundlePath.put(bundleId, baseUri);
    }

    /**
     * NSR自定义样式组件的判断条件
     * <p>
     * 判断 nsrPropContainer 中是否有属性的名字为 propName
     * 自定义样式组件是通过其父结点间接包含指定属性
     *
     * @return propName 所属的直接父节点，若该属性非该类组件所属，则return null
     */
    public ReactShadowNode getDescendantNodeNsrPropBelongsTo(final ReactShadowNode nsrPropContainer, final String propName) {
        Object proxyResult = PatchProxy.applyTwoRefs(nsrPropContainer, propName, this, KrnNsrComponentHelper.class, "5");
        if (proxyResult != PatchProxyResult.class) {
            return (ReactShadowNode) proxyResult;
        }
        if (nsrPropContainer == null || propName == null) {
            return null;
        }
        // Only RCTText with the text prop is routed; its value belongs to the first
        // ReactRawTextShadowNode child, and null is returned if there is none.
        String viewClassName = nsrPropContainer.getViewClass();
        switch (viewClassName) {
            case "RCTText":
                if ("text".equals(propName)) {
                    for (int i = 0; i < nsrPropContainer.getChildCount(); ++i) {
                        ReactShadowNode descendantNode = nsrPropContainer.getChildAt(i);
                        if (descendantNode instanceof ReactRawTextShadowNode) {
                            return descendantNode;
                        }
                    }
                }
                return null;
            default:
                return null;
        }
    }

    /**
     * NSR自定义样式组件的判断条件
     * <p>
     * 判断propName是否为viewClass自定义样式的属性
     *
     * @return true：当前属性为自定义样式属性，false：非自定义样式属性
     */
    public boolean isDescendantNodeProp(final String viewClassName, final String propName) {
        Object proxyResult = PatchProxy.applyTwoRefs(viewClassName, propName, this, KrnNsrComponentHelper.class, "6");
        if (proxyResult != PatchProxyResult.class) {
            return (Boolean) proxyResult;
        }
        if (viewClassName == null || propName == null) {
            return false;
        }
        // Matches the other two descendant-prop methods: RCTText text is the only descendant prop.
        switch (viewClassName) {
            case "RCTText":
                return "text".equals(propName);
            default:
                return false;
        }
    }

    /**
     * 当前属性为自定义属性时，将自定属性值赋值给原属性名对应的值
     */
    public void setPropToDescendantNode(final TemplateNsrNode nsrPropContainer, final String propName, final Object newProp) {
        if (PatchProxy.applyVoidThreeRefs(nsrPropContainer, propName, newProp, this, KrnNsrComponentHelper.class, "7")) {
            return;
        }
        // Any null argument, including a null new value, leaves the node untouched.
        if (nsrPropContainer == null || propName == null || newProp == null) {
            return;
        }
        switch (nsrPropContainer.mClassName) {
            case "RCTText":
                // The value is written into the first child's props; a container with no children
                // is left unchanged.
                if ("text".equals(propName) && nsrPropContainer.getChildCount() > 0) {
                    TemplateNsrNode descendantNode = nsrPropContainer.getChildAt(0);
                    descendantNode.mProps.put(propName, newProp);
                }
                return;
            default:
                return;
        }
    }

    /**
     * 将编码生成的 props 里的 key 转换为 RN 内的属性名称
     * 1.例如：image 组件内的 source 转换为 src
     *
     * @param viewClassName 编码生成的 className
     * @param propName      编码生成的 props 中的 key
     * @return 转换后的属性名称
     */
    public String transformPropNameFromNsr(final String viewClassName, final String propName) {
        Object proxyResult = PatchProxy.applyTwoRefs(viewClassName, propName, this, KrnNsrComponentHelper.class, "4");
        if (proxyResult != PatchProxyResult.class) {
            return (String) proxyResult;
        }
        // Null arguments return propName unchanged, so a null propName stays null.
        if (viewClassName == null || propName == null) {
            return propName;
        }
        // RCTImageView renames source to src and defaultSource to defaultSrc, the keys
        // getConvertProps writes; KwaiImageView keeps source and only renames defaultSource.
        switch (viewClassName) {
            case "RCTImageView":
                if ("source".equals(propName)) {
                    return "src";
                } else if ("defaultSource".equals(propName)) {
                    return "defaultSrc";
                }
                return propName;
            case "KwaiImageView":
                if ("defaultSource".equals(propName)) {
                    return "defaultSrc";
                }
                return propName;
            default:
                return propName;
        }
    }

}
