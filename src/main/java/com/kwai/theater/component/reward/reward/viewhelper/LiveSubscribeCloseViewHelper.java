/*
 * Builds the content of the dialog shown when closing a live-stream ad, and turns button clicks
 * into dialog dismissal plus calls to a listener. The constructor picks one of two layouts
 * depending on whether the ad is an origin live ad. Both layouts must carry the same view ids,
 * because initView reads them the same way. bindView then fills the icon, styled title, texts and
 * detail button label from the close-dialog parameters.
 */
package com.kwai.theater.component.reward.reward.viewhelper;

import android.app.DialogFragment;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.core.imageloader.c_2;
import com.kwai.theater.component.reward.R;
import com.kwai.theater.component.reward.reward.RewardCloseDialogFragment;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdTemplate;

public class LiveSubscribeCloseViewHelper extends BaseViewHelper implements View.OnClickListener {

    private View mBtnContinue;
    private View mBtnDeny;
    private View mBtnClose;

    private ImageView mIconView;
    private TextView mContentTextView;
    private TextView mBtnViewDetail;
    private TextView mContentDesTextView;
    private TextView mTitleView;
    private ViewGroup root;
    private RewardCloseDialogFragment.CloseDialogListener mDialogListener;
    private DialogFragment mTargetDialog;

    public LiveSubscribeCloseViewHelper(DialogFragment targetDialog, AdTemplate adTemplate, LayoutInflater inflater, ViewGroup parent,
                                        RewardCloseDialogFragment.CloseDialogListener dialogListener) {
        mTargetDialog = targetDialog;
        mDialogListener = dialogListener;
        // Inflates without attaching to parent, which only supplies layout parameters.
        if (AdInfoHelper.isOriginLiveAd(AdTemplateHelper.getAdInfo(adTemplate))) {
            root = (ViewGroup) inflater.inflate(R.layout.ksad_live_origin_dialog, parent, false);
            initView(true);
        } else {
            root = (ViewGroup) inflater.inflate(R.layout.ksad_live_subscribe_dialog, parent, false);
            initView(false);
        }
    }

    private void initView(boolean isOriginLiveAd) {
        mBtnClose = root.findViewById(R.id.ksad_live_subscribe_dialog_btn_close);
        mTitleView = root.findViewById(R.id.ksad_live_subscribe_dialog_title);
        mIconView = root.findViewById(R.id.ksad_live_subscribe_dialog_icon);
        mContentDesTextView = root.findViewById(R.id.ksad_live_subscribe_dialog_content_txt);
        mContentTextView = root.findViewById(R.id.ksad_live_subscribe_dialog_content);
        mBtnContinue = root.findViewById(R.id.ksad_live_subscribe_dialog_btn_continue);
        mBtnDeny = root.findViewById(R.id.ksad_live_subscribe_dialog_btn_deny);
        mBtnViewDetail = (TextView) root.findViewById(R.id.ksad_live_subscribe_dialog_vide_detail);
        // The origin live layout hides the close button, but it still gets a click listener below.
        if (isOriginLiveAd) {
            mBtnClose.setVisibility(View.GONE);
        }
        mBtnClose.setOnClickListener(this);
        mBtnContinue.setOnClickListener(this);
        mBtnDeny.setOnClickListener(this);
        mBtnViewDetail.setOnClickListener(this);
    }

    public void bindView(RewardCloseDialogFragment.CloseDialogParams params) {
        String iconUrl = params.getIconUrl();
        Drawable placeHolder = root.getContext().getResources().getDrawable(R.drawable.ksad_ic_default_user_avatar);
        c_2.c(mIconView, iconUrl, placeHolder);

        CharSequence title = params.getTitle();
        // Colors the characters at indices 2 and 3 and the last two characters in the main color.
        // For example, a 10-character title gets spans [2,4) and [8,10). A title shorter than 4
        // characters makes setSpan throw.
        if (mTitleView != null && title != null) {
            SpannableString styledTitle = new SpannableString(title);
            int color = getRoot().getResources().getColor(R.color.ksad_reward_main_color);
            styledTitle.setSpan(new ForegroundColorSpan(color), 2, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            styledTitle.setSpan(colorSpan, title.length() - 2, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mTitleView.setText(styledTitle);
        }
        mContentTextView.setText(params.getDesc());
        mContentDesTextView.setText(params.getDescTxt());
        // String.format with %s writes a null label as the text "null".
        mBtnViewDetail.setText(String.format("%s", params.viewDetailText));
    }

    @Override
    public ViewGroup getRoot() {
        return root;
    }

    @Override
    public void onClick(View v) {
        // The listener is optional, and dismissal happens either way. The close button behaves the
        // same as continue: it dismisses the dialog and then calls onContinueClick.
        if (v.equals(mBtnClose)) {
            mTargetDialog.dismiss();
            if (mDialogListener != null) {
                mDialogListener.onContinueClick();
            }
        } else if (v.equals(mBtnContinue)) {
            mTargetDialog.dismiss();
            if (mDialogListener != null) {
                mDialogListener.onContinueClick();
            }
        } else if (v.equals(mBtnDeny)) {
            // Deny is the only button that reports onCloseClick, passing false.
            mTargetDialog.dismiss();
            if (mDialogListener != null) {
                mDialogListener.onCloseClick(false);
            }
        } else if(v.equals(mBtnViewDetail)) {
            // The detail button leaves the dialog open and only reports a conversion with 131 and
            // 2.
            if (mDialogListener != null) {
                mDialogListener.onClickConvert(131, 2);
            }
        }
    }
}
