/*
 * Lets the user replace their profile avatar from the profile editing screen. Tapping the avatar
 * area opens a bottom sheet offering camera, album or cancel. The camera path checks the camera
 * permission and shows an explanatory dialog when it is missing, then captures into a new media
 * file. Both the camera and album paths end in cropImage, which runs a square crop back into the
 * same file. On a successful crop the new image is shown at once and the file bytes are uploaded;
 * on upload success the stored avatar URL is updated and a ProfileEditedEvent is posted.
 */
package com.kwai.theater.component.mine.profile.presenter

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import com.kwad.sdk.glide.Glide
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.component.base.utils.CallbackToolFragment
import com.kwai.theater.component.base.utils.PermissionUtils
import com.kwai.theater.component.base.utils.convertFileToByteArray
import com.kwai.theater.component.base.utils.createMediaFile
import com.kwai.theater.component.base.utils.getFileUsingFileProvider
import com.kwai.theater.component.base.utils.getUriFromFile
import com.kwai.theater.component.mine.R
import com.kwai.theater.component.mine.profile.ProfileEditedEvent
import com.kwai.theater.component.mine.profile.mvp.ProfileEditingBasePresenter
import com.kwai.theater.component.mine.profile.request.AvatarUploadRequest
import com.kwai.theater.component.mine.profile.request.AvatarUploadResultData
import com.kwai.theater.component.mine.profile.ui.ProfileEditingBottomSheetFragment
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.model.TubeUserInfo
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.framework.popup.KwaiDialogBuilder
import com.kwai.theater.framework.popup.dialog.KSCenterDialog
import com.kwai.theater.framework.popup.dialog.KSDialog
import com.kwai.theater.utility.Utils
import java.io.File
import org.greenrobot.eventbus.EventBus

class ProfileEditingAvatarPresenter : ProfileEditingBasePresenter() {
    /**
     * Tappable container that opens the avatar bottom sheet; it is found in onCreate and stays
     * null until then, in which case onBind sets no listener.
     */
    private var mAvatarLayout: ViewGroup? = null
    /**
     * Target for both the initial avatar load in onBind and the freshly cropped image; the crop
     * success callback requires it to be non-null.
     */
    private var mAvatarImage: ImageView? = null
    /**
     * Copied from the caller context in onBind; its avatar takes precedence over the logged-in
     * user's avatar in getUserAvatar.
     */
    private var mTubeUserInfo: TubeUserInfo? = null
    /**
     * Identifies which bottom-sheet option was tapped and is used only for click logging.
     */
    enum class ButtonType {
        CAMERA, ALBUM, CANCEL;
    }

    /**
     * Reports a click on the avatar popup under PAGE and ELEMENT. It maps the button to a logged
     * name: CAMERA becomes PHOTO, ALBUM becomes SELECT, and anything else becomes CANCEL.
     */
    private fun logButtonClicked(type: ButtonType): Unit {
        if (PatchProxy.applyVoidOneRefs(type, this, ProfileEditingAvatarPresenter::class.java, "11")) {
            return
        }
        val content = ClickMetaData.obtain()
            .setPageName(PAGE)
            .setElementName(ELEMENT)
            .setElementParams(ConanLogExpParam.obtain()
                .setButtonName(when (type) {
                    ButtonType.CAMERA -> "PHOTO"
                    ButtonType.ALBUM -> "SELECT"
                    else -> "CANCEL"
                }
                )
                .build())
        ConanLogReporter.logClickEvent(content)
    }

    /**
     * Bottom-sheet entries in display order: take photo, choose from album, cancel. Every entry
     * logs its click, and the cancel entry does nothing besides logging.
     */
    private val mList = arrayListOf<ProfileEditingBottomSheetFragment.BottomSheetItem>().apply {
        add(ProfileEditingBottomSheetFragment.BottomSheetItem("拍照") {
            // The camera choice runs on the UI thread since both branches either show a dialog or
            // start an activity. The click is logged in the handler whether or not the permission
            // is granted.
            Utils.runOnUiThread(object : SafeRunnable() {
                override fun doTask() {
                    if (PatchProxy.applyVoid(this, javaClass, "1")) {
                        return
                    }
                    // With the permission already granted the camera starts directly; otherwise
                    // the dialog is shown first, and capture happens only after a later grant.
                    if (PermissionUtils.checkPermission(Manifest.permission.CAMERA)) {
                        captureImage()
                    } else {
                        captureImageWithPermissionDialog()
                    }
                }
            })
            logButtonClicked(ButtonType.CAMERA)
        })
        add(ProfileEditingBottomSheetFragment.BottomSheetItem("从相册中选择") {
            pickImage()
            logButtonClicked(ButtonType.ALBUM)
        })
        add(ProfileEditingBottomSheetFragment.BottomSheetItem("取消") {
            logButtonClicked(ButtonType.CANCEL)
        })
    }

    override fun onBind() {
        if (PatchProxy.applyVoid(this, ProfileEditingAvatarPresenter::class.java, "3")) {
            return
        }
        super.onBind()
        // Must be assigned before the Glide load below, since getUserAvatar reads it.
        mTubeUserInfo = mCallerContext?.mTubeUserInfo

        // Loads the current avatar cropped to a circle; this is skipped when the view was not
        // found in onCreate.
        mAvatarImage?.let { avatarImage ->
            val requestBuilder = Glide.with(getContext())
                .load(getUserAvatar())
                .circleCrop()
            requestBuilder.into(avatarImage)
        }

        mAvatarLayout?.setOnClickListener {
            // Each tap creates a new bottom sheet with a fresh listener, so the show event is
            // logged once per opening, not on every later visibility change of the same sheet.
            ProfileEditingBottomSheetFragment(mList, object : PageVisibleListenerAdapter() {
                private var mIsFirstVisible = true

                override fun onPageVisible() {
                    if (PatchProxy.applyVoid(this, javaClass, "2")) {
                        return
                    }
                    if (mIsFirstVisible) {
                        mIsFirstVisible = false
                        val showMetaData = ShowMetaData.obtain()
                            .setPageName(PAGE)
                            .setElementName(ELEMENT)
                        ConanLogReporter.logElementShowEvent(showMetaData)
                    }
                }
            }).show(
                mCallerContext?.mFragment?.childFragmentManager, ""
            )
        }
    }

    /**
     * 如果用户没有开启【相机】权限，弹出弹窗提示
     */
    internal fun captureImageWithPermissionDialog(): Unit {
        if (PatchProxy.applyVoid(this, ProfileEditingAvatarPresenter::class.java, "5")) {
            return
        }
        // The dialog cannot be dismissed by touching outside it. Only the positive button triggers
        // the runtime permission request; no handler is attached to the negative button here.
        KSCenterDialog.applyStyle(R.style.style_alertdialog_standard,
            KwaiDialogBuilder(
                activity, "cancelCollect"
            )
        )
            .setTitleText<KwaiDialogBuilder>("开启相机权限")
            .setContentText<KwaiDialogBuilder>("你还没有开启相机权限，无法使用相机扫描、拍照或录制视频")
            .setPositiveText<KwaiDialogBuilder>("去开启")
            .setNegativeText<KwaiDialogBuilder>("以后再说")
            .onPositive<KwaiDialogBuilder> { _, _ ->
                PermissionUtils.requestPermissions(object : PermissionUtils.PermissionCallback {
                    // Permission granted: proceed straight to capture.
                    override fun onSuccess() {
                        if (PatchProxy.applyVoid(this, javaClass, "1")) {
                            return
                        }
                        captureImage()
                    }

                    // Denied: a toast points the user to system settings, and no capture happens.
                    override fun onError(str: String?) {
                        if (PatchProxy.applyVoidOneRefs(str, this, javaClass, "2")) {
                            return
                        }
                        showToast("请在设置中开启相机权限")
                    }
                }, Manifest.permission.CAMERA)
            }
            .setCanceledOnTouchOutside<KwaiDialogBuilder>(false)
            .setBackground<KwaiDialogBuilder>(ColorDrawable(Color.parseColor("#80000000")))
            .show<KSDialog>()
    }

    internal fun captureImage() {
        if (PatchProxy.applyVoid(this, ProfileEditingAvatarPresenter::class.java, "6")) {
            return
        }
        // Each capture gets a unique file name from the current time in milliseconds. If the file
        // cannot be created, the flow ends silently without a toast.
        val file = createMediaFile(context, "capture_${System.currentTimeMillis()}.jpg")
        if (file == null) {
            return
        }

        file?.let { createFile ->
            val fileUri = getUriFromFile(context, createFile)
            val activity = mCallerContext?.mFragment?.activity2
            // 启动系统相机的Intent
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // 授予相机应用读取该Uri的权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            // The camera writes the photo into this URI instead of returning it in the result
            // Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
            CallbackToolFragment.startActivityWithResultCallback(activity, intent, fun(resultCode: Int, data: Intent?) {
                if (PatchProxy.isSupport2(ProfileEditingAvatarPresenter::class.java, "14") && PatchProxy.applyVoid(arrayOf<Any?>(this, fileUri, createFile, resultCode, data), null, ProfileEditingAvatarPresenter::class.java, "14")) {
                    return
                }
                // Only RESULT_OK moves on to cropping; any other result ends the flow without
                // feedback.
                if (resultCode == android.app.Activity.RESULT_OK) {
                    cropImage(fileUri, createFile)
                }
            })
        }
    }

    /**
     * Shared final step for the camera and album paths. It asks a crop activity for a 1:1 region
     * scaled to 200 by 200 as JPEG, written back over the source URI, so file holds the cropped
     * result when RESULT_OK arrives.
     */
    private fun cropImage(fileUri: Uri, file: File) {
        if (PatchProxy.applyVoidTwoRefs(fileUri, file, this, ProfileEditingAvatarPresenter::class.java, "8")) {
            return
        }
        val intent = Intent("com.android.camera.action.CROP")
        // Both read and write grants are set on API 24 and above because the crop activity reads
        // the source and writes its output to the same URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        intent.setDataAndType(fileUri, "image/*")
        intent.putExtra("crop", "true")
        intent.putExtra("scale", true)
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputX", 200)
        intent.putExtra("outputY", 200)
        intent.putExtra("return-data", true)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        val activity = mCallerContext?.mFragment?.activity2
        CallbackToolFragment.startActivityWithResultCallback(activity, intent, fun(resultCode: Int, data: Intent?) {
            if (PatchProxy.isSupport2(ProfileEditingAvatarPresenter::class.java, "16") && PatchProxy.applyVoid(arrayOf<Any?>(this, fileUri, file, resultCode, data), null, ProfileEditingAvatarPresenter::class.java, "16")) {
                return
            }
            // After a successful crop the view shows the local file immediately, before the upload
            // finishes, so a failed upload leaves the new image displayed with only an error
            // toast.
            if (resultCode == android.app.Activity.RESULT_OK) {
                Glide.with(context)
                    .load(fileUri)
                    .circleCrop()
                    .into(mAvatarImage!!)
                // The whole file is read into memory; a null result from the conversion is treated
                // by uploadAvatarImage as a failure.
                val bytes = convertFileToByteArray(file)
                uploadAvatarImage(bytes)
            }
        })
    }

    /**
     * Sends the image bytes. On success it updates the logged-in user's avatar URL and posts a
     * ProfileEditedEvent carrying the store URI, and the event is skipped when the result has
     * none. Unreadable bytes and a request error both show the same failure toast.
     */
    private fun uploadAvatarImage(bytes: ByteArray?) {
        if (PatchProxy.applyVoidOneRefs(bytes, this, ProfileEditingAvatarPresenter::class.java, "9")) {
            return
        }
        if (bytes == null) {
            showToast("头像上传失败")
            return
        }
        val request = AvatarUploadNetworking(bytes)
        request.request(object : RequestListenerAdapter<AvatarUploadRequest, AvatarUploadResultData>() {
            override fun onError(request: AvatarUploadRequest, errorCode: Int, msg: String?) {
                if (PatchProxy.applyVoidObjectIntObject(javaClass, "2", this, request, errorCode, msg)) {
                    return
                }
                showToast("头像上传失败")
            }

            override fun onSuccess(request: AvatarUploadRequest, result: AvatarUploadResultData) {
                if (PatchProxy.applyVoidTwoRefs(request, result, this, javaClass, "1")) {
                    return
                }
                LoginManager.getInstance()
                    .setUserAvatar(result.getAvatarUrl()!!)
                result.getStoreUri()?.let { EventBus.getDefault().post(ProfileEditedEvent(it)) }
            }
        })
    }

    /**
     * Posts the toast to the UI thread, so it can be called from any callback thread.
     */
    private fun showToast(message: String) {
        if (PatchProxy.applyVoidOneRefs(message, this, ProfileEditingAvatarPresenter::class.java, "10")) {
            return
        }
        Utils.runOnUiThread {
            AppToastUtil.showToast(message)
        }
    }

    /**
     * Opens the system picker restricted to image types; the result is routed back through
     * CallbackToolFragment.
     */
    private fun pickImage() {
        if (PatchProxy.applyVoid(this, ProfileEditingAvatarPresenter::class.java, "7")) {
            return
        }
        val activity = mCallerContext?.mFragment?.activity2
        CallbackToolFragment.startActivityWithResultCallback(
            activity, Intent(Intent.ACTION_PICK).setType("image/*"),
            fun(resultCode: Int, data: Intent?) {
                if (PatchProxy.applyVoidObjectIntObjectWithListener(ProfileEditingAvatarPresenter::class.java, "15", null, this, resultCode, data)) {
                    return
                }
                if (resultCode == android.app.Activity.RESULT_OK) {
                    val imageUri = data?.data
                    // The picked URI is turned into a local File with a jpg extension by
                    // getFileUsingFileProvider, then back into a URI with getUriFromFile. This
                    // gives cropImage the same kind of file and URI pair as the camera path.
                    val file = if (imageUri != null) {
                        imageUri?.let { imgUri ->
                            getFileUsingFileProvider(context, imgUri, "jpg")
                        }
                    } else null

                    val uri = file?.let { getUriFromFile(context, it) }
                    // If no image came back, or either conversion returned null, the flow ends
                    // without a message.
                    if (file != null && uri != null) {
                        cropImage(uri, file)
                    }
                }
            }
        )
    }

    /**
     * Prefers the avatar from mTubeUserInfo when it is non-empty; a null user info, or a null or
     * empty avatar, falls back to the logged-in user's avatar, which may itself be null.
     */
    private fun getUserAvatar(): String? {
        // When PatchProxy returns anything other than the PatchProxyResult class marker, that
        // value is returned instead of running the code below.
        val result = PatchProxy.apply(this, ProfileEditingAvatarPresenter::class.java, "4")
        if (result != PatchProxyResult::class.java) {
            return result as String?
        }
        mTubeUserInfo?.let {
            if (!TextUtils.isEmpty(it.avatar)) {
                return it.avatar
            }
        }
        return LoginManager.getInstance()
            .userAvatar
    }

    /**
     * Resolves the two views that onBind and cropImage use, so it has to run before onBind.
     */
    override fun onCreate() {
        if (PatchProxy.applyVoid(this, ProfileEditingAvatarPresenter::class.java, "2")) {
            return
        }
        super.onCreate()
        mAvatarLayout = findViewById<ViewGroup>(R.id.profile_editing_avatar_layout)
        mAvatarImage = findViewById<ImageView>(R.id.profile_editing_avatar_image)
    }

    companion object {
        /**
         * Page and element names shared by the show and click logs of the avatar popup.
         */
        private const val PAGE = "TUBE_PERSONAL_HEAD_SETTINGS_PAGE"
        private const val ELEMENT = "TUBE_ADD_PICTURE_POPUP"
    }
}
