/*
 * Drives the face-scan screen's views in response to callbacks from the verification flow: camera
 * preview, scan timing, retries, the Photinus phase that delivers colours, alerts and the close
 * button. onCreateView inflates the layout once into rootView and keeps it, and most helpers reach
 * views by id through findChildView, so their work is skipped until inflation succeeds. The scan
 * frame, circle view, progress ring and hint are sized from the camera preview's aspect ratio and
 * scaleRatio. Look comes from PelsafenConfig and FaceConfigUi, while placement and text overrides
 * come from the UI listener held by FaceVerifyManager.
 */
package app.faceverify.ui;

import android.app.Fragment;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import c6.PelsafenConfig;

import com.veldavan.face.api.IDTFragment;
import com.veldavan.face.api.IDTUICallBack;
import com.veldavan.face.api.IDTUIListener;
import com.veldavan.face.log.RecordLevel;
import com.veldavan.face.log.RecordService;
import com.veldavan.face.ui.overlay.CommAlertOverlay;
import com.veldavan.face.ui.widget.CircleHoleView;
import com.veldavan.face.ui.widget.RoundProgressBar;
import com.veldavan.face.verify.R;

import app.util.FaceConfigUi;
import app.util.MultiLangManager;
import app.util.ResourceUtils;
import face.verify.FaceVerifyManager;
import r5.DeviceUtils;

public class PelsafenFragment extends Fragment implements IDTFragment {

    /**
     * Inflated on the first onCreateView and reused after that; while it is null, findChildView
     * returns null and each view step is skipped.
     */
    public View rootView;
    /**
     * Read when the close button is clicked, not when the listener is installed, so it may be set
     * before or after setupCloseButton runs.
     */
    public ICloseCallBack closeCallBack;
    /**
     * Fraction of the usable root size that the scan frame takes: along the height in
     * adjustScanFrameByHeight and along the width in adjustScanFrameByWidth.
     */
    public double scaleRatio = 0.6600000262260437;
    public IDTCallBack dtCallBack;

    @Override
    public void setDTCallBack(IDTCallBack dtCallBack) {
        this.dtCallBack = dtCallBack;
    }

    /**
     * An empty code or tip leaves the current text in place. When PelsafenConfig.customFaceTips is
     * set, the tip written by initViews stays and incoming tips are dropped, while the code line
     * still updates.
     */
    @Override
    public void onFaceTipsUpdateFace(String faceTips, String code) {
        TextView messageCodeTextView = getMessageCodeView();
        if (messageCodeTextView != null && !TextUtils.isEmpty(code)) {
            messageCodeTextView.setText(code);
        }
        TextView tipTextView = getFaceTipsView();
        if (tipTextView != null && !TextUtils.isEmpty(faceTips) && TextUtils.isEmpty(PelsafenConfig
                .customFaceTips)) {
            tipTextView.setText(faceTips);
        }

    }

    /**
     * Shows the progress ring and the eye-loading page; showing the loading page also disables the
     * close button.
     */
    @Override
    public void onVerifyBegin() {
        setProgressHidden(false);
        showEyeLoading();
    }

    @Override
    public void onTimeChanged(int diff, int maxTime) {
        RoundProgressBar scanProgressBar = getScanProgressBar();
        if (scanProgressBar != null) {
            scanProgressBar.setMax(maxTime);
            // Progress is maxTime minus diff, so maxTime 20 and diff 15 show 5 of 20.
            scanProgressBar.setProgress(maxTime - diff);
        }
    }

    @Override
    public void onRetry(int leftTimes) {
        RoundProgressBar scanProgressBar = getScanProgressBar();
        if (scanProgressBar != null) {
            // The gradient colour is applied only when one is configured; Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse.
            if (PelsafenConfig.progressGradientColor != null) {
                scanProgressBar.setGradientColor(Color.parseColor(PelsafenConfig.progressGradientColor));
            }
            // Each retry starts the ring from empty.
            scanProgressBar.setProgress(0);
        }
    }

    /**
     * Orientation 0 defers to the resource Configuration: landscape fits the frame by height, and
     * anything else, or no configuration, fits by width. Values 1 and 4 fit by width, and every
     * other value fits by height.
     */
    @Override
    public void onCameraSizeChanged(double width, double height) {
        int ori = DeviceUtils.getScreenOrientation(getActivity());
        if (ori == 0) {
            Configuration configuration = ResourceUtils.getConfiguration2();
            if (configuration != null && configuration.orientation == android.content.res
                    .Configuration.ORIENTATION_LANDSCAPE) {
                adjustScanFrameByHeight(width, height);
            } else {
                adjustScanFrameByWidth(width, height);
            }
        } else if (ori == 1 || ori == 4) {
            adjustScanFrameByWidth(width, height);
        } else {
            adjustScanFrameByHeight(width, height);
        }
    }

    @Override
    public void onCameraPreviewBegin() {
        // The main page and the close button appear once the preview starts.
        LinearLayout mainPage = this.findChildView(R.id.pelsafen_main_page);
        if (mainPage != null) {
            mainPage.setVisibility(View.VISIBLE);
        }
        View closeBtnView = getCloseButton();
        if (closeBtnView != null) {
            closeBtnView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCameraPreviewEnd() {
        // Resets the ring with its progress emptied.
        resetScanProgress(true);
    }

    @Override
    public void onVerifyEnd() {
        // Empties the ring, keeps it shown, and hides the eye-loading page, which re-enables the
        // close button.
        this.resetScanProgress(true);
        this.setProgressHidden(false);
        this.hideEyeLoading();
    }

    @Override
    public void onPhotinusBegin() {
        // The message code line is hidden while Photinus runs; onPhotinusInterrupt shows it again.
        TextView hintTextView = this.getMessageCodeView();
        if (hintTextView != null) {
            hintTextView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPhotinusColorUpdate(int color) {
        CircleHoleView circleHoleView = this.findChildView(R.id.pelsafen_face_circle_hole_view);
        if (circleHoleView != null) {
            circleHoleView.a(color);
        }
    }

    @Override
    public void onPhotinusEnd() {
        CircleHoleView circleHoleView = this.findChildView(R.id.pelsafen_face_circle_hole_view);
        if (circleHoleView != null) {
            // Passes -1 to the same call that receives each colour update; onPhotinusInterrupt
            // does the same.
            circleHoleView.a(-1);
        }
    }

    @Override
    public void onPhotinusInterrupt() {
        // Undoes the begin and colour steps: the message code line comes back and the circle view
        // gets -1, as in onPhotinusEnd.
        TextView hintTextView = this.getMessageCodeView();
        if (hintTextView != null) {
            hintTextView.setVisibility(View.VISIBLE);
        }
        CircleHoleView circleHoleView = this.findChildView(R.id.pelsafen_face_circle_hole_view);
        if (circleHoleView != null) {
            circleHoleView.a(-1);
        }
    }

    /**
     * The result is cast to whatever type the caller assigns, so an id bound to a different view
     * type throws ClassCastException at the call site. Returns null before inflation or when the
     * id is absent.
     */
    public <T extends View> T findChildView(int resId) {
        if (rootView != null) {
            return rootView.findViewById(resId);
        }
        return null;
    }

    public CommAlertOverlay getMessageBox() {
        return (CommAlertOverlay) findChildView(R.id.message_box_overlay);
    }

    public TextView getFaceTipsView() {
        return findChildView(R.id.face_common_tips);
    }

    @Override
    public FrameLayout getCameraContainer() {
        return findChildView(R.id.pelsafen_camera_container);
    }

    @Override
    public FrameLayout getPhotinusContainer() {
        return findChildView(R.id.pelsafen_photinus_container);
    }

    public View getCloseButton() {
        return findChildView(R.id.close_pelsafen_btn);
    }

    public TextView getMessageCodeView() {
        return findChildView(R.id.messageCode);
    }

    public RoundProgressBar getScanProgressBar() {
        return findChildView(R.id.scan_progress);
    }

    /**
     * Every id lookup in this class runs against the layout returned here.
     */
    public int getLayoutResId() {
        return R.layout.dtf_activity_pelsafen;
    }

    /**
     * Runs right after the first successful or failed inflation. A custom face tip is written with
     * a fixed small size, and onFaceTipsUpdateFace leaves it alone afterwards. The processing text
     * comes from MultiLangManager by key, together with its string resource.
     */
    public void initViews() {
        if (!TextUtils.isEmpty(PelsafenConfig.customFaceTips)) {
            TextView faceTipTextView = getFaceTipsView();
            if (faceTipTextView != null) {
                faceTipTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ResourceUtils.getDimension2
                        (R.dimen.dtf_comm_normal_small2_font_size));
                faceTipTextView.setText(PelsafenConfig.customFaceTips);
            }
        }
        TextView processTextView = findChildView(R.id.process_loading_text);
        if(processTextView != null){
            processTextView.setText(MultiLangManager.getFaceText("processing", R.string
                    .dtf_face_processing));
        }
        // The ring starts empty before any timing arrives, and the close button's placement, icon
        // and click handler are set.
        this.resetScanProgress(true);
        this.setupCloseButton();
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    /**
     * The height is (root height - padding) * scaleRatio, and the width follows the preview aspect
     * ratio. Example: a 1000 px root, 120 px padding and a 640x480 preview give a height of
     * (int)(880*0.66)=580 and a width of (int)(580/480*640)=773.
     */
    public void adjustScanFrameByHeight(double previewWidth, double previewHeight) {
        View root = this.findChildView(R.id.screen_main_frame);
        if (root != null) {
            int rHeight = root.getHeight();
            double heightPadding = ResourceUtils.getDimension2(R.dimen.margin_size_60);
            //scale
            FrameLayout mainFrame = this.findChildView(R.id.toger_main_scan_frame);
            LinearLayout.LayoutParams mainFrameParams = (LinearLayout.LayoutParams) mainFrame
                    .getLayoutParams();

            mainFrameParams.height = (int) ((rHeight - heightPadding) * scaleRatio);
            mainFrameParams.width = (int) (mainFrameParams.height / (previewHeight * 1.0) * previewWidth);

            // On screens that DeviceUtils.isSpecialScreen reports, the frame is moved down 50 dp,
            // the circle view gets e(0f), and the hint and ring top margins are set to zero below.
            if(DeviceUtils.isSpecialScreen()){
                mainFrameParams.topMargin = DeviceUtils.dip2px(FaceVerifyManager.getInstance().getContext
                        (), 50.0F);
            }

            mainFrame.setLayoutParams(mainFrameParams);

            CircleHoleView faceCircleView = this.findChildView(R.id.pelsafen_face_circle_hole_view);
            if (faceCircleView != null) {
                FrameLayout.LayoutParams faceCircleViewParams = (FrameLayout.LayoutParams)
                        faceCircleView.getLayoutParams();
                // The circle view takes the frame's full size. Because the frame is sized by
                // height here, the height is what f and d receive.
                faceCircleViewParams.width = mainFrameParams.width;
                faceCircleViewParams.height = mainFrameParams.height;
                faceCircleView.setLayoutParams(faceCircleViewParams);
                faceCircleView.f(mainFrameParams.height);
                faceCircleView.d(mainFrameParams.height);

                if(DeviceUtils.isSpecialScreen()){
                    faceCircleView.e(0f);
                }

                faceCircleView.invalidate();
            }
            //set hintTextView & progress
            TextView hintTextView = getMessageCodeView();
            if (hintTextView != null) {
                FrameLayout.LayoutParams hintLayoutParams = (FrameLayout.LayoutParams)
                        hintTextView.getLayoutParams();
                // The hint width uses the frame height, the same as the side of the square ring
                // below.
                hintLayoutParams.width = mainFrameParams.height;

                if(DeviceUtils.isSpecialScreen()){
                    hintLayoutParams.topMargin = 0;
                }

                hintTextView.setLayoutParams(hintLayoutParams);
            }
            View progress = getScanProgressBar();
            if (progress != null) {
                FrameLayout.LayoutParams progressLayoutParams = (FrameLayout.LayoutParams)
                        progress.getLayoutParams();
                // The ring is a square whose side equals the frame height.
                progressLayoutParams.width = progressLayoutParams.height = mainFrameParams.height;

                if(DeviceUtils.isSpecialScreen()){
                    progressLayoutParams.topMargin = 0;
                }

                progress.setLayoutParams(progressLayoutParams);
            }
        }
    }

    /**
     * Fits the frame by root width, treating the root as at least 1.8 times taller than wide.
     * Example: a 1080x1920 root has a ratio of 1.78, which is below 1.8, so the width used is
     * (int)(1920/1.8)=1066. The frame width is then (int)(1066*0.66)=703, and a 640x480 preview
     * gives a height of (int)(703/640*480)=527.
     */
    public void adjustScanFrameByWidth(double previewWidth, double previewHeight) {
        View root = this.findChildView(R.id.screen_main_frame);
        if (root != null) {
            float WHScale = 1.8f;
            float rWidth = root.getWidth();
            float rHeight = root.getHeight();
            // A short, wide root reduces the width used, so the frame built from it still fits the
            // height.
            if ((rHeight / rWidth) < WHScale) {
                rWidth = (int) (rHeight / WHScale);
            }

            //scale
            FrameLayout mainFrame = this.findChildView(R.id.toger_main_scan_frame);
            ViewGroup.LayoutParams mainFrameParams = mainFrame.getLayoutParams();

            mainFrameParams.width = (int) (rWidth * scaleRatio);
            mainFrameParams.height = (int) (mainFrameParams.width / (previewWidth * 1.0) *
                    previewHeight);

            mainFrame.setLayoutParams(mainFrameParams);

            CircleHoleView faceCircleView = this.findChildView(R.id.pelsafen_face_circle_hole_view);
            if (faceCircleView != null) {
                ViewGroup.LayoutParams faceCircleViewParams = faceCircleView.getLayoutParams();
                faceCircleViewParams.width = mainFrameParams.width;
                faceCircleViewParams.height = mainFrameParams.height;
                faceCircleView.setLayoutParams(faceCircleViewParams);
                // Here the frame width is the reference for f and d, the square ring side and the
                // hint width.
                faceCircleView.f(mainFrameParams.width);
                faceCircleView.d(mainFrameParams.width);
                faceCircleView.invalidate();
            }
            //set progress and hintTextView
            View progress = getScanProgressBar();
            if (progress != null) {
                ViewGroup.LayoutParams progressLayoutParams = progress.getLayoutParams();
                progressLayoutParams.width = mainFrameParams.width;
                progressLayoutParams.height = mainFrameParams.width;
                progress.setLayoutParams(progressLayoutParams);
            }
            TextView hintTextView = getMessageCodeView();
            if (hintTextView != null) {
                ViewGroup.LayoutParams hintLayoutParams = hintTextView.getLayoutParams();
                hintLayoutParams.width = mainFrameParams.width;
                hintTextView.setLayoutParams(hintLayoutParams);
            }
        }
    }

    /**
     * false makes the ring visible; true sets it to GONE, so it takes no layout space.
     */
    public void setProgressHidden(boolean hidden) {
        View progress = getScanProgressBar();
        if (progress != null) {
            if (!hidden) {
                progress.setVisibility(View.VISIBLE);
            } else {
                progress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * If the loading page is already visible, the method returns at once and leaves the close
     * button as it is. Otherwise the button is disabled, even when the layout has no loading page.
     */
    public void showEyeLoading() {
        LinearLayout eyeLoadingView = this.findChildView(R.id.pelsafen_face_eye_loading_page);
        if (eyeLoadingView != null) {
            if (eyeLoadingView.getVisibility() == View.VISIBLE) {
                return;
            }
            eyeLoadingView.setVisibility(View.VISIBLE);
        }
        final View closeBtnView = getCloseButton();
        if (closeBtnView != null) {
            closeBtnView.setEnabled(false);
        }
    }

    /**
     * g() is called on every reset. Progress drops to 0 only when emptyProgress is true, and every
     * caller in this class passes true.
     */
    public void resetScanProgress(boolean emptyProgress) {
        RoundProgressBar progressBar = getScanProgressBar();
        if (progressBar != null) {
            progressBar.g();
            if (emptyProgress) {
                progressBar.setProgress(0);
            }
        }
    }

    /**
     * Counterpart of showEyeLoading; it re-enables the close button whether or not the loading
     * page exists.
     */
    public void hideEyeLoading() {
        LinearLayout eyeLoadingView = this.findChildView(R.id.pelsafen_face_eye_loading_page);
        if (eyeLoadingView != null) {
            eyeLoadingView.setVisibility(View.GONE);
        }
        View closeBtnView = getCloseButton();
        if (closeBtnView != null) {
            closeBtnView.setEnabled(true);
        }
    }

    @Override
    public void setCloseCallBack(ICloseCallBack closeCallBack) {
        this.closeCallBack = closeCallBack;
    }

    /**
     * Placement and icon come from the UI listener. An exception from it ends only that
     * customisation, and the click handler below is installed regardless.
     */
    public void setupCloseButton() {
        View closeButton = getCloseButton();
        try {
            IDTUIListener uiListener = FaceVerifyManager.getInstance().getUiListener();
            if (uiListener != null) {
                if (closeButton != null) {
                    // false moves the button to the right edge; true keeps the gravity from the
                    // layout.
                    boolean isClose = uiListener.onIsPageScanCloseImageLeft();
                    if (!isClose) {
                        FrameLayout.LayoutParams closeBtnParams = (FrameLayout.LayoutParams)
                                closeButton.getLayoutParams();
                        closeBtnParams.gravity = Gravity.RIGHT;
                        closeButton.setLayoutParams(closeBtnParams);
                    }
                }
                View iconView = findChildView(R.id.close_pelsafen_icon);
                int resId = uiListener.onPageScanCloseImage();
                // Only a positive resource id is applied: an ImageView gets it as its image, and
                // any other view gets it as its background.
                if (iconView != null && resId > 0) {
                    if (iconView instanceof ImageView) {
                        ((ImageView) iconView).setImageResource(resId);
                    } else {
                        iconView.setBackgroundResource(resId);
                    }
                }

            }
        } catch (Exception e) {

        }

        if (closeButton != null) {
            // A click forwards to closeCallBack as it is at click time, and does nothing when none
            // is set.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeCallBack != null) {
                        closeCallBack.onClose();
                    }
                }
            });
        }
    }

    /**
     * Returns false and shows nothing when the layout has no overlay. Each non-empty text is
     * offered to the UI listener first, and a non-empty answer replaces it.
     */
    @Override
    public boolean onMessageBoxShow(String title, String message, String okText, String cancel, String alertStyleJson, final IDTUICallBack.MessageBoxCallBack callBack) {
        CommAlertOverlay alertOverlay = getMessageBox();
        if (alertOverlay != null) {
            IDTUIListener uiListener = FaceVerifyManager.getInstance().getUiListener();
            // the flag tells the overlay whether the text came from the UI listener
            if (!TextUtils.isEmpty(title)) {
                String customTitle;
                boolean isCustom;
                if(uiListener != null && !TextUtils.isEmpty(customTitle = uiListener.onAlertTitle(title))){
                    title = customTitle;
                    isCustom = true;
                } else {
                    isCustom = false;
                }

                alertOverlay.e(title, isCustom);
            }
            if (!TextUtils.isEmpty(message)) {
                String customMessage;
                boolean isCustom;
                if(uiListener != null && !TextUtils.isEmpty(customMessage = uiListener.onAlertMessage(message))){
                    message = customMessage;
                    isCustom = true;
                } else {
                    isCustom = false;
                }

                alertOverlay.d(message, isCustom);
            } else {
                // Unlike the title and button texts, the message is passed to the overlay even
                // when it is empty.
                alertOverlay.d(message, false);
            }
            if(!TextUtils.isEmpty(cancel)){
                // setButtonType gets true only when a cancel text exists, and the cancel text is
                // set only in that case.
                alertOverlay.setButtonType(true);
                String customCancel;
                boolean isCustom;
                if(uiListener != null && !TextUtils.isEmpty(customCancel = uiListener.onAlertCancelButton(cancel))){
                    cancel = customCancel;
                    isCustom = true;
                } else {
                    isCustom = false;
                }

                alertOverlay.b(cancel, isCustom);

            }else{
                alertOverlay.setButtonType(false);
            }

            // An empty okText leaves the confirm text and the confirm colour untouched.
            if (!TextUtils.isEmpty(okText)) {
                String customOkText;
                boolean isCustom;
                if(uiListener != null && !TextUtils.isEmpty(customOkText = uiListener.onAlertOKButton(okText))){
                    okText = customOkText;
                    isCustom = true;
                } else {
                    isCustom = false;
                }

                alertOverlay.c(okText, isCustom);
                alertOverlay.setConfirmColor(ResourceUtils.getColor2(R.color.pelsafen_btn_txt_color));
            }
            alertOverlay.setVisibility(View.VISIBLE);

            // A new listener bound to this call's callBack is set on every show; both handlers do
            // nothing when callBack is null.
            alertOverlay.setCommAlertOverlayListener(new CommAlertOverlay.d_2() {
                @Override
                public void onCancel() {
                    if (callBack != null) {
                        callBack.onCancel();
                    }
                }

                @Override
                public void onConfirm() {
                    if (callBack != null) {
                        callBack.onOK();
                    }
                }
            });

            // The style parsed from alertStyleJson is applied last, after the texts and the
            // confirm colour.
            FaceConfigUi.applyAlertColors(alertOverlay, FaceConfigUi.buildAlertStyle(alertStyleJson));
            return true;
        }


        return false;
    }

    @Override
    public boolean hasShowMessageBox() {
        // Only VISIBLE counts as shown; GONE and INVISIBLE both return false.
        FrameLayout messageBox = getMessageBox();
        if (messageBox != null && messageBox.getVisibility() == View.VISIBLE) {
            return true;
        }

        return false;
    }

    @Override
    public void hideMessageBox() {
        FrameLayout messageBox = getMessageBox();
        if (messageBox != null && messageBox.getVisibility() == View.VISIBLE) {
            messageBox.setVisibility(View.GONE);
        }
    }

    /**
     * If inflation fails, the error is recorded and rootView stays null. initViews then finds
     * nothing, and the next onCreateView tries to inflate again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            try {
                rootView = inflater.inflate(getLayoutResId(), container, false);
            } catch (Throwable t) {
                RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "PelsafenActivityInit",
                        "msg", Log.getStackTraceString(t));
            }
            initViews();
        } else {
            // A reused root must be detached from its old parent first, because Android will not
            // add a view that already has a parent.
            ViewParent parent = rootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }

        }
        return rootView;
    }

    /**
     * Returning false leaves back-press handling to the caller.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onUILoadSuccess() {
        // FaceConfigUi styling is applied only when a custom face config exists.
        if(FaceConfigUi.getCustomFaceConfig() != null){
            // 1 marks a value that was not configured
            int bgColor = FaceConfigUi.getFaceBackgroundColor();
            if (1 != bgColor) {
                View root = this.findChildView(R.id.screen_main_frame);
                if (root != null) {
                    root.setBackgroundColor(bgColor);
                }

                CircleHoleView faceCircleView = this.findChildView(R.id.pelsafen_face_circle_hole_view);
                if (faceCircleView != null) {
                    faceCircleView.a(bgColor);
                }
                // The background colour also fills the Photinus container: it is made visible and
                // gets a full-size plain view, and each call adds another such view.
                FrameLayout photinusContainer = this.findChildView(R.id.pelsafen_photinus_container);
                if (photinusContainer != null) {
                    photinusContainer.setVisibility(View.VISIBLE);
                    View view = new View(this.getActivity(), null);
                    view.setBackgroundColor(bgColor);

                    photinusContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout
                            .LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                }
            }

            TextView tipTextView = getFaceTipsView();
            int titleColor = FaceConfigUi.getFaceTitleColor();
            if(1 != titleColor){
                tipTextView.setTextColor(titleColor);
            }

            TextView messageCodeTextView = getMessageCodeView();
            if(messageCodeTextView != null){
                int txtColor = FaceConfigUi.getCircleTxtColor();
                if(1 != txtColor){
                    messageCodeTextView.setTextColor(txtColor);
                }

                double messageCodeBgAlpha = FaceConfigUi.getCircleTxtBgAlpha();
                if(1.0 != messageCodeBgAlpha){
                    // The alpha fraction is scaled to 0-255 and written as two hex digits, so 0.5
                    // gives 127 = "7f" and "#7f000000".
                    String argbAlpha = String.format("#%02x000000", (int)(messageCodeBgAlpha*255));
                    messageCodeTextView.setBackgroundColor(Color.parseColor(argbAlpha));
                }
            }

            RoundProgressBar progressBar = getScanProgressBar();

            // The start and end colours come straight from FaceConfigUi, with no check for the
            // value 1.
            progressBar.setStartColor(FaceConfigUi.getFaceProgressStartColor());
            progressBar.setGradientColor(FaceConfigUi.getFaceProgressEndColor());

            View iconView = findChildView(R.id.close_pelsafen_icon);
            // A custom exit bitmap is used only when the icon view is an ImageView.
            Bitmap exitIcon = FaceConfigUi.getExitIconBitmap();
            if(exitIcon != null && iconView instanceof ImageView){
                ((ImageView)iconView).setImageBitmap(exitIcon);
            }

            View loadingView = this.findChildView(R.id.loading_view);
            Bitmap submitIcon = FaceConfigUi.getSubmitLoadingBitmap();
            // A custom loading bitmap is shown in iv_custom_icon, and loading_view is set to GONE
            // in its place.
            if(submitIcon != null){
                ImageView ivCustomIcon = this.findChildView(R.id.iv_custom_icon);
                if(ivCustomIcon != null){
                    ivCustomIcon.setImageBitmap(submitIcon);
                    ivCustomIcon.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                }
            }

            TextView processTextView = this.findChildView(R.id.process_loading_text);
            if(processTextView != null){
                // The submit text colour is applied only when it is configured, which means not 1.
                int submitTextColor = FaceConfigUi.getSubmitTextColor();
                if(1 != submitTextColor){
                    processTextView.setTextColor(submitTextColor);
                }
            }

        }
    }
}
