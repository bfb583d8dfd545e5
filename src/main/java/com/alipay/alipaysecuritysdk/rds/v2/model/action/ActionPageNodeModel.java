/*
 * Records a page event ("et" = "pe") for one page route, with "cn" fixed to "-". Each "ad" entry
 * holds a caller-given "pr" string and a timestamp. Entries are added only through addData, and
 * there is no update, so the count stays at 1. buildJsonNode, synchronized with addData, copies
 * the mapped fields into a JSONObject and cuts the list to its newest 20.
 */
package com.alipay.alipaysecuritysdk.rds.v2.model.action;

import com.alipay.alipaysecuritysdk.modules.core.SdkUtil;
import com.alipay.alipaysecuritysdk.rds.v2.model.BaseNodeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionPageNodeModel extends BaseNodeModel {
    public static final String[] mapKeys = new String[]{"type", "pn", "cn", "et", "ad", "t", "seq", "num"};
    private Map<String, Object> map = new HashMap<>();
    private List<Map<String, String>> ad = new ArrayList<>();

    /**
     *      type-当前控件所在类型
     *      cn-当前控件的控件名称
     *      pn-当前控件的页面统一资源标志
     *      t-当前操作的时间戳
     */
    public ActionPageNodeModel(String pn, String type, int seq){
        // 当前控件所在类型
        map.put("type", type);
        // A pn for which SdkUtil.isEmpty holds becomes "-". "t" is never put, so the JSON has no
        // top-level "t".
        map.put("pn", SdkUtil.isEmpty(pn) ? "-" : pn);
        map.put("cn", "-");
        map.put("et", "pe");
        map.put("ad", ad);
        map.put("seq", String.valueOf(seq));
        // No method changes this, so it is always emitted as "1".
        map.put("num", 1);
    }

    /**
     * 添加详细内容
     */
    public synchronized void addData(String pr) {
        HashMap<String, String> data = new HashMap<>();
        data.put("pr", pr);
        data.put("t", String.valueOf(System.currentTimeMillis()));
        ad.add(data);
    }

    @Override
    public synchronized JSONObject buildJsonNode() {
        JSONObject json = new JSONObject();
        // Turns the Integer count into "1" so the String branch picks it up.
        map.put("num", String.valueOf(map.get("num")));
        for (String s : mapKeys) {
            Object value = map.get(s);
            try {
                if (value != null && value instanceof java.lang.String) {
                    json.put(s, value);
                } else if (value != null && value instanceof BaseNodeModel) {
                    json.put(s, ((BaseNodeModel) value).buildJsonNode());
                } else if (value != null && value instanceof java.util.Map) {
                    // A Map value is copied key by key into a nested JSONObject, with each key
                    // cast to String.
                    JSONObject temp = new JSONObject();
                    Map<?, ?> temp2 = (Map<?, ?>) value;
                    for (Object key : temp2.keySet()) {
                        temp.put((String) key, temp2.get(key));
                    }
                    json.put(s, temp);
                } else if (value != null && value instanceof java.util.List) {
                    List temp = (List) value;
                    // 只保留最近的20条
                    if(temp.size() > 20){
                        // Only the output is trimmed; 21 entries give subList(1, 21).
                        temp = temp.subList(temp.size() - 20, temp.size());
                    }
                    // Any JSONException drops just this key.
                    json.put(s, SdkUtil.toJson(temp));
                }
            } catch (JSONException ignored) { }
        }
        return json;
    }
}
