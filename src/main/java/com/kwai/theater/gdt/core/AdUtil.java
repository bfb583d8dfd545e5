package com.kwai.theater.gdt.core;

import com.qq.e.comm.constants.LoadAdParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Request parameters of the GDT ads: each request names the scene it is made for.
 */
public class AdUtil {

    public static LoadAdParams getLoadAdParams(String scene) {
        Map<String, String> extra = new HashMap<>();
        extra.put("scene", scene);
        LoadAdParams params = new LoadAdParams();
        params.setDevExtra(extra);
        return params;
    }
}
