/*
 * A bottom-sheet dialog that lets the user pick at most one tag from several categories and then
 * reports the choice. The static factory builds and shows it. When the base dialog calls
 * onViewCreate, the panel is sized and its close, reset and confirm controls are wired.
 * updateFilterContentView then builds one block per SelectInfo, each holding tag items laid out
 * three per row. The shared mTagSelectedList holds the chosen tag id; it is read both when items
 * are built and on confirm, while mLastClickItemView lets the next tap undo the previous
 * highlight. The panel's own close controls slide it down before dismissing.
 */
package com.kwai.theater.component.recfeed.tube.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.tube.tagFilter.TubeTagSelectEvent;
import com.kwai.theater.framework.base.compact.BaseKSAlertDialog;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.model.TagInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TubeTagFilterDialog extends BaseKSAlertDialog {
   private TextView mConfirmTextView;
   /**
    * The tag item tapped last, or the last item restored as selected when items were built; the
    * click handler clears its highlight before marking another.
    */
   private View mLastClickItemView;
   private ViewGroup mRootView;
   /**
    * Categories to show, each with its own tag list; kept as passed in and read again on every
    * rebuild.
    */
   private final List<SelectInfo> mSelectInfos;
   @NonNull
   private final TubeTagFilterDialogListener mTubeTagFilterDialogListener;
   /**
    * Ids of the chosen tags, starting as a copy of the caller's list; after any tap it holds zero
    * or one id. This same list object is handed to the listener on confirm.
    */
   private List<Integer> mTagSelectedList = new ArrayList();
   private final View.OnClickListener mTagItemClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
         // Each tag item carries its TagInfo as the view tag, set when the items are built.
         TagInfo tagInfo = (TagInfo) view.getTag();
         if (TubeTagFilterDialog.this.mLastClickItemView != null) {
            TubeTagFilterDialog.this.mLastClickItemView.setSelected(false);
         }
         TextView textView = (TextView) view.findViewById(R.id.ksad_tube_tag_filter_desc);
         // Tapping the already chosen tag clears the choice, and its view was already unselected
         // just above. Tapping another tag replaces the choice: with [5] chosen, tapping id 8
         // leaves [8], shows the new item in bold and returns the previous one to normal text.
         if (TubeTagFilterDialog.this.mTagSelectedList.contains(tagInfo.id)) {
            TubeTagFilterDialog.this.mTagSelectedList.clear();
            textView.setTypeface(null, 0);
         } else {
            TubeTagFilterDialog.this.mTagSelectedList.clear();
            TubeTagFilterDialog.this.mTagSelectedList.add(Integer.valueOf(tagInfo.id));
            view.setSelected(true);
            textView.setTypeface(null, 1);
            if (TubeTagFilterDialog.this.mLastClickItemView != null) {
               TextView textView2 = (TextView) TubeTagFilterDialog.this.mLastClickItemView.findViewById(R.id.ksad_tube_tag_filter_desc);
               if (textView2 != null) {
                  textView2.setTypeface(null, 0);
               }
            }
         }
         // Recorded even when the choice was cleared, so the next tap only unselects a view that
         // is already unselected.
         TubeTagFilterDialog.this.mLastClickItemView = view;
      }
   };
   /**
    * Container for the category blocks, looked up on the first rebuild.
    */
   private LinearLayout tagFilterContent;

   /**
    * Receives the chosen tag ids when confirm is pressed.
    */
   public interface TubeTagFilterDialogListener {
      void onConfirmClick(List<Integer> list);
   }

   /**
    * Private, so dialogs are created only through showDialog. The incoming selection is copied
    * into this dialog's own list, so taps and reset leave the caller's list unchanged.
    */
   private TubeTagFilterDialog(@NonNull Activity activity, @NonNull List<SelectInfo> selectInfos, List<Integer> tagSelectedList, @NonNull TubeTagFilterDialogListener tubeTagFilterDialogListener) {
      super(activity);
      this.mSelectInfos = selectInfos;
      if (tagSelectedList != null) {
         this.mTagSelectedList.addAll(tagSelectedList);
      }
      this.mTubeTagFilterDialogListener = tubeTagFilterDialogListener;
   }

   private void closePanelAnim() {
      ViewGroup viewGroup = this.mRootView;
      if (viewGroup != null) {
         // Slides the whole panel down by its own height over 300 ms. The dialog is dismissed only
         // from onAnimationEnd, so nothing happens if onViewCreate has not yet set mRootView.
         ObjectAnimator ofFloat = ObjectAnimator.ofFloat(viewGroup, View.TRANSLATION_Y, 0.0f, viewGroup.getHeight());
         ofFloat.setDuration(300L);
         ofFloat.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
         ofFloat.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animator) {
               super.onAnimationCancel(animator);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
               super.onAnimationEnd(animator);
               TubeTagFilterDialog.this.dismiss();
            }
         });
         ofFloat.start();
      }
   }

   public static TubeTagFilterDialog showDialog(Activity activity, List<SelectInfo> selectInfos, List<Integer> tagSelectedList, @NonNull TubeTagFilterDialogListener tubeTagFilterDialogListener) {
      // Returns null, with no dialog, if the activity is finishing or there is no selectInfos; show
      // failures are reported and also return null.
      if (activity == null || activity.isFinishing() || selectInfos == null) {
         return null;
      }
      try {
         TubeTagFilterDialog tubeTagFilterDialog = new TubeTagFilterDialog(activity, selectInfos, tagSelectedList, tubeTagFilterDialogListener);
         tubeTagFilterDialog.show();
         return tubeTagFilterDialog;
      } catch (Throwable th) {
         ServiceProvider.reportSdkCaughtException(th);
         return null;
      }
   }

   private void updateConfirmTextView() {
      // Needs mConfirmTextView, which onViewCreate assigns before the first rebuild.
      this.mConfirmTextView.setText(this.mContext.getString(R.string.ksad_tube_tag_dialog_confirm));
   }

   private void updateFilterContentView(ViewGroup viewGroup) {
      updateConfirmTextView();
      // On the first call the container is looked up; on later calls, such as after reset, its old
      // blocks are removed so the content is rebuilt rather than appended.
      LinearLayout linearLayout = this.tagFilterContent;
      if (linearLayout != null) {
         linearLayout.removeAllViews();
      } else {
         this.tagFilterContent = (LinearLayout) findViewById(R.id.ksad_tube_tag_filter_content);
      }
      for (int selectIndex = 0; selectIndex < this.mSelectInfos.size(); selectIndex++) {
         ViewGroup viewGroup2 = (ViewGroup) ViewUtils.inflate(viewGroup, R.layout.ksad_tube_dialog_tag_filter_layout, false);
         TextView textView = (TextView) viewGroup2.findViewById(R.id.kdad_tube_tag_category_name);
         if (!TextUtils.isEmpty(this.mSelectInfos.get(selectIndex).selectName)) {
            textView.setText(this.mSelectInfos.get(selectIndex).selectName);
         }
         ViewGroup viewGroup3 = (ViewGroup) viewGroup2.findViewById(R.id.ksad_tube_tag_layout);
         this.tagFilterContent.addView(viewGroup2);
         for (int tagIndex = 0; tagIndex < this.mSelectInfos.get(selectIndex).tagInfoList.size(); tagIndex++) {
            ViewGroup viewGroup4 = (ViewGroup) ViewUtils.inflate(viewGroup, R.layout.ksad_tube_tag_filter_item, false);
            TagInfo tagInfo = this.mSelectInfos.get(selectIndex).tagInfoList.get(tagIndex);
            viewGroup4.setTag(tagInfo);
            viewGroup4.setOnClickListener(this.mTagItemClickListener);
            // Restores the highlight for ids already chosen; the bold text style is set only by
            // the click handler.
            if (this.mTagSelectedList.contains(Integer.valueOf(tagInfo.id))) {
               viewGroup4.setSelected(true);
               this.mLastClickItemView = viewGroup4;
            }
            // Three tag items per row
            ViewGroup.LayoutParams layoutParams = viewGroup4.getLayoutParams();
            // Example: a 1080 px wide display at density 3 gives (1080 - 168) / 3 = 304, so each
            // item is 303 px wide and 126 px tall.
            int dip2px = (ViewUtils.getDisplayWidth(this.mActivity) - ViewUtils.dip2px(this.mActivity, 56.0f)) / 3;
            int dip2px2 = ViewUtils.dip2px(this.mActivity, 42.0f);
            layoutParams.width = dip2px - 1;
            layoutParams.height = dip2px2;
            viewGroup4.setLayoutParams(layoutParams);
            TextView textView2 = (TextView) viewGroup4.findViewById(R.id.ksad_tube_tag_filter_desc);
            if (!TextUtils.isEmpty(this.mSelectInfos.get(selectIndex).tagInfoList.get(tagIndex).name)) {
               textView2.setText(this.mSelectInfos.get(selectIndex).tagInfoList.get(tagIndex).name);
            }
            viewGroup3.addView(viewGroup4);
         }
      }
   }

   @Override
   public int getLayoutId() {
      return R.layout.ksad_tube_tag_filter_dialog_layout;
   }

   @Override
   public boolean enableCanceledOnTouchOutside() {
      return true;
   }

   @Override
   public boolean enableBackPressed() {
      return true;
   }

   @Override
   @SuppressLint({"SetTextI18n"})
   public void onViewCreate(View view) {
      View findViewById = findViewById(R.id.tube_filter_dialog_margin_layout);
      // Spacer sized to the navigation bar height.
      findViewById.getLayoutParams().height = ViewUtils.getNavigationBarHeight(this.mActivity);
      FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.ksad_tube_tag_filter_dialog_back);
      this.mRootView = (ViewGroup) view;
      // Receives touches on the panel that its child views do not consume.
      view.setOnTouchListener(new View.OnTouchListener() {
         public float downY;
         public float upY;

         // A downward swipe on the panel closes it
         @Override
         @SuppressLint({"ClickableViewAccessibility"})
         public boolean onTouch(View v, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
               if (action != MotionEvent.ACTION_UP) {
                  return false;
               }
               float y10 = motionEvent.getY();
               this.upY = y10;
               // Compares the release point with the press point, both in the panel's own pixel
               // coordinates, so a downward move of more than 10 px closes the panel. Down and up
               // are consumed by returning true, and other actions return false.
               if (y10 - this.downY > 10.0f) {
                  TubeTagFilterDialog.this.closePanelAnim();
               }
               return true;
            }
            this.downY = motionEvent.getY();
            return true;
         }
      });
      this.mRootView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            TubeTagFilterDialog.this.closePanelAnim();
         }
      });
      // Tapping the back area closes the panel with the same slide animation.
      frameLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            TubeTagFilterDialog.this.closePanelAnim();
         }
      });
      this.mConfirmTextView = (TextView) view.findViewById(R.id.ksad_tube_dialog_confirm_text);
      View findViewById2 = view.findViewById(R.id.ksad_tube_filter_dialog_scrollview);
      ViewGroup.LayoutParams layoutParams = findViewById2.getLayoutParams();
      // The scroll area is 68% of the display height minus 114 dp; a 2400 px display at density 3
      // gives 1632 - 342 = 1290 px.
      layoutParams.height = ((int) (ViewUtils.getDisplayHeight(this.mActivity) * 0.68d)) - ViewUtils.dip2px(this.mContext, 114.0f);
      findViewById2.setLayoutParams(layoutParams);
      FrameLayout frameLayout2 = (FrameLayout) view.findViewById(R.id.ksad_tube_dialog_reset_view);
      final FrameLayout frameLayout3 = (FrameLayout) view.findViewById(R.id.ksad_tube_dialog_confirm_view);
      ViewGroup.LayoutParams layoutParams2 = frameLayout2.getLayoutParams();
      // The reset and confirm buttons split the screen width minus 44 dp and are 48 dp tall; a
      // 1080 px screen at density 3 gives (1080 - 132) / 2 = 474 px each.
      int screenWidth = (ViewUtils.getScreenWidth(this.mContext) - ViewUtils.dip2px(this.mContext, 44.0f)) / 2;
      layoutParams2.width = screenWidth;
      layoutParams2.height = ViewUtils.dip2px(this.mContext, 48.0f);
      frameLayout2.setLayoutParams(layoutParams2);
      ViewGroup.LayoutParams layoutParams3 = frameLayout3.getLayoutParams();
      layoutParams3.width = screenWidth;
      layoutParams3.height = ViewUtils.dip2px(this.mContext, 48.0f);
      frameLayout3.setLayoutParams(layoutParams3);
      frameLayout2.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Reset clears the choice and rebuilds every item unselected, leaving the dialog open
            // without calling the listener.
            TubeTagFilterDialog.this.mTagSelectedList.clear();
            TubeTagFilterDialog tubeTagFilterDialog = TubeTagFilterDialog.this;
            tubeTagFilterDialog.updateFilterContentView(tubeTagFilterDialog.mRootView);
         }
      });
      frameLayout3.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Taps flagged by ViewUtils.isFastClick are dropped before anything is reported.
            if (ViewUtils.isFastClick()) {
               return;
            }
            // This only starts the animation. The listener and the event run right away, about 300
            // ms before the dialog is dismissed.
            TubeTagFilterDialog.this.closePanelAnim();
            TubeTagFilterDialog.this.mTubeTagFilterDialogListener.onConfirmClick(TubeTagFilterDialog.this.mTagSelectedList);
            TubeTagSelectEvent tubeTagSelectEvent = new TubeTagSelectEvent();
            // With no choice, the event is posted with tagId left at its default; otherwise it
            // carries the single chosen id.
            if (!TubeTagFilterDialog.this.mTagSelectedList.isEmpty()) {
               tubeTagSelectEvent.tagId = TubeTagFilterDialog.this.mTagSelectedList.get(0).intValue();
            }
            EventBus.getDefault().post(tubeTagSelectEvent);
         }
      });
      // Builds the tag content once at creation, and must come after the mConfirmTextView lookup
      // above.
      updateFilterContentView(this.mRootView);
   }
}
