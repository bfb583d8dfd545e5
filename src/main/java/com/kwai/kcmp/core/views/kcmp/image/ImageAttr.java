/*
 * Builds the attributes of an image view through chained setters: each setter passes one fixed
 * string key and the caller's value to the inherited with method, then returns this same ImageAttr
 * so the next setter can follow. Every setter first calls PatchProxy with its own id; if that call
 * returns anything other than the PatchProxyResult.class sentinel, the setter returns that result
 * and skips its with call. Values range from strings, doubles and booleans to maps, lists, click
 * callbacks and plain Objects. Setters named like actions, such as addAnimation or
 * invokeNativeFunction, go through the same with call; nothing in this class runs them.
 */
package com.kwai.kcmp.core.views.kcmp.image;

import com.kwai.kcmp.core.base.Attr;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import fw.ClickCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;
import gw.Intrinsics;

import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class ImageAttr extends Attr {
  /**
   * Created once when the class loads, through the marker-taking constructor with null. The
   * Companion class below declares no fields or methods, so this field holds no state.
   */
  @NotNull
  public static final Companion Companion = new Companion(null);
  /**
   * The constants below are the keys that the setters pass to with. Each setter writes its key as
   * a string literal rather than using the constant. A key changed here must also be changed in
   * the matching setter's with call, or the two will no longer match.
   */
  @NotNull
  public static final String SRC = "src";
  @NotNull
  public static final String PLACEHOLDER = "placeholder";
  @NotNull
  public static final String FALLBACK_IMAGE = "fallbackImage";
  @NotNull
  public static final String VIEW_MODE = "viewMode";
  @NotNull
  public static final String OBJECT_FIT = "objectFit";
  @NotNull
  public static final String TINT_COLOR = "tintColor";
  @NotNull
  public static final String BLUR_RADIUS = "blurRadius";
  @NotNull
  public static final String FADE_ENABLED = "fadeEnabled";
  @NotNull
  public static final String PROGRESSIVE_ENABLED = "progressiveEnabled";
  @NotNull
  public static final String THUMBNAIL_PIXEL_SIZE = "thumbnailPixelSize";
  @NotNull
  public static final String BIZ_TYPE = "bizType";
  @NotNull
  public static final String CDN_URL = "cdnUrl";
  @NotNull
  public static final String SHADOW = "shadow";
  @NotNull
  public static final String RESIZE = "resize";
  @NotNull
  public static final String BACKGROUND_IMAGE = "backgroundImage";
  @NotNull
  public static final String BACKGROUND_SIZE = "backgroundSize";
  @NotNull
  public static final String BACKGROUND_POSITION = "backgroundPosition";
  @NotNull
  public static final String LINEAR_GRADIENT = "linearGradient";
  /**
   * The key ends in an upper-case ID, while the setter that uses it is named nativeId; any lookup
   * by key must use this exact spelling.
   */
  @NotNull
  public static final String NATIVE_ID = "nativeID";
  @NotNull
  public static final String PIVOT_POINT = "pivotPoint";
  @NotNull
  public static final String ON_PRESS = "onPress";
  @NotNull
  public static final String ON_LONG_PRESS = "onLongPress";
  @NotNull
  public static final String FADE = "fade";
  @NotNull
  public static final String PROGRESSIVE = "progressive";
  @NotNull
  public static final String THUMBNAIL = "thumbnail";
  @NotNull
  public static final String BLUR = "blur";
  @NotNull
  public static final String LAYOUT = "layout";
  @NotNull
  public static final String REMOVE_SELF = "removeSelf";
  @NotNull
  public static final String GRADIENT_BG_COLOR = "gradientBgColor";
  @NotNull
  public static final String VISIBILITY = "visibility";
  @NotNull
  public static final String BORDER_TOP_LEFT_RADIUS = "borderTopLeftRadius";
  @NotNull
  public static final String BORDER_TOP_RIGHT_RADIUS = "borderTopRightRadius";
  @NotNull
  public static final String BORDER_BOTTOM_RIGHT_RADIUS = "borderBottomRightRadius";
  @NotNull
  public static final String BORDER_BOTTOM_LEFT_RADIUS = "borderBottomLeftRadius";
  @NotNull
  public static final String BACKGROUND = "background";
  @NotNull
  public static final String ON_LOAD = "onLoad";
  @NotNull
  public static final String ON_LOAD_ERROR = "onLoadError";
  @NotNull
  public static final String STYLE = "style";
  @NotNull
  public static final String FROM_WARMUP = "fromWarmup";
  /**
   * Two separate keys: prefetchURLsFun receives any Object from setPrefetchUrlsFun, and
   * prefetchURLs receives a list of strings from prefetchUrls.
   */
  @NotNull
  public static final String PREFETCH_URLS_FUN = "prefetchURLsFun";
  @NotNull
  public static final String PREFETCH_URLS = "prefetchURLs";
  @NotNull
  public static final String ICON_URL = "iconUrl";
  /**
   * Written with a capital CDN; setCdnUrls fills this key with a list. It is a different key from
   * cdnUrl, which the cdnUrl setter fills with a single string.
   */
  @NotNull
  public static final String CDN_URLS = "CDNUrls";
  @NotNull
  public static final String CLEAN_CONTENT = "cleanContent";
  @NotNull
  public static final String OBSERVE_NEXT_LAYOUT = "observeNextLayout";
  @NotNull
  public static final String RESUME_ANIMATIONS = "resumeAnimations";
  @NotNull
  public static final String PAUSE_ANIMATIONS = "pauseAnimations";
  @NotNull
  public static final String REMOVE_ALL_ANIMATION = "removeAllAnimation";
  @NotNull
  public static final String REMOVE_ANIMATION = "removeAnimation";
  @NotNull
  public static final String ADD_ANIMATION = "addAnimation";
  @NotNull
  public static final String ADD_EVENT_LISTENER = "addEventListener";
  @NotNull
  public static final String REMOVE_EVENT_LISTENER = "removeEventListener";
  /**
   * Both invoke keys end in WithJSONString, but the setters that use them drop that suffix from
   * their names; each setter stores the caller's string under the full key.
   */
  @NotNull
  public static final String INVOKE_VOID_NATIVE_FUNCTION = "invokeVoidNativeFunctionWithJSONString";
  @NotNull
  public static final String INVOKE_NATIVE_FUNCTION = "invokeNativeFunctionWithJSONString";
  /**
   * Unlike the other keys, the text of this one starts with set; a lookup must use
   * setBackgroundColor, not backgroundColor.
   */
  @NotNull
  public static final String BACKGROUND_COLOR = "setBackgroundColor";

  @NotNull
  public final ImageAttr src(@NotNull String value) {
    // Receives the argument, this instance, the class and the id "1". Each of the 52 setters has
    // its own id, running from "1" to "52", so the call is told apart by class and id.
    Object proxyResult = PatchProxy.applyOneRefs(value, this, ImageAttr.class, "1");
    // The check compares references against the class object PatchProxyResult.class, which marks
    // that there is no replacement result. Any other value, null included, becomes the setter's
    // result.
    if (proxyResult != PatchProxyResult.class) {
      // When a replacement is returned, the chain continues on whatever instance the proxy gave
      // back, and this setter's with call never runs.
      return (ImageAttr) proxyResult;
    }

    // The value and the label "src" go to Intrinsics.p before with is reached.
    Intrinsics.p(value, "src");
    // After with gets the pair, the setter returns this. For example,
    // attr.src(a).placeholder(b).fade(true) makes three with calls on one instance and ends with
    // that same instance.
    with("src", value);
    return this;
  }

  @NotNull
  public final ImageAttr placeholder(@NotNull String value) {
    Object proxyResult = PatchProxy.applyOneRefs(value, this, ImageAttr.class, "2");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    // The label given to Intrinsics.p is placeholderSrc, but with receives the key placeholder;
    // only the key reaches with.
    Intrinsics.p(value, "placeholderSrc");
    with("placeholder", value);
    return this;
  }

  @NotNull
  public final ImageAttr fallbackImage(@NotNull String value) {
    Object proxyResult = PatchProxy.applyOneRefs(value, this, ImageAttr.class, "3");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    // The label here is fallbackImageSrc, while the key passed to with is fallbackImage.
    Intrinsics.p(value, "fallbackImageSrc");
    with("fallbackImage", value);
    return this;
  }

  @NotNull
  public final ImageAttr viewMode(@NotNull String value) {
    Object proxyResult = PatchProxy.applyOneRefs(value, this, ImageAttr.class, "4");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    Intrinsics.p(value, "viewMode");
    with("viewMode", value);
    return this;
  }

  @NotNull
  public final ImageAttr objectFit(@NotNull String value) {
    Object proxyResult = PatchProxy.applyOneRefs(value, this, ImageAttr.class, "5");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    Intrinsics.p(value, "objectFit");
    with("objectFit", value);
    return this;
  }

  @NotNull
  public final ImageAttr tintColor(@NotNull String value) {
    Object proxyResult = PatchProxy.applyOneRefs(value, this, ImageAttr.class, "6");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    Intrinsics.p(value, "tintColor");
    with("tintColor", value);
    return this;
  }

  @NotNull
  public final ImageAttr blurRadius(double value) {
    // For double arguments the proxy call is applyDouble. Its argument order differs from
    // applyOneRefs: the class and id come before the instance and the value. A double can't be
    // null, so no Intrinsics.p call follows.
    Object proxyResult = PatchProxy.applyDouble(ImageAttr.class, "7", this, value);
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    // blurRadius and blur (id "26") use separate keys; each setter passes only its own key, so
    // setting one does not set the other.
    with("blurRadius", value);
    return this;
  }

  @NotNull
  public final ImageAttr fadeEnabled(boolean value) {
    // applyBoolean follows the same order as applyDouble, but for boolean arguments.
    Object proxyResult = PatchProxy.applyBoolean(ImageAttr.class, "8", this, value);
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    // fadeEnabled and fade (id "23") use separate keys, and nothing here links them. A caller who
    // sets both passes two independent values.
    with("fadeEnabled", value);
    return this;
  }

  @NotNull
  public final ImageAttr progressiveEnabled(boolean value) {
    Object proxyResult = PatchProxy.applyBoolean(ImageAttr.class, "9", this, value);
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    // Like fadeEnabled and fade, progressiveEnabled and progressive (id "24") are separate keys
    // that this class does not tie together.
    with("progressiveEnabled", value);
    return this;
  }

  @NotNull
  public final ImageAttr thumbnailPixelSize(double value) {
    Object proxyResult = PatchProxy.applyDouble(ImageAttr.class, "10", this, value);
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    // This setter takes one double, while thumbnail (id "25") takes a map of strings to doubles;
    // the two values go under different keys.
    with("thumbnailPixelSize", value);
    return this;
  }

  @NotNull
  public final ImageAttr bizType(@NotNull String value) {
    Object proxyResult = PatchProxy.applyOneRefs(value, this, ImageAttr.class, "11");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    Intrinsics.p(value, "bizType");
    with("bizType", value);
    return this;
  }

  @NotNull
  public final ImageAttr cdnUrl(@NotNull String value) {
    Object proxyResult = PatchProxy.applyOneRefs(value, this, ImageAttr.class, "12");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    // This is one URL string under cdnUrl; setCdnUrls stores a list under the separate key
    // CDNUrls.
    Intrinsics.p(value, "cdnUrl");
    with("cdnUrl", value);
    return this;
  }

  @NotNull
  public final ImageAttr shadow(@NotNull String value) {
    Object proxyResult = PatchProxy.applyOneRefs(value, this, ImageAttr.class, "13");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    Intrinsics.p(value, "shadow");
    with("shadow", value);
    return this;
  }

  @NotNull
  public final ImageAttr resize(@NotNull String value) {
    Object proxyResult = PatchProxy.applyOneRefs(value, this, ImageAttr.class, "14");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    Intrinsics.p(value, "resize");
    with("resize", value);
    return this;
  }

  @NotNull
  public final ImageAttr backgroundImage(@NotNull String value) {
    Object proxyResult = PatchProxy.applyOneRefs(value, this, ImageAttr.class, "15");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    Intrinsics.p(value, "backgroundImage");
    with("backgroundImage", value);
    return this;
  }

  @NotNull
  public final ImageAttr backgroundSize(@NotNull String value) {
    Object proxyResult = PatchProxy.applyOneRefs(value, this, ImageAttr.class, "16");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    Intrinsics.p(value, "backgroundSize");
    with("backgroundSize", value);
    return this;
  }

  @NotNull
  public final ImageAttr backgroundPosition(@NotNull String value) {
    Object proxyResult = PatchProxy.applyOneRefs(value, this, ImageAttr.class, "17");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    Intrinsics.p(value, "backgroundPosition");
    with("backgroundPosition", value);
    return this;
  }

  @NotNull
  public final ImageAttr linearGradient(@NotNull String value) {
    Object proxyResult = PatchProxy.applyOneRefs(value, this, ImageAttr.class, "18");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    Intrinsics.p(value, "linearGradient");
    with("linearGradient", value);
    return this;
  }

  @NotNull
  public final ImageAttr nativeId(@NotNull String value) {
    Object proxyResult = PatchProxy.applyOneRefs(value, this, ImageAttr.class, "19");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    Intrinsics.p(value, "nativeId");
    // The key passed to with is nativeID, matching NATIVE_ID, while the Intrinsics.p label above
    // is nativeId.
    with("nativeID", value);
    return this;
  }

  @NotNull
  public final ImageAttr pivotPoint(@NotNull Map<String, Double> pivotPoint) {
    Object proxyResult = PatchProxy.applyOneRefs(pivotPoint, this, ImageAttr.class, "20");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    Intrinsics.p(pivotPoint, "pivotPoint");
    // The whole map goes to with in a single call under pivotPoint; this method reads none of its
    // entries.
    with("pivotPoint", pivotPoint);
    return this;
  }

  @NotNull
  public final ImageAttr onPress(@NotNull ClickCallback<Unit> onPress) {
    Object proxyResult = PatchProxy.applyOneRefs(onPress, this, ImageAttr.class, "21");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    Intrinsics.p(onPress, "onPress");
    // The callback object itself goes to with under onPress; this setter never calls it.
    with("onPress", onPress);
    return this;
  }

  @NotNull
  public final ImageAttr onLongPress(@NotNull ClickCallback<Unit> onLongPress) {
    Object proxyResult = PatchProxy.applyOneRefs(onLongPress, this, ImageAttr.class, "22");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    Intrinsics.p(onLongPress, "onLongPress");
    // The long-press callback uses its own key, so setting it leaves the onPress pair as this
    // class passed it.
    with("onLongPress", onLongPress);
    return this;
  }

  @NotNull
  public final ImageAttr fade(boolean value) {
    Object proxyResult = PatchProxy.applyBoolean(ImageAttr.class, "23", this, value);
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    // A false value is passed to with just like true; no setter in this class skips the with call
    // for a false or zero argument.
    with("fade", value);
    return this;
  }

  @NotNull
  public final ImageAttr progressive(boolean value) {
    Object proxyResult = PatchProxy.applyBoolean(ImageAttr.class, "24", this, value);
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    with("progressive", value);
    return this;
  }

  @NotNull
  public final ImageAttr thumbnail(@NotNull Map<String, Double> thumbnail) {
    Object proxyResult = PatchProxy.applyOneRefs(thumbnail, this, ImageAttr.class, "25");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    Intrinsics.p(thumbnail, "thumbnail");
    // The map goes to with unread, under thumbnail; thumbnailPixelSize stores its single number
    // separately.
    with("thumbnail", thumbnail);
    return this;
  }

  @NotNull
  public final ImageAttr blur(double value) {
    Object proxyResult = PatchProxy.applyDouble(ImageAttr.class, "26", this, value);
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    with("blur", value);
    return this;
  }

  @NotNull
  public final ImageAttr layout(@NotNull Object layout) {
    Object proxyResult = PatchProxy.applyOneRefs(layout, this, ImageAttr.class, "27");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    Intrinsics.p(layout, "layout");
    // This setter accepts any Object, so the value's type is not narrowed before with receives it.
    with("layout", layout);
    return this;
  }

  @NotNull
  public final ImageAttr setVisibility(@NotNull String value) {
    Object proxyResult = PatchProxy.applyOneRefs(value, this, ImageAttr.class, "28");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    Intrinsics.p(value, "visibility");
    // The method name carries a set prefix, but the key passed to with is plain visibility.
    with("visibility", value);
    return this;
  }

  @NotNull
  public final ImageAttr removeSelf(boolean value) {
    Object proxyResult = PatchProxy.applyBoolean(ImageAttr.class, "29", this, value);
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    // removeSelf passes its boolean under a key of the same name; the setter only passes the flag
    // to with and removes nothing itself.
    with("removeSelf", value);
    return this;
  }

  @NotNull
  public final ImageAttr setGradientBgColor(@NotNull Object gradientBgColor) {
    Object proxyResult = PatchProxy.applyOneRefs(gradientBgColor, this, ImageAttr.class, "30");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    Intrinsics.p(gradientBgColor, "gradientBgColor");
    // Like layout, this setter accepts any Object as the gradient value and passes it under
    // gradientBgColor.
    with("gradientBgColor", gradientBgColor);
    return this;
  }

  @NotNull
  public final ImageAttr invokeVoidNativeFunction(@NotNull String functionCall) {
    Object proxyResult = PatchProxy.applyOneRefs(functionCall, this, ImageAttr.class, "31");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    Intrinsics.p(functionCall, "functionCall");
    // The caller's string goes to with under the full WithJSONString key, exactly as given.
    with("invokeVoidNativeFunctionWithJSONString", functionCall);
    return this;
  }

  @NotNull
  public final ImageAttr invokeNativeFunction(@NotNull String functionCall) {
    Object proxyResult = PatchProxy.applyOneRefs(functionCall, this, ImageAttr.class, "32");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    Intrinsics.p(functionCall, "functionCall");
    // Stored in the same way as the void variant, but under its own key. The setter returns this
    // ImageAttr, not any result of a native call.
    with("invokeNativeFunctionWithJSONString", functionCall);
    return this;
  }

  @NotNull
  public final ImageAttr addEventListener(@NotNull Object eventListener) {
    Object proxyResult = PatchProxy.applyOneRefs(eventListener, this, ImageAttr.class, "33");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    Intrinsics.p(eventListener, "eventListener");
    // addEventListener and removeEventListener each pass the listener under their own key. Nothing
    // here matches a remove to an earlier add.
    with("addEventListener", eventListener);
    return this;
  }

  @NotNull
  public final ImageAttr removeEventListener(@NotNull Object eventListener) {
    Object proxyResult = PatchProxy.applyOneRefs(eventListener, this, ImageAttr.class, "34");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    Intrinsics.p(eventListener, "eventListener");
    with("removeEventListener", eventListener);
    return this;
  }

  @NotNull
  public final ImageAttr addAnimation(@NotNull Object animation) {
    Object proxyResult = PatchProxy.applyOneRefs(animation, this, ImageAttr.class, "35");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    Intrinsics.p(animation, "animation");
    // addAnimation and removeAnimation also use separate keys, each taking any Object as the
    // animation.
    with("addAnimation", animation);
    return this;
  }

  @NotNull
  public final ImageAttr removeAnimation(@NotNull Object animation) {
    Object proxyResult = PatchProxy.applyOneRefs(animation, this, ImageAttr.class, "36");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    Intrinsics.p(animation, "animation");
    with("removeAnimation", animation);
    return this;
  }

  @NotNull
  public final ImageAttr removeAllAnimation(boolean value) {
    Object proxyResult = PatchProxy.applyBoolean(ImageAttr.class, "37", this, value);
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    // Unlike removeAnimation, this setter takes only a boolean, not an animation object.
    with("removeAllAnimation", value);
    return this;
  }

  @NotNull
  public final ImageAttr pauseAnimations(boolean value) {
    Object proxyResult = PatchProxy.applyBoolean(ImageAttr.class, "38", this, value);
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    // pauseAnimations and resumeAnimations are separate boolean keys; this class does not stop
    // both from being passed as true.
    with("pauseAnimations", value);
    return this;
  }

  @NotNull
  public final ImageAttr resumeAnimations(boolean value) {
    Object proxyResult = PatchProxy.applyBoolean(ImageAttr.class, "39", this, value);
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    with("resumeAnimations", value);
    return this;
  }

  @NotNull
  public final ImageAttr observeNextLayout(boolean value) {
    Object proxyResult = PatchProxy.applyBoolean(ImageAttr.class, "40", this, value);
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    // Passes the boolean under observeNextLayout; nothing in this class observes any layout
    // itself.
    with("observeNextLayout", value);
    return this;
  }

  @NotNull
  public final ImageAttr cleanContent(boolean value) {
    Object proxyResult = PatchProxy.applyBoolean(ImageAttr.class, "41", this, value);
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    // cleanContent is passed as a boolean flag under its own key, like the other flag setters.
    with("cleanContent", value);
    return this;
  }

  @NotNull
  public final ImageAttr setCdnUrls(@NotNull List<String> cdnUrls) {
    Object proxyResult = PatchProxy.applyOneRefs(cdnUrls, this, ImageAttr.class, "42");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    Intrinsics.p(cdnUrls, "cdnUrls");
    // The list goes whole to with under CDNUrls, the capitalised key.
    with("CDNUrls", cdnUrls);
    return this;
  }

  @NotNull
  public final ImageAttr setIconUrl(@NotNull String iconUrl) {
    Object proxyResult = PatchProxy.applyOneRefs(iconUrl, this, ImageAttr.class, "43");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    Intrinsics.p(iconUrl, "iconUrl");
    // A single icon URL string goes under iconUrl, separate from src and cdnUrl.
    with("iconUrl", iconUrl);
    return this;
  }

  @NotNull
  public final ImageAttr prefetchUrls(@NotNull List<String> urls) {
    Object proxyResult = PatchProxy.applyOneRefs(urls, this, ImageAttr.class, "44");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    Intrinsics.p(urls, "urls");
    // The list of URLs is passed under prefetchURLs; this method fetches nothing.
    with("prefetchURLs", urls);
    return this;
  }

  @NotNull
  public final ImageAttr setPrefetchUrlsFun(@NotNull Object prefetchFun) {
    Object proxyResult = PatchProxy.applyOneRefs(prefetchFun, this, ImageAttr.class, "45");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    Intrinsics.p(prefetchFun, "prefetchFun");
    // The prefetch function object is passed under prefetchURLsFun, next to the URL list key
    // rather than in place of it.
    with("prefetchURLsFun", prefetchFun);
    return this;
  }

  @NotNull
  public final ImageAttr setFromWarmup(boolean value) {
    Object proxyResult = PatchProxy.applyBoolean(ImageAttr.class, "46", this, value);
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    // Passes the boolean under fromWarmup, with a set-prefixed method name like setVisibility.
    with("fromWarmup", value);
    return this;
  }

  @NotNull
  public final ImageAttr style(@NotNull Map<String, ? extends Object> style) {
    Object proxyResult = PatchProxy.applyOneRefs(style, this, ImageAttr.class, "47");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    Intrinsics.p(style, "style");
    // The style map is typed String to any value and goes unread to with under style.
    with("style", style);
    return this;
  }

  @NotNull
  public final ImageAttr background(@NotNull String value) {
    Object proxyResult = PatchProxy.applyOneRefs(value, this, ImageAttr.class, "48");
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    Intrinsics.p(value, "background");
    // This key is background, distinct from backgroundImage and gradientBgColor, which their own
    // setters fill.
    with("background", value);
    return this;
  }

  @NotNull
  public final ImageAttr borderTopLeftRadius(double value) {
    Object proxyResult = PatchProxy.applyDouble(ImageAttr.class, "49", this, value);
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    // The four corner setters (ids "49" to "52") each use their own key. For example,
    // borderTopLeftRadius(8).borderTopRightRadius(8) passes 8.0 twice, under two keys, and leaves
    // the two bottom corners unset.
    with("borderTopLeftRadius", value);
    return this;
  }

  @NotNull
  public final ImageAttr borderTopRightRadius(double value) {
    Object proxyResult = PatchProxy.applyDouble(ImageAttr.class, "50", this, value);
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    with("borderTopRightRadius", value);
    return this;
  }

  @NotNull
  public final ImageAttr borderBottomRightRadius(double value) {
    Object proxyResult = PatchProxy.applyDouble(ImageAttr.class, "51", this, value);
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    with("borderBottomRightRadius", value);
    return this;
  }

  @NotNull
  public final ImageAttr borderBottomLeftRadius(double value) {
    Object proxyResult = PatchProxy.applyDouble(ImageAttr.class, "52", this, value);
    if (proxyResult != PatchProxyResult.class) {
      return (ImageAttr) proxyResult;
    }

    with("borderBottomLeftRadius", value);
    return this;
  }

  /**
   * Declares no fields or methods. The private constructor blocks ordinary construction from
   * outside this class.
   */
  public static final class Companion {
    private Companion() {
    }

    /**
     * Ignores its marker argument and delegates to the private constructor; the static Companion
     * field calls it with null.
     */
    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }
  }
}
