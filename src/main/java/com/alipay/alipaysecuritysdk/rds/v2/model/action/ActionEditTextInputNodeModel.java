/*
 * Records an edit-text input event ("et" = "ei"). Construction stores page, control, type and
 * sequence in a map. Each update raises the count and logs the supplied key with a timestamp in
 * the "ad" list, and buildJsonNode turns the map into a JSONObject. addData, update and
 * buildJsonNode are synchronized on the instance, so the map and list change under one lock.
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

public class ActionEditTextInputNodeModel extends BaseNodeModel {
    public static final String[] mapKeys = new String[]{"type", "pn", "cn", "et", "ad", "t", "seq", "num"};
    private Map<String, Object> map = new HashMap<>();
    /**
     * Shared by reference with the map's "ad" slot; adding here changes what buildJsonNode sees.
     */
    private List<Map<String, String>> ad = new ArrayList<>();

    /**
     *      type-当前控件所在类型
     *      cn-当前控件的控件类型
     *      pn-当前控件的页面统一资源标志route
     *      t-当前操作的时间戳
     *      num-同一时间同一个页面同一个控件上操作的次数
     */
    public ActionEditTextInputNodeModel(String pn, String cn, String type, int seq){
        // 当前控件所在类型
        map.put("type", type);
        // A pn or cn for which SdkUtil.isEmpty holds is replaced by "-".
        map.put("pn", SdkUtil.isEmpty(pn) ? "-" : pn);
        // 当前控件的控件类型
        map.put("cn", SdkUtil.isEmpty(cn) ? "-" : cn);
        map.put("et", "ei");
        map.put("ad", ad);
        map.put("t", String.valueOf(System.currentTimeMillis()));
        map.put("seq", String.valueOf(seq));
        // Stored as an Integer so update can add to it; the first event counts as 1.
        map.put("num", 1);
    }

    /**
     * 添加详细内容
     */
    public synchronized void addData(String key) {
        HashMap<String, String> data = new HashMap<>();
        // The key string is stored as given, one entry per call.
        data.put("key", key);
        data.put("t", String.valueOf(System.currentTimeMillis()));
        ad.add(data);
    }

    /**
     * 更新数据
     */
    public synchronized void update(int num, String key){
        // Parses via String.valueOf because buildJsonNode may already have turned the count into a
        // String; e.g. "2" plus update(1, k) gives Integer 3.
        int fin = Integer.parseInt(String.valueOf(map.get("num")));
        fin += num;
        map.put("num", fin);
        addData(key);
    }

    @Override
    public synchronized JSONObject buildJsonNode() {
        JSONObject json = new JSONObject();
        // Without this the Integer count would match none of the branches below and "num" would be
        // missing from the JSON.
        map.put("num", String.valueOf(map.get("num")));
        for (String s : mapKeys) {
            Object value = map.get(s);
            try {
                if (value != null && value instanceof java.lang.String) {
                    json.put(s, value);
                } else if (value != null && value instanceof BaseNodeModel) {
                    json.put(s, ((BaseNodeModel) value).buildJsonNode());
                } else if (value != null && value instanceof java.util.List) {
                    List temp = (List) value;
                    // 只保留最近的20条
                    if(temp.size() > 20){
                        // Serialises only the newest 20 entries; ad itself is not shortened, so
                        // with 22 entries this is subList(2, 22).
                        temp = temp.subList(temp.size() - 20, temp.size());
                    }
                    // A JSONException on any key is swallowed and that key is omitted.
                    json.put(s, SdkUtil.toJson(temp));
                }
            } catch (JSONException ignored) { }
        }
        return json;
    }
}
