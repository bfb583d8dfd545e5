/*
 * Supplies task-level ActivityStack objects: the active one, which may be null, and the full list.
 */
package com.velbeno.gifshow.log;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import java.util.List;

import javax.annotation.CheckForNull;

@API(level = APIAccessLevel.PUBLIC)
public interface ActivityStackProvider {
    @CheckForNull
    ActivityStack getActiveStack();

    List<ActivityStack> getAllStacks();
}
