package com.velbeno.gifshow.log;

import com.smile.gifshow.annotation.api.annotation.API;
import com.smile.gifshow.annotation.api.annotation.APIAccessLevel;

import java.util.List;

import javax.annotation.CheckForNull;

@API(level = APIAccessLevel.PUBLIC)
public interface ActivityStackProvider {
    /**
     * Returns null when no stack is active.
     */
    @CheckForNull
    ActivityStack getActiveStack();

    List<ActivityStack> getAllStacks();
}
