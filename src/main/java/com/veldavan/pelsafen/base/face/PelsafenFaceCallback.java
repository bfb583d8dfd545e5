/*
 * Extends AlgorithmCallback with its types fixed to PelsafenFaceState and PelsafenFaceAttr. It
 * adds hooks for face-info encoding with an APICallback reply, native data and state updates,
 * encrypted upload info, high-quality frames, async uploads and completion.
 */
package com.veldavan.pelsafen.base.face;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.veldavan.face.network.APICallback;
import com.veldavan.pelsafen.base.PelsafenAttr;

import faceverify.AlgorithmCallback;
import faceverify.AlgorithmState;

import java.util.List;
import java.util.Map;

public interface PelsafenFaceCallback extends AlgorithmCallback<PelsafenFaceState, PelsafenFaceAttr> {
   void onEncodeFaceInfo(List<PelsafenFaceInfo> faceInfos, APICallback<String> callback);

   void onNativeDataUpdate(int type, List<PelsafenPairFaceInfo> pairFaceInfos, Map<String, String> extInfo);

   void onEncodeLoading();

   void onEncryptUploadInfo(Map<String, Object> uploadInfo);

   boolean onStateUpdated(AlgorithmState state, PelsafenAttr attr, Map extInfo);

   @Override
   boolean onEvent(int event, Map<String, Object> extInfo);

   boolean onHighQualityFrame(Bitmap bitmap, PelsafenAttr attr);

   /**
    * Content and key come as raw bytes, with an isUTF8 flag alongside.
    */
   void onAsyncUpload(int type, byte[] content, byte[] key, boolean isUTF8);

   @Override
   PointF onAlignDepthPoint(PointF point);

   boolean onComplete(int result, byte[] content, byte[] key, boolean isUTF8);
}
