/*
 * Fills a novel history row's cover, title, reading progress and tag, and dims books with status
 * 1. onCreate looks up the views and hides the edit mask. onBind styles the cover container, loads
 * the cover through Glide, writes the progress text and tag, and registers a FragmentUINotifier
 * listener that onUnbind removes. That listener shows the edit mask when the title bar reports
 * editing off and hides it when editing is on.
 */
package com.kwai.theater.component.newmine.history.novel.item.presenter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.newmine.history.novel.item.mvp.HistoryNovelDetailItemBasePresenter;
import com.kwai.theater.component.newmine.history.novel.item.mvp.HistoryNovelDetailItemCallerContext;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ViewUtils;

// info描述controller
// 包含：name， img， 集数，已下架描述
public class HistoryNovelDetailItemInfoPresenter extends HistoryNovelDetailItemBasePresenter {
	private KSRelativeLayout mCoverContainer;

	private ImageView mNovelCover;
	private TextView mNovelName;
	private TextView mWatchInfo;
	private TextView mComprehensiveTag;

	private ImageView mCollectionButton;
	private View mEditMask;

	private final FragmentUINotifier.Listener mFragmentUIListener = new FragmentUINotifier.Listener() {
		@Override
		public void onTitleBarAndTabChanged(boolean isEdit) {
			mEditMask.setVisibility(isEdit ? View.GONE : View.VISIBLE);
		}
	};

	@SuppressLint("SetTextI18n")
	@Override
	public void onBind() {
		super.onBind();
		FragmentUINotifier.getInstance().register(mFragmentUIListener);
		mCoverContainer.setRatio(1.32F); // 更新宽高比
		mCoverContainer.setRadius(ViewUtils.dip2px(getContext(), 12));
		Book data = this.mCallerContext.mModel;
		// Glide's placeholder reuses the cover already in the ImageView when there is one, so a
		// rebind keeps the old image until the new one loads instead of flashing the loading
		// background. Errors fall back to that background. The cover is center-cropped, then
		// rounded by 8dp.
		mNovelName.setText(data.name);
		// Glide加载
		Glide.with(mCallerContext.mFragment)
				.load(data.coverUrl)
				.placeholder(
						mNovelCover.getDrawable() == null ? ContextCompat.getDrawable(getContext(), R.drawable.common_cover_loading_bg) : mNovelCover.getDrawable()
				)
				.apply(
						/* requestOptions = */  new RequestOptions().transform(new CenterCrop(), new RoundedCorners(ViewUtils.dip2px(getContext(), 8)))
				)
				.error(
						ContextCompat.getDrawable(getContext(), R.drawable.common_cover_loading_bg)
				)
              .into(mNovelCover);
		// Shows the last read chapter over the total. Example: lastReadChapterOrder 12 and
		// totalChapterNum 300 give 12/300章.
		mWatchInfo.setText(data.lastReadChapterOrder + "/" + data.totalChapterNum + "章");

		// 标签用shapeDrawable画个半透明背景 #4D000000
		ShapeDrawable sd = new ShapeDrawable(new RectShape());
		// The eight values are x and y radius pairs for the four corners, all 4dp. Null inset and
		// inner radii give a filled rounded rectangle.
		int radius = ViewUtils.dip2px(getContext(), 4);
		sd.setShape(new RoundRectShape(new float[] { radius, radius, radius, radius, radius, radius, radius, radius },null, null));
		// Alpha 0x4D is about 30% opacity over black.
		sd.getPaint().setColor(Color.parseColor("#4D000000"));
		mComprehensiveTag.setBackground(sd);

		// Each branch sets the tag and all four alphas, so nothing from an earlier bind of these
		// views carries over. Status 1 dims the views to half opacity and shows 已下架. Otherwise
		// serialStatus 1 shows 完结, and any other value hides the tag.
		if (data.status == 1) { // 已下架
			mComprehensiveTag.setVisibility(View.VISIBLE);
			// 需要显示“已下架”
			mComprehensiveTag.setText("已下架");
			mNovelCover.setAlpha(0.5f);
			mNovelName.setAlpha(0.5f);
			mWatchInfo.setAlpha(0.5f);
			mCollectionButton.setAlpha(0.5f);
		} else {
			// 需要显示“完结”
			if (data.serialStatus == 1) {
				mComprehensiveTag.setText("完结");
				mComprehensiveTag.setVisibility(View.VISIBLE);
			} else {
				mComprehensiveTag.setVisibility(View.GONE);
			}
			mNovelCover.setAlpha(1f);
			mNovelName.setAlpha(1f);
			mWatchInfo.setAlpha(1f);
			mCollectionButton.setAlpha(1f);
		}

	}

	@Override
	public void onCreate() {
		super.onCreate();
		mCoverContainer = (KSRelativeLayout) findViewById(R.id.ksad_novel_history_item_root);
		mNovelName = (TextView) findViewById(R.id.ksad_novel_pannel_history_title_new);
		mNovelCover = (ImageView) findViewById(R.id.ksad_novel_history_cover);
		mWatchInfo = (TextView) findViewById(R.id.watch_info);
		mComprehensiveTag = (TextView) findViewById(R.id.novel_comprehensive_tag);
		mCollectionButton = (ImageView) findViewById(R.id.mine_novel_history_collection_img);
		mEditMask = findViewById(R.id.edit_mask);
			// The mask starts hidden until the notifier reports a title bar change.
			mEditMask.setVisibility(View.GONE);
	}

	@Override
	public void onUnbind() {
		super.onUnbind();
		FragmentUINotifier.getInstance().unregister(mFragmentUIListener);
	}
}
