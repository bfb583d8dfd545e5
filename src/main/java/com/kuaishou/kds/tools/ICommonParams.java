/*
 * Supplies a map of shared parameters for a given integer scene.
 */
package com.kuaishou.kds.tools;

import java.util.Map;

public interface ICommonParams {

    Map<String, Object> getCommonParams(int scene);
}
