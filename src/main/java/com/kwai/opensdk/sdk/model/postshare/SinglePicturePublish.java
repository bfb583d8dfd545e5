/*
 * Builds and checks the request and response objects for the single-picture publish command,
 * passed between the two sides as an Android Bundle. Req gathers the media description, an
 * optional plc binding and a targetPage of 3. toBundle writes them out and fromBundle reads back
 * everything except the page. Before sending, checkArgs requires valid media info plus either a
 * media URI or local picture files that all exist. Resp restores only base fields.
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
 * @desc 单图三级页面
 */
public class SinglePicturePublish {
    public static class Req extends BaseReq {
        public PostShareMediaInfo mediaInfo;
        public AbstractPlcBindInfo mPlcBindInfo;
        /**
         * Fixed at 3 by the constructors; fromBundle never reads targetPage. If a constructor's
         * proxy call returns true, the body is skipped and the field stays 0.
         */
        private int mPage;

        public Req() {
            if (PatchProxy.applyVoid(this, Req.class, "1")) {
                return;
            }
            mPage = 3;
        }

        public Req(Bundle bundle) {
            if (PatchProxy.applyVoidOneRefs(bundle, this, Req.class, "2")) {
                return;
            }
            // The page comes only from this assignment, since fromBundle leaves mPage alone.
            mPage = 3;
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
            // The base class adds its fields to the Bundle built from mediaInfo, and putAll then
            // copies the combined set into the caller's Bundle in one step.
            Bundle bundle1 = PostShareMediaInfo.Builder.toBundle(mediaInfo);
            super.toBundle(bundle1);
            bundle.putAll(bundle1);
            // Written after putAll, so it wins over any targetPage key from the copied fields.
            bundle.putInt("targetPage", mPage);
            // The binding is optional; when null, no plc keys are written.
            if (mPlcBindInfo != null) {
                mPlcBindInfo.toBundle(bundle);
            }
        }

        @Override
        public void fromBundle(Bundle bundle) {
            if (PatchProxy.applyVoidOneRefs(bundle, this, Req.class, "4")) {
                return;
            }
            // Base fields first, then media info and plc binding, all from the same Bundle that
            // toBundle fills.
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
            // The key is derived from the command, so getBundleKey and getCommand always name the
            // same command.
            return getCommand().getBundleKey();
        }


        @Override
        public KwaiOpenSdkCmdEnum getCommand() {
            return KwaiOpenSdkCmdEnum.CMD_SINGLE_PICTURE_PUBLISH;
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
            // An empty or null list fails, so without a media URI at least one path is required.
            if (mediaInfo.mMultiMediaAssets == null || mediaInfo.mMultiMediaAssets.size() == 0) {
                return false;
            }
            if (mediaInfo.mMultiMediaAssets != null && mediaInfo.mMultiMediaAssets.size() > 0) {
                for (String path : mediaInfo.mMultiMediaAssets) {
                    // Returns false on the first path that is not recognised as an image.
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
                    // Any path that does not exist, or cannot be reached, fails the whole list;
                    // relative paths are resolved against the working directory.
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
            // The && chain stops at a null mediaInfo before the helpers, which dereference it.
            // When isUseMediaUri is true, the file type and existence checks are skipped.
            // Otherwise, for two existing picture paths both helpers return true and the request
            // passes.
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
            // Only base fields are restored; this response adds none.
            fromBundle(bundle);
        }

        @Override
        public KwaiOpenSdkCmdEnum getCommand() {
            return KwaiOpenSdkCmdEnum.CMD_SINGLE_PICTURE_PUBLISH;
        }

        @Override
        public boolean checkArgs() {
            // Nothing response-specific is validated; always true.
            return true;
        }
    }
}
