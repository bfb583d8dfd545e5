/*
 * Uploads a local video with a cover image and a server signature, and uploads single images, by
 * sending network requests and handing work to a host uploader service. uploadVideo resets the
 * shared fields, arms a two-count latch and, once storage read permission is granted, starts two
 * async fetches: a signature request and a Glide cover download. Each fetch counts the latch down
 * on success or failure, and a closure run on Async follows that latch toward uploadVideoFile.
 * uploadVideoFile refuses to start unless all three fields are non-empty. After the host upload
 * yields a token, requestUploadVideoFinish reports completion and caches the video path by video
 * id.
 */
package com.kwai.theater.component.uploader.utils

import android.Manifest
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import com.kwad.sdk.glide.request.target.CustomTarget
import com.kwad.sdk.glide.request.transition.Transition
import com.kwai.theater.api.host.uploader.IHostUploaderService
import com.kwai.theater.api.request.IHostUploadListener
import com.kwai.theater.api.request.IKRNRequestListener
import com.kwai.theater.component.base.request.upload.VideoUploadFinishRequest
import com.kwai.theater.component.base.request.upload.VideoUploadFinishResultData
import com.kwai.theater.component.base.request.upload.VideoUploadTokenResultData
import com.kwai.theater.component.base.utils.convertFileToByteArray
import com.kwai.theater.component.base.utils.createMediaFile
import com.kwai.theater.component.base.utils.PermissionUtils
import com.kwai.theater.component.uploader.picker.request.FetchServerSignatureRequest
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.logging.AppEnv
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.network.ApiHost
import com.kwai.theater.framework.network.core.network.CommonBaseRequest
import com.kwai.theater.framework.network.core.network.Networking
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.utility.Async
import com.kwai.theater.utility.StringUtil
import com.kwai.theater.utility.Utils
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

object UploadFileManager {

    /**
     * Set only by a successful signature response, and reset to null at the start of each
     * uploadVideo call.
     */
    internal var mServerSignature: String? = null
    /**
     * Also read in requestUploadVideoFinish to cache the path, so a later uploadVideo call that
     * resets it changes what gets cached.
     */
    internal var mVideoFilePath: String? = null
    /**
     * Absolute path of the JPEG written from the downloaded cover, and null if the download or the
     * write failed.
     */
    internal var mCoverFilePath: String? = null
    /**
     * Created with a count of 2 in uploadVideo, one count per fetch; the safe calls make a
     * countdown a no-op before any upload has started.
     */
    internal var mCountDownLatch: CountDownLatch? = null

    private fun fetchCoverImage(coverUrl: String) {
        // 加载图片预览
        com.kwad.sdk.glide.Glide.with(AppEnv.getAppContext())
            .asBitmap()
            .load(coverUrl)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                    val context = AppEnv.getAppContext()
                    // The millisecond timestamp in the name, e.g. temp_1700000000000.jpg, gives
                    // each cover a new file instead of overwriting the previous one.
                    val tempFile = createMediaFile(context, "temp_${System.currentTimeMillis()}.jpg")
                    try {
                        val outputStream: OutputStream = FileOutputStream(tempFile)
                        outputStream.use {
                            // Quality 100 is the maximum JPEG quality; use closes the stream even
                            // when compress throws.
                            bitmap.compress(
                                Bitmap.CompressFormat.JPEG,
                                100,
                                outputStream,
                            )
                        }
                        // Assigned only after the write finishes, so a failed write leaves the
                        // path null and uploadVideoFile then rejects the upload.
                        mCoverFilePath = tempFile?.absolutePath
                    } catch (iOException: IOException) {
                        Logger.printStackTrace(iOException)
                    } finally {
                        Logger.d("uploadVideo", "mCoverFilePath: " + (mCoverFilePath ?: "null"))
                        // Counted down in finally so the waiting side is released even when the
                        // write throws.
                        mCountDownLatch?.countDown()
                    }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    // A failed cover load still releases its share of the latch; the path stays
                    // null, so the upload later fails with -1.
                    mCountDownLatch?.countDown()
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    private fun fetchServerSignature(tubeIdOrigin: String) {
        val tubeId = tubeIdOrigin
        // A non-empty tubeId is sent through FetchServerSignatureRequest; an empty one sends a
        // plain request without it, and both go to the same token URL.
        val networking = if (StringUtil.isNotEmpty(tubeId)) {
            object : Networking<CommonBaseRequest, VideoUploadTokenResultData>() {
                override fun createRequest(): CommonBaseRequest {
                    return object : FetchServerSignatureRequest(tubeIdOrigin) {
                        override fun getUrl(): String {
                            return ApiHost.getEpisodeUploadToken()
                        }
                    }
                }

                override fun parseData(resp: String): VideoUploadTokenResultData {
                    return VideoUploadTokenResultData().apply { parseJson(JSONObject(resp)) }
                }
            }
        } else {
            object : Networking<CommonBaseRequest, VideoUploadTokenResultData>() {
                override fun createRequest(): CommonBaseRequest {
                    return object : CommonBaseRequest() {
                        override fun getUrl(): String {
                            return ApiHost.getEpisodeUploadToken()
                        }
                    }
                }

                override fun parseData(resp: String): VideoUploadTokenResultData {
                    return VideoUploadTokenResultData().apply { parseJson(JSONObject(resp)) }
                }
            }
        }
        networking.request(object : RequestListenerAdapter<CommonBaseRequest, VideoUploadTokenResultData>() {
            override fun onError(request: CommonBaseRequest, errorCode: Int, errorMsg: String?) {
                super.onError(request, errorCode, errorMsg)
                Logger.d("uploadVideo", "signature error, errorCode: $errorCode, errorMsg: $errorMsg")
                // An error releases the latch without setting the signature, so the upload step
                // fails instead of waiting forever.
                mCountDownLatch?.countDown()
            }

            override fun onSuccess(request: CommonBaseRequest, data: VideoUploadTokenResultData) {
                super.onSuccess(request, data)
                Logger.d("uploadVideo", "signature got: ${!TextUtils.isEmpty(data.serverSignature)}")
                mServerSignature = data.serverSignature
                mCountDownLatch?.countDown()
            }
        })
    }

    /**
     * Must run after uploadVideo has created the latch; both fetches start here before the Async
     * closure, so their countdowns can arrive before or after it begins.
     */
    internal fun uploadVideoWithPermission(
        coverUrl: String,
        filePath: String,
        tubeIdOrigin: String,
        listener: IHostUploadListener
    ) {
        mVideoFilePath = filePath
        Logger.d("uploadVideo", "filPath: $filePath")

        // 获取signature
        fetchServerSignature(tubeIdOrigin)

        // 获取封面
        fetchCoverImage(coverUrl)

        // 等待signature和cover返回后再进行视频上传
        Async.execute(UploadFileManagerUploadVideoWithPermissionClosure(listener))
    }

    /**
     * The parameter order (filePath, coverUrl) differs from uploadVideoWithPermission (coverUrl,
     * filePath), and the call below swaps them to match.
     */
    fun uploadVideo(
        filePath: String,
        coverUrl: String,
        tubeIdOrigin: String,
        listener: IHostUploadListener
    ) {
        // All shared state is reset per call, so starting a second upload before the first
        // finishes overwrites the first upload's fields and latch.
        mServerSignature = null
        mVideoFilePath = null
        mCoverFilePath = null
        // 请求signature和cover两个请求
        mCountDownLatch = CountDownLatch(2)

        // The permission check and request are made on the UI thread; if permission is missing,
        // the request is passed a closure built from the same four arguments.
        Utils.runOnUiThread {
            if (PermissionUtils.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                uploadVideoWithPermission(coverUrl, filePath, tubeIdOrigin, listener)
            } else {
                PermissionUtils.requestPermissions(
                    UploadFileManagerUploadVideoClosure1x1(coverUrl, filePath, tubeIdOrigin, listener),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
        }
    }

    fun pauseUploadVideo() {
        // Pause, resume and cancel only forward to the host service, and do nothing when no such
        // service is registered.
        ServiceProvider.getHostService(IHostUploaderService::class.java)?.pauseUploadVideo()
    }

    fun resumeUploadVideo() {
        ServiceProvider.getHostService(IHostUploaderService::class.java)?.resumeUploadVideo()
    }

    fun cancelUploadVideo() {
        ServiceProvider.getHostService(IHostUploaderService::class.java)?.cancelUploadVideo()
    }

    internal fun uploadVideoFile(listener: IHostUploadListener) {
        // Any empty field, e.g. a signature request that failed, ends the flow here with code -1
        // and the host upload is never called.
        if (TextUtils.isEmpty(mServerSignature) || TextUtils.isEmpty(mVideoFilePath) || TextUtils.isEmpty(
                mCoverFilePath
            )
        ) {
            Logger.d("uploadVideo", "serverSignature or filePath or coverFilePath is empty")
            listener.onFailed(-1, "serverSignature or filePath or coverFilePath is empty")
            return
        }

        ServiceProvider.getHostService(IHostUploaderService::class.java)
            ?.uploadVideoFile(mServerSignature, mVideoFilePath, mCoverFilePath, listener)
    }

    /**
     * uploadToken may be null and is passed to the request unchanged.
     */
    fun requestUploadVideoFinish(uploadToken: String?, listener: IHostUploadListener) {
        // 提交uploadToken，完成视频上传
        val networking = object : Networking<VideoUploadFinishRequest, VideoUploadFinishResultData>() {
            override fun createRequest(): VideoUploadFinishRequest {
                return VideoUploadFinishRequest(uploadToken)
            }

            override fun parseData(resp: String?): VideoUploadFinishResultData {
                val data = VideoUploadFinishResultData()
                // A null response body is passed to parseJson as null instead of being parsed.
                data.parseJson(resp?.let { JSONObject(it) })
                return data
            }
        }
        networking.request(object : RequestListenerAdapter<VideoUploadFinishRequest, VideoUploadFinishResultData>() {
            override fun onSuccess(request: VideoUploadFinishRequest, data: VideoUploadFinishResultData) {
                super.onSuccess(request, data)
                val videoId = data.videoId
                Logger.d("uploadVideo", "onComplete: videoId: ${videoId ?: "null"}")
                // The path cache is written only when both the returned id and the current video
                // path are present; the listener is still notified with a possibly null id.
                if (videoId != null && mVideoFilePath != null) {
                    FilePathCache.INSTANCE.setVideoFilePathWithVideoId(videoId, mVideoFilePath!!)
                }
                listener.onSuccess(videoId)
            }

            override fun onError(request: VideoUploadFinishRequest, errorCode: Int, errorMsg: String?) {
                super.onError(request, errorCode, errorMsg)
                Logger.d("uploadVideo", "onError: errorCode: $errorCode, errorMsg: $errorMsg")
                listener.onFailed(errorCode, errorMsg)
            }
        })
    }

    /**
     * 图片上传，key默认为uploadParam
     */
    @Throws(IOException::class)
    fun uploadImage(params: HashMap<String, String>, listener: IKRNRequestListener) {
        // A missing uriString, a missing uploadUrl, or a file that cannot be read makes the method
        // return without calling the listener.
        params["uriString"]?.let {
            // The elvis return leaves the whole method, not just the let block.
            val url = AtomicReference<String?>(params["uploadUrl"] ?: return)
            // The form field name defaults to uploadParam when the caller gives no key.
            val key = params["key"] ?: "uploadParam"
            val uri = Uri.parse(it)

            val uploadData =
                convertFileToByteArray(uri)
            if (uploadData == null) {
                return
            }
            // 非完整地址时补全host
            if (!url.get()!!.startsWith("http://") && !url.get()!!.startsWith("https://")) {
                url.set(ApiHost.getTubeHost() + url.get())
            }
            // The request object is given the bytes, the field name and the possibly host-prefixed
            // URL; results go to the listener through the second closure.
            UploadFileManagerUploadImageImageUploadNetworkingClosure2(uploadData, key, url)
                .request(UploadFileManagerUploadImageClosure2(listener))
        }
    }

    /**
     * 图片上传
     */
    @Throws(IOException::class)
    fun uploadImage(fileUri: String, listener: IKRNRequestListener) {
        val uri = Uri.parse(fileUri)
        val uploadData =
            convertFileToByteArray(uri)
        // An unreadable file returns silently, without calling the listener.
        if (uploadData == null) {
            return
        }
        // Unlike the map-based overload, this version passes only the file bytes, with no key or
        // URL, to its request object.
        UploadFileManagerUploadImageImageUploadNetworkingClosure(uploadData)
            .request(UploadFileManagerUploadImageClosure(listener))
    }
}
