/*
 * Holds the state that ReadingWidget hands to its holder, as DiffData wrappers plus plain fields
 * for texts, title lists and an animation duration. The constructor seeds defaults.
 * update(response) fills titles, texts and statuses from a pendant info response. update(other)
 * copies another config into this one, and reset() returns part of the state to its reset values.
 */
package com.kuaishou.athena.business.read2;

import com.kuaishou.athena.business.read2.util.BooleanDiffData;
import com.kuaishou.athena.business.read2.util.FloatDiffData;
import com.kuaishou.athena.business.read2.util.IntDiffData;
import com.kuaishou.athena.business.read2.util.LongDiffData;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.model.novel.NovelPendantInfoResponse;
import com.kwai.theater.framework.core.model.novel.Title;

import java.util.ArrayList;
import java.util.List;

/**
 * 常驻气泡配置信息
 */
public class ReadingConfig {
    public static final float DEFAULT_RATIO = 1f;
    public LongDiffData duration;
    public IntDiffData cdStatus;
    public FloatDiffData speedRatio;       // 当前加速比
    public FloatDiffData progress;
    public BooleanDiffData isRunning;
    public IntDiffData taskStatus;
    public String unLoginText;
    public String completeText;
    public long coinAnimDuration;

    public List<Title> titles;
    public List<Title> rewardTitles;

    /**
     * Defaults are speed ratio 1, duration 30000, progress 0, not running, cdStatus 0, taskStatus
     * 1, coinAnimDuration 10000, and empty title lists. The wrappers and lists are therefore
     * non-null before any update, but unLoginText and completeText stay null until one of the
     * update methods runs.
     */
    public ReadingConfig() {
        if (PatchProxy.applyVoid(this, ReadingConfig.class, "1")) {
            return;
        }
        speedRatio = new FloatDiffData(DEFAULT_RATIO);
        duration = new LongDiffData(30000L);
        progress = new FloatDiffData(0);
        isRunning = new BooleanDiffData(false);
        cdStatus = new IntDiffData(0);
        taskStatus = new IntDiffData(1);
        coinAnimDuration = 10_000;
        titles = new ArrayList<>();
        rewardTitles = new ArrayList<>();
    }

    public void clearRewardTitles() {
        if (PatchProxy.applyVoid(this, ReadingConfig.class, "4")) {
            return;
        }
        rewardTitles.clear();
    }

    /**
     * Calls reset() on speedRatio, duration, cdStatus and taskStatus, and sets progress back to 0.
     * isRunning, the title lists, the texts and coinAnimDuration keep their current values.
     */
    public void reset() {
        if (PatchProxy.applyVoid(this, ReadingConfig.class, "5")) {
            return;
        }
        speedRatio.reset();
        duration.reset();
        cdStatus.reset();
        taskStatus.reset();
        progress.set(0f);
    }

    /**
     * Both title lists are replaced by the response's lists. completeText becomes the text of the
     * first title, or a fixed fallback when that list is empty. Speed, duration, progress and
     * running state are left untouched.
     */
    public void update(NovelPendantInfoResponse response) {
        if (PatchProxy.applyVoidOneRefs(response, this, ReadingConfig.class, "2")) {
            return;
        }
        // The login prompt is a fixed string, rewritten on every update from a response.
        unLoginText = "登录领金币";
        titles = response.getTitles();
        rewardTitles = response.getRewardTitles();
        completeText = response.getTitles().size() > 0 ? response.getTitles().get(0).getText() : "领金币";
        cdStatus.set(response.getCdStatus());
        taskStatus.set(response.getTaskStatus());
    }

    /**
     * DiffData values are copied through set(), so this config keeps its own wrapper objects. The
     * title lists are assigned by reference, so both configs then share the same list instances,
     * and coinAnimDuration is not copied at all.
     */
    public void update(ReadingConfig readingConfig) {
        if (PatchProxy.applyVoidOneRefs(readingConfig, this, ReadingConfig.class, "3")) {
            return;
        }
        speedRatio.set(readingConfig.speedRatio.get());
        duration.set(readingConfig.duration.get());
        progress.set(readingConfig.progress.get());
        isRunning.set(readingConfig.isRunning.get());
        cdStatus.set(readingConfig.cdStatus.get());
        taskStatus.set(readingConfig.taskStatus.get());
        titles = readingConfig.titles;
        rewardTitles = readingConfig.rewardTitles;
        unLoginText = readingConfig.unLoginText;
        completeText = readingConfig.completeText;
    }
}
