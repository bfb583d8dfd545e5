/*
 * Builds and checks the request and response objects for the single-picture edit command, each
 * converted to and from an Android Bundle. A Req holds the media description and an optional plc
 * binding. toBundle flattens these, the base fields and a targetPage of 2 into one Bundle, and
 * fromBundle rebuilds the fields from such a Bundle. checkArgs accepts either a media URI or a
 * non-empty list of local picture paths that all exist.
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
 * 单图二级页面
 */
public class SinglePictureEdit {
    public static class Req extends BaseReq {
        public PostShareMediaInfo mediaInfo;
        public AbstractPlcBindInfo mPlcBindInfo;
        /**
         * Set to 2 only by the constructors and not read back by fromBundle; if the proxy call at
         * the start of a constructor returns true, the body is skipped and the field keeps its
         * default 0.
         */
        private int mPage;

        public Req() {
            // Each method starts with a PatchProxy call: a true result, or for apply any result
            // other than PatchProxyResult.class, is used in place of the code below it.
            if (PatchProxy.applyVoid(this, Req.class, "1")) {
                return;
            }
            mPage = 2;
        }

        public Req(Bundle bundle) {
            if (PatchProxy.applyVoidOneRefs(bundle, this, Req.class, "2")) {
                return;
            }
            mPage = 2;
            fromBundle(bundle);
        }

        @Override
        public void toBundle(Bundle bundle) {
            if (PatchProxy.applyVoidOneRefs(bundle, this, Req.class, "3")) {
                return;
            }
            // Media fields go into a fresh Bundle, and the base class writes its fields into that
            // same Bundle, so the single putAll carries both sets into the caller's Bundle.
            Bundle bundle1 = PostShareMediaInfo.Builder.toBundle(mediaInfo);
            super.toBundle(bundle1);
            bundle.putAll(bundle1);
            // Put after putAll, so this value replaces any targetPage key already copied in.
            bundle.putInt("targetPage", mPage);
            // No plc keys are written when the binding is null.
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
            // Base fields are read first; the media info and plc binding are then rebuilt from the
            // same Bundle.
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
            return KwaiOpenSdkCmdEnum.CMD_SINGLE_PICTURE_EDIT;
        }

        @Override
        public boolean checkArgs() {
            Object apply = PatchProxy.apply(this, Req.class, "5");
            if (apply != PatchProxyResult.class) {
                return (Boolean) apply;
            }
            // A null mediaInfo stops here, before the helpers read mMultiMediaAssets without a
            // null check. With isUseMediaUri false and one picture path that is missing on disk,
            // isMediaFile gives true, isMediaFileExist gives false, and the result is false.
            return mediaInfo != null
                    && mediaInfo.checkArgs()
                    && (mediaInfo.isUseMediaUri() || (isMediaFile() && isMediaFileExist()));
        }

        /**
         * 判断路径列表中是否都是图片文件，
         * 使用mediaUri回传需要跳过本地路径相关校验
         */
        private boolean isMediaFile() {
            Object apply = PatchProxy.apply(this, Req.class, "7");
            if (apply != PatchProxyResult.class) {
                return (Boolean) apply;
            }
            // A null or empty path list fails, so a request without local paths can pass only
            // through a media URI.
            if (mediaInfo.mMultiMediaAssets == null || mediaInfo.mMultiMediaAssets.size() == 0) {
                return false;
            }
            if (mediaInfo.mMultiMediaAssets != null && mediaInfo.mMultiMediaAssets.size() > 0) {
                // Stops at the first path FileTypeUtil does not accept as an image; later paths
                // are not checked.
                for (String path : mediaInfo.mMultiMediaAssets) {
                    if (!FileTypeUtil.isImageFile(path)) {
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
                    // A relative path is resolved against the process working directory, and
                    // exists also gives false for a file that cannot be accessed.
                    if (!new File(path).exists()) {
                        return false;
                    }
                }
            }
            return true;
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
            return KwaiOpenSdkCmdEnum.CMD_SINGLE_PICTURE_EDIT;
        }

        /**
         * A response has no fields of its own to check, so every Resp passes.
         */
        @Override
        public boolean checkArgs() {
            return true;
        }
    }
}
