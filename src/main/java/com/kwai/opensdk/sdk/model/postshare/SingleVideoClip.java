/*
 * Builds and checks the request and response objects for the single-video clip command, converted
 * to and from an Android Bundle. Req carries the media description, an optional plc binding and a
 * targetPage of 1. toBundle merges media and base fields, then adds the page and binding, and
 * fromBundle restores all but the page. checkArgs passes for a media URI or for local video files
 * that all exist. Resp restores only base fields.
 */
package com.kwai.opensdk.sdk.model.postshare;

import android.os.Bundle;

import com.kwai.opensdk.sdk.constants.KwaiOpenSdkCmdEnum;
import com.kwai.opensdk.sdk.model.base.BaseReq;
import com.kwai.opensdk.sdk.model.base.BaseResp;
import com.kwai.opensdk.sdk.model.postshare.plc.AbstractPlcBindInfo;
import com.kwai.opensdk.sdk.model.postshare.plc.PlcBindInfoFactory;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.File;

/**
 * 进入视频一级页面，开始跳转至截取页
 */
public class SingleVideoClip {
    public static class Req extends BaseReq {

        public PostShareMediaInfo mediaInfo;
        public AbstractPlcBindInfo mPlcBindInfo;
        /**
         * Given 1 by the constructors and never restored from a Bundle; if the proxy call at the
         * start of a constructor returns true, the body is skipped and it stays 0.
         */
        private int mPage;

        public Req() {
            // A true result from PatchProxy replaces the rest of the method; for apply, any value
            // other than PatchProxyResult.class is returned in place of the body.
            if (PatchProxy.applyVoid(this, Req.class, "1")) {
                return;
            }
            mPage = 1;
        }

        public Req(Bundle bundle) {
            if (PatchProxy.applyVoidOneRefs(bundle, this, Req.class, "2")) {
                return;
            }
            mPage = 1;
            fromBundle(bundle);
        }

        @Override
        public void toBundle(Bundle bundle) {
            if (PatchProxy.applyVoidOneRefs(bundle, this, Req.class, "3")) {
                return;
            }
            // mediaInfo is serialised into a new Bundle that the base class also writes into, and
            // putAll moves both into the caller's Bundle.
            Bundle bundle1 = PostShareMediaInfo.Builder.toBundle(mediaInfo);
            super.toBundle(bundle1);
            bundle.putAll(bundle1);
            // Coming after putAll, this overrides any targetPage key that the copied fields
            // carried.
            bundle.putInt("targetPage", mPage);
            // The plc keys are written only when a binding is present.
            if (mPlcBindInfo != null) {
                mPlcBindInfo.toBundle(bundle);
            }
        }

        public int getPage() {
            return mPage;
        }

        @Override
        public void fromBundle(Bundle bundle) {
            if (PatchProxy.applyVoidOneRefs(bundle, this, Req.class, "4")) {
                return;
            }
            // Base fields are restored first, then media info and plc binding from the same
            // Bundle.
            super.fromBundle(bundle);
            mediaInfo = PostShareMediaInfo.Builder.fromBundle(bundle);
            mPlcBindInfo = PlcBindInfoFactory.fromBundle(bundle);
        }

        @Override
        public String getBundleKey() {
            Object apply = PatchProxy.apply(this, Req.class, "6");
            if (apply != PatchProxyResult.class) {
                return (String) apply;
            }
            return getCommand().getBundleKey();
        }

        @Override
        public KwaiOpenSdkCmdEnum getCommand() {
            return KwaiOpenSdkCmdEnum.CMD_SINGLE_VIDEO_CLIP;
        }

        /**
         * 判断路径列表中是否都是视频文件，
         * 使用mediaUri回传需要跳过本地路径相关校验
         */
        private boolean isMediaFile() {
            Object apply = PatchProxy.apply(this, Req.class, "7");
            if (apply != PatchProxyResult.class) {
                return (Boolean) apply;
            }
            if (mediaInfo.mMultiMediaAssets == null || mediaInfo.mMultiMediaAssets.size() == 0) {
                // Without local paths this check fails, so such a request must rely on a media
                // URI.
                return false;
            }
            if (mediaInfo.mMultiMediaAssets != null && mediaInfo.mMultiMediaAssets.size() > 0) {
                for (String path : mediaInfo.mMultiMediaAssets) {
                    // Ends at the first path FileTypeUtil does not treat as a video; later entries
                    // are not examined.
                    if (!FileTypeUtil.isVideoFile(path)) {
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * 判断本地路径对应的文件是否存在
         */
        private boolean isMediaFileExist() {
            Object apply = PatchProxy.apply(this, Req.class, "8");
            if (apply != PatchProxyResult.class) {
                return (Boolean) apply;
            }
            if (mediaInfo.mMultiMediaAssets == null || mediaInfo.mMultiMediaAssets.size() == 0) {
                return false;
            }
            if (mediaInfo.mMultiMediaAssets != null && mediaInfo.mMultiMediaAssets.size() > 0) {
                for (String path : mediaInfo.mMultiMediaAssets) {
                    // File.exists gives false both for missing files and for files that cannot be
                    // accessed, and relative paths are taken from the working directory.
                    if (!new File(path).exists()) {
                        return false;
                    }
                }
            }
            return true;
        }

        @Override
        public boolean checkArgs() {
            Object apply = PatchProxy.apply(this, Req.class, "5");
            if (apply != PatchProxyResult.class) {
                return (Boolean) apply;
            }
            // A null mediaInfo ends the check here, before the helpers, which use it without a
            // null test. Example: isUseMediaUri false and one video path that is missing: the type
            // check gives true, the existence check gives false, and the result is false.
            return mediaInfo != null
                    && mediaInfo.checkArgs()
                    && (mediaInfo.isUseMediaUri() || (isMediaFile() && isMediaFileExist()));
        }
    }

    public static class Resp extends BaseResp {
        public Resp() {
        }

        public Resp(Bundle bundle) {
            if (PatchProxy.applyVoidOneRefs(bundle, this, Resp.class, "1")) {
                return;
            }
            fromBundle(bundle);
        }

        @Override
        public KwaiOpenSdkCmdEnum getCommand() {
            return KwaiOpenSdkCmdEnum.CMD_SINGLE_VIDEO_CLIP;
        }

        @Override
        public boolean checkArgs() {
            // Responses carry nothing extra to validate, so this always returns true.
            return true;
        }
    }
}
