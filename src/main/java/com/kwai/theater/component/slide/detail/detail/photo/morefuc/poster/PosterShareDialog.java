/*
 * Shows a bottom popup that lets the user share a poster bitmap through ShareComponent or save it
 * to the device gallery. showDialog or show builds the popup with KwaiDialogBuilder; once its view
 * is inflated, onViewCreate binds the buttons to onClick, which routes each tap to sharing, saving
 * or closing. The host activity is held only through a weak reference, and the popup's show and
 * dismiss events are forwarded to the BaseDialogListener given at construction. The gallery save
 * runs on an IO thread, and destroying the popup view cancels it, restores the navigation bar
 * color and drops the activity reference.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.poster;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.kwai.theater.component.api.share.ShareCallBack;
import com.kwai.theater.component.api.share.ShareComponent;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseDialogListener;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupAnimatorFactory;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.EmptyClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

import permission.PermissionRequester;

public class PosterShareDialog implements View.OnClickListener {
    private static final String TAG = "PosterShareDialog";

    /**
     * popUpWindow对象
     */
    private Popup mPopup;
    /**
     * 上下文
     */
    private WeakReference<Activity> mActivityRef;

    /**
     * 弹框侦听器
     */
    private BaseDialogListener mBaseDialogListener;

    /**
     * Holds the gallery-save subscription; it is cleared when the save succeeds or fails and when
     * the popup view is destroyed.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Decoded once in the constructor from a drawable resource and used for both sharing and
     * saving; saveBitmapToGallery returns early if decoding yielded null.
     */
    private Bitmap mPosterBitmap;

    /**
     * Stays at the int default of 0 until onViewCreate records the host window's color.
     */
    private int mOriginNavigationBarColor;

    /**
     * These views are compared by identity in onClick to pick the action, so they must be the
     * instances bound in onViewCreate.
     */
    private ImageView mCloseButton;
    private LinearLayout mWechatShare;
    private LinearLayout mWechatFriendShare;
    private LinearLayout mSaveToAlbum;

    /**
     * The bitmap is decoded on the calling thread, so building the dialog also pays the decode
     * cost.
     */
    public PosterShareDialog(@NonNull BaseDialogListener baseDialogListener) {
        mPosterBitmap = BitmapFactory.decodeResource(
                ServiceProvider.getContext().getResources(),
                R.drawable.theater_like);
        mBaseDialogListener = baseDialogListener;
    }

    /**
     * 显示
     *
     * @param activity             上下文
     * @param baseDialogListener 展示dialog弹框侦听器
     * @return 弹框对象，无法展示时为null
     */
    public static PosterShareDialog showDialog(Activity activity, @NonNull BaseDialogListener baseDialogListener) {
        // A missing or finishing activity cannot host a popup, so no dialog object is created.
        if (null == activity || activity.isFinishing()) {
            return null;
        }

        try {
            PosterShareDialog bottomDialog = new PosterShareDialog(baseDialogListener);
            bottomDialog.show(activity);
            return bottomDialog;
        } catch (Throwable e) {
            Logger.d(TAG, e.toString());
            return null;
        }
    }

    private Activity getActivity() {
        if (mActivityRef == null) {
            return null;
        }
        return mActivityRef.get();
    }

    private void onViewCreate(Activity activity, View view) {
        // Sets the host window's navigation bar to white while the panel opens; the previous color
        // is restored when the popup view is destroyed.
        mOriginNavigationBarColor = activity.getWindow().getNavigationBarColor();
        activity.getWindow().setNavigationBarColor(Color.WHITE);
        // Taps on the root layout reach onClick's final branch and close the popup.
        ViewGroup rootView = view.findViewById(R.id.ksad_poster_share_panel_layout);
        rootView.setOnClickListener(this);
        View titleLayout = view.findViewById(R.id.poster_share_title_layout);
        // The title and channel areas consume their own taps so touches inside the panel do not
        // fall through to the root layout and close it.
        titleLayout.setOnClickListener(new EmptyClickListener());
        View panelLayout = view.findViewById(R.id.poster_share_channel_layout);
        panelLayout.setOnClickListener(new EmptyClickListener());
        mCloseButton = view.findViewById(R.id.poster_share_close);
        mCloseButton.setOnClickListener(this);
        mWechatShare = view.findViewById(R.id.wechat_share);
        mWechatFriendShare = view.findViewById(R.id.wechat_friend_share);
        mSaveToAlbum = view.findViewById(R.id.save_to_album);
        mWechatShare.setOnClickListener(this);
        mWechatFriendShare.setOnClickListener(this);
        mSaveToAlbum.setOnClickListener(this);
    }

    private void saveBitmapToGallery() {
        if (mPosterBitmap == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // A millisecond timestamp names the file, so two saves within the same millisecond would
        // get the same name.
        final String fileName = System.currentTimeMillis() + ".jpg";
        PermissionRequester permissionRequester = new PermissionRequester(getActivity());

        // Permission request and save run on an IO thread, and the result is delivered on the main
        // thread, where the gallery is notified.
        Disposable disposable = BitmapSaveUtil.INSTANCE.requestPermissionAndSave(getActivity(), permissionRequester,
                        mPosterBitmap, fileName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((uri -> {
                    // getActivity() is read again when the result arrives; destroying the popup
                    // view clears this subscription first.
                    BitmapSaveUtil.INSTANCE.notifyGallery(getActivity(), uri);
                    // Clearing disposes every subscription in the container, which is only the
                    // finished save here.
                    mCompositeDisposable.clear();
                }), (throwable) -> {
                    mCompositeDisposable.clear();
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * The bitmap is passed to ShareComponent with isFriendCircle choosing the target; if no
     * ShareComponent is registered, the tap does nothing.
     */
    private void shareWechatPic(boolean isFriendCircle) {
        if (getActivity() == null) {
            return;
        }
        ShareComponent shareComponent = ComponentsManager.get(ShareComponent.class);
        if (shareComponent != null) {
            shareComponent.shareWechatPic(getActivity(), mPosterBitmap, isFriendCircle, new ShareCallBack() {
                @Override
                public void onSuccess(byte[] bytes) {
                }

                @Override
                public void onFail(Throwable throwable) {
                    // Only failures give feedback; success leaves the popup open with no callback.
                    AppToastUtil.showToast("分享失败，请稍后再试");
                }
            });
        }
    }

    /**
     * 隐藏popupWindow
     */
    public void hidePopup() {
        // Does nothing when the popup is not showing, and in that case mPopup is left as it was.
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
            mPopup = null;
        }
    }

    /**
     * 是否显示
     */
    public boolean isShowing() {
        return mPopup != null && mPopup.isShowing();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped so one gesture cannot start two shares or saves.
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (v == mCloseButton) {
            hidePopup();
        } else if (v == mWechatShare) {
            shareWechatPic(false);
        } else if (v == mWechatFriendShare) {
            shareWechatPic(true);
        } else if (v == mSaveToAlbum) {
            saveBitmapToGallery();
        } else {
            // Any other view with this listener, that is the root panel layout, closes the popup.
            hidePopup();
        }

    }

    public void show(Activity activity) {
        // A second call while the popup is visible is ignored, so the weak reference and listener
        // wiring are not replaced.
        if (null != mPopup && mPopup.isShowing()) {
            return;
        }
        // A new weak reference is taken on each show because onDestroyView clears and nulls the
        // previous one.
        mActivityRef = new WeakReference<>(activity);
        // setCanceledOnTouchOutside(false) leaves tap-to-close to the root layout's click handler,
        // while setCancelable(true) still lets the back key dismiss the popup.
        mPopup = new KwaiDialogBuilder(activity, "posterShareDialog")
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setOnVisibilityListener(new PopupInterface.OnVisibilityListener() {
                    @Override
                    public void onDismiss(@NonNull Popup popup, int onDismissCause) {
                        PopupInterface.OnVisibilityListener.super.onDismiss(popup, onDismissCause);
                        // Only the dismiss and show events reach mBaseDialogListener; the other
                        // visibility callbacks just run their default behavior.
                        mBaseDialogListener.onDismiss();
                    }

                    @Override
                    public void onDiscard(Popup popup) {
                        PopupInterface.OnVisibilityListener.super.onDiscard(popup);
                    }

                    @Override
                    public void onDismissBeforeAnim(Popup popup, int onDismissCause) {
                        PopupInterface.OnVisibilityListener.super.onDismissBeforeAnim(popup, onDismissCause);
                    }

                    @Override
                    public void onPending(Popup popup) {
                        PopupInterface.OnVisibilityListener.super.onPending(popup);
                    }

                    @Override
                    public void onShow(@NonNull Popup popup) {
                        PopupInterface.OnVisibilityListener.super.onShow(popup);
                        mBaseDialogListener.onShow();
                    }

                    @Override
                    public void onShowAfterAnim(Popup popup) {
                        PopupInterface.OnVisibilityListener.super.onShowAfterAnim(popup);
                    }
                })
                .setInAnimatorProvider(PopupAnimatorFactory::createBottomDialogInAnimator)
                .setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {

                    @Override
                    public int getLayoutId() {
                        return R.layout.poster_share_panel_layout;
                    }

                    @Override
                    public void onViewCreated(@NonNull Popup popup, @NonNull View rootPopupView) {
                        super.onViewCreated(popup, rootPopupView);
                        // The activity passed to show is used here directly, not read back through
                        // the weak reference.
                        onViewCreate(activity, rootPopupView);
                    }

                    @Override
                    public void onDestroyView(@NonNull Popup popup) {
                        super.onDestroyView(popup);
                        // Cancelling the pending save before nulling the reference keeps its
                        // result from calling notifyGallery on a cleared activity.
                        mCompositeDisposable.clear();
                        // Puts back the color captured in onViewCreate; if the view was never
                        // created, this writes the field's default.
                        activity.getWindow().setNavigationBarColor(mOriginNavigationBarColor);
                        // After this, getActivity returns null, so later share or save taps return
                        // early.
                        mActivityRef.clear();
                        mActivityRef = null;
                    }
                })
                .setBackground(new ColorDrawable(Color.parseColor("#80000000")))
                .show();
    }

}
