/*
 * Wraps a WMNativeAdData and presents it through the WindNativeAdData interface, so callers of
 * that interface work the wrapped ad. Getters forward to the wrapped object and substitute a fixed
 * default, such as an empty string, 0, -1, null or an empty collection, when there is none.
 * Binding methods install bridging listeners on the wrapped ad before binding views, translate
 * WindMillError into WindAdError, and pass each event on to the caller's listener when one is
 * given. Exposure events also hand the ad's eCPM to the OnExposed hook passed in at construction.
 */
package com.sigmob.windad.natives;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sigmob.sdk.base.models.SigImage;
import com.sigmob.sdk.base.models.WindAdMetaData;
import com.sigmob.windad.WindAdError;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.core.api.ad.feed.WMImage;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class WindNativeAdDataAdapter implements WindNativeAdData {

    /**
     * Wrapped ad; may be null, in which case every method returns its default or does nothing.
     */
    private final WMNativeAdData data;
    /**
     * Optional hook given the eCPM on each exposure; may be null.
     */
    final OnExposed onExposed;

    public WindNativeAdDataAdapter(WMNativeAdData windMillNativeAdData, OnExposed onExposed) {
        data = windMillNativeAdData;
        this.onExposed = onExposed;
    }

    @Override
    public void bindImageViews(List<ImageView> imageViews, int defaultImageRes) {
        if (data != null && imageViews != null && !imageViews.isEmpty()) {
            // The first view supplies the context for all of them; a null first view means a null
            // context is passed to the wrapped ad.
            Context context = imageViews.get(0) == null ? null : imageViews.get(0).getContext();
            data.bindImageViews(context, imageViews, defaultImageRes);
        }
    }

    /**
     * Shared by both public media-binding methods. Each call installs a new bridge on the wrapped
     * ad; with a null listener the bridge drops every event.
     */
    private void bindMedia(ViewGroup viewGroup, final NativeADMediaListener listener) {
        if (data != null && viewGroup != null) {
            data.setMediaListener(new WMNativeAdData.WMNativeADMediaListener() {
                @Override
                public void onVideoCompleted() {
                    if (listener != null) {
                        listener.onVideoCompleted();
                    }
                }

                @Override
                public void onVideoError(WindMillError windMillError) {
                    if (listener != null) {
                        // Errors are translated before forwarding; see toWindAdError for how codes
                        // are mapped.
                        listener.onVideoError(toWindAdError(windMillError));
                    }
                }

                @Override
                public void onVideoLoad() {
                    if (listener != null) {
                        listener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoPause() {
                    if (listener != null) {
                        listener.onVideoPause();
                    }
                }

                @Override
                public void onVideoResume() {
                    if (listener != null) {
                        listener.onVideoResume();
                    }
                }

                @Override
                public void onVideoStart() {
                    if (listener != null) {
                        listener.onVideoStart();
                    }
                }
            });

            // The media view is bound with the container's own context.
            data.bindMediaView(viewGroup.getContext(), viewGroup);
        }
    }

    @Override
    public void bindMediaView(ViewGroup viewGroup, NativeADMediaListener listener) {
        bindMedia(viewGroup, listener);
    }

    @Override
    public void bindMediaViewWithoutAppInfo(ViewGroup viewGroup, NativeADMediaListener listener) {
        // Takes the same path as bindMediaView, so both behave identically.
        bindMedia(viewGroup, listener);
    }

    @Override
    public void bindViewForInteraction(View clickView, List<View> clickableViews,
                                       List<View> creativeViews, View closeView, final NativeADEventListener listener) {
        // Nothing is bound when clickView is null, because its context is needed for binding.
        if (data != null && clickView != null) {

            data.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
                @Override
                public void onADClicked(AdInfo adInfo) {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }

                @Override
                public void onADError(AdInfo adInfo, WindMillError windMillError) {
                    if (listener != null) {
                        listener.onAdError(toWindAdError(windMillError));
                    }
                }

                @Override
                public void onADExposed(AdInfo adInfo) {
                    // The eCPM is handed to the OnExposed hook before the caller's listener hears
                    // of the exposure.
                    String sigmob_ecpm = adInfo.geteCPM();

                    if (onExposed != null) {
                        onExposed.onExposed(sigmob_ecpm);
                    }

                    if (listener != null) {
                        listener.onAdExposed();
                    }
                }

                // Render success is not passed on to the caller's listener.
                @Override
                public void onADRenderSuccess(AdInfo adInfo, View view, float width, float height) {

                }
            });
            // clickableViews, creativeViews and closeView are passed through as given.
            data.bindViewForInteraction(clickView.getContext(), clickView, clickableViews, creativeViews, closeView);
        }
    }

    @Override
    public void destroy() {
        if (data != null) {
            data.destroy();
        }
    }

    @Override
    public AdAppInfo getAdAppInfo() {
        // Returns null rather than an empty AdAppInfo when there is no app info.
        if (data == null || data.getAppInfo() == null) {
            return null;
        }
        // Each getter of the returned object reads this captured appInfo when it is called.
        final WMNativeAdData.AppInfo appInfo = data.getAppInfo();
        return new AdAppInfo() {
            @Override
            public String getAppName() {
                return appInfo.getAppName();
            }

            @Override
            public int getAppSize() {
                // Package size is a long; values above Integer.MAX_VALUE are clamped, so
                // 3,000,000,000 becomes 2,147,483,647 instead of wrapping to a negative int.
                long size = appInfo.getAppPackageSize();
                if (size > Integer.MAX_VALUE) {
                    return Integer.MAX_VALUE;
                }
                return (int) size;
            }

            @Override
            public String getAuthorName() {
                return appInfo.getDeveloperName();
            }

            @Override
            public String getDescriptionUrl() {
                return appInfo.getFunctionDescUrl();
            }

            @Override
            public String getPermissions() {
                return appInfo.getPermissionInfo();
            }

            @Override
            public String getPermissionsUrl() {
                return appInfo.getPermissionInfoUrl();
            }

            @Override
            public String getPrivacyAgreementUrl() {
                return appInfo.getPrivacyUrl();
            }

            @Override
            public String getVersionName() {
                return appInfo.getAppVersion();
            }
        };
    }

    @Override
    public Bitmap getAdLogo() {
        if (data == null) {
            return null;
        }

        return data.getAdLogo();
    }

    @Override
    public int getAdPatternType() {
        if (data == null) {
            // 0 is the pattern type reported when there is no ad.
            return 0;
        }
        return data.getAdPatternType();
    }

    @Override
    public View getAdView() {
        if (data == null) {
            return null;
        }
        // The ad view is the wrapped ad's express view.
        return data.getExpressAdView();
    }

    @Override
    public String getCTAText() {
        if (data == null) {
            return "";
        }
        return data.getCTAText();
    }

    /**
     * Gives the wrapped ad's AdInfo, or null without an ad; the currency, eCPM and SaaS getters
     * rely on it.
     */
    private AdInfo getAdInfo() {
        return data == null ? null : data.getAdInfo();
    }

    @Override
    public String getCurrency() {
        AdInfo aInfo = getAdInfo();
        String currency = aInfo == null ? null : aInfo.getCurrency();
        // Null or empty currency falls back to CNY.
        return currency == null || currency.length() == 0 ? "CNY" : currency;
    }

    @Override
    public String getDesc() {
        if (data == null) {
            return "";
        }
        return data.getDesc();
    }

    @Override
    public String getEcpm() {
        AdInfo aInfo = getAdInfo();
        // Without AdInfo the eCPM is the string "0".
        return aInfo == null ? "0" : aInfo.geteCPM();
    }

    @Override
    public String getIconUrl() {
        if (data == null) {
            return "";
        }
        return data.getIconUrl();
    }

    @Override
    public List<SigImage> getImageList() {
        if (data == null || data.getImageList() == null) {
            return Collections.emptyList();
        }
        // A new list is built on each call.
        List<SigImage> result = new ArrayList<SigImage>();
        for (WMImage image : data.getImageList()) {
            // Null images and images that fail isValid are skipped, so the result can be shorter
            // than the source list or empty.
            if (image == null || !image.isValid()) {
                continue;
            }
            result.add(new SigImage(image.getImageUrl(), image.getWidth(), image.getHeight()));
        }
        return result;
    }

    @Override
    public int getInteractionType() {
        if (data == null) {
            return 0;
        }
        return data.getInteractionType();
    }

    @Override
    public Map<String, String> getSaasOptions() {
        AdInfo aInfo = getAdInfo();
        // Falls back to an empty map when either the AdInfo or its channel info is missing.
        return aInfo == null || aInfo.getSaasChannelInfo() == null ? Collections.<String, String>emptyMap() : aInfo.getSaasChannelInfo();
    }

    @Override
    public String getTitle() {
        if (data == null) {
            return "";
        }
        return data.getTitle();
    }

    @Override
    public String getVideoCoverImageUrl() {
        WMImage image = data == null ? null : data.getVideoCoverImage();
        // Returns null, not an empty string, when there is no cover image.
        return image == null ? null : image.getImageUrl();
    }

    @Override
    public int getVideoDuration() {
        if (data == null) {
            return -1;
        }
        long durationMs = data.getVideoDuration();
        // Milliseconds are truncated to whole seconds: 2,500 ms gives 2 and 999 ms gives 0. Any
        // negative duration becomes -1, the same value returned when there is no ad.
        int duration = durationMs < 0 ? -1 : (int) (durationMs / 1000);
        return duration;
    }

    @Override
    public int getVideoHeight() {
        if (data == null) {
            return 0;
        }
        return data.getVideoHeight();
    }

    @Override
    public int getVideoProgress() {
        // Progress is the current position, which is always -1 here.
        return getVideoCurrentPosition();
    }

    @Override
    public String getVideoUrl() {
        if (data == null) {
            return null;
        }
        return data.getVideoUrl();
    }

    @Override
    public int getVideoWidth() {
        if (data == null) {
            return 0;
        }
        return data.getVideoWidth();
    }

    @Override
    public void pauseVideo() {
        if (data != null) {
            data.pauseVideo();
        }
    }

    @Override
    public void resumeVideo() {
        if (data != null) {
            data.resumeVideo();
        }
    }


    @Override
    public void setDislikeInteractionCallback(Activity activity, final DislikeInteractionCallback callback) {
        if (data == null) {
            return;
        }
        // The wrapped ad gets a bridge even when callback is null; the bridge then drops all
        // events.
        data.setDislikeInteractionCallback(activity, new WMNativeAdData.WMDislikeInteractionCallback() {
            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                if (callback != null) {
                    callback.onSelected(position, value, enforce);
                }
            }

            @Override
            public void onShow() {
                if (callback != null) {
                    callback.onShow();
                }
            }
        });
    }

    @Override
    public void setVideoMute(boolean isMute) {
        if (data != null) {
            data.setVideoMute(isMute);
        }
    }

    @Override
    public void startVideo() {
        if (data != null) {
            data.startVideo();
        }
    }

    @Override
    public void stopVideo() {
        if (data != null) {
            data.stopVideo();
        }
    }

    @Override
    public int getVideoCurrentPosition() {
        // Position is not tracked; -1 is always returned.
        return -1;
    }

    @Override
    public WindAdMetaData getWindAdMetaData() {

        // No metadata is exposed; always null.
        return  null;
    }

    /**
     * Translates a WindMillError into a WindAdError. A null error maps to ERROR_OTHER, and a code
     * that WindAdError.getWindAdError recognizes returns that predefined error.
     */
    final WindAdError toWindAdError(WindMillError windMillError) {
        if (windMillError == null) {
            return WindAdError.ERROR_OTHER;
        }

        // Known codes reuse the matching predefined error as it is.
        WindAdError exist = WindAdError.getWindAdError(windMillError.getErrorCode());
        if (exist != null) {
            return exist;
        }

        WindAdError error = WindAdError.ERROR_OTHER;
        // Unknown codes are reported through ERROR_OTHER, carrying the original code and message.
        error.setErrorMessage(windMillError.getErrorCode(), windMillError.getMessage());
        return error;
    }
}
