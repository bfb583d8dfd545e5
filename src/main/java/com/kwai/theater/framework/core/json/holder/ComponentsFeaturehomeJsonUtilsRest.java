package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.home.model.HomeCommonDialogInfo;

/**
 * The registrations of {@link ComponentsFeaturehomeJsonUtils} that do not compile yet, kept here until they do:
 * the puts whose model class or holder is not in the build (it stands nowhere in the tree, or
 * stands there but waits for other classes). Left out of the build (build/excluded.txt); each
 * put moves back into ComponentsFeaturehomeJsonUtils.registerHolder once its model and holder compile.
 */
class ComponentsFeaturehomeJsonUtilsRest {
    static void registerHolder() {
        JsonUtils.getMap().put(HomeCommonDialogInfo.class, new HomeCommonDialogInfoHolder());
    }
}
