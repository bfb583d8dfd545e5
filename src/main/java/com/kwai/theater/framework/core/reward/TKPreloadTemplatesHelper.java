package com.kwai.theater.framework.core.reward;

import com.kwai.theater.framework.core.response.model.AdMatrixInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The TK templates that the preload request announced at start (id, md5, version and url of
 * each), replaced as a whole by each answer of {@code PreloadRequestManager}.
 */
public class TKPreloadTemplatesHelper {
    public static List<AdMatrixInfo.MatrixTemplate> preloadTKTemplates = new ArrayList<>();

    private TKPreloadTemplatesHelper() {
    }
}
