/*
 * Fills the JsonUtils.getMap map with holders for seven welfare model classes: the task scheme
 * models plus the popup's brand guide info, each under its own Class key.
 */
package com.kwai.theater.framework.core.json.holder;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.component.welfare.popup.view.widgets.model.BrandGuideInfo;
import com.kwai.theater.component.welfare.scheme.model.ExtraTaskInfo;
import com.kwai.theater.component.welfare.scheme.model.NextStageInfo;
import com.kwai.theater.component.welfare.scheme.model.SubtitlesInfo;
import com.kwai.theater.component.welfare.scheme.model.SuffixAppearTime;
import com.kwai.theater.component.welfare.scheme.model.TaskDialogInfo;
import com.kwai.theater.component.welfare.scheme.model.TaskInfo;

public class ComponentsFeaturewelfareJsonUtils {
    @InvokeBy(invokerClass = JsonUtils.class, methodId = "registerHolder")
    public static void registerHolder() {
        // Each put creates a new holder. No key repeats among these seven, so the map gains one
        // entry per line unless that class was already registered, in which case put overwrites
        // it.
        JsonUtils.getMap().put(SubtitlesInfo.class, new SubtitlesInfoHolder());
        JsonUtils.getMap().put(SuffixAppearTime.class, new SuffixAppearTimeHolder());
        JsonUtils.getMap().put(TaskInfo.class, new TaskInfoHolder());
        JsonUtils.getMap().put(BrandGuideInfo.class, new BrandGuideInfoHolder());
        JsonUtils.getMap().put(TaskDialogInfo.class, new TaskDialogInfoHolder());
        JsonUtils.getMap().put(NextStageInfo.class, new NextStageInfoHolder());
        JsonUtils.getMap().put(ExtraTaskInfo.class, new ExtraTaskInfoHolder());
    }
}
