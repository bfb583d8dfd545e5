/*
 * Static helpers that turn CDNUrl arrays, lists or plain url strings into arrays of Fresco
 * ImageRequests, one for each url that parses, in input order. Every build overload ends in the
 * Iterable<String> build, which parses each url through fromUrl and then applies resize,
 * postprocessor and decode options. buildRequests instead adds the backup url after the CDN urls
 * and wraps each builder in a KwaiImageRequest tagged with priorRole. The cache-key helpers pick
 * the first CDN url or a default and put a prefix in front of it. Both request paths read the
 * global ImageManager.isForceRGB565 flag to choose decode options.
 */
package com.velbeno.image.request;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.velbeno.gifshow.model.CDNUrl;
import com.velbeno.image.ImageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

@API(level = APIAccessLevel.DEPRECATED)
@Deprecated
public class BaseImageRequestFactory {
  public static List<String> convertCDNUrlsToUrls(CDNUrl[] cdnUrls) {
    List<String> urls = new ArrayList<>();
    // The array must not be null, since the for-each loop dereferences it; order is kept and each
    // getUrl result is added as returned.
    for (CDNUrl cdnUrl : cdnUrls) {
      urls.add(cdnUrl.getUrl());
    }

    return urls;
  }

  public static List<String> convertCDNUrlsToUrls(Collection<CDNUrl> cdnUrls) {
    List<String> urls = new ArrayList<>();
    for (CDNUrl cdnUrl : cdnUrls) {
      urls.add(cdnUrl.getUrl());
    }

    return urls;
  }

  @Nullable
  public static ImageRequestBuilder fromUrl(String url) {
    // Any exception while parsing or building yields null, which the build methods treat as a url
    // to skip.
    try {
      Uri uri = Uri.parse(url);
      String fragment = uri.getFragment();
      if (!TextUtils.isEmpty(fragment)) {
        File localFile = new File(fragment);
        // File.length returns 0 for a missing file, so a missing or empty file leaves the original
        // network uri in place.
        if (localFile.length() > 0L) {
          uri = Uri.fromFile(localFile);
        }
      }
      return ImageRequestBuilder.newBuilderWithSource(uri);
    } catch (Exception e) {
      return null;
    }
  }

  @NonNull
  public static String getFirstNonNullUrl(CDNUrl[] cdnUrls, String defaultUrl) {
    // Only the first entry is checked, e.g. ["", "b"] with default "d" gives "d", not "b".
    String firstUrl = cdnUrls != null && cdnUrls.length > 0 ? cdnUrls[0].getUrl() : null;
    if (!TextUtils.isEmpty(firstUrl)) {
      defaultUrl = firstUrl;
    }
    if (TextUtils.isEmpty(defaultUrl)) {
      // Try not return null, always return a string instead. Callers may handle exceptions
      // themselves.
      return "";
    } else {
      return defaultUrl;
    }
  }

  @NonNull
  public static String getFirstNonNullUrl(List<CDNUrl> cdnUrls, String defaultUrl) {
    String firstUrl = cdnUrls != null && !cdnUrls.isEmpty() ? cdnUrls.get(0).getUrl() : null;
    if (!TextUtils.isEmpty(firstUrl)) {
      defaultUrl = firstUrl;
    }
    if (TextUtils.isEmpty(defaultUrl)) {
      // Try not return null, always return a string instead. Callers may handle exceptions
      // themselves.
      return "";
    } else {
      return defaultUrl;
    }
  }

  @NonNull
  public static String generateCacheKey(String prefix, CDNUrl[] cdnUrls, String defaultUrl) {
    String firstUrl = getFirstNonNullUrl(cdnUrls, defaultUrl);
    // For example, prefix "avatar_" and url "u" give "avatar_u"; with no url at all the key is
    // just the prefix.
    return String.format(Locale.US, "%s%s", prefix, firstUrl);
  }

  @NonNull
  private static String generateCacheKey(String prefix, List<CDNUrl> cdnUrls, String defaultUrl) {
    String firstUrl = getFirstNonNullUrl(cdnUrls, defaultUrl);
    return String.format(Locale.US, "%s%s", prefix, firstUrl);
  }

  @NonNull
  public static String generateCacheKeyWithCustomSize(String prefix, CDNUrl[] cdnUrls, String defaultUrl, int requestedSize) {
    String firstUrl = getFirstNonNullUrl(cdnUrls, defaultUrl);
    // For example, prefix "p", url "u" and size 120 give "pu_120".
    return String.format(Locale.US, "%s%s_%d", prefix, firstUrl, requestedSize);
  }

  @NonNull
  public static String generateCacheKeyWithCustomSize(String prefix, List<CDNUrl> cdnUrls, String defaultUrl, int requestedSize) {
    String firstUrl = getFirstNonNullUrl(cdnUrls, defaultUrl);
    return String.format(Locale.US, "%s%s_%d", prefix, firstUrl, requestedSize);
  }

  @NonNull
  public static ImageRequest[] build(@Nullable CDNUrl[] cdnUrls) {
    return build(cdnUrls, null);
  }

  @NonNull
  public static ImageRequest[] build(@Nullable CDNUrl[] cdnUrls, boolean heif) {
    return build(cdnUrls, null, heif);
  }

  @NonNull
  public static ImageRequest[] build(@Nullable CDNUrl[] cdnUrls, Postprocessor postprocessor) {
    // A null array gives an empty array instead of throwing in convertCDNUrlsToUrls.
    if (cdnUrls == null) {
      return new ImageRequest[]{};
    };
    List<String> urls = convertCDNUrlsToUrls(cdnUrls);
    // Width and height of 0 mean no resize, because build only resizes when both are positive.
    return build(urls, 0, 0, postprocessor);
  }

  @NonNull
  public static ImageRequest[] build(@Nullable CDNUrl[] cdnUrls, Postprocessor postprocessor, boolean heif) {
    if (cdnUrls == null) {
      return new ImageRequest[]{};
    };
    List<String> urls = convertCDNUrlsToUrls(cdnUrls);
    return build(urls, 0, 0, postprocessor, heif);
  }

  @NonNull
  public static ImageRequest[] build(@Nullable CDNUrl[] cdnUrls, int requestWidth, int requestHeight) {
    if (cdnUrls == null) {
      return new ImageRequest[]{};
    }
    List<String> urls = convertCDNUrlsToUrls(cdnUrls);
    return build(urls, requestWidth, requestHeight, null);
  }

  @NonNull
  public static ImageRequest[] build(@Nullable Iterable<String> urls) {
    return build(urls, 0, 0, null);
  }

  @NonNull
  public static ImageRequest[] build(@Nullable Iterable<String> urls, int requestWidth, int requestHeight, Postprocessor postprocessor) {
    return build(urls, requestWidth, requestHeight, postprocessor, false);
  }

  @NonNull
  public static ImageRequest[] build(@Nullable Iterable<String> urls, int requestWidth, int requestHeight, Postprocessor postprocessor, boolean heif) {
    // A null iterable gives an empty result.
    if (urls == null) {
      return new ImageRequest[]{};
    }

    List<ImageRequest> imageRequests = new ArrayList<>();
    for (String url : urls) {
      ImageRequestBuilder builder = fromUrl(url);
      if (builder == null) { // skip urls that cannot be parsed
        continue;
      }
      if (requestWidth > 0 && requestHeight > 0) {
        builder.setResizeOptions(new ResizeOptions(requestWidth, requestHeight));
      }
      if (postprocessor != null) {
        builder.setPostprocessor(postprocessor);
      }
      // Decode options are only built when heif is set or RGB_565 is forced globally.
      if (heif || ImageManager.isForceRGB565()) {
        boolean shouldReConfigDecodeOption = false;
        ImageDecodeOptionsBuilder imageDecodeOptionsBuilder = new ImageDecodeOptionsBuilder();
        if (heif) {
          // HEIF requests are decoded as static images.
          imageDecodeOptionsBuilder.setForceStaticImage(true);
          shouldReConfigDecodeOption = true;
        }
        // instanceof is false for null, so a request with no postprocessor still gets RGB_565 when
        // it is forced.
        if (!(postprocessor instanceof g8.c_2)) {
          // this postprocessor type keeps the default bitmap config
          if (ImageManager.isForceRGB565()) {
            imageDecodeOptionsBuilder.setBitmapConfig(Bitmap.Config.RGB_565);
            shouldReConfigDecodeOption = true;
          }
        }
        // Skipped when nothing was set, e.g. forced RGB_565 with a g8.c_2 postprocessor and no
        // heif, which leaves the builder's decode options untouched.
        if (shouldReConfigDecodeOption) {
          builder.setImageDecodeOptions(imageDecodeOptionsBuilder.build());
        }
      }
      imageRequests.add(builder.build());
    }

    // The array can be shorter than the input, because urls that fail to parse are dropped.
    return imageRequests.toArray(new ImageRequest[imageRequests.size()]);
  }

  private BaseImageRequestFactory() {
  }

  @NonNull
  public static ImageRequest[] buildRequests(@Nullable CDNUrl[] cdnUrls, @Nullable String backUpUrl, @NonNull String priorRole, int requestWidth, int requestHeight, Postprocessor post) {
    // Null priority and cache choice leave the builder defaults, and a requestSize of 0 keeps the
    // plain CDN urls.
    return buildRequests(cdnUrls, backUpUrl, priorRole, null, null, 0, requestWidth, requestHeight, post);
  }

  @NonNull
  public static ImageRequest[] buildRequests(@Nullable CDNUrl[] cdnUrls, @Nullable String backUpUrl, @NonNull String priorRole, Priority priority, ImageRequest.CacheChoice cacheChoice, int requestSize, int requestWidth, int requestHeight, Postprocessor postprocessor) {
    List<ImageRequest> imageRequests = new ArrayList<>();
    // One extra slot holds the backup url last, e.g. two CDN urls give [cdn0, cdn1, backup]; with
    // null cdnUrls only the backup remains.
    String[] urls = new String[(cdnUrls == null ? 1 : cdnUrls.length + 1)];
    boolean isForStaticImage = postprocessor instanceof g8.c_2;
    urls[urls.length - 1] = backUpUrl;
    for (int i = 0; cdnUrls != null && i < cdnUrls.length; i++) {
      CDNUrl cdnUrl = cdnUrls[i];
      // A positive requestSize asks each CDNUrl for its size-specific url instead of the plain
      // one.
      urls[i] = requestSize > 0 ? cdnUrl.getSpecialSizeUrl(requestSize) : cdnUrl.getUrl();
    }

    for (String url : urls) {
      // Empty or null entries, including a null backup url, produce no request.
      if (TextUtils.isEmpty(url)) {
        continue;
      }

      ImageRequestBuilder builder = fromUrl(url);
      if (builder == null) { // skip urls that cannot be parsed
        continue;
      }
      if (priority != null) {
        builder.setRequestPriority(priority);
      }
      if (cacheChoice != null) {
        builder.setCacheChoice(cacheChoice);
      }
      if (requestWidth > 0 && requestHeight > 0) {
        builder.setResizeOptions(new ResizeOptions(requestWidth, requestHeight));
      }
      // Unlike build, there is no heif handling here, and the RGB_565 options replace any decode
      // options outright.
      if (!isForStaticImage && ImageManager.isForceRGB565()) {
        // this postprocessor type keeps the default bitmap config
        builder.setImageDecodeOptions(new ImageDecodeOptionsBuilder<>().setBitmapConfig(Bitmap.Config.RGB_565).build());
      }
      // Set even when null, which clears any postprocessor on the builder.
      builder.setPostprocessor(postprocessor);
      imageRequests.add(new KwaiImageRequest(builder,priorRole));
    }

    return imageRequests.toArray(new ImageRequest[imageRequests.size()]);
  }
}
