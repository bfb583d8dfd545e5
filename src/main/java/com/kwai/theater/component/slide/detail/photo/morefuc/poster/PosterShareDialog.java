/*
 * Bottom panel that shares one poster bitmap to WeChat, as chat or timeline, or saves it to the
 * device gallery. The bitmap is decoded from a drawable when the dialog is constructed, and all
 * three actions use that same image. onViewCreate wires every button to onClick, which routes taps
 * by view identity. onStop undoes what onViewCreate and saving set up: it cancels any pending save
 * and gives the Activity back its navigation bar color.
 */
package com.kwai.theater.component.slide.detail.photo.morefuc.poster;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.kwai.theater.component.api.share.ShareCallBack;
import com.kwai.theater.component.api.share.ShareComponent;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.framework.base.compact.BaseKSAlertDialog;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.EmptyClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import permission.PermissionRequester;

public class PosterShareDialog extends BaseKSAlertDialog implements View.OnClickListener {
    private static final String TAG = "PosterShareDialog";
    private LinearLayout mSaveToAlbum;
    /**
     * Holds the in-flight save subscription; it is cleared on completion, on failure and in
     * onStop, so a pending save is disposed once the dialog stops.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private ImageView mCloseButton;
    /**
     * Decoded once per dialog instance, at construction; decodeResource gives null if the resource
     * cannot be decoded, which saveBitmapToGallery checks for.
     */
    private final Bitmap mPosterBitmap = BitmapFactory.decodeResource(ServiceProvider.getContext()
            .getResources(), R.drawable.theater_like);
    private LinearLayout mWechatFriendShare;
    private LinearLayout mWechatShare;
    private int mOriginNavigationBarColor;

    public PosterShareDialog(Activity activity) {
        super(activity);
    }

    private void saveBitmapToGallery() {
        if (mPosterBitmap == null) {
            return;
        }
        // The millisecond timestamp names the file, e.g. 1234567890123.jpg, so repeated saves get
        // distinct names unless two fall in the same millisecond.
        String fileName = System.currentTimeMillis() + ".jpg";
        PermissionRequester requester = new PermissionRequester(mActivity);
        // The permission request and the write run on the io scheduler, and results come back on
        // the main thread, where the gallery is told about the new uri.
        Disposable disposable = BitmapSaveUtil.INSTANCE.requestPermissionAndSave(mActivity, requester, mPosterBitmap, fileName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uri -> {
                            BitmapSaveUtil.INSTANCE.notifyGallery(mActivity, uri);
                            // Clearing disposes every tracked subscription, so finished work is
                            // not kept; an error takes the same path and shows the user nothing.
                            mCompositeDisposable.clear();
                        },
                        throwable -> mCompositeDisposable.clear());

        mCompositeDisposable.add(disposable);
    }

    /**
     * onClick passes false for the wechat_share button and true for wechat_friend_share. If no
     * ShareComponent is registered, the tap does nothing, and only a failure produces feedback, as
     * a toast.
     */
    private void shareWechatPic(boolean isTimeline) {
        ShareComponent component = ComponentsManager.get(ShareComponent.class);
        if (component != null) {
            component.shareWechatPic(mActivity, mPosterBitmap, isTimeline, new ShareCallBack() {
                @Override
                public void onFail(Throwable reason) {
                    AppToastUtil.showToast("分享失败，请稍后再试");
                }

                @Override
                public void onSuccess(byte[] thumbBytes) {
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.poster_share_panel_layout;
    }

    @Override
    public void onClick(View v) {
        // Taps that ViewUtils counts as too fast are dropped, so a double tap cannot start two
        // shares or two saves.
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (v == mCloseButton) {
            dismiss();
        } else if (v == mWechatShare) {
            shareWechatPic(false);
        } else if (v == mWechatFriendShare) {
            shareWechatPic(true);
        } else if (v == mSaveToAlbum) {
            saveBitmapToGallery();
        } else {
            // The only other view using this listener is the outer panel layout, so a tap outside
            // the content dismisses the dialog.
            dismiss();
        }
    }

    @Override
    public void onViewCreate(View view) {
        // The navigation bar is set to white to match the panel; this changes the Activity window,
        // not only the dialog's, so its previous color is restored in onStop.
        mOriginNavigationBarColor = mActivity.getWindow().getNavigationBarColor();
        mActivity.getWindow().setNavigationBarColor(Color.WHITE);
        ((ViewGroup) findViewById(R.id.ksad_poster_share_panel_layout)).setOnClickListener(this);
        // Giving the title and channel areas a click listener makes them consume their taps, so
        // taps there never reach the panel root's dismiss.
        findViewById(R.id.poster_share_title_layout).setOnClickListener(new EmptyClickListener());
        findViewById(R.id.poster_share_channel_layout).setOnClickListener(new EmptyClickListener());
        mCloseButton = (ImageView) findViewById(R.id.poster_share_close);
        mCloseButton.setOnClickListener(this);
        mWechatShare = (LinearLayout) findViewById(R.id.wechat_share);
        mWechatFriendShare = (LinearLayout) findViewById(R.id.wechat_friend_share);
        mSaveToAlbum = (LinearLayout) findViewById(R.id.save_to_album);
        mWechatShare.setOnClickListener(this);
        mWechatFriendShare.setOnClickListener(this);
        mSaveToAlbum.setOnClickListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposes a save still in progress, so its callbacks do not run after the dialog stops.
        mCompositeDisposable.clear();
        mActivity.getWindow().setNavigationBarColor(mOriginNavigationBarColor);
    }
}
