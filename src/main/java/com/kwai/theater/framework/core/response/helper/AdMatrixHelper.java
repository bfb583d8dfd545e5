package com.kwai.theater.framework.core.response.helper;

import com.kwai.theater.framework.core.reward.TKPreloadTemplatesHelper;
import com.kwai.theater.framework.core.response.model.AdMatrixInfo;

import java.util.List;

/**
 * The TK templates by id: the template that the start's preload request announced
 * ({@link TKPreloadTemplatesHelper}), as its JSON text (GetTemplateInfoByIdBridge hands it to the page).
 */
public class AdMatrixHelper {

    /** The JSON of the announced template with this id, or "" when none has it. */
    public static String getTemplateJson(String templateId) {
        List<AdMatrixInfo.MatrixTemplate> templates = TKPreloadTemplatesHelper.preloadTKTemplates;
        if (templateId == null || templates == null) {
            return "";
        }
        for (AdMatrixInfo.MatrixTemplate template : templates) {
            if (template != null && templateId.equals(template.templateId)) {
                return template.toJson().toString();
            }
        }
        return "";
    }
}
