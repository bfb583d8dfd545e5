/*
 * Builds and checks the request and response objects for the single-video edit command, moved
 * through an Android Bundle. Req holds media info, an optional plc binding and a targetPage of 2.
 * toBundle writes media and base fields together, then the page and binding, and fromBundle
 * restores everything but the page. checkArgs accepts a media URI, or a non-empty list of local
 * video paths that all exist. Resp reads back only base fields.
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
 * 进入视频二级页面，开始跳转至编辑页
 */
public class SingleVideoEdit {
    public static class Req extends BaseReq {

        public PostShareMediaInfo mediaInfo;
        /**
         * Set to 2 in both constructors and not restored by fromBundle; if a constructor's proxy
         * call returns true, the field keeps its default 0.
         */
        private int mPage;
        public AbstractPlcBindInfo mPlcBindInfo;

        public Req() {
            if (PatchProxy.applyVoid(this, Req.class, "1")) {
                return;
            }
            mPage = 2;
        }
        public Req(Bundle bundle) {
            if (PatchProxy.applyVoidOneRefs(bundle, this, Req.class, "2")) {
                return;
            }
            // fromBundle does not touch mPage, so this line alone decides the page for a Req built
            // from a Bundle.
            mPage = 2;
            fromBundle(bundle);
        }
        public int getPage() {
            return mPage;
        }

        @Override
        public void toBundle(Bundle bundle) {
            if (PatchProxy.applyVoidOneRefs(bundle, this, Req.class, "3")) {
                return;
            }
            // The base class writes into the same new Bundle as the media fields, so one putAll
            // transfers both to the caller's Bundle.
            Bundle bundle1 = PostShareMediaInfo.Builder.toBundle(mediaInfo);
            super.toBundle(bundle1);
            bundle.putAll(bundle1);
            // Placed after putAll, so this page value is the one kept if a targetPage key was
            // already copied.
            bundle.putInt("targetPage", mPage);
            // Without a binding, no plc keys appear in the Bundle.
            if (mPlcBindInfo != null) {
                mPlcBindInfo.toBundle(bundle);
            }
        }

        @Override
        public void fromBundle(Bundle bundle) {
            if (PatchProxy.applyVoidOneRefs(bundle, this, Req.class, "4")) {
                return;
            }
            // Base fields first, then media info and plc binding, read from the Bundle that
            // toBundle produced.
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
            // Derived from the command enum, keeping the key consistent with getCommand.
            return getCommand().getBundleKey();
        }


        @Override
        public KwaiOpenSdkCmdEnum getCommand() {
            return KwaiOpenSdkCmdEnum.CMD_SINGLE_VIDEO_EDIT;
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
            // A null or empty list fails, leaving the media URI as the only way to pass without
            // local paths.
            if (mediaInfo.mMultiMediaAssets == null || mediaInfo.mMultiMediaAssets.size() == 0) {
                return false;
            }
            if (mediaInfo.mMultiMediaAssets != null && mediaInfo.mMultiMediaAssets.size() > 0) {
                for (String path : mediaInfo.mMultiMediaAssets) {
                    // Returns false at the first path not recognised as a video.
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
                    // A relative path resolves against the working directory; a missing or
                    // inaccessible file makes the list fail.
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
            // The && order guards the helpers: a null mediaInfo is rejected before they
            // dereference it. When isUseMediaUri is true, no local checks run. Example: two
            // existing video paths pass both helpers and the request is accepted.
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
            // Restores only the base fields; this response defines none of its own.
            fromBundle(bundle);
        }

        @Override
        public KwaiOpenSdkCmdEnum getCommand() {
            return KwaiOpenSdkCmdEnum.CMD_SINGLE_VIDEO_EDIT;
        }

        @Override
        public boolean checkArgs() {
            // No response fields are checked; every Resp is accepted.
            return true;
        }
    }
}
