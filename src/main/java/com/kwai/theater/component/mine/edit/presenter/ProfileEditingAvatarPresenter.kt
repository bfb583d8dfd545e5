/*
 * Shows the user's avatar on the profile editing screen and lets them replace it from the camera
 * or the album. Tapping the avatar area opens a bottom sheet built from mList. The camera route
 * checks the permission, captures into a new media file and then crops. The album route turns the
 * picked content into a local file and then crops. A successful crop shows the image and uploads
 * the file bytes, and a returned storeUri is posted as ProfileEditedEvent. Views are looked up in
 * onCreate, so onBind only loads the avatar and sets the click listener once they exist.
 */
package com.kwai.theater.component.mine.edit.presenter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import com.kwad.sdk.glide.Glide
import com.kwai.theater.component.base.utils.CallbackToolFragment
import com.kwai.theater.component.base.utils.PermissionUtils
import com.kwai.theater.component.base.utils.convertFileToByteArray
import com.kwai.theater.component.base.utils.createMediaFile
import com.kwai.theater.component.base.utils.getFileUsingFileProvider
import com.kwai.theater.component.base.utils.getUriFromFile
import com.kwai.theater.component.mine.R
import com.kwai.theater.component.mine.edit.mvp.ProfileEditingBasePresenter
import com.kwai.theater.component.mine.edit.request.AvatarUploadRequest
import com.kwai.theater.component.mine.edit.request.AvatarUploadResultData
import com.kwai.theater.component.mine.edit.ui.ProfileEditingBottomSheetFragment
import com.kwai.theater.component.mine.event.ProfileEditedEvent
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.model.TubeUserInfo
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter
import com.kwai.theater.framework.network.core.network.Networking
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.framework.popup.KwaiDialogBuilder
import com.kwai.theater.framework.popup.dialog.KSCenterDialog
import com.kwai.theater.framework.popup.dialog.KSDialog
import com.kwai.theater.utility.Utils
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class ProfileEditingAvatarPresenter : ProfileEditingBasePresenter() {
    private var mAvatarImage: ImageView? = null
    private var mAvatarLayout: ViewGroup? = null
    private var mTubeUserInfo: TubeUserInfo? = null
    /**
     * Bottom sheet entries in display order: camera, album, cancel. Each lambda runs when its
     * entry is chosen and logs a click with its ButtonType. The cancel entry does nothing but log.
     */
    private val mList: ArrayList<ProfileEditingBottomSheetFragment.BottomSheetItem> =
        arrayListOf(
            ProfileEditingBottomSheetFragment.BottomSheetItem("拍照") {
                // The permission check and a possible dialog run through Utils.runOnUiThread. The
                // click is logged right after posting, without waiting for the task.
                Utils.runOnUiThread(object : SafeRunnable() {
                    override fun doTask() {
                        if (PermissionUtils.checkPermission(Manifest.permission.CAMERA)) {
                            captureImage()
                        } else {
                            captureImageWithPermissionDialog()
                        }
                    }
                })
                logButtonClicked(ButtonType.CAMERA)
            },
            ProfileEditingBottomSheetFragment.BottomSheetItem("从相册中选择") {
                pickImage()
                logButtonClicked(ButtonType.ALBUM)
            },
            ProfileEditingBottomSheetFragment.BottomSheetItem("取消") {
                logButtonClicked(ButtonType.CANCEL)
            }
        )

    fun captureImage() {
        // The current millis in the name gives each capture its own file. When no file can be
        // created, the capture is dropped without any message.
        val createMediaFile = createMediaFile(context, "capture_${System.currentTimeMillis()}.jpg") ?: return
        val uriFromFile = getUriFromFile(context, createMediaFile)
        // activity2 stays null when the caller context or its fragment is missing. That value is
        // still handed to CallbackToolFragment.
        var activity2: BaseKSFragmentActivity? = null
        val mCallerContext = mCallerContext
        if (mCallerContext?.mFragment != null) {
            activity2 = mCallerContext.mFragment?.activity2
        }
        val intent = Intent("android.media.action.IMAGE_CAPTURE")
        // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the camera app use the
        // file-provider uri on API 24 and up.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(1)
        }
        // "output" is MediaStore.EXTRA_OUTPUT, so the photo is written into createMediaFile and
        // the result intent is ignored.
        intent.putExtra("output", uriFromFile)
        CallbackToolFragment.startActivityWithResultCallback(activity2, intent) { rc: Int, _: Intent? ->
            if (rc == Activity.RESULT_OK) {
                // The same uri and file go to the crop, so the cropped image overwrites the
                // captured one and the file is read afterwards.
                cropImage(uriFromFile, createMediaFile)
            }
        }
    }

    /**
     * Confirming the dialog requests the camera permission. A grant calls captureImage, and an
     * error only shows a toast pointing to settings. Touching outside does not dismiss the dialog.
     */
    fun captureImageWithPermissionDialog() {
        KSCenterDialog.applyStyle(
            R.style.style_alertdialog_standard,
            KwaiDialogBuilder(activity, "cancelCollect")
        ).setTitleText<KwaiDialogBuilder>("开启相机权限").setContentText<KwaiDialogBuilder>("你还没有开启相机权限，无法使用相机扫描、拍照或录制视频")
            .setPositiveText<KwaiDialogBuilder>("好的").setNegativeText<KwaiDialogBuilder>("以后再说").onPositive<KwaiDialogBuilder> { _, _ ->
                PermissionUtils.requestPermissions(
                    object : PermissionUtils.PermissionCallback {
                        override fun onError(str: String?) {
                            showToast("请在设置中开启相机权限")
                        }

                        override fun onSuccess() {
                            captureImage()
                        }
                    },
                    Manifest.permission.CAMERA
                )
            }.setCanceledOnTouchOutside<KwaiDialogBuilder>(false)
            .setBackground<KwaiDialogBuilder>(ColorDrawable(Color.parseColor("#80000000"))).show<KSDialog>()
    }

    /**
     * Asks a crop activity for a square crop (aspectX 1 to aspectY 1) scaled to 200 by 200 JPEG,
     * written back to uri. Both callers pass a uri built from file, so the upload reads the
     * cropped result from disk and not from the returned intent.
     */
    private fun cropImage(uri: Uri, file: File) {
        val intent = Intent("com.android.camera.action.CROP")
        if (Build.VERSION.SDK_INT >= 24) {
            // grant read and write permission on the uri
            intent.flags = 3
        }
        intent.setDataAndType(uri, "image/*")
        intent.putExtra("crop", "true")
        intent.putExtra("scale", true)
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputX", 200)
        intent.putExtra("outputY", 200)
        intent.putExtra("return-data", true)
        intent.putExtra("output", uri)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        var activity2: BaseKSFragmentActivity? = null
        val mCallerContext = mCallerContext
        if (mCallerContext?.mFragment != null) {
            activity2 = mCallerContext.mFragment?.activity2
        }
        // Nothing happens on a non-OK result, so a cancelled crop leaves the old avatar and
        // uploads nothing.
        CallbackToolFragment.startActivityWithResultCallback(activity2, intent) { rc: Int, _: Intent? ->
            if (rc == Activity.RESULT_OK) {
                // This needs mAvatarImage, which is found in onCreate. The new image is shown
                // before the upload finishes, whatever the server answers.
                Glide.with(context).load(uri).centerCrop().into(mAvatarImage!!)
                uploadAvatarImage(convertFileToByteArray(file))
            }
        }
    }

    /**
     * Uses the caller's TubeUserInfo avatar when it is non-empty and otherwise the logged-in
     * avatar. For example, an avatar of "" or a null mTubeUserInfo both lead to LoginManager's
     * value.
     */
    private fun getUserAvatar(): String? {
        return mTubeUserInfo?.let {
            if (!TextUtils.isEmpty(it.avatar)) {
                it.avatar
            } else {
                LoginManager.getInstance().userAvatar
            }
        } ?: LoginManager.getInstance().userAvatar
    }

    private fun logButtonClicked(type: ButtonType) {
        val clickMetaData = ClickMetaData.obtain()
            .setPageName("TUBE_PERSONAL_HEAD_SETTINGS_PAGE")
            .setElementName("TUBE_ADD_PICTURE_POPUP")
        val conanLogExpParam = ConanLogExpParam.obtain()
        // ButtonType.CANCEL reaches the else branch, so a new enum value would also be logged as
        // "CANCEL".
        val buttonName = when (type) {
            ButtonType.CAMERA -> "PHOTO"
            ButtonType.ALBUM -> "SELECT"
            else -> "CANCEL"
        }
        ConanLogReporter.logClickEvent(
            clickMetaData.setElementParams(
                conanLogExpParam
                    .setButtonName(buttonName)
                    .build()
            )
        )
    }

    private fun pickImage() {
        var activity2: BaseKSFragmentActivity? = null
        val mCallerContext = mCallerContext
        if (mCallerContext?.mFragment != null) {
            activity2 = mCallerContext.mFragment?.activity2
        }
        // The picked image comes back as a content uri in the result intent's data.
        CallbackToolFragment.startActivityWithResultCallback(
            activity2,
            Intent("android.intent.action.PICK").setType("image/*")
        ) { rc: Int, intent: Intent? ->
            if (rc == Activity.RESULT_OK) {
                val data = intent?.data
                var file: File? = null
                var uri: Uri? = null
                if (data != null) {
                    // The picked content is turned into a File with the "jpg" argument. A null
                    // data, file or uri ends the flow without a toast.
                    file = getFileUsingFileProvider(context, data, "jpg")
                }
                file?.let {
                    uri = getUriFromFile(context, it)
                }
                // The crop starts only when both the file and a uri built from it exist.
                file?.let { f ->
                    uri?.let { u ->
                        cropImage(u, f)
                    }
                }
            }
        }
    }

    /**
     * Posting to the UI thread lets network callbacks and permission errors call this from any
     * thread.
     */
    fun showToast(str: String) {
        Utils.runOnUiThread { AppToastUtil.showToast(str) }
    }

    private fun uploadAvatarImage(bArr: ByteArray?) {
        // Null bytes, for example when the cropped file can't be read, show the failure toast and
        // send no request.
        bArr ?: let {
            showToast("头像上传失败")
            return
        }
        object : Networking<AvatarUploadRequest, AvatarUploadResultData>() {
            override fun createRequest(): AvatarUploadRequest {
                // The request uses LoginManager's current user ID, not the ID in mTubeUserInfo.
                return AvatarUploadRequest(LoginManager.getInstance().userID, bArr)
            }

            override fun parseData(responseString: String): AvatarUploadResultData {
                AvatarUploadResultData().apply {
                    // The JSONObject constructor throws JSONException on a body that is not JSON.
                    parseJson(JSONObject(responseString))
                    return this
                }
            }
        }.request(object :
            RequestListenerAdapter<AvatarUploadRequest, AvatarUploadResultData>() {
            override fun onError(request: AvatarUploadRequest, errorCode: Int, msg: String?) {
                showToast("头像上传失败")
            }

            override fun onSuccess(request: AvatarUploadRequest, data: AvatarUploadResultData) {
                // When the response has no storeUri, no event is posted.
                data.storeUri?.let { EventBus.getDefault().post(ProfileEditedEvent(it)) }
            }
        })
    }

    /**
     * The caller's TubeUserInfo is copied here so getUserAvatar can prefer its avatar. Without the
     * views found in onCreate, no image is loaded and no listener is set.
     */
    override fun onBind() {
        super.onBind()
        this.mTubeUserInfo = this.mCallerContext?.mTubeUserInfo
        this.mAvatarImage?.let {
            Glide.with(context)
                .load(getUserAvatar())
                .centerCrop()
                .into(it)
        }
        // Each tap builds a new bottom sheet over the same mList and shows it with an empty tag in
        // the caller fragment's child manager.
        this.mAvatarLayout?.setOnClickListener {
            ProfileEditingBottomSheetFragment(mList, object : PageVisibleListenerAdapter() {
                // The flag belongs to one sheet instance, so the show event is logged once per
                // opened sheet even if its page becomes visible again.
                private var mIsFirstVisible = true
                override fun onPageVisible() {
                    if (mIsFirstVisible) {
                        mIsFirstVisible = false
                        ConanLogReporter.logElementShowEvent(
                            ShowMetaData.obtain()
                                .setPageName("TUBE_PERSONAL_HEAD_SETTINGS_PAGE")
                                .setElementName("TUBE_ADD_PICTURE_POPUP")
                        )
                    }
                }
            }).show(this.mCallerContext?.mFragment?.childFragmentManager, "")
        }
    }

    /**
     * Both views must exist before onBind and before a crop finishes, because cropImage
     * dereferences mAvatarImage.
     */
    override fun onCreate() {
        super.onCreate()
        this.mAvatarLayout = findViewById(R.id.profile_editing_avatar_layout)
        this.mAvatarImage = findViewById(R.id.profile_editing_avatar_image)
    }

    /**
     * Used only to choose the button name sent with the click log.
     */
    enum class ButtonType {
        CAMERA, ALBUM, CANCEL
    }
}
