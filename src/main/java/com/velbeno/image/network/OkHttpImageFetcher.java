/*
 * Fetches images over HTTP with OkHttp for the image pipeline. startFetch may first rewrite a
 * matching network URI into a ".krtimg" path carrying a quality and target format. It then records
 * proxy, origin and CDN details on the fetch state's statistics object and enqueues a GET that
 * bypasses OkHttp's cache. It routes pipeline cancellation to the call and streams a successful
 * body to the pipeline callback. Timeouts, cookie interceptors and a base OkHttpClient.Builder
 * come from the nested Builder, with defaults filled in by the private constructor.
 */
package com.velbeno.image.network;

import android.net.Uri;
import android.os.Looper;

import androidx.annotation.NonNull;

import c4.h_2;

import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.facebook.imagepipeline.producers.e_2;
import com.facebook.imagepipeline.producers.i0_2;
import com.facebook.imagepipeline.request.ImageRequest;
import com.velbeno.image.callercontext.KwaiImageCallerContext;
import com.velbeno.image.request.KwaiImageRequest;

import j4.d_2;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Set;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Network fetcher that uses OkHttp 3 as a backend.
 */
public class OkHttpImageFetcher extends BaseImageFetcher<NetworkFetchState> {

    /**
     * Response header whose value is stored as the CDN cache status in the statistics.
     */
    private static final String IMAGE_CDN_CACHE = "X-Ks-Cache";
    /**
     * Query parameter read from the final request URL to record the source image URL.
     */
    private static final String REQUEST_PARAM_KEY_URL_ORIGIN = "src";
    /**
     * Response header whose value is stored as the image origin in the statistics.
     */
    private static final String RESPONSE_HEADER_KEY_IMAGE_ORIGIN = "x-amz-meta-imaginary-from";

    private final OkHttpClient.Builder mBuilder;
    private final KwaiOkHttpClientSupplier mOkHttpClientSupplier;
    private final Set<CookieInterceptor> mInterceptors;
    private final int mConnTimeout;
    private final int mReadTimeout;
    private final int mWriteTimeout;

    /**
     * Returns the text after the last dot of the last path segment, e.g. "photo.JPG" gives "JPG"
     * and "a.tar.gz" gives "gz"; case is kept, and a missing segment, no dot or a trailing dot
     * gives "".
     */
    private String getLastPathSegmentExtension(Uri uri) {
        String suffix = "";
        String temp = uri.getLastPathSegment();
        if(temp != null){
            int index = temp.lastIndexOf(".");
            if (index >= 0) {
                suffix = temp.substring(index + 1);
            }
        }
        return suffix;
    }

    /**
     * Returns the same Uri instance when no rewrite applies, which startFetch relies on to detect
     * a rewrite by reference. For example, "/a/b.jpg?x=1" with quality 80 and destination format
     * "webp" becomes "/a/b.jpg.krtimg_q80.webp?x=1", plus a "biz" parameter when the caller
     * context supplies one.
     */
    private Uri maybeTransformUriForKimgHack(Uri uri, ImageRequest imageRequest, Object callerContext) {
        if(!shouldHackToKimg(uri, imageRequest)) {
            return uri;
        }
        // 未命中黑名单、图片格式命中、且路径或host规则命中其一，才去改造
        Uri.Builder b = new Uri.Builder();
        b.scheme(uri.getScheme());
        b.authority(uri.getAuthority());
        b.query(uri.getQuery());
        b.fragment(uri.getFragment());

        StringBuilder path = new StringBuilder();
        path.append(uri.getPath()).append(".krtimg");
        // A quality of 0 omits the "_q" segment entirely.
        int quality = NetworkRequestRewriteRulesForKimg.getQuality();
        if (quality != 0) {
            path.append("_q").append(quality);
        }

        path.append(".").append(NetworkRequestRewriteRulesForKimg.getDstFormat());

        b.path(path.toString());

        //添加业务参数
        if(callerContext instanceof KwaiImageCallerContext){
            KwaiImageCallerContext context = (KwaiImageCallerContext) callerContext;
            String biz = context.mBizFt;
            if (biz != null && !biz.isEmpty()) {
                b.appendQueryParameter("biz", context.mBizFt);
            }
        }
        return b.build();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Checks run in order, and any failure returns false: the result of d_2.m must be true, no
     * blacklist rule may match, CDN transform must be off on a KwaiImageRequest, and the
     * lowercased extension must match a source format.
     */
    private boolean shouldHackToKimg(Uri uri, ImageRequest imageRequest) {
        boolean networkUrl = d_2.m(uri);
        if(!networkUrl){
            return false;
        }

        if(NetworkRequestRewriteRulesForKimg.hitBlackListRules(uri)){
            return false;
        }

        if(imageRequest instanceof KwaiImageRequest
                && ((KwaiImageRequest) imageRequest).isCdnTransaformEnabled()){
            return false;
        }
        // 图片后缀判断
        String suffix = getLastPathSegmentExtension(uri).toLowerCase();
        if(!NetworkRequestRewriteRulesForKimg.hitSourceFormatRules(suffix)){
            return false;
        }
        //命中以下任意一条即可
        // url path规则判断
        // 域名 host判断
        return NetworkRequestRewriteRulesForKimg.hitPathRules(uri.getPath())
                || NetworkRequestRewriteRulesForKimg.hitHostRules(uri.getHost());
    }
    /**
     * Returns the held builder instance itself, so changes made through it affect this fetcher's
     * configuration.
     */
    public OkHttpClient.Builder getBuilder() {
        return mBuilder;
    }

    public int getConnTimeout() {
        return mConnTimeout;
    }

    public Set<CookieInterceptor> getInterceptors() {
        return mInterceptors;
    }

  public int getReadTimeout() {
    return mReadTimeout;
  }

  public int getWriteTimeout() {
    return mWriteTimeout;
  }

  /**
   * Unset or non-positive timeouts and a null client builder are replaced with defaults when
   * build() runs.
   */
  public static class Builder {
    private Set<CookieInterceptor> mInterceptors;
    private int mConnTimeout;
    private int mReadTimeout;
    private int mWriteTimeout;
    private OkHttpClient.Builder mBuilder;
    private boolean mUseCronet;

    private Builder() {
      mInterceptors = new HashSet<>();
    }

    public Builder addInterceptor(CookieInterceptor value) {
      mInterceptors.add(value);
      return this;
    }

    public Builder setConnTimeout(int val) {
      mConnTimeout = val;
      return this;
    }

    public Builder setReadTimeout(int val) {
      mReadTimeout = val;
      return this;
    }

    public Builder setWriteTimeout(int val) {
      mWriteTimeout = val;
      return this;
    }

    public Builder setBuilder(OkHttpClient.Builder builder) {
      mBuilder = builder;
      return this;
    }

    public Builder setUseCronet(boolean useCronet) {
      mUseCronet = useCronet;
      return this;
    }

    public OkHttpImageFetcher build() {
      return new OkHttpImageFetcher(this);
    }
  }

  /**
   * Non-positive timeouts become 3000 for connect and 5000 for read and write.
   */
  private OkHttpImageFetcher(Builder builder) {
    this.mInterceptors =
        builder.mInterceptors == null ? new HashSet<CookieInterceptor>() : builder.mInterceptors;
    this.mConnTimeout = builder.mConnTimeout <= 0 ? 3 * 1000 : builder.mConnTimeout;
    this.mReadTimeout = builder.mReadTimeout <= 0 ? 5 * 1000 : builder.mReadTimeout;
    this.mWriteTimeout = builder.mWriteTimeout > 0 ? builder.mWriteTimeout : 5 * 1000;
    this.mBuilder = builder.mBuilder != null ? builder.mBuilder : new OkHttpClient.Builder();
    this.mOkHttpClientSupplier = new KwaiOkHttpClientSupplier(this, builder.mUseCronet);
  }

  @Override
  public NetworkFetchState createFetchState(
      Consumer<z5.e_2> consumer, ProducerContext producerContext) {
    return new NetworkFetchState(consumer, producerContext);
  }

  @Override
  public void onFetchCompletion(NetworkFetchState fetchState, int byteSize) {
    ResponseBody body = fetchState.mBody;
    if (body != null) {
      body.close();
      fetchState.mBody = null;
    }

    super.onFetchCompletion(fetchState, byteSize);
  }

  @Override
  public void startFetch(final NetworkFetchState fetchState, final i0_2.a_2 callback) {
    final ImageHttpStatistics imageHttpStatistics = fetchState.mStatistics;

    //判断是否需要kimg改造，返回改造后的uri，不需要改造时返回原uri
    Uri newUri = maybeTransformUriForKimgHack(fetchState.getUri(),
            fetchState.getContext().d(), fetchState.getContext().a());

    final String url;
    // Reference comparison is enough because the rewrite step returns the original instance
    // unchanged when it does nothing.
    if (newUri != fetchState.getUri()) {
      imageHttpStatistics.mKimgProxy = true;
      // Reverses the percent-encoding Uri.Builder applied to the rebuilt path and query; this
      // single-argument decode also turns '+' into spaces.
      url = URLDecoder.decode(newUri.toString());
    } else {
      url = newUri.toString();
    }
    //获取源图url
    Uri imageUri = Uri.parse(url);
    String originUrl = imageUri.getQueryParameter(REQUEST_PARAM_KEY_URL_ORIGIN);
    if (originUrl != null && !originUrl.isEmpty()){
      // Turns spaces back into '+' before the source URL is stored.
      originUrl = originUrl.replace(" ","+");
      imageHttpStatistics.mUrlOrigin = originUrl;
    }

    // The statistics object is attached as a typed tag under ImageHttpStatistics.class, so it can
    // be read back from the request by that key.
    final Request request =
        new Request.Builder()
            .cacheControl(
                new CacheControl.Builder().noStore().build()) // disable okhttp cache for every request
            .get()
            .tag(ImageHttpStatistics.class, imageHttpStatistics)
            .url(url)
            .build();
    final OkHttpClient client = mOkHttpClientSupplier.get();
    final Call call = client.newCall(request);

    fetchState
        .getContext()
        .g(
            new e_2() {
              @Override
              public void onCancellationRequested() {
                // Off the main thread the call is cancelled directly; on the main thread the
                // cancel is handed to the dispatcher's executor, so it never runs on the main
                // thread.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                  call.cancel();
                } else {
                  client
                      .dispatcher()
                      .executorService()
                      .execute(
                          new Runnable() {
                            @Override
                            public void run() {
                              call.cancel();
                            }
                          });
                }
              }
            });

    call.enqueue(
        new Callback() {
          @Override
          public void onFailure(@NonNull Call call, @NonNull IOException e) {
            handleFailure(call, e);
          }

          @Override
          public void onResponse(
                  @NonNull Call call, @NonNull Response response) {
            // A non-success status becomes an OkHttpException, and so does any exception thrown
            // while handling the body. Both are reported only after the finally block has closed
            // the body.
            ResponseBody body = h_2.g(response.body());
            Exception exception = null;
            try {
              if (!response.isSuccessful()) {
                exception = new OkHttpException(response);
              } else {
                onResponseStart(fetchState);
                try {
                  //cdn缓存命中情况
                  fetchState.mBody = body;
                  String cache = response.header(IMAGE_CDN_CACHE);
                  imageHttpStatistics.mCdnCache = cache;
                  imageHttpStatistics.mImageOrigin = response.header(RESPONSE_HEADER_KEY_IMAGE_ORIGIN);
                  // The body is closed in the finally block as soon as this returns, so the
                  // callback must read the stream before returning. The content length is cast to
                  // int, so an unknown length is passed through as -1.
                  callback.onResponse(body.byteStream(), (int) body.contentLength());
                } catch (Exception e) {
                  exception = e;
                }
              }
            } finally {
              if (body != null) {
                body.close();
              }
            }
            if (exception != null) {
              handleFailure(call, exception);
            }
          }

          // A cancelled call reports cancellation instead of failure, including when the
          // IOException came from the cancel itself.
          private void handleFailure(
              @NonNull Call call, @NonNull Exception e) {
            if (call.isCanceled()) {
              callback.onCancellation();
            } else {
              callback.onFailure(e);
            }
          }
        });
  }
}
