/*
 * Builds a vertical checklist of reward tasks as child views. bindTasks stores the tasks and the
 * remaining watch time, then walks the list adding one step row per task, using a checked or
 * unchecked layout according to completion, with a dashed divider between consecutive rows. Each
 * divider takes the main colour when the task after it is completed, so the line leading into a
 * finished step is highlighted.
 */
package com.kwai.theater.component.reward.reward.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.kwai.theater.component.reward.R;
import com.kwai.theater.component.reward.reward.task.RewardTask;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.widget.DividerView;

import java.util.ArrayList;
import java.util.List;

public class RewardTaskStepView extends LinearLayout {

    /**
     * Read by bindUndoneView when filling undone descriptions, so bindTasks sets it before
     * building the rows.
     */
    private String unWatchedVideoTime;
    /**
     * The view's own list of task references; bindTasks replaces its contents with the caller's
     * list before building.
     */
    private List<RewardTask> stepTitles = new ArrayList<>();

    public RewardTaskStepView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    /**
     * Divider width comes from the step icon size and height from the divider dimension; nextDone
     * picks the main colour over the undone colour.
     */
    private void addDivider(boolean nextDone) {
        DividerView dividerView = (DividerView) WrapperUtils.inflate(getContext(),
                R.layout.ksad_reward_task_dialog_dash, this, false);
        int dimensionPixelSize = getResources()
                .getDimensionPixelSize(R.dimen.ksad_reward_apk_info_card_step_icon_size);
        int dividerHeight = getResources()
                .getDimensionPixelSize(R.dimen.ksad_reward_apk_info_card_step_divider_height);
        int i = nextDone ? R.color.ksad_reward_main_color : R.color.ksad_reward_undone_color;
        dividerView.setDividerColor(getResources().getColor(i));
        addView(dividerView, dimensionPixelSize, dividerHeight);
    }

    /**
     * Completed tasks get the checked layout with the done text as given; others get the unchecked
     * layout showing the step number and the formatted undone text.
     */
    private void addStep(int stepNumber, String doneDesc, String undoneDesc, boolean done) {
        ViewGroup viewGroup = (ViewGroup) WrapperUtils.inflate(getContext(),
                done ? R.layout.ksad_reward_task_step_item_checked :
                        R.layout.ksad_reward_task_step_item_unchecked, this, false);
        if (done) {
            bindDoneView(viewGroup, doneDesc);
        } else {
            bindUndoneView(viewGroup, stepNumber, undoneDesc);
        }
        addView(viewGroup);
    }

    private void bindDoneView(ViewGroup viewGroup, String desc) {
        ((TextView) viewGroup.findViewById(R.id_2.ksad_reward_task_step_item_text)).setText(desc);
    }

    // The undone description is a format string filled with the remaining watch time
    private void bindUndoneView(ViewGroup viewGroup, int stepNumber, String descFormat) {
        ((TextView) viewGroup.findViewById(R.id_2.ksad_reward_task_step_item_text)).setText(String.format(descFormat, unWatchedVideoTime));
        ((TextView) viewGroup.findViewById(R.id_2.ksad_reward_task_step_item_icon_text)).setText(String.valueOf(stepNumber));
    }

    private void initView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        // 1 is LinearLayout.VERTICAL, so steps and dividers stack top to bottom.
        setOrientation(1);
    }

    private void updateStepByList() {
        int size = stepTitles.size();
        for (int i = 0; i < size; i++) {
            RewardTask rewardTask = stepTitles.get(i);
            // next is both the 1-based step number and the index of the following task: with three
            // tasks the children are step 1, divider, step 2, divider, step 3, with no divider
            // after the last.
            int next = i + 1;
            addStep(next, rewardTask.getTaskDesc(), rewardTask.getUnDoneTaskDesc(), rewardTask.isCompleted());
            if (i < size - 1) {
                addDivider(stepTitles.get(next).isCompleted());
            }
        }
    }

    public void bindTasks(List<RewardTask> list, String unWatchedTime) {
        // A null or empty list returns before anything is stored, keeping the previous tasks and
        // time.
        if (list == null || list.isEmpty()) return;
        unWatchedVideoTime = unWatchedTime;
        stepTitles.clear();
        stepTitles.addAll(list);
        updateStepByList();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public RewardTaskStepView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context, attributeSet, 0);
    }

    public RewardTaskStepView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context, attributeSet, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public RewardTaskStepView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initView(context, attributeSet, defStyleAttr);
    }
}
