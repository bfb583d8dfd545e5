/*
 * Registers JSON holders for seven task models: task info, extra task info, suffix appear time,
 * next stage, brand guide, task dialog and subtitles. Each holder is put into the map returned by
 * JsonUtils.getMap(), keyed by its model class.
 */
package com.kwai.theater.framework.core.json.holder;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.component.task.popup.view.widgets.model.BrandGuideInfo;
import com.kwai.theater.component.task.scheme.model.ExtraTaskInfo;
import com.kwai.theater.component.task.scheme.model.NextStageInfo;
import com.kwai.theater.component.task.scheme.model.SubtitlesInfo;
import com.kwai.theater.component.task.scheme.model.SuffixAppearTime;
import com.kwai.theater.component.task.scheme.model.TaskDialogInfo;
import com.kwai.theater.component.task.scheme.model.TaskInfo;

public class ComponentsTaskJsonUtils {
    @InvokeBy(
            invokerClass = JsonUtils.class,
            methodId = "registerHolder"
    )
    public static void registerHolder() {
        // Each key is a different class, so the order of these puts does not change which holder
        // any class ends up with.
        JsonUtils.getMap().put(TaskInfo.class, new TaskInfoHolder());
        JsonUtils.getMap().put(ExtraTaskInfo.class, new ExtraTaskInfoHolder());
        JsonUtils.getMap().put(SuffixAppearTime.class, new SuffixAppearTimeHolder());
        JsonUtils.getMap().put(NextStageInfo.class, new NextStageInfoHolder());
        JsonUtils.getMap().put(BrandGuideInfo.class, new BrandGuideInfoHolder());
        JsonUtils.getMap().put(TaskDialogInfo.class, new TaskDialogInfoHolder());
        JsonUtils.getMap().put(SubtitlesInfo.class, new SubtitlesInfoHolder());
    }
}
