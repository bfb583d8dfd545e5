/*
 * Shows a tag's name and selected look each time an item is bound. Because item views are reused,
 * it first clears the selected state and fake bold. It then sets both again when the tag id is in
 * the shared selection, or when nothing is selected and the tag is named "全部".
 */
package com.kwai.theater.component.recfeed.tube.tagFilter.item.presneter;

import android.annotation.SuppressLint;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.tube.tagFilter.item.mvp.TubeHomeTagFilterItemBasePresenter;
import com.kwai.theater.framework.core.model.TagInfo;

public class TubeTagFilterItemInfoPresenter extends TubeHomeTagFilterItemBasePresenter {
    private TextView tagFilterDesc;
    private LinearLayout tagFilterRoot;

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, TubeTagFilterItemInfoPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        this.tagFilterDesc = (TextView) findViewById(R.id.ksad_tube_tag_filter_desc);
        this.tagFilterRoot = (LinearLayout) findViewById(R.id.ksad_tube_tag_filter_item_root);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, TubeTagFilterItemInfoPresenter.class, "2")) {
            return;
        }
        super.onBind();
        TagInfo mTagInfo = mCallerContext.mModel;
        tagFilterDesc.setText(mTagInfo.name);

        tagFilterRoot.setSelected(false);
        tagFilterDesc.getPaint().setFakeBoldText(false);
        // 设置初始选中或者重置筛选条件后【全部】选中显示样式
        if (mCallerContext.mRecFeedCallerContext.tagSelectedList.contains(mTagInfo.id) ||
                (mCallerContext.mRecFeedCallerContext.tagSelectedList.isEmpty() && mTagInfo.name.equals("全部"))) {
            tagFilterRoot.setSelected(true);
            tagFilterDesc.getPaint().setFakeBoldText(true);
        }
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, TubeTagFilterItemInfoPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
    }
}
